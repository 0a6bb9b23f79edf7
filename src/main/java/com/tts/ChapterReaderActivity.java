/*
 * Reader screen built in code: a title line over a scrolling text view. Callers choose the source
 * through the static fields before starting it. It is either a local text file, or an entry whose
 * saved file is read when present and whose url is fetched on a worker thread otherwise. Any text
 * shown is also handed to TTSEngine to be spoken.
 */
package com.tts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mbook.TTSEngine;
import com.ts.ysdw.RunThread;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.httputility;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.List;

/** Shows an entry's title and text and reads the text aloud. */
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
	TextView mTitleView;
	TextView mTextView;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_MainActivity = this;
		sIsReadering = true;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new TextView(this);
		mTextView = new TextView(this);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(mTextView);
		root.addView(mTitleView);
		root.addView(scroll);
		setContentView(root);
		if (sOpenMode == OPENMODE_TXT) {
			mTitleView.setText(new File(sLocalTxtName).getName());
			ShowText(readFile(sLocalTxtName));
			return;
		}
		// Web mode reads sCurTitle, and every other mode, including TITLE, reads sTitleInfo.
		final TitleInfo info = sOpenMode == OPENMODE_WEB ? sCurTitle : sTitleInfo;
		mTitleView.setText(info.mStrTitle);
		// A stored path whose file has since been deleted falls through to the network fetch.
		if (info.mStrLocalUrl != null && new File(info.mStrLocalUrl).exists()) {
			ShowText(readFile(info.mStrLocalUrl));
			return;
		}
		mTextView.setText("正在加载...");
		new RunThread(new Runnable() {
			public void run() {
				final byte[] data = httputility.Instance().httpGet(info.mStrUrl);
				// Posted through mHandler, which was created on the UI thread, because views may
				// only be changed there. A screen that is already finishing ignores the result.
				mHandler.post(new Runnable() {
					public void run() {
						if (!isFinishing())
							ShowText(data);
					}
				});
			}
		}).start();
	}
	static byte[] readFile(String path) {
		try {
			File file = new File(path);
			// Sized from file.length(), so the whole file is read in one go. readFully throws if
			// fewer bytes arrive, and any error gives null.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}
	void ShowText(byte[] data) {
		if (data == null) {
			mTextView.setText("加载失败");
			return;
		}
		// Bytes are always decoded as UTF-8.
		String text = new String(data, Charset.forName("UTF-8"));
		mTextView.setText(text);
		TTSEngine.getInstance().Speak(this, text);
	}
	@Override
	public void onBackPressed() {
		sIsReadering = false;
		// Speech is stopped on the back key. onDestroy leaves TTSEngine as it is.
		TTSEngine.getInstance().Stop();
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Cleared only while it is still this instance, so a newer reader set by its own onCreate
		// is not wiped.
		if (s_MainActivity == this)
			s_MainActivity = null;
		super.onDestroy();
	}
}
