/*
 * Shows a start screen, starts the light sensor service, and after a 7000 ms delay, or once an
 * interstitial ad is closed, opens DisplayHomepageActivity and finishes itself. The flow depends
 * on network state and developmentStatus: offline or in screenshot mode only mRunnable is posted;
 * otherwise an interstitial is loaded and nRunnable either shows it or goes straight on. Two
 * static flags in MyLibVar tie the steps together. stopAppLoading lets a back press cancel the
 * pending navigation, and mainAppIsRunning decides whether that back press also stops the service.
 */
package com.galvolin.lightmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AppCompatActivity {
	
	private static final String TAG = "MainActivity";
	InterstitialAd mInterstitialAd;
    Handler nHandler;
    Runnable nRunnable;
    Handler mHandler;
    Runnable mRunnable;
	/**
	 * Empty by default, so neither "testing" nor "screenshot" matches and real ads are requested;
	 * DisplayAboutUsActivity reads this same value.
	 */
	static String developmentStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Hide the action bar on the start screen
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The window feature has to be requested before setContentView below.
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			getSupportActionBar().hide();}
		else {
			getSupportActionBar().hide();}
		
		setContentView(R.layout.activity_main);
		
		getLightLevel(); //calling the background service to get the light level
		
		// These flags are static and outlive a previous run of this activity, so both are reset on
		// every launch.
		MyLibVar.mainAppIsRunning = false;
		
		MyLibVar.stopAppLoading = false;
		
		mHandler = new Handler();
		mRunnable = new Runnable() {
    		@Override
    		public void run() {
    			// A back press during the wait sets stopAppLoading, so the homepage is not opened
    			// afterwards.
    			if (!MyLibVar.stopAppLoading) {
    				displayHomepage();
    			}
    		}
    	};
		
		// Refreshes the wifiConnected and mobileConnected flags that are checked on the next line.
		MyLibMet.updateConnectedFlags(this);
		if ((!MyLibVar.wifiConnected) && (!MyLibVar.mobileConnected)) {
            // With no network no ad is requested, and the homepage simply opens after 7000 ms.
            mHandler.postDelayed(mRunnable, 7000);
		} else {
			if (!developmentStatus.equals("screenshot")) {
				MyUsersNetwork.checkMainActDisplayBoard(getContext());
			}
			
			MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_cc));

			// Create an InterstitialAd object. Note that the ad unit ID must be set before calling loadAd.
		    mInterstitialAd = new InterstitialAd(this);
		    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_cc));
		        
		    nHandler = new Handler();
            nRunnable = new Runnable() {
            	@Override
        		public void run() {
            		if (!MyLibVar.stopAppLoading) {
		                // If the ad loaded within the 7000 ms, it is shown and onAdClosed
		                // continues to the homepage; otherwise the homepage opens now.
		                if (mInterstitialAd.isLoaded()) {
				            mInterstitialAd.show();
				        } else {
				            displayHomepage();
				        }
            		}
            	}
            };
		        
		        mInterstitialAd.setAdListener(new AdListener() {
		            @Override
		            public void onAdLoaded() {
		            }
		            
		            @Override
		            public void onAdFailedToLoad(int errorCode) {
		            	//The delayed runnable shows the homepage without the ad
		            }
		                
		            @Override
		            public void onAdClosed() {
		            	//Continue to the homepage once the ad is dismissed
		            	displayHomepage();
		            }
		        });
			
				if (developmentStatus.equals("testing")) {
					// Create an ad request. Check logcat output for the hashed device ID to
					// get test ads on a physical device.
						AdRequest adRequest = new AdRequest.Builder()
					    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					    .addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6")
					    .addTestDevice("FA279113041E50D1EAE9CE40008726A9")
					    .addTestDevice("135463C4081F69D23BAC4E26D6736132")
					    .addTestDevice("EE8634E8FD03E05D2ACA0A265F08D2E8")
					    .build();

						//Start loading the ad in the background
					    mInterstitialAd.loadAd(adRequest);
					    nHandler.postDelayed(nRunnable, 7000);
				} else if (developmentStatus.equals("screenshot")) {
					// Screenshot mode loads no interstitial and posts mRunnable instead, so
					// nRunnable is never scheduled.
					mHandler.postDelayed(mRunnable, 7000);
				} else {
						// Create an ad request to receive real ads
						AdRequest adRequest = new AdRequest.Builder()
						.build();
						 
						//Start loading the ad in the background
					    mInterstitialAd.loadAd(adRequest);
					    nHandler.postDelayed(nRunnable, 7000);
				}
		     }//Closing the first else
		        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setupActionBar();
        }
	}
	
	@Override
    public void onStart() {
        super.onStart();
        
		// Get tracker.
        Tracker t = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        // Stored in the shared static so that displayHomepage can send events; onStart runs well
        // before the 7000 ms delay ends.
        MyLibVar.mTracker = t;
        // Set screen name.
        // Where path is a String representing the screen name.
        String path = MainActivity.TAG;
        MyLibVar.mTracker.setScreenName("Image~" + path);
        // Send a screen view.
        MyLibVar.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

	@Override
    public void onResume() {
        super.onResume();
    }
	
    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The home button is consumed with no action, and true is returned for it.
            case android.R.id.home:
                break;
            case R.id.action_settings:
	    		openSettings();
	            break;
			case R.id.action_aboutus:
				openAboutus();
				break;
	        case R.id.action_exit_app:
	    		openExitApp();
	    		break;
            default:
            	handled = super.onOptionsItemSelected(item);
            	break;
        }
        return handled;
    }
    
    private void openSettings() {
    	Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }
    
    private void openAboutus() {
    	Intent displayAboutUsIntent = new Intent(this, DisplayAboutUsActivity.class);
        startActivity(displayAboutUsIntent);
    }
   
    private void openExitApp() {
	   	Intent returnToHomeScreenIntent = new Intent(Intent.ACTION_MAIN);
	    returnToHomeScreenIntent.addCategory(Intent.CATEGORY_HOME);
	    // Starts the home screen in a new task, with no history entry for it.
	    returnToHomeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(returnToHomeScreenIntent);
   	// Finishes this activity as well, so going back does not land on the start screen.
   	finish();
    }
    
    /**
     * Returns this activity, which is passed as the context to the network check.
     */
    protected Context getContext() {
        return this;
    }
    
    public void getLightLevel() {
    	Intent getLightLevelIntent = new Intent(this, GetLightLevelService.class);
        startService(getLightLevelIntent);
    }
    
    public void displayHomepage() {
    	// Once set, a later back press in this activity no longer stops the light sensor service.
    	MyLibVar.mainAppIsRunning = true;
    	
    	Intent displayHomepageIntent = new Intent(this, DisplayHomepageActivity.class);
        startActivity(displayHomepageIntent);
        
        //Tracking the behaviors of users using Google Analytics
	    MyLibVar.mTracker.send(new HitBuilders.EventBuilder()
	        .setCategory("Action")
	        .setAction("Enter DisplayHomepage")
	        .build());
        
    	// Finishing removes the start screen from the back stack.
    	MainActivity.this.finish();
    }
    
    @Override
    public void onBackPressed() {
    	// Stops any pending runnable from opening the homepage.
    	MyLibVar.stopAppLoading = true;
    	//Stopping the service when the main app has not been entered
    	if (!MyLibVar.mainAppIsRunning) {
			// Interrupts the sensor thread before stopping the service, and only if the homepage
			// was never reached.
			GetLightLevelService.cancel();
			stopService(new Intent(MainActivity.this, GetLightLevelService.class));
		}
        finish();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any runnable still waiting so it cannot run after destruction; nHandler is null
        // when the offline path was taken.
        mHandler.removeCallbacks(mRunnable);
        if (nHandler != null) nHandler.removeCallbacks(nRunnable);
        if (MyLibVar.CMADBTask != null){
            // Cancels the task kept in MyLibVar, if one was set.
            MyLibVar.CMADBTask.cancel(true);
        }
                
        Debug.stopMethodTracing();
    }
}
