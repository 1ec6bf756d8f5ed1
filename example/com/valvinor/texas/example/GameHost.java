/*
 * Drives GameActivity end to end under Robolectric. It binds StandInBillingService to Play's
 * billing intent, buys two SKUs by replaying each purchase screen's answer into the activity,
 * queries owned items, then tears the activity down. No signing key is ever given to the service,
 * so each answer is a cancellation and the run only logs.
 */
package com.valvinor.texas.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, under Robolectric: Google Play is the stand-in in stubs/, which answers unpaid.
 * Run with mvn -Pexample test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		StandInBillingService play = new StandInBillingService(app);
		// Any bind of this intent by the app now connects to play, so the helper's setup talks to
		// it instead of a real service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), play);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		// Lets the service connection callback and any background billing work finish before the
		// first purchase starts.
		idle();
		for (String sku : new String[] {"com.gthp.cm6", "com.gthp.cm23"}) {
			game.buy(sku);
			// Robolectric records the IntentSender that startIntentSenderForResult received; its
			// saved intent carries the sku and payload that play.answer reads.
			ShadowActivity.IntentSenderRequest launch = shadowOf(game).getLastIntentSenderRequest();
			Instrumentation.ActivityResult answer = play.answer(
					shadowOf(((RoboIntentSender) launch.intentSender).getPendingIntent()).getSavedIntent());
			// Handing the answer back through the activity routes it to onActivityResult and so to
			// the helper, as it would on a device.
			shadowOf(game).callOnActivityResult(launch.requestCode, answer.getResultCode(), answer.getResultData());
		}
		game.collectOwned();
		idle();
		controller.pause().stop().destroy();
	}

	/** Lets the billing threads finish and their answers reach the main thread. */
	private static void idle() throws InterruptedException {
		// Fifty rounds of 10 ms give background threads about half a second; anything they post to
		// the main looper runs on the next idle.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
