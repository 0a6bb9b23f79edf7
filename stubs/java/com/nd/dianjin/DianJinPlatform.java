/**
 * Stand-in for the offer-wall and points service, which can't be had here: no wall is shown (it
 * reports itself closed at once), and the balance starts at 0; only a test's own call sets it.
 */
package com.nd.dianjin;

import android.content.Context;

public class DianJinPlatform {
	public static final int OFFERWALL_CLOSED = 0;
	static int sBalance = 0;
	static OfferWallStateListener sListener = null;
	public static void initialize(Context ctx, int appId, String appKey) {
	}
	public static void destroy() {
		sListener = null;
	}
	public static void setOfferWallStateListener(OfferWallStateListener listener) {
		sListener = listener;
	}
	public static void showOfferWall(Context ctx) {
		if (sListener != null) {
			sListener.onOfferWallState(OFFERWALL_CLOSED);
		}
	}
	public static int getBalance() {
		return sBalance;
	}
	/** Spends points; false, and nothing spent, when the balance is too low. */
	public static boolean consume(int points) {
		if (points > sBalance) {
			return false;
		}
		sBalance -= points;
		return true;
	}
	/** For tests only. */
	public static void setBalance(int points) {
		sBalance = points;
	}
	public interface OfferWallStateListener {
		void onOfferWallState(int state);
	}
}
