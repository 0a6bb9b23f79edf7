/** Stand-in for the ad service, which can't be had here: it loads no ads. */
package com.jinbi;

import android.content.Context;
import android.os.Handler;

public class YoumiAd {
	static YoumiAd _instance = null;
	public static YoumiAd instance() { if (_instance == null) _instance = new YoumiAd(); return _instance; }
	public void setContext(Context ctx, Handler handler) {}
	public void InitAd(Context ctx, Handler handler) {}
}
