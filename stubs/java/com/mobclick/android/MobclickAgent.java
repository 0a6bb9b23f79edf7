/** Stand-in for the analytics service, which can't be had here: every call does nothing. */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void setDebugMode(boolean b) {}
	public static void setSessionContinueMillis(long ms) {}
	public static void onError(Context ctx) {}
	public static void setAutoLocation(boolean b) {}
	public static void setUpdateOnlyWifi(boolean b) {}
	public static void update(Context ctx, long interval) {}
	public static void setDefaultReportPolicy(Context ctx, int policy) {}
	public static void updateOnlineConfig(Context ctx) {}
	public static void onPause(Context ctx) {}
	public static void onResume(Context ctx) {}
}
