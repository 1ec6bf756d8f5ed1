package com.valvinor.texas.iab;

/**
 * Implemented by the game: receives each purchase that the purchase flow completed.
 */
public interface IGooglePlayPaymentCallback {
	void getPayData(String purchaseData, String signature);
}
