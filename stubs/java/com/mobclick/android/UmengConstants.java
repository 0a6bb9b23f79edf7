/** Stand-in for the analytics service's settings. */
package com.mobclick.android;

public class UmengConstants {
	public static boolean enableCacheInUpdate = true;
}
