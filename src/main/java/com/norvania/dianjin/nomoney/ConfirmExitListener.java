package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.content.DialogInterface;

// SKELETON: to be written (points)
public class ConfirmExitListener implements DialogInterface.OnClickListener {
	public ConfirmExitListener(Activity activity) {}
	public void onClick(DialogInterface dialog, int which) {}
}
