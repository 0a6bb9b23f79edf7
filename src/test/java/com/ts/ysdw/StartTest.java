/*
 * Robolectric tests that start mainActivity against StubServer before each test. They check that
 * the local pane shows first, that the toolbar switches panes and marks its button, that the
 * menu's askfree entry opens DianJinDemo, and several static helpers.
 */
package com.ts.ysdw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.norvania.dianjin.nomoney.DianJinDemo;
import com.ts.lrwb.R;
import com.ts.stub.StubServer;
import com.ui.titleReaderView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	StubServer mServer;
	mainActivity a;

	@Before
	public void setUp() throws Exception {
		mServer = StubServer.start();
		a = Robolectric.buildActivity(mainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		mServer.stop();
	}

	/**
	 * The first view must be visible and the other two gone. The toolbar button picked by which
	 * pane came first must also be selected.
	 */
	void shows(View local, View net, View search) {
		assertEquals(View.VISIBLE, local.getVisibility());
		assertEquals(View.GONE, net.getVisibility());
		assertEquals(View.GONE, search.getVisibility());
		assertTrue(a.findViewById(local == a.mPlayListView ? R.id.btplaylist : local == a.mTxtBookView ? R.id.btnetbook : R.id.btsearch).isSelected());
	}

	@Test
	public void startShowsLocalPaneAndToolbarSwitchesPanes() {
		shows(a.mPlayListView, a.mTxtBookView, a.mTxtSearchView);
		a.findViewById(R.id.btsearch).performClick();
		shows(a.mTxtSearchView, a.mPlayListView, a.mTxtBookView);
		a.findViewById(R.id.btnetbook).performClick();
		shows(a.mTxtBookView, a.mTxtSearchView, a.mPlayListView);
		a.findViewById(R.id.btplaylist).performClick();
		shows(a.mPlayListView, a.mTxtBookView, a.mTxtSearchView);
		// the himarket channel shows the menu's askfree, which opens the points screen
		View askfree = a.mmainMenuView.findViewById(R.id.askfree);
		// The askfree button's grandparent is the container whose visibility is checked.
		assertEquals(View.VISIBLE, ((View) askfree.getParent().getParent()).getVisibility());
		askfree.performClick();
		assertEquals(DianJinDemo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publicCalls() throws Exception {
		TitleInfo info = new TitleInfo();
		// A TitleInfo without a local path counts as size 0, and a 7-byte file counts as 7.
		assertEquals(0, mainActivity.getLocalFileSize(info));
		info.mStrLocalUrl = File.createTempFile("local", ".txt").getPath();
		new FileOutputStream(info.mStrLocalUrl).write(new byte[7]);
		assertEquals(7, mainActivity.getLocalFileSize(info));
		assertEquals(50, mainActivity.getMaxAdHeight());
		// A leading number prefix such as "12. " is removed, text without one is unchanged, and
		// null gives an empty string.
		assertEquals("Title", titleReaderView.getVisualString("12. Title"));
		assertEquals("Chapter one", titleReaderView.getVisualString("Chapter one"));
		assertEquals("", titleReaderView.getVisualString(null));
	}
}
