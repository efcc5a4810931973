package com.oblenex.utils;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the outside ad service, which is not part of this project. It has only the members
 * the app calls, shows no ad and makes no network call: a request is recorded, never answered.
 */
public class AdLoader {

	public String errorMessage;

	public String info;

	protected Context context;

	private boolean loading = false;

	public void loadAd(LinearLayout layout, String publisherId) {
		requestAd();
	}

	public void requestAd() {
		loading = true;
	}

	public void stopAd() {
		loading = false;
	}

	public boolean isLoading() {
		return loading;
	}

	public void refreshAdView() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandleOptions(boolean handleClicks, boolean handleCreatives) {
	}

	public boolean hasReceivedAd() {
		return false;
	}

	public void checkRefresh() {
		requestAd();
	}
}
