package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.content.Context;

import com.oblenex.utils.AdLoader;

import java.util.Date;

/**
 * Stand-in for the ad service as the main screen builds it (see AdLoader): shows no ad.
 */
final class BatteryAdLoader extends AdLoader {

	BatteryAdLoader(Activity activity, Context context, String lastStatus, Date startDate,
			String packageName, Class<?> activityClass) {
		setContext(context);
	}
}
