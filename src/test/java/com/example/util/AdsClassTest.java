/*
 * Checks that AdsClass wraps its AdView in a RelativeLayout that fills the activity's content,
 * places the ad from two string codes and loads it, and that ExampleActivity passes pause, resume
 * and destroy on to it. The AdView here is the stub that records what it receives, so its fields
 * show the unit id, size, request and lifecycle state.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsClassTest {

	/**
	 * The wrapper is the content frame's last child, so with several AdsClass in one activity this
	 * reads the newest; a rule entry other than 0 means that rule is set.
	 */
	private static int[] rulesOf(AdView ad, Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		RelativeLayout wrapper = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		assertSame(wrapper, ad.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wrapper.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wrapper.getLayoutParams().height);
		return ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
	}

	@Test
	public void bannerIsPlacedOverTheContentAndLoaded() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		AdView ad = activity.ads.mAdView;
		int[] rules = rulesOf(ad, activity);
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
		assertTrue(rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
		assertEquals("ca-app-pub-0000000000000000/0000000000", ad.adUnitId);
		assertSame(AdSize.BANNER, ad.adSize);
		assertNotNull(ad.request);
	}

	@Test
	public void sideDockAndAlignChooseTheRules() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Codes 0 and 1 give bottom-left; codes 1 and 2 give right and uncentred, just as 1 and 0
		// in ExampleActivity give top-centre.
		int[] rules = rulesOf(new AdsClass(activity, "0", "1").mAdView, activity);
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
		rules = rulesOf(new AdsClass(activity, "1", "2").mAdView, activity);
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		assertEquals(0, rules[RelativeLayout.CENTER_HORIZONTAL]);
	}

	@Test
	public void activityLifecycleReachesTheAd() {
		ActivityController<ExampleActivity> controller =
				Robolectric.buildActivity(ExampleActivity.class).setup();
		AdView ad = controller.get().ads.mAdView;
		controller.pause();
		assertTrue(ad.paused);
		controller.resume();
		assertFalse(ad.paused);
		controller.pause().stop().destroy();
		assertTrue(ad.destroyed);
	}

	@Test
	public void nullSideDockLeavesTheAdUnplacedButLoaded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A null first code skips placing the ad but still loads it.
		AdView ad = new AdsClass(activity, null, "0").mAdView;
		assertNull(ad.getParent());
		assertNotNull(ad.request);
	}
}
