/*
 * Checks whether a download-list entry has finished by reading the whole list again and finding
 * the row with the same url.
 */
package com.base;

import com.ts.ysdw.DownloadData;
import com.ts.ysdw.TitleInfo;

/** Answers whether an entry is downloaded. */
public class HttpAnalyzer {
	static HttpAnalyzer _instance = null;
	public static HttpAnalyzer instance() { if (_instance == null) _instance = new HttpAnalyzer(); return _instance; }
	/** The download list holds that url as downloaded. */
	public boolean IsFinish(TitleInfo info) {
		for (TitleInfo item : DownloadData.Instance().getTitleInfos(null)) {
			if (item.mStrUrl.equals(info.mStrUrl)) {
				// Only state 1 counts. A queued (0) or failed row answers false, and so does a url
				// that is not on the list.
				return item.mnIsFinish == 1;
			}
		}
		return false;
	}
}
