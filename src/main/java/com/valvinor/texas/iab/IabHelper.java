/*
 * Wraps Play's in-app billing binder for one application context. startSetup binds the service and
 * records whether v3 "inapp" billing is supported; owned-item queries and consumes then run on new
 * threads and post their results back through a main-looper Handler, while launchPurchaseFlow
 * opens Play's purchase screen and handleActivityResult completes it. Each async operation sets
 * one shared busy flag when it starts and clears it when it finishes, so starting a second one in
 * between throws. Every receipt is checked against the constructor's public key before it becomes
 * a Purchase.
 */
package com.valvinor.texas.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3, product type "inapp"): setup,
 * the owned-purchase query, consumption and the purchase flow. One async operation runs at a
 * time; each runs off the main thread and reports on it.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes mark failures the helper detects itself, as opposed to codes answered by
	 * Play.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String TAG = "IabHelper";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Background threads post their listener calls through this handler, so query and consume
	 * listeners always run on the main thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	/**
	 * Set on the caller's thread by flagStartAsync and cleared by flagEndAsync, either on the main
	 * thread once results are delivered or in launchPurchaseFlow's failure path.
	 */
	private boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";
	/**
	 * Null until onServiceConnected and again after a disconnect or dispose; the async methods
	 * dereference it without checking, so setup must have succeeded first.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Remembered from the last launched flow so handleActivityResult claims only its own answer;
	 * it is 0 until a flow launches, so a result with request code 0 matches before then.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;
	private IGooglePlayPaymentCallback mPaymentCallback;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * @param base64PublicKey the app's base64 X.509 RSA key that every receipt is checked against
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context, not the caller's activity, is what the helper keeps and what
		// bindService and unbindService run on.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	/**
	 * Binds Google Play's billing service and checks that it supports v3 "inapp" billing.
	 * paymentCallback gets each purchase that the purchase flow completes.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener,
			IGooglePlayPaymentCallback paymentCallback) {
		// Stored before binding because handleActivityResult hands each verified purchase to it,
		// whatever purchase listener is set.
		mPaymentCallback = paymentCallback;
		logDebug("Starting in-app billing setup.");
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// A reply of 0 gives a successful result; any other reply, for example 3 for
					// billing unavailable, gives a failed one.
					int response = mService.isBillingSupported(3, mContext.getPackageName(),
							ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Setup successful." : "Billing v3 not supported.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up.");
				}
				// Any non-zero code, including IABHELPER_REMOTE_EXCEPTION, leaves mSetupDone
				// false.
				mSetupDone = !result.isFailure();
				logDebug(result.toString());
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// mServiceConn is kept only when the bind succeeds, so dispose unbinds only a connection
		// that was made; on failure the listener is called at once, inside startSetup, with code
		// 3.
		if (mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = conn;
		} else {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** Unbinds the billing service; setup must run again before further use. */
	public void dispose() {
		logDebug("Disposing.");
		mSetupDone = false;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		// Dropping the listener while mRequestCode and mPaymentCallback stay means a late matching
		// result still returns true and still reaches the payment callback, but notifies no
		// listener.
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Queries the owned purchases. Those whose signature fails are left out of the Inventory.
	 * SKU details are never queried: querySkuDetails and moreSkus are not used.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// Throws IllegalStateException on the caller's thread if another operation is open; no
		// thread is started then.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// A null continuation token reads only the first batch Play returns; no
					// further token is followed.
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt("RESPONSE_CODE");
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// A non-OK code wins even if the lists are missing; only an OK reply carrying
					// both lists goes on to verification.
					if (response != BILLING_RESPONSE_RESULT_OK) {
						result = new IabResult(response, "Error refreshing inventory (querying owned items).");
					} else if (data == null || signatures == null) {
						result = new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
					} else {
						// Signatures are read in step with the data list; a receipt that fails
						// verify is dropped silently, so two owned receipts with one bad signature
						// still give an OK result and an Inventory of one.
						for (int i = 0; i < data.size(); i++) {
							Purchase purchase = verify(data.get(i), signatures.get(i));
							if (purchase != null) {
								inv.addPurchase(purchase);
							}
						}
						result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mMainHandler.post(new Runnable() {
					public void run() {
						// The flag is cleared before the listener runs, so the listener may start
						// the next operation, such as a consume, from inside its callback.
						flagEndAsync();
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// The single listener later receives element 0 of both the purchase and result lists.
		consumeAsyncInternal(Collections.singletonList(purchase), listener, null);
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		consumeAsyncInternal(purchases, null, listener);
	}

	private void consumeAsyncInternal(final List<Purchase> purchases,
			final OnConsumeFinishedListener singleListener,
			final OnConsumeMultiFinishedListener multiListener) {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				// Consumed one at a time in list order; a RemoteException records -1001 for that
				// purchase and moves on, so results always matches purchases in length and order.
				for (Purchase purchase : purchases) {
					try {
						int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
						results.add(new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
								? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku()));
					} catch (RemoteException e) {
						results.add(new IabResult(IABHELPER_REMOTE_EXCEPTION,
								"Remote exception while consuming. " + purchase));
					}
				}
				mMainHandler.post(new Runnable() {
					public void run() {
						flagEndAsync();
						// Each public overload sets exactly one listener; with the multi listener
						// an empty purchase list yields two empty lists.
						if (singleListener != null) {
							singleListener.onConsumeFinished(purchases.get(0), results.get(0));
						} else {
							multiListener.onConsumeMultiFinished(purchases, results);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Asks Play for the buy intent of sku and starts its purchase screen from act. The answer
	 * comes back through the activity's onActivityResult to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// The flag stays set after a successful launch until handleActivityResult takes the
		// answer.
		flagStartAsync("launchPurchaseFlow");
		logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
		IabResult failure;
		try {
			// extraData is sent as the developer payload, which returns inside the signed receipt
			// JSON.
			Bundle buyIntent = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntent.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
				// Stored only on the success path, so a failed launch leaves the previous request
				// code and listener in place.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
						new Intent(), 0, 0, 0);
				return;
			}
			failure = new IabResult(response, "Unable to buy item");
		} catch (Exception e) {
			failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent: " + e);
		}
		flagEndAsync();
		logDebug(failure.toString());
		// On failure the listener runs synchronously on the caller's thread with a null purchase.
		listener.onIabPurchaseFinished(failure, null);
	}

	/**
	 * Takes Play's answer to the purchase flow. Returns false when requestCode is not the
	 * flow's. A verified purchase goes to the payment callback, then to the purchase listener.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Checked before clearing the flag, so an unrelated result leaves the purchase flow open.
		if (requestCode != mRequestCode) {
			return false;
		}
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		// A null intent counts as -1002, while an intent without RESPONSE_CODE counts as 0; for
		// example, RESULT_CANCELED with no code gives 0, which the branch below reports as 1, user
		// canceled.
		int response = data == null ? IABHELPER_BAD_RESPONSE
				: data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Problem purchasing item.");
		} else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// Missing purchase data or signature extras end in verify's catch, so they count as a
			// verification failure.
			purchase = verify(purchaseData, signature);
			if (purchase == null) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				// The raw JSON and signature go to the payment callback before the purchase
				// listener hears of the success.
				mPaymentCallback.getPayData(purchaseData, signature);
			}
		}
		logDebug("Purchase finished: " + result);
		if (mPurchaseListener != null) {
			mPurchaseListener.onIabPurchaseFinished(result, purchase);
		}
		return true;
	}

	/**
	 * Checks the receipt's SHA1withRSA signature against the key given to the constructor.
	 * Returns the purchase, or null when the signature or the receipt is not valid.
	 */
	private Purchase verify(String purchaseData, String signature) {
		try {
			// A fresh Signature and key are built on each call, so verify keeps no shared state;
			// it runs on query threads as well as the main thread.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers these exact UTF-8 bytes, so the receipt string must be passed
			// on unchanged.
			sig.update(purchaseData.getBytes("UTF-8"));
			// Bad key text, malformed base64, null inputs, or JSON that Purchase cannot parse all
			// throw into the catch and return null, the same as a mismatch.
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return new Purchase(purchaseData, signature);
			}
		} catch (Exception e) {
			logDebug("Purchase check failed: " + e);
		}
		// Logged as a warning, whatever the debug setting, both on a mismatch and after an
		// exception.
		Log.w(TAG, "Signature verification failed for " + purchaseData);
		return null;
	}

	void flagStartAsync(String operation) {
		// A second start is rejected rather than queued, and mAsyncOperation names the operation
		// that is blocking it.
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Only clears the flag: it does not stop a running thread, and mAsyncOperation keeps its old
	 * name.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncInProgress = false;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
