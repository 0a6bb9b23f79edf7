/*
 * On its own thread, reads the title list at mUrl, stamps each title with the given province and
 * city, and has RtspData put them where the title mTitle was. The listener is called when the work
 * ends, whether or not the list could be read.
 */
package com.base;

import com.ts.ysdw.RtspData;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.utility;

import java.util.List;

/** Loads the list behind a '#' placeholder title and stores its titles in the placeholder's place. */
public class LoadCityThread extends Thread {
	String mProvince;
	String mCity;
	String mTitle;
	String mUrl;
	OnFinishListener mListener;
	public LoadCityThread(String province, String city, String title, String url, OnFinishListener listener) {
		mProvince = province;
		mCity = city;
		mTitle = title;
		mUrl = url;
		mListener = listener;
	}
	@Override
	public void run() {
		List<TitleInfo> infos = utility.readTitles(mUrl);
		if (infos != null) {
			for (TitleInfo info : infos) {
				info.mStrProvince = mProvince;
				info.mStrCity = mCity;
			}
			RtspData.Instance().ReplaceTitle(null, mProvince, mCity, mTitle, infos);
		}
		mListener.OnFinish(null);
	}
}
