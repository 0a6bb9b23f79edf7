/*
 * Fetches a whole resource into memory with HttpURLConnection, using timeouts that initPara
 * derives from mainActivity.LOADTIMEOUT.
 */
package com.ts.ysdw;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The GET helper of the content server's files and the downloads. */
public class httputility {
	static httputility _instance = null;
	/**
	 * These stay zero until initPara runs, and for HttpURLConnection zero means no timeout.
	 */
	int mnConnectTimeout = 0;
	int mnReadTimeout = 0;
	public static httputility Instance() {
		if (_instance == null) {
			_instance = new httputility();
		}
		return _instance;
	}
	public void initPara() {
		// The connect timeout is half the read timeout. For example, a LOADTIMEOUT of 10000 gives
		// 5000 and 10000.
		mnConnectTimeout = mainActivity.LOADTIMEOUT / 2;
		mnReadTimeout = mainActivity.LOADTIMEOUT;
	}
	/** GET; the body, or null when the request fails or does not answer 200. */
	public byte[] httpGet(String strUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(mnConnectTimeout);
			conn.setReadTimeout(mnReadTimeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads until read reports the end of the stream, holding the whole body in memory.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			utility.Log("httputility", strUrl + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
