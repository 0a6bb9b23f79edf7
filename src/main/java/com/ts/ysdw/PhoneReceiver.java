/*
 * Receives phone-state broadcasts and forwards them to the main activity. The idle state means a
 * call ended, and any other state counts as a call in progress. Nothing happens when no main
 * activity is set.
 */
package com.ts.ysdw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** The phone state: a ringing or answered call pauses the speech, the end of the call resumes it. */
public class PhoneReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (mainActivity.s_MainActivity == null || state == null)
			return;
		if (TelephonyManager.EXTRA_STATE_IDLE.equals(state))
			mainActivity.s_MainActivity.OnCallDown();
		else
			mainActivity.s_MainActivity.OnCalling();
	}
}
