package com.ts.ysdw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON: to be written (reader and speech)
public class PhoneReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {}
}
