/** Stand-in for the ad banner: an empty view. */
package com.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class localAdView extends LinearLayout {
	public localAdView(Context ctx, int a, int b, boolean c) { super(ctx); }
	public void onDestroy() {}
	public void OnPause() {}
	public void OnResume() {}
}
