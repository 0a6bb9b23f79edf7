/*
 * Click handler that opens DianJinPlatform's offer wall over the activity it was built with.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.view.View;

import com.nd.dianjin.DianJinPlatform;

public class ShowOfferWallListener implements View.OnClickListener {
	Activity mActivity;

	public ShowOfferWallListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		DianJinPlatform.showOfferWall(mActivity);
	}
}
