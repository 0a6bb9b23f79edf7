package com.base;

import com.ts.ysdw.TitleInfo;

// SKELETON: to be written (downloads)
public class HttpDownloader {
	static HttpDownloader _instance = null;
	public static HttpDownloader Instance() { if (_instance == null) _instance = new HttpDownloader(); return _instance; }
	public void setFinishListener(OnDownLoadFinish listener) {}
	public void StartDownLoad(TitleInfo info) {}
	public void StopThread() {}
	public interface OnDownLoadFinish {
		int OnFinish(TitleInfo info);
	}
}
