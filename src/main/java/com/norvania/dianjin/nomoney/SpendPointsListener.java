package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

// SKELETON: to be written (points)
public class SpendPointsListener implements View.OnClickListener {
	public SpendPointsListener(Activity activity, EditText et) {}
	public void onClick(View v) {}
}
