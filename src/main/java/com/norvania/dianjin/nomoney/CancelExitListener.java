package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.content.DialogInterface;

// SKELETON: to be written (points)
public class CancelExitListener implements DialogInterface.OnClickListener {
	public CancelExitListener(Activity activity) {}
	public void onClick(DialogInterface dialog, int which) {}
}
