package com.ui;

import android.content.Context;

import java.io.File;

// SKELETON: to be written (downloads)
public class MoxiangResMgr {
	static MoxiangResMgr _instance = null;
	public static MoxiangResMgr instance() { if (_instance == null) _instance = new MoxiangResMgr(); return _instance; }
	public void init(Context ctx) {}
	public File getDownloadDir() { return null; }
}
