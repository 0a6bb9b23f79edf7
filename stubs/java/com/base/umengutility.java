/** Stand-in for the analytics helper: no QQ build, nothing to show. */
package com.base;

import android.content.Context;

public class umengutility {
	public static boolean sbIsBuildQQ = false;
	static umengutility _instance = null;
	public static umengutility instance() { if (_instance == null) _instance = new umengutility(); return _instance; }
	public void init(Context ctx) {}
	public boolean IsShowqq() { return false; }
}
