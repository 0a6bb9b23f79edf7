/*
 * Robolectric tests of the DianJinDemo points screen against DianJinPlatform's balance. They cover
 * showing the points, the offer-wall toast, the checks made before spending, and the confirm
 * dialog on Back. The balance is static, so tearDown resets it to 0 to keep each test starting
 * from an empty balance.
 */
package com.norvania.dianjin.nomoney;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.ts.lrwb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DianJinDemoTest {
	/**
	 * JUnit makes a new test instance for each test, so this initialiser builds a fresh activity
	 * every time.
	 */
	DianJinDemo demo = Robolectric.buildActivity(DianJinDemo.class).setup().get();

	@After
	public void tearDown() {
		DianJinPlatform.setBalance(0);
	}

	/**
	 * Types the amount into the field, then presses the spend button.
	 */
	void spend(String points) {
		((EditText) demo.findViewById(R.id.et_spend_points)).setText(points);
		demo.findViewById(R.id.bt_spend_points).performClick();
	}

	@Test
	public void showsPointsAndOfferWallState() {
		demo.findViewById(R.id.bt_show_points).performClick();
		assertEquals("当前积分：0", ((TextView) demo.findViewById(R.id.tv_points)).getText().toString());
		demo.findViewById(R.id.bt_show_offerwall).performClick();
		assertEquals("积分墙已关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spendingNeedsANumberAndEnoughPoints() {
		// Empty input asks for a number, 5 against a balance of 0 is refused, and 5 against a
		// balance of 8 leaves 3.
		spend("");
		assertEquals("请输入要消费的积分", ShadowToast.getTextOfLatestToast());
		spend("5");
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		DianJinPlatform.setBalance(8);
		spend("5");
		assertEquals(3, DianJinPlatform.getBalance());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// A key other than Back is not handled and returns false.
		assertFalse(demo.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog and keeps the activity; on the second Back, the
		// positive button finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(demo.isFinishing());
		demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(demo.isFinishing());
	}
}
