/*
 * Checks that moving SettingActivity's refresh-interval bar and clicking auto-boot save both
 * preferences and relabel the interval text.
 */
package com.tts;

import static org.junit.Assert.assertEquals;

import com.ts.ysdw.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Test
	public void savesReflashtimeAndAutoboot() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(0, s.mTimeBar.getProgress()); // unset: 72 hours
		s.mTimeBar.setProgress(100);
		s.mAutoBoot.performClick();
		// Progress 100 is saved as 100 + 72 = 172 hours.
		assertEquals(172, utility.Instance().getIntPreferencesValue(s, "reflashtime", 0));
		assertEquals(1, utility.Instance().getIntPreferencesValue(s, "autoboot", 0));
		assertEquals("目录刷新间隔：172小时", s.mTimeText.getText().toString());
	}
}
