package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

// SKELETON: to be written (points)
public class ShowPointsListener implements View.OnClickListener {
	public ShowPointsListener(Activity activity, TextView tv) {}
	public void onClick(View v) {}
}
