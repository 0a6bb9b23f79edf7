/** Stand-in for the feedback service, which can't be had here: it notifies of nothing. */
package com.feedback;

import android.content.Context;

public class UMFeedbackService {
	public static void enableNewReplyNotification(Context ctx, NotificationType type) {}
}
