package com.fenrato.AnimalSounds.Ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The one banner of the app: its AdView is moved between the screens that show it.
 */
public class AdBanner {
	private static AdBanner instance;
	private AdView adView;

	private AdBanner(Context c) {
		this.adView = new AdView(c.getApplicationContext());
	}

	public static synchronized AdBanner getInstance(Context c) {
		if (instance == null) {
			instance = new AdBanner(c);
		}
		return instance;
	}

	public AdView getAdView() {
		return this.adView;
	}

	public AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}
}
