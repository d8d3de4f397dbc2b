package com.galvolin.lightmonitor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * About screen with a banner ad. The ad request depends on MainActivity.developmentStatus, and the
 * ad view follows the activity lifecycle.
 */
public class DisplayAboutUsActivity extends AppCompatActivity {
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_about_us);		
		
		//View added in XML, but still needs request to fetch an ad
        adView = (AdView) this.findViewById(R.id.adView_about_us);
        
        // "testing" and "screenshot" both ask for test ads on the listed devices. Any other value,
        // including MainActivity's empty default, requests real ads.
        if (MainActivity.developmentStatus.equals("testing")) {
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
            adView.loadAd(adRequest);
        } else if (MainActivity.developmentStatus.equals("screenshot")) {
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
            adView.loadAd(adRequest);
            // The ad still loads, but removing the view from the layout keeps the banner out of
            // screenshots.
            adView.setVisibility(View.GONE);
        } else {
        	// Create an ad request to receive real ads
            AdRequest adRequest = new AdRequest.Builder()
            .build();
            
          //Start loading the ad in the background
            adView.loadAd(adRequest);
        }
        
        // Below API 9 the action bar keeps its default Up and home settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setupActionBar();
        }
	}
    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        // The ad pauses before the activity does, mirroring onResume, where it resumes after.
        adView.pause();
        super.onPause();
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // The ad view is torn down before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.display_about_us, menu);
    	return true;
    }
    
    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
	    	case android.R.id.home: // action bar icon clicked
	    		MyLibVar.showAnnouncements = false;
	    		// navigateUpFromSameTask needs a parent activity declared for this screen, and
	    		// throws if there is none.
	    		NavUtils.navigateUpFromSameTask(this);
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
            	// Unknown items go to the superclass, whose result says whether the item was
            	// consumed.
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
	    // Only this screen finishes. Other activities in the app's task stay on the back stack
	    // behind the launcher.
	    returnToHomeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(returnToHomeScreenIntent);
    	finish();
    }
}
