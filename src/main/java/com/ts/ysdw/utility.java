package com.ts.ysdw;

import android.app.Activity;
import android.content.Context;

// SKELETON: to be written (catalogue and config)
public class utility {
	public static int DEBUG_MODE = 2;
	public static boolean sbIsShowTimeOut = false;
	static utility _instance = null;
	public static utility Instance() { if (_instance == null) _instance = new utility(); return _instance; }
	public static void Log(String tag, String msg) {}
	public void setActivity(Activity activity) {}
	public void SaveBoolPreference(Context ctx, String key, boolean value) {}
	public boolean getBoolPreferencesValue(Context ctx, String key, boolean def) { return def; }
	public void SaveIntPreference(Context ctx, String key, int value) {}
	public int getIntPreferencesValue(Context ctx, String key, int def) { return def; }
	public void SaveStringPreference(Context ctx, String key, String value) {}
	public String getPreferencesValue(Context ctx, String key, String def) { return def; }
	public int readConfigXML(Activity activity) { return -1; }
	public boolean IsNeedForceUpdate() { return false; }
	public void forceUpdata(Activity activity) {}
	public int LoadXml(Activity activity, LoadCallBack callBack) { return -1; }
	public void OnDestroy() {}
	public interface LoadCallBack {
		int OnFinish();
	}
}
