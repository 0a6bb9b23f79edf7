/*
 * Runs one background thread that keeps taking the first queued (state 0) entry of the download
 * list, fetches its url, writes the bytes to a file and stores the new state back. StartDownLoad
 * starts or wakes the thread, and StopThread ends it and waits for it. Both lock this object,
 * which the loop also waits on when nothing is queued. Each finished or failed entry is then
 * passed to the single finish listener.
 */
package com.base;

import com.ts.ysdw.DownloadData;
import com.ts.ysdw.RunThread;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.httputility;
import com.ts.ysdw.mainActivity;
import com.ui.MoxiangResMgr;

import java.io.File;
import java.io.FileOutputStream;

/** Fetches the queued entries of the download list into the download folder, one at a time. */
public class HttpDownloader {
	static HttpDownloader _instance = null;
	OnDownLoadFinish mFinishListener = null;
	Thread mThread = null;
	/**
	 * The loop reads this without the lock, hence volatile. Only StopThread clears it.
	 */
	volatile boolean mbIsRun = false;
	public static HttpDownloader Instance() { if (_instance == null) _instance = new HttpDownloader(); return _instance; }
	public void setFinishListener(OnDownLoadFinish listener) {
		mFinishListener = listener;
	}
	/** Starts the download thread when it isn't running, else wakes it. */
	public synchronized void StartDownLoad(TitleInfo info) {
		if (mThread == null || !mThread.isAlive()) {
			mbIsRun = true;
			mThread = new RunThread(new Runnable() {
				public void run() {
					DownLoadLoop();
				}
			});
			mThread.start();
		}
		// Wakes a loop sleeping in wait(1000), so a newly queued entry starts at once rather than
		// up to a second later.
		notifyAll();
	}
	public void StopThread() {
		Thread thread;
		synchronized (this) {
			mbIsRun = false;
			thread = mThread;
			mThread = null;
			notifyAll();
		}
		if (thread != null) {
			try {
				// Joined outside the lock, because the loop needs the lock to leave its wait. A
				// download in progress is finished before the thread ends.
				thread.join();
			} catch (InterruptedException e) {
			}
		}
	}
	void DownLoadLoop() {
		while (mbIsRun) {
			TitleInfo queued = null;
			// The list comes ordered by fav level, highest first, so the highest-level queued
			// entry is fetched first.
			for (TitleInfo info : DownloadData.Instance().getTitleInfos(null)) {
				if (info.mnIsFinish == 0) {
					queued = info;
					break;
				}
			}
			if (queued != null) {
				DownLoad(queued);
				// Looks for the next queued entry at once, without waiting.
				continue;
			}
			synchronized (this) {
				try {
					if (mbIsRun) wait(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	/** Saves one entry; a failed one is marked 2 and stays so until it is queued again. */
	void DownLoad(TitleInfo info) {
		byte[] data = httputility.Instance().httpGet(info.mStrUrl);
		// Counted as failed until the file is written, so a null body or a write error leaves 2.
		// The loop only picks state 0, so it never picks this entry again.
		info.mnIsFinish = 2;
		if (data != null) {
			File file = new File(MoxiangResMgr.instance().getDownloadDir(), info.mStrUrl.replaceAll("[^\\w.]", "_"));
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				info.mStrLocalUrl = file.getAbsolutePath();
				info.mnIsFinish = 1;
			} catch (Exception e) {
			}
		}
		if (info.mnIsFinish != 1) {
			mainActivity.ShowMessage(info.mStrTitle + "下载失败");
		}
		// With bOnlyUpdate true, an entry removed from the list during its download is not put
		// back.
		DownloadData.Instance().UpdateOrInsert(null, info, true);
		if (mFinishListener != null) {
			mFinishListener.OnFinish(info);
		}
	}
	public interface OnDownLoadFinish {
		int OnFinish(TitleInfo info);
	}
}
