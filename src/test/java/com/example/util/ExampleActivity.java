/*
 * Builds AdsClass after super.onCreate and forwards each lifecycle callback, pausing and
 * destroying the ad before the superclass call and resuming it after.
 */
package com.example.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * How a game's Activity uses the library: a banner at the top, centred, that follows the
 * activity's pause, resume and destroy.
 */
public class ExampleActivity extends Activity {

	/**
	 * Package-private so tests in this package can reach its AdView.
	 */
	AdsClass ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ads = new AdsClass(this, "1", "0");
	}

	@Override
	protected void onPause() {
		ads.pauseAdmob();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ads.resumeAdmob();
	}

	@Override
	protected void onDestroy() {
		ads.destroyAdmob();
		super.onDestroy();
	}
}
