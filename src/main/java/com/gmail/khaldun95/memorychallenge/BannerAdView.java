package com.gmail.khaldun95.memorychallenge;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into a layout and passes the activity's resume, pause and destroy on to it.
 */
public class BannerAdView {

	// the ad network's sample banner unit
	static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

	Activity activity;
	AdView adView;

	BannerAdView(Activity _activity){
		activity = _activity;
	}

	public void createAddAdView(LinearLayout _layout){
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		_layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void onResume(){
		adView.resume();
	}

	public void onPause(){
		adView.pause();
	}

	public void onDestroy(){
		adView.destroy();
	}
}
