/*
 * Holds the download folder in one lazily made instance. init(Context) must run before
 * getDownloadDir, which returns null until then.
 */
package com.ui;

import android.content.Context;

import java.io.File;

/** Keeps the app's download folder. */
public class MoxiangResMgr {
	static MoxiangResMgr _instance = null;
	File mDownloadDir = null;
	public static MoxiangResMgr instance() {
		if (_instance == null) {
			_instance = new MoxiangResMgr();
		}
		return _instance;
	}
	/** Prepares the download folder; null when no storage can be had. */
	public void init(Context ctx) {
		mDownloadDir = ctx.getExternalFilesDir("download");
	}
	public File getDownloadDir() {
		return mDownloadDir;
	}
}
