package com.base;

import com.ts.ysdw.TitleInfo;

// SKELETON: to be written (downloads)
public class HttpAnalyzer {
	static HttpAnalyzer _instance = null;
	public static HttpAnalyzer instance() { if (_instance == null) _instance = new HttpAnalyzer(); return _instance; }
	public boolean IsFinish(TitleInfo info) { return false; }
}
