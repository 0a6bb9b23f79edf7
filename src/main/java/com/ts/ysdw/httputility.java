package com.ts.ysdw;

// SKELETON: to be written (catalogue and config)
public class httputility {
	static httputility _instance = null;
	public static httputility Instance() { if (_instance == null) _instance = new httputility(); return _instance; }
	public void initPara() {}
	/** GET; the body, or null on any failure. */
	public byte[] httpGet(String strUrl) { return null; }
}
