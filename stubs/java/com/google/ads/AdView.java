/*
 * Stand-in for the ad service's banner view: an empty view that shows nothing and calls no
 * network. Only the members that the app calls.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Takes no room, as a banner with no ad to show. */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
