/*
 * A process-wide singleton wraps an IabHelper for in-app purchases. initHelper stores the context,
 * builds the helper with a public key that getRSA picks from manifest meta-data, and starts setup.
 * When setup succeeds, a channel-specific list of product ids is queried and every owned purchase
 * found is consumed. startEnterPurchaseFlow launches a purchase whose result comes back through
 * handleActivityResult and is then consumed. onQueryInventory_sku hands the first owned purchase
 * to a caller callback and consumes it. initHelper must run first, because every other method uses
 * the mHelper and context it sets.
 */
package com.valvinor.texas.iab.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valvinor.texas.iab.IGooglePlayPaymentCallback;
import com.valvinor.texas.iab.IGooglePlayPaymentQueCallBack;
import com.valvinor.texas.iab.IabHelper;
import com.valvinor.texas.iab.IabResult;
import com.valvinor.texas.iab.Inventory;
import com.valvinor.texas.iab.Purchase;

import java.util.ArrayList;
import java.util.List;

public class ValvinorIabHelper {

	/**
	 * Created on the first call to instance() and returned unchanged on every later call.
	 */
	private static ValvinorIabHelper _instance;
	/**
	 * Starts as "0" and is overwritten by initHelper from the CHANNEL_ID meta-data; the setup
	 * callback reads its own local copy instead of this field.
	 */
	String appid = "0";
	public static ValvinorIabHelper instance() {
		if (_instance == null) {
			_instance = new ValvinorIabHelper();
		}
		return _instance;
	}

	/**
	 * Null until initHelper runs; isSetupDone treats null as not set up.
	 */
	private IabHelper mHelper;
	/**
	 * getRSA reads this to look up meta-data, and startEnterPurchaseFlow casts it to Activity, so
	 * purchases need initHelper to have been given an Activity.
	 */
	private Context context;

