/*
 * Holds two playback settings and the server version check. Auto-stop lives in a static field, and
 * loop-favourites lives in the default preferences through utility. readVersionXML stores values
 * that utility later reads when forcing an update.
 */
package com.ts.ysdw;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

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
		// A null context makes utility use its stored activity.
		return utility.Instance().getBoolPreferencesValue(null, "loopfav", false);
	}
	public static void SaveLoopFav(boolean b) {
		utility.Instance().SaveBoolPreference(null, "loopfav", b);
	}
	/** Keeps version.xml's newest version code and its (absolute) address for forceUpdata. */
	public int readVersionXML(Activity activity) {
		List<HashMap<String, String>> tags = utility.readTags(mainActivity.s_strServer + "version.xml", "version");
		if (tags == null || tags.isEmpty()) {
			return -1;
		}
		// Only the first version element is used. Its url attribute is taken as relative to the
		// server address.
		utility.Instance().SaveIntPreference(activity, "versioncode", Integer.parseInt(tags.get(0).get("code")));
		utility.Instance().SaveStringPreference(activity, "versionurl", mainActivity.s_strServer + tags.get(0).get("url"));
		return 0;
	}
}
