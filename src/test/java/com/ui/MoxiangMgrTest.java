/*
 * Tests MoxiangMgr against the StubServer's api: the paging of titles and the per-page results
 * kept in mhasResult under keys such as "boardID:1:4", the fallback from the board list, and
 * download links per format. It also checks that listed titles are dropped while
 * mainActivity.sbIsGfan is set. tearDown clears the singleton and the flag, so each test starts
 * with no stored pages.
 */
package com.ui;

import static org.junit.Assert.assertEquals;

import com.ts.stub.StubServer;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.mainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoxiangMgrTest {
	StubServer mServer;
	MoxiangMgr mMgr;

	@Before
	public void setUp() throws Exception {
		mServer = StubServer.start();
		mMgr = MoxiangMgr.instance();
	}

	@After
	public void tearDown() {
		mServer.stop();
		MoxiangMgr._instance = null;
		mainActivity.sbIsGfan = false;
	}

	@Test
	public void pagesAreCachedAndCountedUpToAGap() {
		assertEquals(10, mMgr.getTitles(1, 0, false).size());
		// Without the flag only page 1 is fetched, giving 10 titles; with it the titles of every
		// page of board 1 are gathered, 12 in all.
		assertEquals(12, mMgr.getTitles(1, 0, true).size());
		mServer.setDown(true);
		// pages 1 and 2 come from the cache; the failed page 3 is not kept
		assertEquals(12, mMgr.getTitles(1, 0, true).size());
		// An empty page 4 is planted while page 3 is absent, and the page count must stop at that
		// gap, giving 2.
		mMgr.mhasResult.put("boardID:1:4", new ArrayList<TitleInfo>());
		assertEquals(2, mMgr.getMaxPage("boardID:1"));
	}

	@Test
	public void boardListFallbackAndLinks() {
		// the board list answers "boardlist" and no "booklist"
		List<TitleInfo> boards = mMgr.getBoardInfos(false);
		assertEquals("文摘", boards.get(2).mStrTitle);
		assertEquals(12, boards.get(0).mnViewcount);
		// neither list: nothing
		assertEquals(0, mMgr.getTitles2("board=x", false).size());
		TitleInfo book = new TitleInfo();
		book.mStrName = "江湖夜雨";
		// Book 13 gives its links in txt, rar, zip order and each link carries the book's name;
		// book 14's entry has no links object, so it yields an empty list.
		List<TitleInfo> links = MoxiangMgr.getChapters(13, book);
		assertEquals("txt rar zip", links.get(0).format + " " + links.get(1).format + " " + links.get(2).format);
		assertEquals("江湖夜雨", links.get(2).mStrName);
		// a book without a links array
		assertEquals(0, MoxiangMgr.getChapters(14, book).size());
	}

	@Test
	public void gfanChannelDropsListedTitles() {
		mainActivity.sbIsGfan = true;
		// With the flag set, page 1 of board 3 keeps one title and the search for 青年 keeps none;
		// with it cleared, the same search gives one.
		assertEquals(1, mMgr.getTitles(3, 0, false).size());
		assertEquals(0, mMgr.Search("青年", false).size());
		mainActivity.sbIsGfan = false;
		assertEquals(1, mMgr.Search("青年", false).size());
	}
}
