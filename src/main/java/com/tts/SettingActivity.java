package com.tts;

import android.app.Activity;

// SKELETON: to be written (menus and settings)
public class SettingActivity extends Activity {
}
