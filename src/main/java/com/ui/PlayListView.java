package com.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.ts.ysdw.TitleInfo;

// SKELETON: to be written (downloads)
public class PlayListView extends LinearLayout {
	public PlayListView(Context context) { super(context); }
	public void OnDownLoadFinish(TitleInfo info) {}
	public boolean back() { return false; }
}
