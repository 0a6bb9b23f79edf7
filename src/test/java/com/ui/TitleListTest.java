/*
 * Tests the title list of titleReaderView against the StubServer. For issue 5 of 2012 the adapter
 * first shows a placeholder row and one numbered title; clicking the placeholder loads the issue's
 * list, which takes its place. Clicking a row then opens ChapterReaderActivity on that title with
 * the pane's own list. A later load's finish callback must leave that shared list at full length.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ts.lrwb.R;
import com.ts.stub.StubServer;
import com.ts.ysdw.CatalogueTest;
import com.ts.ysdw.mainActivity;
import com.tts.ChapterReaderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleListTest {
	StubServer mServer;

	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		mServer.stop();
		ChapterReaderActivity.sTitleInfos = null;
		ChapterReaderActivity.sTitleInfo = null;
	}

	/**
	 * Text of the row view the adapter builds for pos, as the list would show it.
	 */
	String label(titleReaderView v, int pos) {
		return ((TextView) v.mAdapterForTitle.getView(pos, null, v.mListView1).findViewById(R.id.TextView01)).getText().toString();
	}

	@Test
	public void titleRowsPlaceholderAndReader() throws Exception {
		mServer = StubServer.start();
		mainActivity a = Robolectric.buildActivity(mainActivity.class).setup().get();
		CatalogueTest.settle();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.content);
		titleReaderView v = null;
		// The pane is found by type rather than by index, and with no break the last match wins.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof titleReaderView) {
				v = (titleReaderView) content.getChildAt(i);
			}
		}
		// Sets the province and city to 2012 and 5 and asks for a redraw through the handler, then
		// idles so the message is handled before the rows are counted.
		v.mCurProvince = "2012";
		v.mCurCity = "5";
		v.mHandler.sendEmptyMessage(titleReaderView.REFLASH_MSG);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, v.mAdapterForTitle.getCount());
		assertEquals("#2012年第5期（单击加载）", label(v, 0));
		assertEquals("2. 冬雪", label(v, 1));

		// the placeholder's list takes its place
		v.mListView1.performItemClick(null, 0, 0);
		// The issue's list arrives asynchronously, so this polls up to 200 × 50 ms until all three
		// rows show.
		for (int i = 0; i < 200 && v.mAdapterForTitle.getCount() != 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, v.mAdapterForTitle.getCount());
		assertEquals("1. 晨读", label(v, 0));
		assertEquals("2. 夜读", label(v, 1));
		assertEquals("3. 冬雪", label(v, 2));

		// another row opens the reader on it
		v.mListView1.performItemClick(null, 1, 0);
		assertEquals(ChapterReaderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(mServer.base() + "texts/ye.txt", ChapterReaderActivity.sTitleInfo.mStrUrl);
		// The reader gets the pane's very list object, so anything done later to the pane's list
		// reaches the reader too.
		assertSame(v.mTitleInfos, ChapterReaderActivity.sTitleInfos);
		assertEquals(ChapterReaderActivity.OPENMODE_TITLE, ChapterReaderActivity.sOpenMode);

		// a later load's refresh leaves the reader's list whole
		v.mOnFinish.OnFinish(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ChapterReaderActivity.sTitleInfos.size());
	}
}
