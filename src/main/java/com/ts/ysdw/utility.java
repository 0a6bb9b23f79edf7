/*
 * Shared helpers: typed wrappers over the default shared preferences, the reading of the server's
 * XML files, the forced-update dialog and the background catalogue reload. readTags fetches a file
 * through httputility and collects the attributes of each matching element. readTitles and
 * readConfigXML then turn those maps into titles or stored preferences. The activity set by
 * setActivity stands in for any null context until OnDestroy clears it.
 */
package com.ts.ysdw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class utility {
	public static int DEBUG_MODE = 2;
	public static boolean sbIsShowTimeOut = false;
	static utility _instance = null;
	public static utility Instance() { if (_instance == null) _instance = new utility(); return _instance; }
	/**
	 * Fallback context for the preferences and both databases when a caller passes null.
	 */
	Activity mActivity = null;
	public static void Log(String tag, String msg) {
		// Messages are written only when DEBUG_MODE is below 2, so at the default of 2 nothing is
		// logged.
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
		// commit writes synchronously, blocking the calling thread until the value is stored.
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
	/** The attributes of every element named tag in the XML file at strUrl; null when it can't be read. */
	static List<HashMap<String, String>> readTags(String strUrl, String tag) {
		byte[] data = httputility.Instance().httpGet(strUrl);
		if (data == null) {
			return null;
		}
		List<HashMap<String, String>> tags = new ArrayList<HashMap<String, String>>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(data), "UTF-8");
			// Walks every event up to the document end, so matching elements at any depth are
			// collected in document order.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					HashMap<String, String> attrs = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						// An element with no attributes still adds an empty map, so the list size
						// is the number of matches.
						attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					tags.add(attrs);
				}
			}
		} catch (Exception e) {
			Log("utility", strUrl + " " + e);
			return null;
		}
		return tags;
	}
	/** The titles of a catalogue-format list, urls made absolute; null when it can't be read. */
	public static List<TitleInfo> readTitles(String strUrl) {
		List<HashMap<String, String>> tags = readTags(strUrl, "title");
		if (tags == null) {
			return null;
		}
		List<TitleInfo> infos = new ArrayList<TitleInfo>();
		for (HashMap<String, String> attrs : tags) {
			TitleInfo info = new TitleInfo();
			info.mStrTitle = attrs.get("name");
			// The url attribute is appended to the server address as it stands. For example,
			// "a/1.txt" becomes s_strServer followed by "a/1.txt".
			info.mStrUrl = mainActivity.s_strServer + attrs.get("url");
			info.mStrProvince = attrs.get("province");
			info.mStrCity = attrs.get("city");
			infos.add(info);
		}
		return infos;
	}
	/** Keeps config.xml's catalogue address and lowest allowed version; -1 when it can't be read. */
	public int readConfigXML(Activity activity) {
		List<HashMap<String, String>> tags = readTags(mainActivity.s_strServer + "config.xml", "config");
		if (tags == null || tags.isEmpty()) {
			return -1;
		}
		SaveStringPreference(activity, "catalog", tags.get(0).get("catalog"));
		// Only the first config element is read.
		SaveIntPreference(activity, "minversion", Integer.parseInt(tags.get(0).get("minversion")));
		return 0;
	}
	public boolean IsNeedForceUpdate() {
		// With no stored minversion the bound is 0, so a version code of 0 or more forces nothing
		// until readConfigXML has stored a bound.
		return mainActivity.sVersionCode < getIntPreferencesValue(null, "minversion", 0);
	}
	public void forceUpdata(final Activity activity) {
		// Reads the address that config.readVersionXML stored. The dialog cannot be cancelled, so
		// the user must either download or leave.
		final String strUrl = getPreferencesValue(activity, "versionurl", "");
		new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("当前版本已不能使用，请下载新版本。")
		.setCancelable(false)
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
				activity.finish();
			}
		})
		.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		}).show();
	}
	/** In a thread, replaces the catalogue with the one on the server (kept when that fails), then calls back on the UI thread. */
	public int LoadXml(final Activity activity, final LoadCallBack callBack) {
		final String strCatalog = getPreferencesValue(activity, "catalog", null);
		// Without a catalogue address from readConfigXML, no thread starts and the callback is
		// never called.
		if (strCatalog == null) {
			return -1;
		}
		new RunThread(new Runnable() {
			public void run() {
				List<TitleInfo> infos = readTitles(mainActivity.s_strServer + strCatalog);
				if (infos != null) {
					RtspData.Instance().Replace(activity, infos);
				}
				// Posted, so the callback runs on the UI thread after the catalogue has been
				// written.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callBack.OnFinish();
					}
				});
			}
		}).start();
		return 0;
	}
	public void OnDestroy() {
		// After this, a null context passed to the preference helpers or the databases has no
		// activity to fall back on.
		mActivity = null;
	}
	public interface LoadCallBack {
		int OnFinish();
	}
}
