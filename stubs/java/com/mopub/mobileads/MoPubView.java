// Stand-in for the MoPub SDK's banner view: a loaded banner is a plain placeholder.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Each call adds one more placeholder and fetches nothing, while the SDK requests an ad.
	 */
	public void loadAd() {
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad " + adUnitId);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.LTGRAY);
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void destroy() {
		removeAllViews();
	}
}
