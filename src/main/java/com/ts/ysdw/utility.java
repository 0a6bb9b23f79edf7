package com.ts.ysdw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// SKELETON: to be written (catalogue and config)
public class utility {
	public static int DEBUG_MODE = 2;
	public static boolean sbIsShowTimeOut = false;
	static utility _instance = null;
	public static utility Instance() { if (_instance == null) _instance = new utility(); return _instance; }
	Activity mActivity = null;
	public static void Log(String tag, String msg) {
		if (DEBUG_MODE < 2) {
			android.util.Log.v(tag, msg);
		}
	}
	public void setActivity(Activity activity) {
		mActivity = activity;
	}
	/** The default preferences, so that "clear all" clears them; a null ctx means the activity. */
	SharedPreferences getPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx == null ? mActivity : ctx);
	}
	public void SaveBoolPreference(Context ctx, String key, boolean value) {
		getPreferences(ctx).edit().putBoolean(key, value).commit();
	}
	public boolean getBoolPreferencesValue(Context ctx, String key, boolean def) {
		return getPreferences(ctx).getBoolean(key, def);
	}
	public void SaveIntPreference(Context ctx, String key, int value) {
		getPreferences(ctx).edit().putInt(key, value).commit();
	}
	public int getIntPreferencesValue(Context ctx, String key, int def) {
		return getPreferences(ctx).getInt(key, def);
	}
	public void SaveStringPreference(Context ctx, String key, String value) {
		getPreferences(ctx).edit().putString(key, value).commit();
	}
	public String getPreferencesValue(Context ctx, String key, String def) {
		return getPreferences(ctx).getString(key, def);
	}
	public int readConfigXML(Activity activity) { return -1; }
	public boolean IsNeedForceUpdate() { return false; }
	public void forceUpdata(Activity activity) {}
	public int LoadXml(Activity activity, LoadCallBack callBack) { return -1; }
	public void OnDestroy() {}
	public interface LoadCallBack {
		int OnFinish();
	}
}
