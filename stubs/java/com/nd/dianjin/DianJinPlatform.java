package com.nd.dianjin;

import android.content.Context;

// SKELETON: stand-in for the offer-wall and points service (to be written)
public class DianJinPlatform {
	public static void initialize(Context ctx, int appId, String appKey) {}
	public static void destroy() {}
	public static void setOfferWallStateListener(OfferWallStateListener listener) {}
	public interface OfferWallStateListener {
		void onOfferWallState(int state);
	}
}
