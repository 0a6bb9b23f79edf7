package com.ts.ysdw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be written (catalogue and config)
public class RtspData {
	static RtspData _instance = null;
	public static RtspData Instance() { if (_instance == null) _instance = new RtspData(); return _instance; }
	public List<String> getProvincs(Context ctx, SQLiteDatabase db) { return new ArrayList<String>(); }
	public List<TitleInfo> getTitleInfoOfCity(Context ctx, String province, String city, SQLiteDatabase db) { return new ArrayList<TitleInfo>(); }
	public void DeleteAll(Context ctx) {}
}
