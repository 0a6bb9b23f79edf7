/*
 * Builds a settings screen in code with a slider for the reload interval and a checkbox. Each
 * writes its preference as soon as it changes.
 */
package com.tts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ts.ysdw.utility;

/** The toolbar's settings: hours between catalogue reloads ("reflashtime") and "autoboot". */
public class SettingActivity extends Activity {
	static final int MIN_HOURS = 72;
	static final int MAX_HOURS = 720;
	TextView mTimeText = null;
	SeekBar mTimeBar = null;
	CheckBox mAutoBoot = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTimeText = new TextView(this);
		mTimeBar = new SeekBar(this);
		// The bar counts hours above MIN_HOURS, so progress 0 to 648 maps to 72 to 720 hours.
		mTimeBar.setMax(MAX_HOURS - MIN_HOURS);
		// A stored 100 hours gives progress 28. With nothing stored, the default of 72 gives 0.
		mTimeBar.setProgress(utility.Instance().getIntPreferencesValue(this, "reflashtime", MIN_HOURS) - MIN_HOURS);
		// The label is filled by hand here because the listener is attached only afterwards, so
		// setProgress did not update it.
		ShowTime();
		mTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Saves on every step of a drag, not only when the thumb is released.
				utility.Instance().SaveIntPreference(SettingActivity.this, "reflashtime", progress + MIN_HOURS);
				ShowTime();
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		mAutoBoot = new CheckBox(this);
		mAutoBoot.setText("启动时打开关于页");
		// Stored as 1 or 0 rather than as a boolean preference.
		mAutoBoot.setChecked(utility.Instance().getIntPreferencesValue(this, "autoboot", 0) == 1);
		mAutoBoot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				utility.Instance().SaveIntPreference(SettingActivity.this, "autoboot", isChecked ? 1 : 0);
			}
		});
		root.addView(mTimeText);
		root.addView(mTimeBar);
		root.addView(mAutoBoot);
		setContentView(root);
	}
	void ShowTime() {
		mTimeText.setText("目录刷新间隔：" + (mTimeBar.getProgress() + MIN_HOURS) + "小时");
	}
}
