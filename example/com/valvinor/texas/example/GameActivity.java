/*
 * Wires an activity to the shared ValvinorIabHelper: it sets the helper up when created, starts
 * purchases and owned-item queries on request, forwards activity results to it so a purchase can
 * finish, and ends billing when destroyed.
 */
package com.valvinor.texas.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valvinor.texas.iab.IGooglePlayPaymentCallback;
import com.valvinor.texas.iab.IGooglePlayPaymentQueCallBack;
import com.valvinor.texas.iab.impl.ValvinorIabHelper;

/**
 * A game's Activity, as it uses the billing helper. A real game sends each receipt to its server,
 * which credits the chips.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ValvinorIabHelper.instance().initHelper(this, new IGooglePlayPaymentCallback() {
			@Override
			public void getPayData(String purchaseData, String signature) {
				Log.i("Game", "Paid: " + purchaseData);
			}
		}, true);
	}

	public void buy(String sku) {
		// The second argument comes back as the developerPayload inside the signed receipt, as the
		// helper's tests check with "payload-1".
		ValvinorIabHelper.instance().startEnterPurchaseFlow(sku, "player-42");
	}

	public void collectOwned() {
		ValvinorIabHelper.instance().onQueryInventory_sku(new IGooglePlayPaymentQueCallBack() {
			@Override
			public void getPayData(String originalJson, String signature) {
				Log.i("Game", "Owned: " + originalJson);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The answer from Play's purchase screen reaches the billing helper only through this
		// call.
		ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		ValvinorIabHelper.instance().endGooglePay();
		super.onDestroy();
	}
}
