/*
 * Keeps the download list in its own SQLite database, one row per url holding every TitleInfo
 * field. The downloader, the state check and the list screen all share it. Each method opens a
 * fresh helper and database and closes it before returning. All instance methods are synchronized
 * on the single instance, so a worker thread and the UI thread never use the database at the same
 * time through this class. A null context falls back to utility's activity.
 */
package com.ts.ysdw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ui.MoxiangResMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The download list, one row per url. */
public class DownloadData {
	public static boolean bIsShowError = false;
	static DownloadData _instance = null;
	static final String TABLE = "download";
	/**
	 * This order is the index order getTitleInfos uses to read the cursor, so adding or moving a
	 * name means changing those indexes too.
	 */
	static final String[] COLUMNS = {"url", "title", "localurl", "name", "author", "format", "des",
		"thumb", "province", "city", "chapterid", "bookid", "viewcount", "favlevel", "isfinish"};

	public static DownloadData Instance() {
		if (_instance == null) {
			_instance = new DownloadData();
		}
		return _instance;
	}

	static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context ctx) {
			// The version is 1 and onUpgrade is empty, so a schema change also needs a new version
			// and upgrade steps, or existing databases keep the old table.
			super(ctx, "download.db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// url is the primary key, so a second insert of the same url fails. This is why
			// UpdateOrInsert tries an update first.
			db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, title TEXT, localurl TEXT,"
					+ " name TEXT, author TEXT, format TEXT, des TEXT, thumb TEXT, province TEXT, city TEXT,"
					+ " chapterid INTEGER, bookid INTEGER, viewcount INTEGER, favlevel INTEGER, isfinish INTEGER)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	SQLiteDatabase open(Context ctx) {
		return new DBHelper(ctx == null ? utility.Instance().mActivity : ctx).getWritableDatabase();
	}

	/** Stores info under its url; with bOnlyUpdate an entry that is not on the list stays off it. */
	public synchronized void UpdateOrInsert(Context ctx, TitleInfo info, boolean bOnlyUpdate) {
		ContentValues values = new ContentValues();
		values.put("url", info.mStrUrl);
		values.put("title", info.mStrTitle);
		values.put("localurl", info.mStrLocalUrl);
		values.put("name", info.mStrName);
		values.put("author", info.mstrAuthor);
		values.put("format", info.format);
		values.put("des", info.mstrDes);
		values.put("thumb", info.mStrThumb);
		values.put("province", info.mStrProvince);
		values.put("city", info.mStrCity);
		values.put("chapterid", info.mnChapterID);
		values.put("bookid", info.mbookID);
		values.put("viewcount", info.mnViewcount);
		values.put("favlevel", info.mnFavLevel);
		values.put("isfinish", info.mnIsFinish);
		SQLiteDatabase db = open(ctx);
		// update returns the number of rows changed. A 0 means the url is not on the list, and
		// only then, unless bOnlyUpdate is set, is a row inserted. Every column is written, so
		// fields left unset in info overwrite the stored ones with null or 0.
		if (db.update(TABLE, values, "url=?", new String[] {info.mStrUrl}) == 0 && !bOnlyUpdate) {
			db.insert(TABLE, null, values);
		}
		db.close();
	}

	public synchronized int getMaxFavLevel(Context ctx) {
		SQLiteDatabase db = open(ctx);
		Cursor c = db.rawQuery("SELECT MAX(favlevel) FROM " + TABLE, null);
		// MAX over an empty table still gives one row, holding NULL, rather than no row.
		int level = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		db.close();
		return level;
	}

	/** The download list, highest fav level first. */
	public synchronized List<TitleInfo> getTitleInfos(Context ctx) {
		List<TitleInfo> infos = new ArrayList<TitleInfo>();
		SQLiteDatabase db = open(ctx);
		// Rows with equal fav levels come back in no set order.
		Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, "favlevel DESC");
		while (c.moveToNext()) {
			TitleInfo info = new TitleInfo();
			info.mStrUrl = c.getString(0);
			info.mStrTitle = c.getString(1);
			info.mStrLocalUrl = c.getString(2);
			info.mStrName = c.getString(3);
			info.mstrAuthor = c.getString(4);
			info.format = c.getString(5);
			info.mstrDes = c.getString(6);
			info.mStrThumb = c.getString(7);
			info.mStrProvince = c.getString(8);
			info.mStrCity = c.getString(9);
			info.mnChapterID = c.getInt(10);
			info.mbookID = c.getInt(11);
			info.mnViewcount = c.getInt(12);
			info.mnFavLevel = c.getInt(13);
			info.mnIsFinish = c.getInt(14);
			infos.add(info);
		}
		c.close();
		db.close();
		return infos;
	}

	public synchronized void DeleteAll(Context ctx) {
		SQLiteDatabase db = open(ctx);
		db.delete(TABLE, null, null);
		db.close();
	}

	/** Whether the download folder is writable; with bShowMessage a folder that isn't is told. */
	public static boolean canRecord(boolean bShowMessage) {
		File dir = MoxiangResMgr.instance().getDownloadDir();
		// A null folder counts as not writable.
		boolean bCan = dir != null && dir.canWrite();
		if (!bCan && bShowMessage) {
			mainActivity.ShowMessage("无法写入下载目录");
		}
		return bCan;
	}
}
