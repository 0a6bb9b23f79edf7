package com.mobclick.android;

// SKELETON: stand-in for the analytics service's settings (to be written)
public class UmengConstants {
	public static boolean enableCacheInUpdate = true;
}
