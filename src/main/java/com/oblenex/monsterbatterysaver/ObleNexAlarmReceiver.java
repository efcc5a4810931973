/*
 * Runs a nightly switch that turns Wi-Fi and mobile data off and back on, driven by alarm
 * broadcasts sent to itself. onReceive picks a branch from the message extra. CreateAlarm applies
 * the chosen state at once and arms the first alarm. The StartNetwork and StopNetwork branches
 * each flip the networks and arm the opposite message at the other time, so the two alarms
 * alternate day after day. scheduleAlarm keeps a single PendingIntent in
 * MonsterBatterySaver.alarmIntent, which CloseAlarm cancels to end the chain. Static fields on
 * MonsterBatterySaver (alarmEnabled, networkRunning, notificationManager, alarmIntent) are shared
 * with the rest of the app.
 */
package com.oblenex.monsterbatterysaver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class ObleNexAlarmReceiver extends BroadcastReceiver {
	private final boolean active = false;
	/**
	 * Set first thing in onReceive; the permission checks and network helpers read it, so none of
	 * them may run before it is assigned.
	 */
	Context context;
	private static boolean wifiDisabled = false;

	private void checkWifiStatePermission() {
		// Throws SecurityException when neither the caller nor this app holds the permission;
		// onReceive's catch absorbs it, and the rest of that branch, including arming the next
		// alarm, is skipped.
		context.enforceCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE, "WifiService");
	}

	private void checkWifiChangePermission() {
		context.enforceCallingOrSelfPermission(android.Manifest.permission.CHANGE_WIFI_STATE, "WifiService");
	}

	private static void showNotification(Context context) {
		// Overwrites the manager that is shared through MonsterBatterySaver on every call.
		MonsterBatterySaver.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence text = context.getResources().getString(R.string.nightModeRunning);

		Notification notification = new Notification(R.drawable.icon, text,
				System.currentTimeMillis());
		// Tapping removes the notification, and the content intent below opens
		// MonsterBatterySaver.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, MonsterBatterySaver.class), 0);
		notification.setLatestEventInfo(context, "Ultimate Battery Saver", text, contentIntent);
		// Cancelling id 1 before notifying with the same id posts the notification anew instead of
		// updating the old one.
		MonsterBatterySaver.notificationManager.cancel(1);
		MonsterBatterySaver.notificationManager.notify(1, notification);
	}

	private static void cancelNotification(Context context) {
		MonsterBatterySaver.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if(MonsterBatterySaver.notificationManager != null)
			MonsterBatterySaver.notificationManager.cancelAll();
		if(MonsterBatterySaver.notificationManager != null)
			MonsterBatterySaver.notificationManager.cancel(1);
	}

	private void disableWifi() {
		checkWifiStatePermission();
		checkWifiChangePermission();
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiDisabled = true;
		// Switches Wi-Fi off without checking its current state, unlike enableWifi.
		wifiManager.setWifiEnabled(false);
	}

	// Toggles mobile data through the hidden ConnectivityManager methods, found by reflection
	private void setMobileDataEnabled(boolean enabled) {
		Method getMobileDataEnabledMethod;
		Method m;
		int mDataMethodCount = 0;

		context.enforceCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, "ConnectivityService");
		context.enforceCallingOrSelfPermission(android.Manifest.permission.CHANGE_NETWORK_STATE, "ConnectivityService");

		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> conmanClass = null;
		try {
			conmanClass = Class.forName(cm.getClass().getName());
			try {
				// getDeclaredMethod searches only the runtime class of cm, not its superclasses;
				// if the getter is absent it stays null and the whole method does nothing.
				getMobileDataEnabledMethod = conmanClass.getDeclaredMethod("getMobileDataEnabled");
			} catch (Exception e) {
				getMobileDataEnabledMethod = null;
			}
			if (getMobileDataEnabledMethod != null) {
				// Lets the call go through even if the method is not public.
				getMobileDataEnabledMethod.setAccessible(true);
				try {
					final Object currentState = getMobileDataEnabledMethod.invoke(cm);
					// With no readable current state, nothing is changed.
					if (currentState == null) {
						return;
					}
					// enabled is boxed before the comparison. For example, enabled=false with
					// current TRUE compares TRUE to TRUE, so a change is needed; enabled=true with
					// current TRUE needs none.
					final boolean needsChange = currentState.equals(!enabled);
					if (needsChange) {
						final Method[] declaredMethods = conmanClass.getDeclaredMethods();
						// index of the first setMobileDataEnabled method
						int pos = 0;
						// For declared methods [a, b, setMobileDataEnabled, c], pos stops growing
						// once the match is seen and ends at 2. Any name containing the text
						// matches.
						for (int i = 0; i < declaredMethods.length; i++) {
							if (declaredMethods[i].getName().contains("setMobileDataEnabled")) {
								mDataMethodCount = 1;
							}
							if (mDataMethodCount == 0) {
								pos++;
							}
						}
						// Indexes a second getDeclaredMethods call with pos, so both calls must
						// list the methods in the same order. With no match no setter is called.
						m = mDataMethodCount == 1 ? conmanClass.getDeclaredMethods()[pos] : null;
						if (m != null) {
							m.setAccessible(true);
							// enabled is boxed to Boolean; if the matched method takes other
							// parameters, the IllegalArgumentException is swallowed below, so a
							// failed toggle is silent.
							m.invoke(cm, enabled);
						}
					}
				} catch (IllegalAccessException exCall) {
				} catch (IllegalArgumentException exCall) {
				} catch (InvocationTargetException exCall) {
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		}
	}

	private void enableWifi() {
		checkWifiStatePermission();
		checkWifiChangePermission();
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(true);
	}

	private void disableMobileData() {
		wifiDisabled = true;
		setMobileDataEnabled(false);
	}

	AlarmManager alarmManager = null;

	/**
	 * Arms a one-shot RTC_WAKEUP alarm at the next occurrence of startHour:startMinute, and the
	 * extras carry the four times exactly as passed. Callers that re-arm swap start and end, so
	 * the next firing targets the other time.
	 */
	private void scheduleAlarm(Context c, int startHour, int startMinute, int endHour, int endMinute, String alarmMsg) {

		// == compares references; the string literals passed from onReceive's StopNetwork and
		// StartNetwork branches satisfy it.
		if (alarmMsg == "StartNetwork") {
			MonsterBatterySaver.networkRunning = true;
			showNotification(context);
		}
		if (alarmMsg == "StopNetwork") {
			MonsterBatterySaver.networkRunning = false;
			cancelNotification(context);
		}

		Calendar cal = Calendar.getInstance();
		Calendar updateTime = Calendar.getInstance();
		updateTime.set(Calendar.HOUR_OF_DAY, startHour);
		updateTime.set(Calendar.MINUTE, startMinute);
		updateTime.set(Calendar.SECOND, 0);
		// With the clock at 22:30 and a start of 07:00, today's 07:00 is already past, so the
		// alarm moves to tomorrow 07:00; a start of 23:00 stays today.
		if (updateTime.before(cal)) {
			updateTime.add(Calendar.DATE, 1);
		}
		Intent myIntent = new Intent(c, ObleNexAlarmReceiver.class);
		myIntent.putExtra("MonterBatterySaver_alarm_message", alarmMsg);
		myIntent.putExtra("MonterBatterySaver_alarm_message_hourOfDay", String.valueOf(startHour));
		myIntent.putExtra("MonterBatterySaver_alarm_message_minute", String.valueOf(startMinute));
		myIntent.putExtra("MonterBatterySaver_nextalarm_message_hourOfDay", String.valueOf(endHour));
		myIntent.putExtra("MonterBatterySaver_nextalarm_message_minute", String.valueOf(endMinute));
		// Request code 0 with the same target class yields the same PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces its extras. Setting the alarm with it replaces any earlier
		// one, so only one alarm from this receiver is ever pending.
		MonsterBatterySaver.alarmIntent = PendingIntent.getBroadcast(c, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), MonsterBatterySaver.alarmIntent);
	}

	@Override
	public void onReceive(Context c, Intent i) {
		context = c;
		try {
			// Missing extras or non-numeric time strings throw inside this try; the exception is
			// printed at the bottom and no further alarm is armed.
			Bundle extras = i.getExtras();
			String alarmMsg = extras.getString("MonterBatterySaver_alarm_message");

			if (alarmMsg.equals("CreateAlarm")) {
				int startHour = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_hourOfDay"));
				int startMinute = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_minute"));
				int endHour = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_hourOfDay"));
				int endMinute = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_minute"));
				String alarmMsgScheduled = extras.getString("MonterBatterySaver_alarm_message_msg");

				// CloseAlarm sets this back to false.
				MonsterBatterySaver.alarmEnabled = true;

				// StartNetwork here turns both networks off at once. Either way the follow-up alarm
				// is armed.
				if (alarmMsgScheduled.equals("StartNetwork")) {
					showNotification(context);
					disableWifi();
					disableMobileData();
					MonsterBatterySaver.networkRunning = true;
				}
				else {
					if (alarmMsgScheduled.equals("StopNetwork")) {
						cancelNotification(context);
						enableWifi();
						setMobileDataEnabled(true);
						MonsterBatterySaver.networkRunning = false;
					}
				}

				// Fires at startHour:startMinute carrying alarmMsgScheduled, so a StartNetwork
				// choice lands in the StartNetwork branch below.
				scheduleAlarm(c, startHour, startMinute, endHour, endMinute, alarmMsgScheduled);

			}
			else if (alarmMsg.equals("CloseAlarm")) {
				// Cancels the PendingIntent stored by the last scheduleAlarm call, which breaks
				// the alternating chain.
				MonsterBatterySaver.alarmEnabled = false;
				MonsterBatterySaver.networkRunning = false;
				alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(MonsterBatterySaver.alarmIntent);
				alarmManager = null;
			}
			else if (alarmMsg.equals("Begin")) {
				// nothing to do
			}
			else if (alarmMsg.equals("End")) {
				int startHour = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_hourOfDay"));
				int startMinute = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_minute"));
				int endHour = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_hourOfDay"));
				int endMinute = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_minute"));

				// End re-arms itself at the end time with the pair swapped, so it bounces between
				// both times without touching the networks.
				scheduleAlarm(c, endHour, endMinute, startHour, startMinute, "End");
			}
			else if (alarmMsg.equals("StartNetwork")) {
				int startHour = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_hourOfDay"));
				int startMinute = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_minute"));
				int endHour = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_hourOfDay"));
				int endMinute = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_minute"));
				// Turns the networks back on and arms StopNetwork at the other time. For example,
				// firing with hour 7 and next hour 23 arms StopNetwork at 23:00, carrying 7 as its
				// next hour.
				enableWifi();
				setMobileDataEnabled(true);
				scheduleAlarm(c, endHour, endMinute, startHour, startMinute, "StopNetwork");

			}
			else if (alarmMsg.equals("StopNetwork")) {
				int startHour = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_hourOfDay"));
				int startMinute = Integer.valueOf(extras.getString("MonterBatterySaver_alarm_message_minute"));
				int endHour = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_hourOfDay"));
				int endMinute = Integer.valueOf(extras.getString("MonterBatterySaver_nextalarm_message_minute"));

				SharedPreferences settings = context.getSharedPreferences(context.getApplicationContext()
						.getApplicationInfo().packageName, Context.MODE_PRIVATE);
				SharedPreferences.Editor settingsEditor = settings.edit();
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Read before disableWifi, since afterwards the state would no longer show
				// connected; the flags go to a private preferences file named after the package.
				settingsEditor.putBoolean("WifiState", connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ||
						connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING);
				disableWifi();
				// A phone with no mobile network has no mobile NetworkInfo.
				NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				settingsEditor.putBoolean("MobileState", mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED ||
						mobileInfo.getState() == NetworkInfo.State.CONNECTING));
				disableMobileData();
				// Writes both flags synchronously, after both networks have been switched off.
				settingsEditor.commit();

				// Passing StartNetwork makes scheduleAlarm set networkRunning and show the
				// notification, as well as arming the next alarm at the other time.
				scheduleAlarm(c, endHour, endMinute, startHour, startMinute, "StartNetwork");
			}
		}
		catch (Exception exScheduledThing) {
			exScheduledThing.printStackTrace();
		}
	}

}
