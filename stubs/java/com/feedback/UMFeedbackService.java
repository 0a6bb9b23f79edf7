package com.feedback;

import android.content.Context;

// SKELETON: stand-in for the feedback service (to be written)
public class UMFeedbackService {
	public static void enableNewReplyNotification(Context ctx, NotificationType type) {}
}
