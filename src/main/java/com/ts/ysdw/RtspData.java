/*
 * Keeps the catalogue in its own SQLite table of (seq, sub, province, city, title, url) rows and
 * builds it in two steps. Replace writes a full list read from the server, and ReplaceTitle later
 * swaps one placeholder row for the list it points to. Readers order by seq and then sub, so the
 * stored order is the catalogue's order. Every method is synchronized and opens and closes its own
 * database.
 */
package com.ts.ysdw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue: titles grouped by province (a year) and city (an issue), kept in stored order:
 * seq is a title's place in the catalogue, sub its place in the list that replaced a placeholder.
 */
public class RtspData {
	static RtspData _instance = null;
	static final String TABLE = "catalog";
	public static RtspData Instance() {
		if (_instance == null) {
			_instance = new RtspData();
		}
		return _instance;
	}

	static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context ctx) {
			super(ctx, "catalog.db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (seq INTEGER, sub INTEGER,"
					+ " province TEXT, city TEXT, title TEXT, url TEXT)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	SQLiteDatabase open(Context ctx) {
		return new DBHelper(ctx == null ? utility.Instance().mActivity : ctx).getWritableDatabase();
	}

	public synchronized List<String> getProvinces(Context ctx, SQLiteDatabase db) {
		List<String> provinces = new ArrayList<String>();
		db = open(ctx);
		// Each province appears once, placed by its lowest seq. For example, seqs 0 and 3 in A and
		// seq 1 in B list A before B.
		Cursor c = db.rawQuery("SELECT province FROM " + TABLE + " GROUP BY province ORDER BY MIN(seq)", null);
		while (c.moveToNext()) {
			provinces.add(c.getString(0));
		}
		c.close();
		db.close();
		return provinces;
	}

	public synchronized List<TitleInfo> getTitleInfoOfCity(Context ctx, String province, String city, SQLiteDatabase db) {
		List<TitleInfo> infos = new ArrayList<TitleInfo>();
		db = open(ctx);
		// Ordering by seq and then sub keeps a replaced placeholder's titles together in its old
		// place and in their list order.
		Cursor c = db.query(TABLE, new String[] {"title", "url"}, "province=? AND city=?",
				new String[] {province, city}, null, null, "seq, sub");
		while (c.moveToNext()) {
			TitleInfo info = new TitleInfo();
			info.mStrTitle = c.getString(0);
			info.mStrUrl = c.getString(1);
			info.mStrProvince = province;
			info.mStrCity = city;
			infos.add(info);
		}
		c.close();
		db.close();
		return infos;
	}

	void insert(SQLiteDatabase db, TitleInfo info, int seq, int sub) {
		ContentValues values = new ContentValues();
		values.put("seq", seq);
		values.put("sub", sub);
		values.put("province", info.mStrProvince);
		values.put("city", info.mStrCity);
		values.put("title", info.mStrTitle);
		values.put("url", info.mStrUrl);
		db.insert(TABLE, null, values);
	}

	/** Replaces the whole catalogue with infos. */
	public synchronized void Replace(Context ctx, List<TitleInfo> infos) {
		SQLiteDatabase db = open(ctx);
		db.beginTransaction();
		db.delete(TABLE, null, null);
		for (int i = 0; i < infos.size(); i++) {
			// seq is the list position and sub is 0, so a fresh catalogue has one row per seq.
			insert(db, infos.get(i), i, 0);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/** Puts infos in the place of the placeholder title of that province and city. */
	public synchronized void ReplaceTitle(Context ctx, String province, String city, String title, List<TitleInfo> infos) {
		String[] args = new String[] {province, city, title};
		SQLiteDatabase db = open(ctx);
		db.beginTransaction();
		Cursor c = db.query(TABLE, new String[] {"seq"}, "province=? AND city=? AND title=?", args, null, null, null);
		// Only the first matching row's seq is used. With no match, nothing changes and infos is
		// dropped.
		if (c.moveToFirst()) {
			int seq = c.getInt(0);
			// Removes every row with that province, city and title, even when there are several.
			db.delete(TABLE, "province=? AND city=? AND title=?", args);
			for (int i = 0; i < infos.size(); i++) {
				// Each new row takes the placeholder's seq and its own list index as sub. For
				// example, a placeholder at seq 5 replaced by three titles gives (5,0), (5,1) and
				// (5,2).
				insert(db, infos.get(i), seq, i);
			}
		}
		c.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public synchronized void DeleteAll(Context ctx) {
		SQLiteDatabase db = open(ctx);
		db.delete(TABLE, null, null);
		db.close();
	}
}
