/*
 * Plain data record shared by the catalogue, the download list and the reader. DownloadData stores
 * every field, while RtspData stores only title, url, province and city.
 */
package com.ts.ysdw;

/**
 * One catalogue title, net-novel book or download link. mnIsFinish: 0 queued, 1 downloaded,
 * another value for a failed download.
 */
public class TitleInfo {
	public String mStrTitle;
	public String mStrUrl;
	public String mStrLocalUrl;
	public String mStrName;
	public String mstrAuthor;
	public String format;
	public String mstrDes;
	public String mStrThumb;
	public String mStrProvince;
	public String mStrCity;
	public int mnChapterID;
	public int mbookID;
	public int mnViewcount;
	public int mnFavLevel;
	public int mnIsFinish;
}
