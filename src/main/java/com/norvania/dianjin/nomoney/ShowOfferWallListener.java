package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.view.View;

// SKELETON: to be written (points)
public class ShowOfferWallListener implements View.OnClickListener {
	public ShowOfferWallListener(Activity activity) {}
	public void onClick(View v) {}
}
