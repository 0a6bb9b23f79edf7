package com.tts;

import android.app.Activity;

import com.ts.ysdw.TitleInfo;

import java.util.List;

// SKELETON: to be written (reader)
public class ChapterReaderActivity extends Activity {
	public static final int OPENMODE_TITLE = 0;
	public static final int OPENMODE_TXT = 1;
	public static final int OPENMODE_WEB = 2;
	public static List<TitleInfo> sTitleInfos = null;
	public static String sstrTitleName = null;
	public static String sLocalTxtName = null;
	public static TitleInfo sCurTitle = null;
	public static TitleInfo sTitleInfo = null;
	public static int sOpenMode = OPENMODE_TITLE;
	public static ChapterReaderActivity s_MainActivity = null;
	public static boolean sIsReadering = false;
}
