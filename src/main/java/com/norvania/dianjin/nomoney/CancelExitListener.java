/*
 * Dialog button handler that only dismisses the dialog. The activity it is given is not kept.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.content.DialogInterface;

public class CancelExitListener implements DialogInterface.OnClickListener {
	public CancelExitListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
