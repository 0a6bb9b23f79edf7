/*
 * Dialog button handler that finishes the activity it was given, whichever button it is set on.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.content.DialogInterface;

public class ConfirmExitListener implements DialogInterface.OnClickListener {
	Activity mActivity;

	public ConfirmExitListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.finish();
	}
}
