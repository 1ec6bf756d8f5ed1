/*
 * Tests the ValvinorIabHelper singleton against StandInBillingService under Robolectric. Each test
 * binds the service to Play's billing intent and may also put CHANNEL_ID and GOOGLE_API into the
 * app's meta-data and give the service a signing key. It then drives the helper and checks log
 * lines, the receipts that reach the payment callback, and how many purchases the service still
 * holds.
 */
package com.valvinor.texas.iab.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.StandInBillingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ValvinorIabHelperTest {
	private static final Intent BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND")
			.setPackage("com.android.vending");

	/**
	 * Collects each (purchaseData, signature) pair that the payment callback given to initHelper
	 * receives.
	 */
	private final List<String[]> paid = new ArrayList<String[]>();
	/**
	 * The same shared instance serves every test, and each test calls initHelper on it again,
	 * directly or through start.
	 */
	private final ValvinorIabHelper helper = ValvinorIabHelper.instance();
	private Application app;
	private StandInBillingService play;
	private Activity activity;
	private KeyPair keys;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		play = new StandInBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BIND,
				new ComponentName("com.android.vending", "Billing"), play);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fresh RSA pair per test; receipts pass only when the service signs with its private
		// half and its public half is published as GOOGLE_API.
		keys = newKeys();
	}

	@Test
	public void initConsumesOwnedPurchasesOnceSetupSucceeds() throws Exception {
		channel("100", keys);
		play.setSigningKey(keys.getPrivate());
		// Owned before start, so setup is expected to find chip_1 and consume it, leaving zero.
		play.own("chip_1", "p");
		start();
		assertTrue(helper.isSetupDone());
		assertTrue(logged("Consume chip_1Success"));
		assertEquals(0, owned());
	}

	@Test
	public void listedChannelKeepsItsOwnKeyOverGoogleApi() throws Exception {
		// Same key pair, but channel "338" is expected to find 0 valid purchases and leave
		// com.gthp.cm6 owned, so that channel must check receipts with a key other than
		// GOOGLE_API.
		channel("338", keys);
		play.setSigningKey(keys.getPrivate());
		play.own("com.gthp.cm6", "p");
		start();
		assertTrue(logged("Setup success"));
		assertTrue(logged("success to query inventory: 0"));
		assertEquals(1, owned());
	}

	@Test
	public void queryHandsOnFirstOwnedPurchaseThenConsumesIt() throws Exception {
		channel("100", keys);
		play.setSigningKey(keys.getPrivate());
		start();
		// Owned after start, so the startup consume misses them and the queries below must handle
		// them.
		String[] first = play.own("chip_1", "p");
		String[] second = play.own("chip_2", "p");
		List<String[]> got = new ArrayList<String[]>();
		helper.onQueryInventory_sku((data, signature) -> got.add(new String[] {data, signature}));
		// Each query is expected to hand on only the earliest owned receipt and consume it, so the
		// second query gets chip_2.
		await(() -> logged("Consume chip_1Success"));
		assertEquals(1, got.size());
		assertEquals(first[1], got.get(0)[0]);
		assertEquals(first[2], got.get(0)[1]);
		assertEquals(1, owned());
		helper.onQueryInventory_sku((data, signature) -> got.add(new String[] {data, signature}));
		await(() -> owned() == 0);
		assertEquals(second[1], got.get(1)[0]);
	}

	@Test
	public void paidPurchaseReachesPaymentCallbackAndIsConsumed() throws Exception {
		channel("100", keys);
		play.setSigningKey(keys.getPrivate());
		start();
		Instrumentation.ActivityResult answer = buy();
		// 10001 is the request code the flow launched with (checked in buy), so the helper claims
		// this answer.
		helper.handleActivityResult(10001, answer.getResultCode(), answer.getResultData());
		assertEquals(1, paid.size());
		JSONObject receipt = new JSONObject(paid.get(0)[0]);
		// The payload given to startEnterPurchaseFlow comes back inside the signed receipt.
		assertEquals("payload-1", receipt.getString("developerPayload"));
		assertEquals("com.gthp.cm6", receipt.getString("productId"));
		await(() -> logged("Consume com.gthp.cm6Success"));
		assertEquals(0, owned());
	}

	@Test
	public void unpaidAnswerFailsAndOtherRequestCodeIsNotTaken() throws Exception {
		// No key is given to the service, so its answer is a cancellation.
		start();
		Instrumentation.ActivityResult answer = buy();
		// Request code 1 is not the flow's, so the helper ignores it and nothing completes yet.
		helper.handleActivityResult(1, answer.getResultCode(), answer.getResultData());
		assertFalse(logged("Pay compelet"));
		helper.handleActivityResult(10001, answer.getResultCode(), answer.getResultData());
		assertTrue(logged("Pay compelet"));
		assertEquals("Fail", ShadowLog.getLogsForTag("IabPurchaseFlow").get(0).msg);
		assertTrue(paid.isEmpty());
	}

	@Test
	public void receiptWithBadSignatureIsRefused() throws Exception {
		channel("100", keys);
		// Signed with a different pair, so the receipt fails the GOOGLE_API check; nothing reaches
		// paid and the purchase stays owned.
		play.setSigningKey(newKeys().getPrivate());
		start();
		Instrumentation.ActivityResult answer = buy();
		helper.handleActivityResult(10001, answer.getResultCode(), answer.getResultData());
		assertTrue(logged("Signature verification failed"));
		assertTrue(paid.isEmpty());
		assertEquals(1, owned());
	}

	@Test
	public void endGooglePayUnbindsPlay() throws Exception {
		start();
		helper.endGooglePay();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertFalse(helper.isSetupDone());
	}

	@Test
	public void playAbsentFailsSetupAndQueryDoesNothing() {
		// Makes bindService fail, so setup reports failure without any connection.
		shadowOf(app).declareActionUnbindable(BIND.getAction());
		helper.initHelper(activity, (data, signature) -> paid.add(new String[] {data, signature}), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Setup fail:"));
		assertFalse(helper.isSetupDone());
		helper.onQueryInventory_sku((data, signature) -> paid.add(new String[] {data, signature}));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(paid.isEmpty());
	}

	private static KeyPair newKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private void channel(String id, KeyPair googleApi) {
		Bundle meta = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString("CHANNEL_ID", id);
		// The X.509 public key as one unwrapped base64 line, the form IabHelper's constructor
		// decodes.
		meta.putString("GOOGLE_API", Base64.encodeToString(googleApi.getPublic().getEncoded(), Base64.NO_WRAP));
	}

	/** initHelper, then waits until its consume of the owned purchases has finished. */
	private void start() throws Exception {
		helper.initHelper(activity, (data, signature) -> paid.add(new String[] {data, signature}), true);
		// IabHelper writes this line through logDebug, so it appears only with debug logging on;
		// if it never appears, await gives up after 5 seconds without failing.
		await(() -> logged("Ending async operation: consume"));
	}

	/** Buys com.gthp.cm6 and returns the stand-in's answer from Play's purchase screen. */
	private Instrumentation.ActivityResult buy() throws Exception {
		helper.startEnterPurchaseFlow("com.gthp.cm6", "payload-1");
		ShadowActivity.IntentSenderRequest launch = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(10001, launch.requestCode);
		// answer reads the sku and payload from the intent saved inside the PendingIntent.
		return play.answer(shadowOf(((RoboIntentSender) launch.intentSender).getPendingIntent()).getSavedIntent());
	}

	private void await(BooleanSupplier done) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		// Polls until done is true or 5 seconds pass; a timeout does not fail the test itself, so
		// the assertions after it report the failure.
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	private int owned() {
		// Asks the service directly, without the helper or any signature check.
		return play.getPurchases(3, app.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	private static boolean logged(String text) {
		// Matches a substring of any logged message under any tag.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}
}
