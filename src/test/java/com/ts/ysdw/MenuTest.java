/*
 * Robolectric tests of the main screen's menu toggles, sleep timer, exit dialog, volume keys and
 * bar, and debug mode. idle advances the looper's clock, so timed checks run without real waiting.
 * tearDown resets the timer start, the auto-stop flag and DEBUG_MODE, because these are static and
 * would otherwise leak into the next test.
 */
package com.ts.ysdw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.ts.lrwb.R;
import com.ui.MenuDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	mainActivity a = null;

	mainActivity start() {
		a = Robolectric.buildActivity(mainActivity.class).setup().get();
		return a;
	}
	/**
	 * idleFor moves the main looper's fake clock forward and runs every task that falls due in
	 * that span.
	 */
	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		MenuDialog.sSysStartTime = 0;
		config.setAutoStop(false);
		utility.DEBUG_MODE = 2;
	}
	@Test
	public void togglesFlipPersistAndToast() {
		start();
		// A null menu is accepted and opens the custom menu group.
		a.onCreateOptionsMenu(null);
		assertEquals(View.VISIBLE, a.mMenuViewGroup.getVisibility());
		a.mBtAutoPlayNext.performClick();
		idle(1000);
		// views are not drawn here: run the close animation to its end by hand
		a.mmainMenuView.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		assertEquals(View.GONE, a.mMenuViewGroup.getVisibility());
		assertEquals("取消自动播放下一章节！", ShadowToast.getTextOfLatestToast());
		assertFalse(mainActivity.IsAutoPlayNext());
		a.mBtDownLoadPlay.performClick();
		assertEquals("自动启动边下载边听！", ShadowToast.getTextOfLatestToast());
		// The expected value depends on DownloadData.canRecord(false), not on a fixed true.
		assertEquals(DownloadData.canRecord(false), mainActivity.IsPlayDownload());
		a.mBtLoopFav.performClick();
		assertTrue(config.isLoopFav());
		assertEquals("启动循环播放书签列表！", ShadowToast.getTextOfLatestToast());
		// Reopening the menu marks each toggle as selected from its stored state.
		a.onCreateOptionsMenu(null);
		assertTrue(a.mBtLoopFav.isSelected() && a.mBtDownLoadPlay.isSelected() && !a.mBtAutoPlayNext.isSelected());
	}
	@Test
	public void sleepTimerFinishesOnceTimePassed() {
		start();
		a.mBtAutoStop.performClick();
		assertTrue(config.IsAutoStop() && a.mMenuDialog.isShowing());
		// No time has been chosen yet, so sSysStartTime is 0 and NeedAutoStop stays false.
		idle(11000); // no time chosen yet: nothing stops
		assertFalse(a.isFinishing());
		ListView list = (ListView)a.mMenuDialog.findViewById(R.id.menulist);
		// Row 0 holds the first entry of STOP_TIMES, 15 minutes, and clicking it records the pick
		// time.
		list.performItemClick(null, 0, 0); // 15 minutes
		assertFalse(a.mMenuDialog.isShowing());
		idle(11000);
		assertFalse(a.isFinishing());
		// Moving the start back by 900,000 ms makes the elapsed time reach the 15-minute limit.
		// The next check then finishes the activity and sets sSysStartTime back to 0.
		MenuDialog.sSysStartTime -= 15 * 60000;
		idle(11000);
		assertTrue(a.isFinishing());
		assertEquals(0, MenuDialog.sSysStartTime);
	}
	/**
	 * Presses the given button, then drains the looper so its handler runs.
	 */
	AlertDialog exitDialog(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		idle(0);
		return d;
	}
	@Test
	public void exitDialogCancelHideOk() {
		start();
		// back(false) returns true here because it shows the exit dialog.
		assertTrue(a.back(false));
		assertFalse(exitDialog(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertFalse(a.isFinishing());
		a.mBtQuit.performClick();
		// The neutral button sends the app home and posts one notification, but the activity does
		// not finish.
		exitDialog(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		NotificationManager nm = (NotificationManager)a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertFalse(a.isFinishing());
		// A null KeyEvent is accepted for Back.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		exitDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}
	@Test
	public void volumeKeysAndBar() {
		start();
		AudioManager am = (AudioManager)a.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar shows volume * 100 / max with integer division. With max 15, volume 6 gives 600
		// / 15 = 40, and volume 4 gives 400 / 15 = 26.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(600 / max, a.mVolumeBar.getProgress());
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(400 / max, a.mVolumeBar.getProgress());
		// Progress 100 maps back to the stream's maximum volume.
		a.mVolumeBar.setProgress(100);
		a.mOnVolumeChangeListener.onStopTrackingTouch(a.mVolumeBar);
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	@Test
	public void debugScreens() {
		// With DEBUG_MODE 1 and autoboot set, startup opens playerAcitivity. About opens it again,
		// and the auto-stop button opens AnalyzeActivity while leaving auto-stop off.
		utility.DEBUG_MODE = 1;
		utility.Instance().SaveIntPreference(RuntimeEnvironment.getApplication(), "autoboot", 1);
		start();
		assertEquals(playerAcitivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.mBtAbout.performClick();
		assertEquals(playerAcitivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.mBtAutoStop.performClick();
		assertEquals(AnalyzeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(config.IsAutoStop());
	}
}
