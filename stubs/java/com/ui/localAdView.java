package com.ui;

import android.content.Context;
import android.widget.LinearLayout;

// SKELETON: stand-in for the ad banner (to be written)
public class localAdView extends LinearLayout {
	public localAdView(Context ctx, int a, int b, boolean c) { super(ctx); }
	public void onDestroy() {}
	public void OnPause() {}
	public void OnResume() {}
}
