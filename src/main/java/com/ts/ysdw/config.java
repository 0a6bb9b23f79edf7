package com.ts.ysdw;

import android.app.Activity;

// SKELETON in part: readVersionXML is to be written (catalogue and config)
public class config {
	static config _instance = null;
	static boolean sbIsAutoStop = false;
	public static config Instance() {
		if (_instance == null) {
			_instance = new config();
		}
		return _instance;
	}
	/** Auto-stop lasts for this run of the app only. */
	public static boolean IsAutoStop() {
		return sbIsAutoStop;
	}
	public static void setAutoStop(boolean b) {
		sbIsAutoStop = b;
	}
	public static boolean isLoopFav() {
		return utility.Instance().getBoolPreferencesValue(null, "loopfav", false);
	}
	public static void SaveLoopFav(boolean b) {
		utility.Instance().SaveBoolPreference(null, "loopfav", b);
	}
	public int readVersionXML(Activity activity) { return -1; }
}
