/*
 * Starts MMS handling when an MMS push broadcast arrives and mobile data is not connected, and can
 * switch mobile data through ConnectivityManager methods looked up by name with reflection.
 * onReceive stores the broadcast's context in a field. It then checks the action, the MIME type
 * and the static mmsEnabled and mobileEnabled flags in MonsterBatterySaver, and runs an
 * MmsPushTask on a new thread, passing this receiver. setMobileDataEnabled and isNetworkConnected
 * both read the stored context, so they work only after onReceive has run on this instance.
 */
package com.oblenex.monsterbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MMSReceiver extends BroadcastReceiver {
	int retryCount = 0;
	/**
	 * Set by onReceive and null until then; both helper methods dereference it.
	 */
	Context context = null;
	/**
	 * When true, onReceive starts the task even if mobile data is already connected.
	 */
	boolean forceSend = false;

	/**
	 * Reads the current state through getMobileDataEnabled and calls the setter only when that
	 * state differs from the request; it returns quietly when the getter is missing or its call
	 * fails.
	 */
	public final void setMobileDataEnabled(boolean mobileDataEnabled) {

		// These checks sit outside every try block, so a SecurityException for a missing
		// permission reaches the caller instead of being swallowed.
		context.enforceCallingOrSelfPermission(
				"android.permission.ACCESS_NETWORK_STATE", "ConnectivityService");
		context.enforceCallingOrSelfPermission(
				"android.permission.CHANGE_NETWORK_STATE", "ConnectivityService");
		final ConnectivityManager conman = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class conmanClass = null;
		try {
			conmanClass = Class.forName(conman.getClass().getName());
		} catch (ClassNotFoundException cnfex) {
			conmanClass = null;
		}

		Method getMobileDataEnabledMethod = null;

		try {
			// getDeclaredMethod looks only at methods declared on that class itself, not inherited
			// ones.
			getMobileDataEnabledMethod = conmanClass.getDeclaredMethod("getMobileDataEnabled");
		} catch (SecurityException e1) {
			getMobileDataEnabledMethod = null;
		} catch (NoSuchMethodException e1) {
			getMobileDataEnabledMethod = null;
		}
		if (getMobileDataEnabledMethod == null) {
			return;
		}

		// Lets invoke call the method even when it is not public.
		getMobileDataEnabledMethod.setAccessible(true);
		Object currentState = null;
		try {
			currentState = getMobileDataEnabledMethod
					.invoke(conman);
		} catch (IllegalArgumentException e1) {
			currentState = null;
		} catch (IllegalAccessException e1) {
			currentState = null;
		} catch (InvocationTargetException ite) {
			currentState = null;
		}

		if (currentState == null) {
			return;
		}

		try {
			// Comparing the boxed state with the negated request is true only when a change is
			// needed: with data on (true) and a request for false it compares true with true, so
			// the setter runs; a request for true compares true with false and nothing is called.
			boolean needsChange = currentState
					.equals(!mobileDataEnabled);

			if (needsChange) {
				final java.lang.reflect.Method[] declaredMethods = conmanClass
						.getDeclaredMethods();

				// index stops growing at the first method whose name contains
				// setMobileDataEnabled. For example, a match at position 4 leaves index at 4. With no
				// match no setter is called.
				int index = 0;
				boolean hasSetState = false;
				for (int i = 0; i < declaredMethods.length; i++) {
					if (declaredMethods[i].getName().contains(
							"setMobileDataEnabled"))
						hasSetState = true;
					if (!hasSetState)
						index++;
				}
				java.lang.reflect.Method setMobileDataEnabledMethod = hasSetState ? conmanClass.getDeclaredMethods()[index] : null;
				if (setMobileDataEnabledMethod != null) {
					setMobileDataEnabledMethod.setAccessible(true);
					// The request is boxed as the only argument; a matched method with another
					// signature throws IllegalArgumentException, which is caught below.
					setMobileDataEnabledMethod.invoke(conman, mobileDataEnabled);
				}
			}
		} catch (SecurityException sex) {
			// failures leave the mobile data state unchanged
		} catch (InvocationTargetException ite) {
		} catch (IllegalArgumentException iaex) {
		} catch (IllegalAccessException ilaex) {
		}
	}

	/**
	 * Used by onReceive to skip starting the task while mobile data is already up.
	 */
	public final boolean isNetworkConnected() {
		ConnectivityManager conman = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports only the mobile connection.
		NetworkInfo networkInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return networkInfo.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Either action counts, but only together with the MMS MIME type; a push of any other type
		// is ignored.
		if (("com.danez.MMSMonitor".equals(intent.getAction()) || "android.provider.Telephony.WAP_PUSH_RECEIVED"
				.equals(intent.getAction()))
				&& "application/vnd.wap.mms-message".equals(intent.getType())) {
			// For example, with both flags on and mobile data down the task starts; with mobile
			// data up it starts only if forceSend is set.
			if (MonsterBatterySaver.mmsEnabled && MonsterBatterySaver.mobileEnabled
					&& (!isNetworkConnected() || this.forceSend)) {
				// The task gets this receiver, whose context field is already set, and onReceive
				// returns right after the thread starts.
				Thread thread = new Thread(new MmsPushTask(this));
				thread.start();
			}
		}
	}

}
