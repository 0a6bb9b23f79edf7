package com.ts.ysdw;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be written (downloads)
public class DownloadData {
	public static boolean bIsShowError = false;
	static DownloadData _instance = null;
	public static DownloadData Instance() { if (_instance == null) _instance = new DownloadData(); return _instance; }
	public void UpdateOrInsert(Context ctx, TitleInfo info, boolean bOnlyUpdate) {}
	public int getMaxFavLevel(Context ctx) { return 0; }
	public void DeleteAll(Context ctx) {}
	public List<TitleInfo> getTitleInfos(Context ctx) { return new ArrayList<TitleInfo>(); }
	public static boolean canRecord(boolean bShowMessage) { return false; }
}
