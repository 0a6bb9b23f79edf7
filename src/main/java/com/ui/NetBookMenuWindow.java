package com.ui;

import android.content.Context;
import android.widget.PopupWindow;

// SKELETON: to be written (net novels)
public class NetBookMenuWindow extends PopupWindow {
	public NetBookMenuWindow(Context context, String a, String b) { super(context); }
}
