/*
 * Tests mainActivity's local panes over titles put straight into DownloadData. It covers the play
 * list's order, its finish icons and opening a row in ChapterReaderActivity, the row menu of the
 * titleReaderView pane, and clearing every store from either the clear button or that menu.
 * tearDown resets the reader's static list and title, which the opening tests set.
 */
package com.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.ts.lrwb.R;
import com.ts.stub.StubServer;
import com.ts.ysdw.*;
import com.tts.ChapterReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PlayListViewTest {
	StubServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = StubServer.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		mServer.stop();
		ChapterReaderActivity.sTitleInfos = null;
		ChapterReaderActivity.sTitleInfo = null;
	}

	/** Starts the app and waits for its start-up catalogue load, so that it cannot land after a clear. */
	mainActivity start() throws InterruptedException {
		mainActivity a = Robolectric.buildActivity(mainActivity.class).setup().get();
		CatalogueTest.settle();
		return a;
	}

	/**
	 * Stores a title whose title, URL, province and city are all the given string, with the given
	 * favourite level and finish state, and returns that object so a test can check later changes
	 * made to it.
	 */
	TitleInfo add(mainActivity a, String url, int level, int state) {
		TitleInfo t = new TitleInfo();
		t.mStrTitle = url;
		t.mStrUrl = t.mStrProvince = t.mStrCity = url;
		t.mnFavLevel = level;
		t.mnIsFinish = state;
		DownloadData.Instance().UpdateOrInsert(a, t, false);
		return t;
	}

	View child(mainActivity a, int i) {
		return ((ViewGroup) a.findViewById(R.id.content)).getChildAt(i);
	}

	/**
	 * Opens the row menu of the pane at child 3 for t, clicks item pos of the dialog's menu list
	 * and idles the main looper so the chosen action runs before the caller asserts.
	 */
	void choose(mainActivity a, TitleInfo t, int pos) {
		((titleReaderView) child(a, 3)).TogleMenu(null, 0, 0, t);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menulist)).performItemClick(null, pos, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks that the reader was the next activity started and that it opens the title with this
	 * url in OPENMODE_TITLE.
	 */
	void opened(mainActivity a, String url) {
		assertEquals(ChapterReaderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(url, ChapterReaderActivity.sTitleInfo.mStrUrl);
		assertEquals(ChapterReaderActivity.OPENMODE_TITLE, ChapterReaderActivity.sOpenMode);
	}

	@Test
	public void localPane() throws Exception {
		mainActivity a = start();
		add(a, "u1", 5, 1);
		add(a, "u2", 10, 0);
		// Switching to the net pane and back shows the play list after both titles were added.
		a.findViewById(R.id.btnetbook).performClick();
		a.findViewById(R.id.btplaylist).performClick();
		ListView lv = ((PlayListView) child(a, 0)).mListView;
		Adapter ad = lv.getAdapter();
		View r0 = ad.getView(0, null, lv), r1 = ad.getView(1, null, lv);
		// The expected order is by favourite level, highest first: u2 (10) before u1 (5); the
		// unfinished u2 has no icon, while u1 (state 1) shows the finish drawable.
		assertEquals("1. u2", ((TextView) r0.findViewById(R.id.TextView01)).getText());
		assertNull(((ImageView) r0.findViewById(R.id.ImageView01)).getDrawable());
		assertEquals(R.drawable.finish, shadowOf(((ImageView) r1.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
		lv.performItemClick(r1, 1, 0);
		opened(a, "u1");
		// The reader is handed the whole play list, both titles.
		assertEquals(2, ChapterReaderActivity.sTitleInfos.size());
	}

	@Test
	public void rowMenu() throws Exception {
		mainActivity a = start();
		add(a, "u1", 30, 1);
		TitleInfo t = add(a, "u2", 0, 2);
		// Item 0 moves u2 to the top by raising its level to 40, 10 above u1's 30, and updates the
		// stored object itself.
		choose(a, t, 0);
		assertEquals("u2", DownloadData.Instance().getTitleInfos(a).get(0).mStrUrl);
		assertEquals(40, t.mnFavLevel);
		// Item 1 resets the finish state, here 2, to 0.
		choose(a, t, 1);
		assertEquals(0, DownloadData.Instance().getTitleInfos(a).get(0).mnIsFinish);
		choose(a, t, 2);
		opened(a, "u2");
	}

	/**
	 * After a clear the downloads, the RtspData provinces and the default shared preferences must
	 * all be empty, and the activity must be finishing.
	 */
	void cleared(mainActivity a) {
		assertTrue(DownloadData.Instance().getTitleInfos(a).isEmpty());
		assertTrue(RtspData.Instance().getProvinces(a, null).isEmpty());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getAll().isEmpty());
		assertTrue(a.isFinishing());
	}

	@Test
	public void clearAll() throws Exception {
		mainActivity a = start();
		// All three stores are filled first, so cleared() proves the clear emptied each of them.
		RtspData.Instance().Replace(a, java.util.Arrays.asList(add(a, "u1", 0, 1)));
		utility.Instance().SaveBoolPreference(a, "loopfav", true);
		a.findViewById(R.id.cleardb).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		cleared(a);
		// A new activity fills the stores again and clears them through menu item 3 of a row.
		mainActivity b = start();
		utility.Instance().SaveBoolPreference(b, "loopfav", true);
		RtspData.Instance().Replace(b, java.util.Arrays.asList(add(b, "u1", 0, 1)));
		choose(b, DownloadData.Instance().getTitleInfos(b).get(0), 3);
		cleared(b);
	}
}
