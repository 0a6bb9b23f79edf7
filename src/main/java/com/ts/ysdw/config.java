package com.ts.ysdw;

import android.app.Activity;

// SKELETON: to be written (catalogue and config)
public class config {
	static config _instance = null;
	public static config Instance() { if (_instance == null) _instance = new config(); return _instance; }
	public static boolean IsAutoStop() { return false; }
	public static void setAutoStop(boolean b) {}
	public static boolean isLoopFav() { return false; }
	public static void SaveLoopFav(boolean b) {}
	public int readVersionXML(Activity activity) { return -1; }
}
