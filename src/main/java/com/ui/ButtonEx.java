package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// SKELETON: to be written (menus)
public class ButtonEx extends Button {
	public ButtonEx(Context context) { super(context); }
	public ButtonEx(Context context, AttributeSet attrs) { super(context, attrs); }
}
