package com.oblenex.monsterbatterysaver;

import com.oblenex.utils.AdLoader;

/**
 * Stand-in for the ad service as ObleNexReceiver builds it (see AdLoader): shows no ad.
 */
final class ServiceMonitor extends AdLoader {

	ServiceMonitor(ObleNexReceiver receiver, String lastStatus, String tag, String packageName,
			Class<?> activityClass) {
	}
}
