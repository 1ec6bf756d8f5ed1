/*
 * Parses Play's receipt JSON once for its SKU and purchase token, and keeps the untouched JSON
 * string and signature so they can be passed on exactly as signed.
 */
package com.valvinor.texas.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, made from Play's receipt JSON and its signature.
 */
public class Purchase {
	private final String mSku;
	private final String mToken;
	private final String mOriginalJson;
	private final String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// optString returns "" for a missing key, so only malformed JSON throws; a receipt without
		// purchaseToken gives an empty token.
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
