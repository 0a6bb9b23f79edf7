/*
 * Click handler that asks DianJinPlatform for the current balance and writes it, after a fixed
 * label, into the given TextView.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;

public class ShowPointsListener implements View.OnClickListener {
	TextView mTvPoints;

	public ShowPointsListener(Activity activity, TextView tvPoints) {
		mTvPoints = tvPoints;
	}

	@Override
	public void onClick(View v) {
		mTvPoints.setText("当前积分：" + DianJinPlatform.getBalance());
	}
}
