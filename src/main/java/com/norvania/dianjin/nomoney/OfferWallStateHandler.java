/*
 * Listens to DianJinPlatform's offer-wall state and shows a short toast on the given activity when
 * the wall closes. Every other state is ignored.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;

public class OfferWallStateHandler implements DianJinPlatform.OfferWallStateListener {
	Activity mActivity;

	public OfferWallStateHandler(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onOfferWallState(int state) {
		if (state == DianJinPlatform.OFFERWALL_CLOSED) {
			Toast.makeText(mActivity, "积分墙已关闭", Toast.LENGTH_SHORT).show();
		}
	}
}
