/*
 * Robolectric tests of startup against StubServer. On a first start the config version, the
 * database-init flag and the catalogue are loaded. With stored preferences that make a reload not
 * yet due and a kept minimum version above the app's, startup shows a forced-update dialog
 * instead. When a reload is due but the server is down, the app still starts and keeps the
 * catalogue it already has. settle is public and static because the other test classes use it in
 * their tearDown.
 */
package com.ts.ysdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.base.HttpDownloader;
import com.ts.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	StubServer mServer;
	utility u = utility.Instance();

	/** Stops the download thread, then waits (up to 10 s) until no RunThread is alive and the main looper is idle. */
	public static void settle() throws InterruptedException {
		// The download thread is stopped first so it cannot start new work while the loop waits.
		HttpDownloader.Instance().StopThread();
		// The loop runs at most 200 passes of 50 ms, about 10 seconds, and then returns without
		// failing.
		for (int i = 0; i < 200; i++) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t instanceof RunThread && t.isAlive();
			}
			// Both conditions are needed, because a worker that is finishing still posts its
			// result to the main looper.
			if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	mainActivity start() throws InterruptedException {
		// setup() takes the activity through resume, and settle lets the fetches started at launch
		// finish.
		mainActivity a = Robolectric.buildActivity(mainActivity.class).setup().get();
		settle();
		return a;
	}

	@Before
	public void setUp() throws Exception {
		mServer = StubServer.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		settle();
		mServer.stop();
	}

	@Test
	public void firstStartLoadsConfigVersionAndCatalogue() throws Exception {
		mainActivity a = start();
		assertEquals(2, u.getIntPreferencesValue(a, "versioncode", 0));
		assertTrue(u.getBoolPreferencesValue(a, "IsVideoDBInit", false));
		assertEquals(Arrays.asList("2011", "2012"), RtspData.Instance().getProvinces(a, null));
		List<TitleInfo> titles = RtspData.Instance().getTitleInfoOfCity(a, "2011", "3_a", null);
		assertEquals(2, titles.size());
		assertEquals("夏夜", titles.get(1).mStrTitle);
		assertEquals(mServer.base() + "texts/xia.txt", titles.get(1).mStrUrl);
		// No dialog appears when the app's version meets the minimum.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void recentStartForceUpdateAndServerDown() throws Exception {
		// loaded less than "reflashtime" ago, and the kept lowest version is above ours
		Context c = RuntimeEnvironment.getApplication();
		u.SaveBoolPreference(c, "IsVideoDBInit", true);
		// Stored in seconds as an int, so the last load counts as just now.
		u.SaveIntPreference(c, "LastReadConfigFilelrwb", (int) (System.currentTimeMillis() / 1000));
		u.SaveIntPreference(c, "minversion", 99);
		u.SaveStringPreference(c, "versionurl", "http://x/lrwb.apk");
		mainActivity a = start();
		assertEquals(99, u.getIntPreferencesValue(a, "minversion", 0));
		// versioncode stays 0, which shows that the config was not fetched on this start.
		assertEquals(0, u.getIntPreferencesValue(a, "versioncode", 0));
		// The positive button opens versionurl through an ACTION_VIEW intent and finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertEquals("http://x/lrwb.apk", in.getDataString());
		assertTrue(a.isFinishing());

		// server down on a due reload: the app starts and keeps its catalogue
		u.SaveIntPreference(c, "minversion", 0);
		// Setting the last load time to 0 makes a reload due on the next start.
		u.SaveIntPreference(c, "LastReadConfigFilelrwb", 0);
		u.SaveStringPreference(c, "catalog", "catalog.xml");
		TitleInfo info = new TitleInfo();
		info.mStrProvince = "2010";
		info.mStrCity = "1";
		info.mStrTitle = "旧文";
		RtspData.Instance().Replace(a, Arrays.asList(info));
		mServer.setDown(true);
		mainActivity b = start();
		// The local pane is still shown after the failed reload.
		assertEquals(View.VISIBLE, b.mPlayListView.getVisibility());
		assertEquals(Arrays.asList("2010"), RtspData.Instance().getProvinces(b, null));
		assertEquals("旧文", RtspData.Instance().getTitleInfoOfCity(b, "2010", "1", null).get(0).mStrTitle);
	}
}
