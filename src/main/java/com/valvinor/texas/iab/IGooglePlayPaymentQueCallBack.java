package com.valvinor.texas.iab;

/**
 * Implemented by the game: receives an owned purchase found by onQueryInventory_sku.
 */
public interface IGooglePlayPaymentQueCallBack {
	void getPayData(String originalJson, String signature);
}
