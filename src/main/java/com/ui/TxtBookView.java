package com.ui;

import android.content.Context;
import android.widget.LinearLayout;

// SKELETON: to be written (net novels)
public class TxtBookView extends LinearLayout {
	public TxtBookView(Context context) { super(context); }
	public boolean back() { return false; }
}
