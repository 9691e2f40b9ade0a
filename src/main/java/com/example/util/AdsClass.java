/*
 * Places a banner ad from Google Mobile Ads over the given activity's content and forwards
 * lifecycle calls to it. The constructor builds the AdView, docks it inside a full-screen
 * RelativeLayout added with addContentView, and then loads an ad request. The activity should call
 * pauseAdmob, resumeAdmob and destroyAdmob from its matching lifecycle callbacks.
 */
package com.example.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsClass {

	private Activity activity = null;
	AdView mAdView;

	public AdsClass(Activity act, String sideDock, String align) {
		this.activity = act;
		addMobGoogle(sideDock, align);
	}

	/*
	 * sideDock ("1" top, otherwise bottom), align ("0" center, "1" left, otherwise right)
	 */
	private void addMobGoogle(String sideDock, String align) {
		// Add AdMob Advertise
		mAdView = new AdView(activity);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.BANNER);
		// The view is attached before loadAd, so the banner is already in the hierarchy when the
		// request starts.
		createLayout(mAdView, sideDock, align);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * The wrapper fills the parent in both directions, so the docking rules place the banner
	 * relative to the whole content area. Any exception, for example from a null sideDock or
	 * align, leaves layout null.
	 */
	private RelativeLayout createLayout(View view, String sideDock,
			String align) {
		RelativeLayout layout = null;
		try {
			layout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (sideDock.equals("1"))
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (align.equals("0")) // center
				layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			else if (align.equals("1")) // left
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			else
				// right
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			layout.addView(view, layoutParam);

			// addContentView adds the layout on top of the activity's existing content instead of
			// replacing it.
			activity.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			layout = null;
		}

		return layout;
	}


	public void destroyAdmob() {
		if (mAdView != null)
			mAdView.destroy();
	}

	public void pauseAdmob() {
		if (mAdView != null)
			mAdView.pause();
	}

	public void resumeAdmob() {
		if (mAdView != null)
			mAdView.resume();
	}
}
