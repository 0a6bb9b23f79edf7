package com.ui;

import android.content.Context;
import android.widget.LinearLayout;

// SKELETON: to be written (net novels)
public class MxSearchView extends LinearLayout {
	public MxSearchView(Context context) { super(context); }
	public void Search(String key) {}
	public boolean back() { return false; }
}
