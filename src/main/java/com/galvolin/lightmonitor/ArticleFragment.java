/*
 * Shows the tools item chosen by a list position, in one of four ways: it starts the calibration
 * settings activity, opens the light/proximity dialog, renders HTML as scrolling text, or loads a
 * URL into a WebView with a progress spinner. MyLibVar.dualLightProximitySensor picks the menu.
 * Without it, positions come from toolsArticles1 and 3 is the text item; with it, they come from
 * toolsArticles2, 1 is the dialog and 4 is the text item. The position is kept in
 * mCurrentPosition, saved in onSaveInstanceState, restored in onCreateView and applied in onStart.
 * All views are looked up through the activity, not through the inflated fragment view.
 */
package com.galvolin.lightmonitor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ArticleFragment extends Fragment {
	/**
	 * Serves as the key both for the fragment's argument bundle and for its saved-state bundle.
	 */
	final static String ARG_POSITION = "position";

	/**
	 * The field is static, so every instance shares it. Only the URL branches assign it, and
	 * onDestroyView clears it.
	 */
	static WebView mWebView;
    /**
     * -1 means no position has been chosen yet; onStart only restores a position when the value
     * differs from -1.
     */
    int mCurrentPosition = -1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// If activity recreated (such as from screen rotate), restore
        // the previous article selection set by onSaveInstanceState().
        if (savedInstanceState != null) {
            // The restored value is used only when the fragment has no arguments, because onStart
            // checks the arguments first.
            mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_article, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // During startup, check if arguments are passed to the fragment.
        // onStart is a good place to do this because the layout has already been
        // applied to the fragment.
        Bundle args = getArguments();
        // Arguments stay attached across recreation, so when they exist their position wins over
        // any saved one.
        if (args != null) {
            // Set article based on argument passed in
            updateArticleView(args.getInt(ARG_POSITION));
        } else if (mCurrentPosition != -1) {
            // Set article based on saved instance state defined during onCreateView
            updateArticleView(mCurrentPosition);
        }
    }

    /**
     * Records the position first, so a later onSaveInstanceState keeps it even when this call
     * leaves the fragment or opens another screen.
     */
    public void updateArticleView(int position) {
        mCurrentPosition = position;
        
        // ffm is captured by the click listeners below. fft is committed only in the dialog
        // branch.
        final FragmentManager ffm = getActivity().getSupportFragmentManager();
        final FragmentTransaction fft = ffm.beginTransaction();
        
        if (!MyLibVar.dualLightProximitySensor) {        	
        	if (position == 0) {  
        		Intent calibrateSettingsIntent = new Intent(getActivity(), CalibrateSettingsActivity.class);
        		startActivity(calibrateSettingsIntent);
        	} else if (position == 3) {  // html article shown as text
                // The activity's layout must contain these ids. The lookup goes through
                // getActivity(), so the activity has to be attached when this runs.
                TextView article = (TextView) getActivity().findViewById(R.id.article);
                article.setMovementMethod(new ScrollingMovementMethod());
                article.setText(Html.fromHtml(MyLibVar.toolsArticles1[position]));
                // Shows the text view and hides the WebView and all three progress views, so only
                // the HTML text is visible.
                getActivity().findViewById(R.id.article).setVisibility(View.VISIBLE);
        		getActivity().findViewById(R.id.mwebview).setVisibility(View.GONE);
        		getActivity().findViewById(R.id.ProgressBarSpinWheel).setVisibility(View.GONE);
        		getActivity().findViewById(R.id.ProgressBarHorizontal).setVisibility(View.GONE);
        		getActivity().findViewById(R.id.ProgressBarText).setVisibility(View.GONE);
        		Button submitReturnMainMenu = 
        		(Button) getActivity().findViewById(R.id.button_submit_article);
        		submitReturnMainMenu.setVisibility(View.VISIBLE);
        		submitReturnMainMenu.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				FragmentTransaction fft = ffm.beginTransaction();  // a transaction commits once: a new one each tap
        				// Removes the article fragment by its tag and reattaches the tools tab,
        				// which returns the user to the tools menu.
        				fft.remove(getActivity().getSupportFragmentManager().findFragmentByTag("article_tools"));
        				fft.attach(ffm.findFragmentByTag("tools_tab"));
        				fft.commit();
        			} 
        		});
            } else {          
        		// Handles every position other than 0 and 3. A position past the end of
        		// toolsArticles1 throws ArrayIndexOutOfBoundsException.
        		mWebView = (WebView) getActivity().findViewById(R.id.mwebview);
        		mWebView.requestFocusFromTouch();
        		final TextView pbtxtview = (TextView) getActivity().findViewById(R.id.ProgressBarText);
        		final ProgressBar Pwheel = (ProgressBar) getActivity().findViewById(R.id.ProgressBarSpinWheel);

        		mWebView.setWebChromeClient(new WebChromeClient() 
        		{
        			public void onProgressChanged(WebView view, int progress) 
        			{
        				// The spinner and its text are shown only on the first progress report
        				// below 100 while the spinner is hidden, so later reports just move the
        				// progress value.
        				if (progress < 100 && Pwheel.getVisibility() == View.GONE) 
        				{
        					Pwheel.setVisibility(View.VISIBLE);
        					pbtxtview.setVisibility(View.VISIBLE);
        				}
        				Pwheel.setProgress(progress);
        				// At 100 the spinner and its text are hidden. onPageFinished hides the
        				// spinner again but leaves the text as it is.
        				if (progress == 100) 
        				{
        					Pwheel.setVisibility(View.GONE);
        					pbtxtview.setVisibility(View.GONE);
        				}
        			}    	    		
        		});
        		mWebView.setWebViewClient(new WebViewClient() 
        		{
        			public boolean shouldOverrideUrlLoading(WebView  view, String url) 
        			{
        				// Loads the clicked link into this same WebView, so navigation stays
        				// inside the fragment.
        				view.loadUrl(url);
        				return super.shouldOverrideUrlLoading(view, url);
        			}

        			public void onPageStarted(WebView view, String url, Bitmap favicon) 
        			{ 
        				super.onPageStarted(view, url, favicon); 
        			}

        			public void onPageFinished(WebView view, String url) 
        			{ 
        				super.onPageFinished(view, url); 
        				Pwheel.setVisibility(View.GONE);
        			}

        			public void onReceivedError(WebView view, int errorCode, 
        					String description, String failingUrl) 
        			{ 
        				super.onReceivedError(view, errorCode, description, failingUrl); 
        			}
        		});
        		// Enables cookies through the process-wide CookieManager, which affects every
        		// WebView in the app.
        		CookieManager.getInstance().setAcceptCookie(true);
        		WebSettings mwebSettings = mWebView.getSettings();	
        		mwebSettings.setJavaScriptEnabled(true);
        		mwebSettings.setPluginState(WebSettings.PluginState.ON);
        		mwebSettings.setBuiltInZoomControls(true);
        		// setDisplayZoomControls exists only from Honeycomb on. There, pinch zoom stays
        		// enabled and the on-screen zoom buttons are hidden.
        		if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)) {
        			mwebSettings.setDisplayZoomControls(false);
        		}
        		// Together with the wide viewport, the page is laid out at its own width and then
        		// zoomed out to fit the screen.
        		mwebSettings.setLoadWithOverviewMode(true);
        		mwebSettings.setUseWideViewPort(true);
        		mWebView.loadUrl(MyLibVar.toolsArticles1[position]);           	
        	}

        } else {
        	// In the dual-sensor menu, position 0 opens calibration, 1 the dialog, 4 HTML text,
        	// and any other position loads a URL from toolsArticles2.
        	if (position == 0) {
        		Intent calibrateSettingsIntent = new Intent(getActivity(), CalibrateSettingsActivity.class);
        		startActivity(calibrateSettingsIntent);
        	} else if (position == 1) { // Dual Light Proximity Sensor options dialog
        		// Detaches the article fragment rather than removing it, unlike the text-view
        		// return buttons. The fragment stays in the manager under "article_tools".
        		fft.detach(getActivity().getSupportFragmentManager().findFragmentByTag("article_tools"));
				fft.attach(getActivity().getSupportFragmentManager().findFragmentByTag("tools_tab"));
				fft.commit();
				// The dialog is shown on top of the tools tab. Both the transaction above and
				// show() are queued on the same fragment manager.
				DialogFragment newFragment = new DisplayHomepageActivity.LightProxSensorDialogFrag();
				newFragment.show(getActivity().getSupportFragmentManager(), "lightproxdialogfrag");		
        		
        	} else if (position == 4) {  // html article shown as text
                // Works like the single-sensor text branch, except that the text is read from
                // toolsArticles2 at index 4.
                TextView article = (TextView) getActivity().findViewById(R.id.article);
                article.setMovementMethod(new ScrollingMovementMethod());
                article.setText(Html.fromHtml(MyLibVar.toolsArticles2[position]));
                getActivity().findViewById(R.id.article).setVisibility(View.VISIBLE);
        		getActivity().findViewById(R.id.mwebview).setVisibility(View.GONE);
        		getActivity().findViewById(R.id.ProgressBarSpinWheel).setVisibility(View.GONE);
        		getActivity().findViewById(R.id.ProgressBarHorizontal).setVisibility(View.GONE);
        		getActivity().findViewById(R.id.ProgressBarText).setVisibility(View.GONE);
        		Button submitReturnMainMenu = 
        		(Button) getActivity().findViewById(R.id.button_submit_article);
        		submitReturnMainMenu.setVisibility(View.VISIBLE);
        		submitReturnMainMenu.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				FragmentTransaction fft = ffm.beginTransaction();  // a transaction commits once: a new one each tap
        				fft.remove(getActivity().getSupportFragmentManager().findFragmentByTag("article_tools"));
        				fft.attach(ffm.findFragmentByTag("tools_tab"));
        				fft.commit();
        			} 
        		});
            } else {
        	
        		// Repeats the single-sensor WebView setup. Only the URL array differs.
        		mWebView = (WebView) getActivity().findViewById(R.id.mwebview);
        		mWebView.requestFocusFromTouch();
        		final TextView pbtxtview = (TextView) getActivity().findViewById(R.id.ProgressBarText);
        		final ProgressBar Pwheel = (ProgressBar) getActivity().findViewById(R.id.ProgressBarSpinWheel);

        		mWebView.setWebChromeClient(new WebChromeClient() 
        		{
        			public void onProgressChanged(WebView view, int progress) 
        			{
        				if (progress < 100 && Pwheel.getVisibility() == View.GONE) 
        				{
        					Pwheel.setVisibility(View.VISIBLE);
        					pbtxtview.setVisibility(View.VISIBLE);
        				}
        				Pwheel.setProgress(progress);
        				if (progress == 100) 
        				{
        					Pwheel.setVisibility(View.GONE);
        					pbtxtview.setVisibility(View.GONE);
        				}
        			}    	    		
        		});
        		mWebView.setWebViewClient(new WebViewClient() 
        		{
        			public boolean shouldOverrideUrlLoading(WebView  view, String url) 
        			{
        				view.loadUrl(url);
        				return super.shouldOverrideUrlLoading(view, url);
        			}

        			public void onPageStarted(WebView view, String url, Bitmap favicon) 
        			{ 
        				super.onPageStarted(view, url, favicon); 
        			}

        			public void onPageFinished(WebView view, String url) 
        			{ 
        				super.onPageFinished(view, url); 
        				Pwheel.setVisibility(View.GONE);
        			}

        			public void onReceivedError(WebView view, int errorCode, 
        					String description, String failingUrl) 
        			{ 
        				super.onReceivedError(view, errorCode, description, failingUrl); 
        			}
        		});
        		CookieManager.getInstance().setAcceptCookie(true);
        		WebSettings mwebSettings = mWebView.getSettings();	
        		mwebSettings.setJavaScriptEnabled(true);
        		mwebSettings.setPluginState(WebSettings.PluginState.ON);
        		mwebSettings.setBuiltInZoomControls(true);
        		if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)) {
        			mwebSettings.setDisplayZoomControls(false);
        		}
        		mwebSettings.setLoadWithOverviewMode(true);
        		mwebSettings.setUseWideViewPort(true);
        		mWebView.loadUrl(MyLibVar.toolsArticles2[position]);
        	
        	}
        } 
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView = null;  // keep no view of a destroyed activity
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current article selection in case we need to recreate the fragment
        outState.putInt(ARG_POSITION, mCurrentPosition);
    }			
}
