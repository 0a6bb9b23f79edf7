/*
 * A LinearLayout that fills the width, wraps its height and inflates the given layout resource
 * into itself.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class mainMenuView extends LinearLayout {
	public mainMenuView(Context context, int layout) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(layout, this);
	}
}
