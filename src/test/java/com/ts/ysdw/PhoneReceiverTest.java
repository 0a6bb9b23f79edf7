/*
 * Checks that the activity's phone-state handling pauses speech while a call rings and resumes it
 * when the call ends. tearDown destroys the shared TTSEngine so no engine carries over to another
 * test.
 */
package com.ts.ysdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.mbook.TTSEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		TTSEngine.getInstance().Destroy();
	}

	void call(mainActivity a, String state) {
		// Idling the looper delivers the broadcast before the test checks the result.
		a.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callPausesAndResumesSpeech() {
		mainActivity a = Robolectric.buildActivity(mainActivity.class).setup().get();
		TTSEngine.getInstance().Speak(a, "你好");
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Reports a successful init through the captured listener so that the engine is ready to
		// speak.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		call(a, TelephonyManager.EXTRA_STATE_RINGING);
		assertTrue(shadowOf(tts).isStopped());
		call(a, TelephonyManager.EXTRA_STATE_IDLE);
		assertFalse(shadowOf(tts).isStopped());
		// Two spoken entries are expected: the first request and the resumed one.
		assertEquals(2, shadowOf(tts).getSpokenTextList().size());
	}
}
