package com.norvania.dianjin.nomoney;

import android.app.Activity;

import com.nd.dianjin.DianJinPlatform;

// SKELETON: to be written (points)
public class OfferWallStateHandler implements DianJinPlatform.OfferWallStateListener {
	public OfferWallStateHandler(Activity activity) {}
	public void onOfferWallState(int state) {}
}
