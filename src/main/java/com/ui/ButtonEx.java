/*
 * Gives a plain Button a three-state background and white text, set up by init() from both
 * constructors so that buttons built in code and buttons inflated from layouts look the same.
 */
package com.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button whose selected (toggled on) state shows as a lighter background. */
public class ButtonEx extends Button {
	public ButtonEx(Context context) { super(context); init(); }
	public ButtonEx(Context context, AttributeSet attrs) { super(context, attrs); init(); }
	void init() {
		// StateListDrawable uses the first entry whose states all match, so pressed is checked
		// before selected, and the empty state set must stay last as the fallback that matches
		// everything.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF5070A0));
		bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFF2878C0));
		bg.addState(new int[0], new ColorDrawable(0xFF303840));
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
	}
}