	public void initHelper(final Context ctx,IGooglePlayPaymentCallback callback,
			boolean isDebug) {
		Log.e("process", "initHelper");
		Log.i("info", "Call initHelper");
		// This must be assigned before getRSA runs on the next line. With a null context, getRSA's
		// lookup throws, the exception is swallowed, and the default channel "311" and its key are
		// used.
		context = ctx;
		mHelper = new IabHelper(ctx, getRSA());
		mHelper.enableDebugLogging(isDebug);
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			// Only NameNotFoundException is caught here; any other failure while reading the
			// meta-data propagates out of initHelper.
			Object value = ai.metaData.get("CHANNEL_ID");
			appid = value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		
		if (context == null) {
			Log.e("process", "context is nil");
		} else {
			// Setup finishes asynchronously, and the caller's callback is handed to the helper
			// along with the listener. The inventory query below starts only after a successful
			// setup.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.i("IaHelper Setup", "Setup Listener CallBack");
					if (result.isFailure()) {
						Log.i("IabHelper Setup", "Setup fail:"
								+ result.getMessage());
					} else {
						ApplicationInfo ai =null;
						try {
							 ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// Reads CHANNEL_ID again instead of using the appid field; the local
						// variable on the next line shadows that field.
						Object value = ai.metaData.get("CHANNEL_ID");
						String appid = value.toString();
						Log.e("process","---------338-------------"+appid);
						// Product ids are chosen by channel. For example, CHANNEL_ID "626" fills
						// this list with twelve superwolf ids, while any value that matches no
						// branch gets the twelve chip_1 to coin_6 ids.
						List<String> skus = new ArrayList<String>();
						if(appid !=null && appid.equals("338")){
							Log.e("process","---------338-----2222------------"+appid);
							Log.i("IabHelper Setup", "Setup success");
							skus.add("com.gthp.cm6");
							skus.add("com.gthp.cm23");
							skus.add("com.gthp.cm77");
							skus.add("com.gthp.cm180");
							skus.add("com.gthp.cm500");
							skus.add("com.gthp.cm120");
							skus.add("com.gthp.kdb6");
							skus.add("com.gthp.kdb20");
							skus.add("com.gthp.kdb61");
							skus.add("com.gthp.kdb127");
							skus.add("com.gthp.kdb316");
							skus.add("com.gthp.kdb636");
						}else if(appid !=null && appid.equals("339")) {
							Log.i("IabHelper Setup", "339 success");
							skus.add("th_chips1");
							skus.add("th_chips2");
							skus.add("th_chips3");
							skus.add("th_chips4");
							skus.add("th_chips5");
							skus.add("th_chips6");
							skus.add("th_chips7");
							skus.add("th_chips8");
							skus.add("th_coins1");
							skus.add("th_coins2");
							skus.add("th_coins3");
							skus.add("th_coins4");
							skus.add("th_coins5");
							skus.add("th_coins6");
						}else if(appid !=null && appid.equals("339")) {
							skus.add("chips_hk1");
							skus.add("chips_hk2");
							skus.add("chips_hk3");
							skus.add("chips_hk4");
							skus.add("chips_hk5");
							skus.add("chips_hk6");
							skus.add("coin_hk1");
							skus.add("coin_hk2");
							skus.add("coin_hk3");
							skus.add("coin_hk4");
							skus.add("coin_hk5");
							skus.add("coin_hk6");
						} else if(appid !=null && appid.equals("340")) {
							skus.add("com.facebook.black.glod.chips06");
							skus.add("com.facebook.black.glod.chips05");
							skus.add("com.facebook.black.glod.chips04");
							skus.add("com.facebook.black.glod.chips03");
							skus.add("com.facebook.black.glod.chips02");
							skus.add("com.facebook.black.glod.chips01");
							skus.add("com.facebook.black.glod.coins01");
							skus.add("com.facebook.black.glod.coins02");
							skus.add("com.facebook.black.glod.coins03");
							skus.add("com.facebook.black.glod.coins04");
							skus.add("com.facebook.black.glod.coins05");
							skus.add("com.facebook.black.glod.coins06");

						} else if(appid !=null && appid.equals("626")) {
							skus.add("com.holdem.superwolf.chips06");
							skus.add("com.holdem.superwolf.chips05");
							skus.add("com.holdem.superwolf.chips04");
							skus.add("com.holdem.superwolf.chips03");
							skus.add("com.holdem.superwolf.chips02");
							skus.add("com.holdem.superwolf.chips01");
							skus.add("com.holdem.superwolf.coins01");
							skus.add("com.holdem.superwolf.coins02");
							skus.add("com.holdem.superwolf.coins03");
							skus.add("com.holdem.superwolf.coins04");
							skus.add("com.holdem.superwolf.coins05");
							skus.add("com.holdem.superwolf.coins06");
						}else if(appid !=null && appid.equals("159")) {
							skus.add("com.common.google.play.game.chips06");
							skus.add("com.common.google.play.game.chips05");
							skus.add("com.common.google.play.game.chips04");
							skus.add("com.common.google.play.game.chips03");
							skus.add("com.common.google.play.game.chips02");
							skus.add("com.common.google.play.game.chips01");
							skus.add("com.common.google.play.game.coins01");
							skus.add("com.common.google.play.game.coins02");
							skus.add("com.common.google.play.game.coins03");
							skus.add("com.common.google.play.game.coins04");
							skus.add("com.common.google.play.game.coins05");
							skus.add("com.common.google.play.game.coins06");
						} else{
							skus.add("chip_1");
							skus.add("chip_2");
							skus.add("chip_3");
							skus.add("chip_4");
							skus.add("chip_5");
							skus.add("chip_6");
							skus.add("coin_1");
							skus.add("coin_2");
							skus.add("coin_3");
							skus.add("coin_4");
							skus.add("coin_5");
							skus.add("coin_6");
						}
						// isSetupDone also returns false when mHelper is null, so the query is
						// skipped instead of throwing.
						if (!isSetupDone()) {
							Log.e("process", "initHelper FAIL");
						} else {
							// The results go to queryInventoryFinishedListener, which consumes
							// everything the account still owns.
							mHelper.queryInventoryAsync(false ,
									skus,queryInventoryFinishedListener);
						}
					}

				}
			},callback);
			Log.i("info", "Call initHelper end");
		}

	}

	/**
	 * Handles the query started after setup. On failure it only logs. On success it logs each
	 * owned purchase and consumes all of them in one batch, and mConsumeMultiFinishedListener
	 * reports the per-purchase outcomes.
	 */
	IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				Log.e("ValvinorIabHelper", "Failed to query inventory: "
						+ result);
			} else {
				Log.e("ValvinorIabHelper", "success to query inventory: "
						+ result);

			List<Purchase> purchases = inventory.getAllPurchases();

			Log.e("ValvinorIabHelper", "success to query inventory: "+purchases.size());

				for (int i = 0; i <purchases.size(); i++) {
					Log.e("ValvinorIabHelper "+i+"===", purchases.get(i).toString());
				}

				// The whole list is passed, even when it is empty.
				mHelper.consumeAsync(purchases,
						mConsumeMultiFinishedListener);

			}
		}
	};


	/**
	 * Returns without calling the callback when setup has not finished, so a caller may never hear
	 * back.
	 */
	public void onQueryInventory_sku(final IGooglePlayPaymentQueCallBack callBack) {
		if (!isSetupDone()) {
			return ;
		}else {
			if (mHelper != null) {
				// Clears the helper's async-in-progress flag before querying, so an earlier
				// operation still marked as running does not block this query.
				mHelper.flagEndAsync();
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result,
														 Inventory inventory) {
						// A failed query is dropped silently, and the callback is not invoked.
						if (result.isFailure()) {

						}else {
							Log.e("ValvinorIabHelper", "success to query inventory: "
									+ result);
							List<Purchase> purchases = inventory.getAllPurchases();

							Log.e("ValvinorIabHelper", "success to query inventory: "+purchases.size());

							// only the first owned purchase is reported and consumed
							for (int i = 0; i <1; i++) {
								// With zero purchases, nothing is reported or consumed. Otherwise
								// the callback receives the original JSON and signature before
								// consumption starts, and the consume outcome is only logged.
								if (purchases.size()>0){
									callBack.getPayData(purchases.get(i).getOriginalJson(),purchases.get(i).getSignature());
									mHelper.consumeAsync(purchases.get(i),
											mConsumeFinishedListener);
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Needs initHelper to have run with an Activity context; a non-Activity context makes the cast
	 * throw ClassCastException.
	 */
	public void startEnterPurchaseFlow(String sku,String extraData) {
		Log.e("valvinor_google_pay", "startEnterPurchaseFlow");
		// This request code is what the helper compares against in handleActivityResult, so
		// results carrying another code are not treated as this purchase.
		int request = 10001;
		mHelper.launchPurchaseFlow((Activity) context, sku, request,
				mPurchaseFinishedListener,extraData);
	}

	/**
	 * Meant to be fed from the hosting Activity's onActivityResult. The helper returns true when
	 * it handled the result, and that result then reaches mPurchaseFinishedListener.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.i("ValvinorIabHelper", "Pay compelet");
		}
	}

	/**
	 * Releases the helper's resources; mHelper stays assigned afterwards.
	 */
	public void endGooglePay() {
		if (mHelper != null) {
			mHelper.dispose();
		}
	}

	/**
	 * A successful purchase is consumed at once, and the consume result is only logged. Nothing
	 * here notifies the app's payment callback.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.i("IabPurchaseFlow", "Fail");
			} else if (purchase == null) {
				Log.i("IabPurchaseFlow", "Fail purchase is null");

			} else {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * Shared by single consumes from the purchase flow and from onQueryInventory_sku; it only logs
	 * the sku and the outcome.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isFailure()) {
				Log.i("IabHelper", "Consume " + purchase.getSku() + "Fail");
			} else {
				Log.i("IabHelper", "Consume " + purchase.getSku() + "Success");
			}
		}
	};

	/**
	 * Pairs each purchase with the result at the same index.
	 */
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {
			int purchasesLength = purchases.size();
			int resultsLength = results.size();
			// When the two lists differ in length, nothing is logged at all.
			if (purchasesLength == resultsLength) {
				for (int i = 0; i < purchasesLength; i++) {
					if (results.get(i).isFailure()) {
						Log.i("IabHelper", "Consume "
								+ purchases.get(i).getSku() + "Fail");
					} else {
						Log.i("IabHelper", "Consume "
								+ purchases.get(i).getSku() + "Success");
					}
				}
			}
		}
	};
	
	/**
	 * Callable before initHelper, since it answers false while mHelper is null.
	 */
	public boolean isSetupDone() {
		if (mHelper == null) {
			return false;
		}
		return mHelper.isSetupDone();
	}
	
	// Picks the billing public key for the channel given in the manifest meta-data
	private String getRSA(){
		// These defaults stay in effect when the meta-data lookup throws or CHANNEL_ID is absent.
		String app_id = "311" ;
		String app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgblpvKkbPQqdIMlBcvmMMTouxmhPx+i6fBq8k+BnsFspriS9x7gB0kCsF2hMWqIWuqNqxytZo9A9GQf0YQj4es4/iJcgA3kwkWMJHEh9i9hSEOtRPwO5KYTq/iFBKjIYp4bdGVD39oVkbwh4izZ6cuKndaUXguEh9IuNJi55Jis4OYxOVZJWbvlm5ncwCpXf+JoBuHLZLspryKPgb46ixEF0rl9B1oLFy3vub5nCgrYhKMIqyBz1/Mv4rthXzyvvFHd1/QH2QHnXxlK0eKq0EKYIpZM83LAD9EzDyUslhRsj0ba/QO++xMSDrHkw56GCKFABKkKow1wba24q2btdYQIDAQAB";
		// Any exception, including a null metaData bundle, is swallowed and leaves the defaults in
		// place.
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = ai.metaData.get("CHANNEL_ID");
			Object value_Api = ai.metaData.get("GOOGLE_API");
			if(value != null){
				app_id = value.toString();
			}

			// A GOOGLE_API entry overrides the default key, but a CHANNEL_ID matched below
			// replaces it again. For example, CHANNEL_ID "658" with GOOGLE_API set returns the
			// built-in 658 key, while CHANNEL_ID "159" with GOOGLE_API set returns the GOOGLE_API
			// value.
			if(value_Api != null){
				app_Api = value_Api.toString();
			}else {
				app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgblpvKkbPQqdIMlBcvmMMTouxmhPx+i6fBq8k+BnsFspriS9x7gB0kCsF2hMWqIWuqNqxytZo9A9GQf0YQj4es4/iJcgA3kwkWMJHEh9i9hSEOtRPwO5KYTq/iFBKjIYp4bdGVD39oVkbwh4izZ6cuKndaUXguEh9IuNJi55Jis4OYxOVZJWbvlm5ncwCpXf+JoBuHLZLspryKPgb46ixEF0rl9B1oLFy3vub5nCgrYhKMIqyBz1/Mv4rthXzyvvFHd1/QH2QHnXxlK0eKq0EKYIpZM83LAD9EzDyUslhRsj0ba/QO++xMSDrHkw56GCKFABKkKow1wba24q2btdYQIDAQAB";
			}
		}catch (Exception e){

		}

		Log.e("ValvinorIabHelper","app_id =="+app_id);
		// Channel ids are compared as exact strings, so the meta-data value must stringify to
		// exactly one of these.
		if(app_id.equals("658")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoWXCVb7G6Y5tGY0swZob+EsGj1wv1aXnMuqkCMsuArHKvBRdqY9ybXpBLkBDqfbshvU5hprYo2G9yWnsnJkhbUZqRkOxuOnBcXCdHaRj5POy4WVm2CpVQxBFgsDz1XIOUX+yhR4MyFlWDwFVIVxJNzfXt8WXerCXVH7msgKYCgwHedRkk8qHFV4xU1rV/a5agHuAboI8FOKDF4Ko1UJfECAUe9YF1joAIqIuUd5FWVEz/8sUyHVGOeDj8uYS3mjk5p3MpDFvlwjhJNdIpaNaDjKZNO2GeRWmOux4B5wzKntBkSvdv7FdLhwcWmvKju+aNzo/7/zY/DtBQqtMoDp27wIDAQAB";
		}else if (app_id.equals("680")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk8Um7Py6muanFMuj7krkw9vwS7AJdz0qOcp+oZlLw90RkZxLjCgkebZGKr5a7D6h90Ev/KGBnhGiCI9G7kee4it5HHX6Lq3y4zvLByDsaDUGvX96u0SEfPjpY6rDkEjjioiNdvD3NiR0IAP/cC0LxgLJpV/B94F7Pkpvwja2ODBsLV7UowSje9LLT8XUFsgfXOgcbdpmv9sMZZqz4AR1HWfGmOcccqMEHdizIhmc8boSjHmynlLRCxQZFDPpvtnzAqn/W342x1b/8bbNWLSFVuVuagbCDNc07mS9H5X/L533vLjRNz4Ok0aoAzexIC+IfjpanviUun54J5t8zGPywwIDAQAB";
		}else  if (app_id.equals("311")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgblpvKkbPQqdIMlBcvmMMTouxmhPx+i6fBq8k+BnsFspriS9x7gB0kCsF2hMWqIWuqNqxytZo9A9GQf0YQj4es4/iJcgA3kwkWMJHEh9i9hSEOtRPwO5KYTq/iFBKjIYp4bdGVD39oVkbwh4izZ6cuKndaUXguEh9IuNJi55Jis4OYxOVZJWbvlm5ncwCpXf+JoBuHLZLspryKPgb46ixEF0rl9B1oLFy3vub5nCgrYhKMIqyBz1/Mv4rthXzyvvFHd1/QH2QHnXxlK0eKq0EKYIpZM83LAD9EzDyUslhRsj0ba/QO++xMSDrHkw56GCKFABKkKow1wba24q2btdYQIDAQAB";
		}else if (app_id.equals("309")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo1Gq/mZFmKw/jRXcPzbaWHln8xpRg8E0k7uaF87EpTUUJj/dfErRbaCXGudiDttH9QzR0AbTRCjrZX4c4/oUzQHNUPA74ehFeABRNT4X09P2ahXk8emtG9WBQKCllcuXDNqGPLwBK2tUaSrb6ZkR7RPVw/uIu18nsIgX9x19H/Gix6TaZVdoC8qm6PdZeS9eQaj44SiUhVfyMFXhQi3Xf2kXt+wzc1qJ8cu+/xXQrWl708pm0y4mDk5BVs54jtPq2wKYKrAp2HsSw7PSuDKg+U7b2Z1bdlH/u37e4Vzd36twrNGuSlfuwoXwGhVok+IlVymGTnq/F4VR+5EIbdMj0wIDAQAB";
		}else if (app_id.equals("673")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7R6ltXXoHgZ/5h9XrrHBPDcu2piw2ziqeRU+dW75xWJIFlliXR4yXZUZYC/1R93RnaGb8y5inZibsSbnH33iTAPMvgeiBB+Py2634gqzddvYwCqzzV6bMSdeTgqkzT6+lc/P1P+60QMJ1DaagtIJlqxodATHMboVnpX2nOJO8LZEzqa4LeGJOvBXkTn/U3C+hal8kOMlkG+Ruyqaf7liQEGrEfSOeFrHiJSTlbODM9+voH4Y81r9IlVxnBShGqS5FhbaoySvqlGPrdfLTWVQdOZ79kPD3YGP0W9bX7QlUtvc8KPvghFP6hK7FC0bbD/bd0aCG519GOxGnXtz3MZZLwIDAQAB";
		}else if (app_id.equals("330")){
			Log.e("ValvinorIabHelper","app_id 88888 =="+app_id);
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx8YyPhqun8IB2dhmBF8+n591umCWejmhd/e2naHeIVes55MYi7RGpQeyFPxQVFdyc6ivUdEFmwXrdSdOpd54ebqx1OS+8T752cGlkjvsRTNaWKoRadqFVCip03Ec0rB8bll1DQFqC4PRIBbhqlXCT3wa5DDJ/h5DWZ+G5/CnX7RCFeXuMQC85FOtdI8gkpPQewURwLcIAJfkkR6WEsLNaoZWEKz6+tdaP+SkC6nUGD4Uit2+LoatTILvvNoW+HffGfPr9ofzoC+5Hdp4NweAuWPZc0lxNx9W9kCED0rDJ+7YJaTx0Y19GLd9v2cAIXC6t0HZ0itQ+Q8quHhJiHkwYQIDAQAB";
		}else if (app_id.equals("331")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApBtZ219y+uWaDpPulG3ZoXYdZWLxXSkbJmTqLwTFMO7POd8878s6x/mieFpIhj8PJHjc2Dhl3kWTjukEugDmeew33gAFMaXbJyywgcRSpzpbpxqg2FicvbF6l0P3nOBK9XZ6zXGgixseK7vkszAlRLh159GjTbd7VMhYpyZZ1urhfr4rmaJsbwJ/n2By3qSSiBbbmzJvb1vGMj42yFXiUT8wQB4Bx+k1HK2eyD38h7M5KHQypwXw5xvs84MC8z/4iUO4e28122WMbLiu5a6vo1/Ie/dmXKhlNG5oUHYiC4orqhspMNKnDppNxoEghGAuboSEmtMTQReCIJLgSHgmPQIDAQAB";
		}else if (app_id.equals("338")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkezbbJWx3klgURdz2HzSc2KyD4TP0gbUURfP+zrlap5UF6Yne13oiI7/pxhqjqY3ToyZ5zHD9aWTCyyOUYiypwLfFF6tXCKwrbtgzcXSI10uxkBW6gl9DSuwgBEXPhSZql1d1P+eJio57dMNZ+RseHmiUynMYQYF/657mgJhtxCVes5pirALdxgNcrox8V5pX13aAvvUFeFTJeUIdpX/xs9f8Dsxuex6Y4H40FIBMq/4EwFK9I09rINi+2yS8XL5YtZMRNCFnkoYhYeZyBJQBOzK5I5V4exQf6lfoop+riszeSw/3dcVBX0jkfl2pKJuAtDyZLo5tK7IVMwyhEXsfQIDAQAB";
		}else if (app_id.equals("690")){
			app_Api = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApTWbFbORpnSdL79quEmVg5AEQjRNZzOiJnT8UAd1bIlqBaMDOHibvLqYfxlpLc86dXulWZX7voJ+Va/7D7XlrnmLuPGTjwqn0/97SL97kcz9yzHoON612T2TmDiKwjgbAQ6Zyg7HnIYl42Az7jGKHzAhrOnatbkEUhzedkOZVvxVtqTZ4yjXqIIwJMGIl9Vo5SEuWoGgRX/L3TPxjYNLkmmWhjcQWxbddQkgDa+1tgAPy8Qywv8dAAqrX0cXC1SfI33AkYRyEoebUkSHew1Wn7A/WhTuSccLWzN6TJY/qW0qCkKzAyzTeGfvwl4IcBRtD7ugas+IXA6YP3zB4VPg9QIDAQAB";
		} else {
			Log.e("ValvinorIabHelper","app_Api =="+app_Api);
		}

		return app_Api;
	}
}
