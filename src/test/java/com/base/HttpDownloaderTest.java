/*
 * Robolectric tests that drive the download queue against StubServer. Each test puts rows into
 * DownloadData, then polls until the first row reaches a wanted state before checking the saved
 * file, the failure toast, the local pane row or the list order. Every test calls start() itself,
 * because queue needs both the server and the activity. tearDown settles the worker threads before
 * stopping the server.
 */
package com.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.ts.lrwb.R;
import com.ts.stub.StubServer;
import com.ts.ysdw.*;
import com.ui.MoxiangResMgr;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
	StubServer s;
	mainActivity a;

	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		s.stop();
	}

	/**
	 * mnFavLevel decides the row's place in the list, and the title "t"+level is what the failure
	 * toast names, for example "t0".
	 */
	TitleInfo queue(String url, int level) {
		TitleInfo t = new TitleInfo();
		t.mStrTitle = "t" + level;
		t.mStrUrl = url;
		t.mnFavLevel = level;
		DownloadData.Instance().UpdateOrInsert(a, t, false);
		return t;
	}

	TitleInfo waitState(int state) throws Exception {
		// Makes up to 100 passes, about 10 seconds. Each pass runs posted main-thread work and
		// reads only row 0, so these tests keep the row of interest first.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TitleInfo t = DownloadData.Instance().getTitleInfos(a).get(0);
			if (t.mnIsFinish == state) return t;
			Thread.sleep(100);
		}
		throw new AssertionError();
	}

	void start() throws Exception {
		s = StubServer.start();
		a = Robolectric.buildActivity(mainActivity.class).setup().get();
	}

	@Test
	public void downloadFinishes() throws Exception {
		start();
		queue(s.base() + "api/text?id=1", 0);
		TitleInfo t = waitState(1);
		File f = new File(t.mStrLocalUrl);
		assertEquals(MoxiangResMgr.instance().getDownloadDir(), f.getParentFile());
		assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").startsWith("城市故事1"));
		shadowOf(Looper.getMainLooper()).idle();
		// The first child of the content view is the local pane, and that pane's first child is
		// its ListView.
		ViewGroup pane = (ViewGroup) ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0);
		View row = ((ListView) pane.getChildAt(0)).getAdapter().getView(0, null, pane);
		assertEquals("已下载", ((TextView) row.findViewById(R.id.verinfo)).getText());
	}

	@Test
	public void failureWaitsForRequeue() throws Exception {
		start();
		s.setDown(true);
		TitleInfo t = queue(s.base() + "api/text?id=2", 0);
		waitState(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("t0下载失败", ShadowToast.getTextOfLatestToast());
		s.setDown(false);
		// After 2.5 s with the server back up, the row is still in state 2: a failed entry is not
		// retried on its own. Writing it again puts it back in the queue, and it then finishes.
		Thread.sleep(2500);
		waitState(2);
		DownloadData.Instance().UpdateOrInsert(a, t, false);
		waitState(1);
	}

	@Test
	public void listRules() throws Exception {
		start();
		// With the download thread stopped, the queued rows keep their stored state while the
		// order is checked.
		HttpDownloader.Instance().StopThread();
		assertEquals(0, DownloadData.Instance().getMaxFavLevel(a));
		queue("u1", 5);
		queue("u2", 30);
		TitleInfo t = queue("u3", 10);
		queue("u2", 30);
		TitleInfo other = new TitleInfo();
		other.mStrUrl = "u9";
		DownloadData.Instance().UpdateOrInsert(a, other, true);
		String urls = "";
		for (TitleInfo x : DownloadData.Instance().getTitleInfos(a)) urls += x.mStrUrl;
		// Rows come out by mnFavLevel from high to low (30, 10, 5). u2, queued twice, appears
		// once, and u9, written with the true flag, was never added.
		assertEquals("u2u3u1", urls);
		assertFalse(HttpAnalyzer.instance().IsFinish(t));
		t.mnIsFinish = 1;
		DownloadData.Instance().UpdateOrInsert(a, t, true);
		assertTrue(HttpAnalyzer.instance().IsFinish(t));
		assertFalse(HttpAnalyzer.instance().IsFinish(other));
	}
}
