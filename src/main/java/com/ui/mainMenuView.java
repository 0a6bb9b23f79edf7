package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

// SKELETON: to be written (menus)
public class mainMenuView extends LinearLayout {
	public mainMenuView(Context context, int layout) {
		super(context);
		LayoutInflater.from(context).inflate(layout, this);
	}
}
