/*
 * Drives the net panes in mainActivity's content area end to end against the StubServer. One test
 * browses boards down to a book's links and adds a link to DownloadData; the other searches,
 * pages, goes back and tries an empty key. Each step starts a load whose result replaces the
 * pane's mInfos list, so the helpers wait for that reference to change before anything is
 * asserted.
 */
package com.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ts.lrwb.R;
import com.ts.stub.StubServer;
import com.ts.ysdw.CatalogueTest;
import com.ts.ysdw.DownloadData;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.mainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetPanesTest {
	StubServer mServer;
	mainActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = StubServer.start();
		mActivity = Robolectric.buildActivity(mainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		mServer.stop();
		MoxiangMgr._instance = null;
	}

	/**
	 * Child i of R.id.content; the tests use 1 for the board pane and 2 for the search pane.
	 */
	TxtBookView pane(int i) {
		return (TxtBookView) ((ViewGroup) mActivity.findViewById(R.id.content)).getChildAt(i);
	}

	static void await(TxtBookView v, List<TitleInfo> old) throws InterruptedException {
		// Waits up to 200 × 50 ms (about 10 s), idling the main looper, until mInfos is a
		// different list object; list identity, not content, marks a new load, and a timeout ends
		// quietly so the next assert reports it.
		for (int i = 0; i < 200 && v.mInfos == old; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void click(TxtBookView v, int pos) throws InterruptedException {
		// The old list is taken before the click, because the click is what starts the load that
		// replaces it.
		List<TitleInfo> old = v.mInfos;
		v.mListView.performItemClick(null, pos, 0);
		await(v, old);
	}

	@Test
	public void browseBoardBookLinkToDownloadList() throws Exception {
		TxtBookView view = pane(1);
		List<TitleInfo> old = view.mInfos;
		mActivity.findViewById(R.id.btnetbook).performClick();
		await(view, old);
		assertEquals("都市", view.mInfos.get(0).mStrTitle);
		click(view, 0);
		assertEquals(11, view.mListView.getCount());
		click(view, 2);
		assertEquals(2, view.mListView.getCount());
		// No await here: adding a link to the download list leaves mInfos as it is, so the
		// DownloadData and toast checks follow at once.
		view.mListView.performItemClick(null, 1, 0);
		TitleInfo added = DownloadData.Instance().getTitleInfos(mActivity).get(0);
		assertEquals(view.mInfos.get(1).mStrUrl, added.mStrUrl);
		assertEquals("zip", added.format);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("添加到下载列表"));
	}

	@Test
	public void searchPagesRefusesEmptyKeyAndGoesBack() throws Exception {
		MxSearchView view = (MxSearchView) pane(2);
		List<TitleInfo> old = view.mInfos;
		mActivity.Search("城市");
		await(view, old);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("城市", view.mEditText.getText().toString());
		assertEquals(11, view.mListView.getCount());
		// Row 10, the last of the 11 rows, grows the list to 13; row 11 of those then opens a
		// book's 2 links.
		click(view, 10);
		assertEquals(13, view.mListView.getCount());
		click(view, 11);
		assertEquals(2, view.mListView.getCount());
		old = view.mInfos;
		// Back from the links restores the 13-row search list, and a further back() inside the
		// pane then returns false.
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		await(view, old);
		assertEquals(13, view.mListView.getCount());
		assertFalse(view.back());
		// A key of only a space must be refused with a toast and leave mKey at the earlier 城市; the
		// button clicked is the second child of the pane's first child.
		view.mEditText.setText(" ");
		((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals("城市", view.mKey);
	}
}
