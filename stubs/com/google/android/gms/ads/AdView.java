// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a View that shows no ad
// and asks no server. It keeps what it is handed, so that a caller's test can see it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public String adUnitId;
	public AdSize adSize;
	public AdRequest request;
	public boolean paused;
	public boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Only stores the request; the SDK's loadAd fetches an ad from the network and shows it in the
	 * view.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/**
	 * These only set flags that tests read; the SDK's versions pause, resume or release the ad's
	 * web content.
	 */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
