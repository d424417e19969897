/*
 * Hosts the libGDX game in an Android activity and layers a banner container, pinned to the bottom
 * centre, over the game view. It also wires up AdMob banner and interstitial ads, Google Analytics
 * tracking, and store and share intents. The game reaches the activity only through the callback
 * field, whose sendMessage dispatches numeric codes to ad, store and share actions. Ad objects are
 * built in AsyncTask onPostExecute on the UI thread. The interstitialHasInited flag is shared by
 * the load, show and failure paths, so no new interstitial request is issued until the previous ad
 * has been shown or has failed.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	private static final String TAG = "JungleBikeActivity";
	
	private static final String ADMOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String GA_TRACKING_ID = "";
	private static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	private boolean enableAdbuddiz;
	/**
	 * Set in onCreate from whether the interstitial unit ID is non-empty; loadAdmobInterstitial
	 * starts a request only when this is true.
	 */
	private boolean enableAdmobInterstitials;
	
	/**
	 * Set true when a load starts and cleared after an ad is shown or a load fails; while it is
	 * true, loadAdmobInterstitial returns immediately.
	 */
	private boolean interstitialHasInited = false;
	/**
	 * Set true by interstitialListener when an interstitial fails to load.
	 */
	private boolean useAdbuddiz = false;
	
	/**
	 * Stays null unless a tracking ID is configured; sendEvent and trackScreen both check for null
	 * before sending hits.
	 */
	private Tracker tracker;
	
	/**
	 * Created by AdmobBannerTask and added to bannerContainer only after its first ad loads.
	 */
	private AdView bannerView;
	private RelativeLayout.LayoutParams bannerParams;
	/**
	 * showBanner and hideBanner act on this container, not on the AdView itself.
	 */
	private ViewGroup bannerContainer;
	
	private InterstitialAd interstitial;
	
	private RelativeLayout mainView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				
		mainView = new RelativeLayout(this);
		setContentView(mainView);
		
		// The callback field is already initialised because field initialisers run before
		// onCreate; the game view is added first so the banner container added later draws above
		// it.
		View gameView = initializeForView(new JungleBike(callback));
		mainView.addView(gameView);
		

		bannerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer, bannerParams);
		// The container starts hidden, so a loaded banner stays invisible until showBanner is
		// called.
		bannerContainer.setVisibility(View.GONE);
		
		
		if (!ADMOB_BANNER_ID.equals("") && ADMOB_BANNER_ID != null){
			new AdmobBannerTask().execute();
		}
		 
		if (!GA_TRACKING_ID.equals("") && GA_TRACKING_ID != null){
			tracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
		}
		

		if (!ADMOB_INTERSTITIAL_ID.equals("") && ADMOB_INTERSTITIAL_ID != null){
			enableAdmobInterstitials = true;
		}else{
			enableAdmobInterstitials = false;
		}
		 
	}
	
	@Override
	protected void onDestroy() {
		// Releases the banner's resources before the activity is torn down; bannerView is null if
		// the banner task never ran.
		if (bannerView != null){
			bannerView.destroy();
		}
		super.onDestroy();
	}
	
	private void shareApp(){
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);		
		sharingIntent.setType("text/plain");
		
		String shareTitle = "Jungle Bike";
		String shareBody = "Check out this great game : ";
		shareBody += "https://play.google.com/store/apps/details?id=com.hillpawdrivingcar3D.go";
		
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);				
		startActivity(Intent.createChooser(sharingIntent, "Share via"));	 
	}
	
	/**
	 * Queries every activity that handles a text/plain ACTION_SEND and keeps only those whose
	 * lower-cased package or activity name contains nameApp, so nameApp must be lower-case to
	 * match. If no handler exists at all, nothing is started.
	 */
	private void shareApp(final String nameApp){
		
		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()){
		    for (ResolveInfo info : resInfo) {
		    	
		        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		        
		        sharingIntent.setType("text/plain");
				String shareTitle = "Jungle Bike";
				String shareBody = "Check out this great game : ";
				shareBody += "https://play.google.com/store/apps/details?id=com.hillpawdrivingcar3D.go";
				
		        // For example, nameApp "twitter" matches any handler whose package or class name
		        // contains "twitter"; each match gets its own intent pinned to that package.
		        if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
		                info.activityInfo.name.toLowerCase().contains(nameApp) ) {
		        	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);	
		            sharingIntent.setPackage(info.activityInfo.packageName);
		            targetedShareIntents.add(sharingIntent);
		        }
		    }
		    // With no match, the method falls back to the generic chooser; otherwise the first
		    // match becomes the chooser's target and the rest are passed as EXTRA_INITIAL_INTENTS.
		    if (targetedShareIntents.size() == 0){
		    	shareApp();
		    }else{
		    	Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
			    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			    startActivity(chooserIntent);
		    }
			
		}
	}
	
	/**
	 * Only toggles visibility; whether an ad has actually loaded into the container is independent
	 * of this.
	 */
	private void showBanner(){
		Gdx.app.log(TAG, "show banner");
		
		bannerContainer.setVisibility(View.VISIBLE);
		
	}
	
	private void hideBanner(){
		Gdx.app.log(TAG, "hide banner");
		
			bannerContainer.setVisibility(View.GONE);
		
	}
	
	private void loadFullAds(){
		Gdx.app.log(TAG, "loadFullAds admob");
		loadAdmobInterstitial();
	}
	
	private void showFullAds(){
	
			showAdmobInterstitial();
		
	}
	
	private GameCallback callback = new GameCallback() {  
		
		@Override
		public void sendMessage(int message) {

			Gdx.app.log(TAG, "sendMessage : " + message);		
			if (message == 4){
																
				// Ad objects are touched on the UI thread. The show succeeds only if an ad from an
				// earlier request has finished loading, because a fresh request started here has
				// not completed yet.
				runOnUiThread(new Runnable() {
					public void run() {	
						loadFullAds();
						showFullAds();
					}
				});
			}else if (message == 5){			
				// Opens the game's store page in whatever app handles ACTION_VIEW for the URI.
				String url = "https://play.google.com/store/apps/details?id=com.hillpawdrivingcar3D.go";
				
				Uri uri = Uri.parse(url);	  														  	
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);	         			        		 
				startActivity(intent);	    			
		
				
			}else if (message == 6){
				shareApp("face");	
				// The analytics event is sent right after the chooser is started, whether or not
				// the user completes the share.
				sendEvent("fb_share");
			}else if (message == 7){
				shareApp("twitter");	
				sendEvent("twitter_share");
			}
				
			
		}

		@Override
		public void sendEvent(final String label) {
			Gdx.app.log("JunhgleBikeActivity", "sendEvent = " + label);
			if (tracker != null){					
				// Every event uses category "game" and action "event", so only the label
				// distinguishes them.
				tracker.send(new HitBuilders.EventBuilder()
			    .setCategory("game")
			    .setAction("event")
			    .setLabel(label)
			    .build());		    
			}
			
		}
		
		public void trackScreen(final String screenName){
			Gdx.app.log("JunhgleBikeActivity", "trackScreen = " + screenName);
			if (tracker != null){	
				tracker.setScreenName(screenName);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}			
		}
		
	 }; 
	 
	 private AdListener bannerListener = new AdListener(){
		 @SuppressWarnings("deprecation")
		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "banner loaded");
			// Centres the AdView horizontally inside the container.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// A reloaded banner fires onAdLoaded again; adding a view that already has a parent
			// would throw IllegalStateException.
			if (bannerView.getParent() == null){
				bannerContainer.addView(bannerView, lp);
				
			}

			super.onAdLoaded();
		}
		 
		 
	 @Override
		public void onAdFailedToLoad(int errorCode) {
		 		// A failure is only logged; the container is left as it was.
		 		Gdx.app.log(TAG, "banner failed : " + errorCode);
			
			super.onAdFailedToLoad(errorCode);
		}
		 
	 };
	 
	
	private void loadAdmobInterstitial(){
		
		if (interstitialHasInited) return;
		interstitialHasInited = true;
		if (enableAdmobInterstitials){
			new AdmobInterstitialsTask().execute();
		}
	}
	
	private void showAdmobInterstitial(){

		if (interstitial != null){
			Gdx.app.log(TAG, "show interstitials");
			if (interstitial.isLoaded()){

				
				interstitial.show();
				// Clearing the flag after showing lets the next loadAdmobInterstitial request a
				// fresh ad, since a shown interstitial cannot be shown again.
				interstitialHasInited = false;

			}else{
				Gdx.app.log(TAG, "... not loaded yet, skip it");
			}
		}
	}
	
	
	private AdListener interstitialListener = new AdListener() {
		 
	    @Override
	    public void onAdFailedToLoad(int errorCode) {
	    	
	    	// Clearing the flag lets a later load call retry after a failed request.
	    	interstitialHasInited = false;
	    			
	    	useAdbuddiz = true;
	    	Gdx.app.log(TAG, "interstitial failed, code = " + errorCode);
	    	
	    }
	 
	   
	    @Override
	    public void onAdLoaded() {
	    	Gdx.app.log(TAG, "interstitial loaded");
	    }
	 
		
	};
	
	
	
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{

		@Override
		protected AdView doInBackground(Void... params) {
			// No background work is done; the null result is ignored by onPostExecute.
			return null;
		}
		
		@Override
		protected void onPostExecute(AdView result) {
			// This runs on the UI thread, where the AdView is built, configured and loaded.
			bannerView = new AdView(JungleBikeActivity.this);
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId(ADMOB_BANNER_ID);
			 // Initiate a generic request to load it with an ad
		    AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    
		    .addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
		    .build();
			  
			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log(TAG, "load banner");
				
		}
		
	}
	
	
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{
		@Override
		protected AdRequest doInBackground(Void... params) {
			// The AdRequest is built here, off the UI thread, and handed to onPostExecute.
			Gdx.app.log(TAG, "init Interstitial");
		    // Create ad request.
		    AdRequest adRequest = new AdRequest.Builder()
		  
		    .addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
		    .build();
		    
			return adRequest;
		}
		
		@Override
		protected void onPostExecute(AdRequest result) {
		    // The InterstitialAd is created once, here on the UI thread, and reused, and each later
		    // task only issues a new request.
		    if (interstitial == null){
		    	interstitial = new InterstitialAd(JungleBikeActivity.this);
		    	interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		    	interstitial.setAdListener(interstitialListener);
		    }
			// Loads are issued only with a request returned from doInBackground.
			if (result != null){
				interstitial.loadAd(result);	    
			}
		}
		
	}
	
	
}
