/*
 * Stand-in for Google Play's billing service, for Robolectric: owned purchases in memory,
 * consumed by token. It answers unpaid ("user cancelled") unless a test's own call hands it a
 * private key; then it signs the receipts it makes with that key and records them as owned.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {
	private final Context mContext;
	/** purchase token -> {sku, receipt JSON, signature} */
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
	private PrivateKey mKey;
	private int mCount;

	public StandInBillingService(Context context) {
		mContext = context;
	}

	/** A test's own call: from now on, purchases are paid and signed with key. */
	public synchronized void setSigningKey(PrivateKey key) {
		mKey = key;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] p : mOwned.values()) {
			skus.add(p[0]);
			data.add(p[1]);
			signatures.add(p[2]);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	/** Play's purchase screen for sku, or 7 when sku is already owned. */
	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku,
			String type, String developerPayload) {
		Bundle b = new Bundle();
		for (String[] p : mOwned.values()) {
			if (p[0].equals(sku)) {
				b.putInt("RESPONSE_CODE", 7);
				return b;
			}
		}
		Intent screen = new Intent("com.android.vending.billing.PURCHASE")
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, ++mCount, screen,
				PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/** The purchase screen's answer: cancelled while unpaid, else a signed receipt, now owned. */
	public synchronized Instrumentation.ActivityResult answer(Intent screen) throws Exception {
		Intent data = new Intent();
		if (mKey == null) {
			data.putExtra("RESPONSE_CODE", 1);
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
		}
		String[] receipt = own(screen.getStringExtra("sku"), screen.getStringExtra("developerPayload"));
		data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", receipt[1])
				.putExtra("INAPP_DATA_SIGNATURE", receipt[2]);
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
	}

	/** Records sku as owned with a receipt signed by the key that a test handed in. */
	public synchronized String[] own(String sku, String developerPayload)
			throws JSONException, GeneralSecurityException {
		String token = "token-" + (++mCount);
		String json = new JSONObject().put("orderId", "order-" + mCount)
				.put("packageName", mContext.getPackageName()).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(mKey);
		signer.update(json.getBytes());
		String[] receipt = {sku, json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)};
		mOwned.put(token, receipt);
		return receipt;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? 0 : 8;
	}
}
