/*
 * Drives JungleBikeActivity under Robolectric and checks its effects through the view tree,
 * started intents and log lines. start builds and resumes the activity, runs its queued
 * main-thread work and lays out the game at 800 x 480 by hand; tap presses and releases the game
 * at one point, then runs whatever that posted. The stub ad classes answer a load on the main
 * looper, so each idle is what delivers ad results.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.hillpawdrivingcar3D.go";
	// Centres of the title screen's buttons on an 800 x 480 screen.
	private static final int AD = 60, RATE = 180, FACEBOOK = 300, TWITTER = 420;

	private JungleBikeActivity activity;

	/**
	 * AsyncTask work then runs on the thread that starts it, so its result is in place before the
	 * next assertion.
	 */
	@Before
	public void runTasksInLine() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void start() {
		// setup takes the activity through create, start and resume; the GL thread never gets a
		// surface, so resize is called here by hand with the size the button centres assume.
		activity = Robolectric.buildActivity(JungleBikeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((JungleBike) activity.getApplicationListener()).resize(800, 480);
	}

	private void tap(int x, int y) {
		JungleBike game = (JungleBike) activity.getApplicationListener();
		game.touchDown(x, y, 0, 0);
		game.touchUp(x, y, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The content root's first child holds the game view at index 0 and the banner container at
	 * index 1.
	 */
	private ViewGroup banner() {
		ViewGroup main = activity.findViewById(android.R.id.content);
		return (ViewGroup) ((ViewGroup) main.getChildAt(0)).getChildAt(1);
	}

	/**
	 * Counts log lines whose message equals the argument in full, across everything logged in the
	 * test so far.
	 */
	private static int logged(String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()){
			if (item.msg.equals(message)) n++;
		}
		return n;
	}

	@Test
	public void startBuildsGameViewUnderHiddenBannerThatLoadsOnce() {
		start();
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(2, main.getChildCount());
		assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(activity.getApplicationListener() instanceof JungleBike);
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(1, logged("banner loaded"));
		AdView ad = (AdView) banner().getChildAt(0);
		ad.loadAd(new AdRequest.Builder().build());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, logged("banner loaded"));
		assertEquals(1, banner().getChildCount());
	}

	@Test
	public void rateOpensStorePageAndTapOnNoButtonStartsNothing() {
		start();
		// (10, 10) lies left of every button, which all start at x 200.
		tap(10, 10);
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(400, RATE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
	}

	private static ResolveInfo target(String packageName, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = name;
		return info;
	}

	@Test
	public void shareGoesToMatchingTargetOrFallsBackToChooser() {
		start();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send,
				target("com.facebook.katana", "com.facebook.composer.ShareActivity"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send,
				target("com.example.notes", "com.example.notes.NoteActivity"));

		tap(400, FACEBOOK);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent facebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals("Jungle Bike", facebook.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertEquals(1, logged("sendEvent = fb_share"));

		tap(400, TWITTER);
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals(1, logged("sendEvent = twitter_share"));
	}

	@Test
	public void interstitialLoadsThenShowsThenLoadsAgain() {
		start();
		tap(400, AD);
		assertEquals(1, logged("init Interstitial"));
		assertEquals(1, logged("interstitial loaded"));
		assertEquals(0, logged("... not loaded yet, skip it"));
		tap(400, AD);
		assertEquals(1, logged("init Interstitial"));
		assertEquals(0, logged("... not loaded yet, skip it"));
		tap(400, AD);
		assertEquals(2, logged("init Interstitial"));
		assertEquals(2, logged("interstitial loaded"));
	}

	@Test
	public void failedLoadsLeaveBannerOutAndLetNextInterstitialLoad() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the stub AdRequest fails every load with code 2, so the banner
		// gets no view and the next ad tap initialises the interstitial again.
		shadowOf(network).setActiveNetworkInfo(null);
		start();
		assertEquals(1, logged("banner failed : 2"));
		assertEquals(0, banner().getChildCount());
		tap(400, AD);
		assertEquals(1, logged("interstitial failed, code = 2"));
		tap(400, AD);
		assertEquals(2, logged("init Interstitial"));
	}

	@Test
	public void unhandledCodeAndScreenAreOnlyLogged() {
		start();
		// The activity's private callback field is read directly; code 9 matches none of the
		// buttons' codes.
		GameCallback callback = ReflectionHelpers.getField(activity, "callback");
		callback.sendMessage(9);
		callback.trackScreen("title");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logged("sendMessage : 9"));
		assertEquals(1, logged("trackScreen = title"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
