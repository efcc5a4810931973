/*
 * Shows the app's settings screen and passes its choices to the static fields of
 * MonsterBatterySaver and to the alarm receivers. onCreate inflates the preference tree, fills the
 * checkboxes from those static fields, enables dependent entries from the checkbox states and
 * gives each control a listener built with this activity. onDestroy reads the four time pickers
 * back into the static time fields. When a night flag is raised, it also reschedules or cancels
 * the night alarm, and it commits a few values to a private preferences file. The static helpers
 * build broadcasts for ObleNexAlarmReceiver and ObleNexTimerAlarmReceiver, and
 * scheduleNetworkAlarm works out which boundary of a daily window comes next.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.oblenex.utils.AdLoader;
import com.oblenex.utils.UpdateUtils;

import java.util.Calendar;
import java.util.Date;

public class ObleNexPreferences extends PreferenceActivity {
	// Option 1 WifiService

	CheckBoxPreference wifiCheckBox;
	/**
	 * Enabled in onCreate only while wifiCheckBox is checked; the network and Bluetooth detail
	 * screens follow their own checkboxes the same way.
	 */
	PreferenceScreen wifiDetailScreen;

	// Option 2 mobileNetwork

	CheckBoxPreference networkCheckBox;
	PreferenceScreen networkDetailScreen;

	CheckBoxPreference smsCheckBox;

	// Option 3 bluetooth

	CheckBoxPreference bluetoothCheckBox;
	/**
	 * Filled from onlyStopBluetoothEnabled, which makes ObleNexReceiver skip re-enabling Bluetooth
	 * at screen on while still turning it off at screen off.
	 */
	CheckBoxPreference onlyStopBluetooth;
	PreferenceScreen bluetoothDetailScreen;

	// boot

	private CheckBoxPreference bootCheckBox;

	// Option 4 WWan Settings

	CheckBoxPreference wifiTimeCheckBox;
	/**
	 * Filled from wifiTimeAlwaysEnabled, which in ObleNexReceiver restores connections at screen
	 * off inside the Wi-Fi window instead of applying saving.
	 */
	CheckBoxPreference wifiTimeAlwaysEnable;
	/**
	 * Its value is a numeric string that onDestroy turns into MonsterBatterySaver.waitListValue.
	 */
	private ListPreference waitList;
	/**
	 * onDestroy reads these pickers every time and stores them as Dates in wifiTimeStart and
	 * wifiTimeStop.
	 */
	TimePreference wifiTimeStart;
	TimePreference wifiTimeStop;
	CheckBoxPreference wifiTimeDisableOutOfPeriod;
	CheckBoxPreference wifiTimeDisableNetworkInPeriod;
	// Option 5 Night Settings

	CheckBoxPreference nightTimeCheckBox;
	/**
	 * onDestroy reparses the night pickers only when nightModeChanged or nightTimeChanged is true.
	 */
	TimePreference nightTimeStart;
	TimePreference nightTimeStop;
	PreferenceScreen nightDetailScreen;

	// Option CPU freq manage

	CheckBoxPreference manageCpuCheckBox;
	private Preference detectFreq;
	private ListPreference cpuFrequency;
	private CheckBoxPreference cpuFreqVibrate;

	private CheckBoxPreference cpuDirectLock;
	// Option Notification Manage

	CheckBoxPreference manageNotification;

	// location

	CheckBoxPreference useNetworkLocationCheckBox;
	Preference networkLocationPref;
	/**
	 * Kept disabled as a display-only entry whose summary shows the stored address.
	 */
	Preference networkLocationPrefInfo;

	private ListPreference unitList;
	ListPreference syncList;
	ListPreference upTimeList;
	private AdLoader adLoader;

	/**
	 * Loaded from resources in onCreate into package-visible fields, reachable by the listeners
	 * that are handed this activity.
	 */
	String[] timerListValues = null;
	String[] upTimeListValues = null;
	/**
	 * Both start false; onDestroy redoes the night window and alarm only when at least one is
	 * true.
	 */
	boolean nightModeChanged;
	boolean nightTimeChanged = false;
	CheckBoxPreference batteryDetailsOnIcon;
	/**
	 * Application context taken in onCreate; onDestroy sends its broadcasts through it and uses it
	 * to name the preferences file.
	 */
	Context context;

	public ObleNexPreferences() {

	}

	/**
	 * Asks ObleNexAlarmReceiver to cancel. The action and the extra key are one string, spelled as
	 * here, and must match what the receiver checks.
	 */
	public static void sendCloseAlarm(Context context) {
		Intent intent = new Intent(context, ObleNexAlarmReceiver.class);
		intent.setAction("MonterBatterySaver_alarm_message");
		intent.putExtra("MonterBatterySaver_alarm_message", "CloseAlarm");
		context.sendBroadcast(intent);
	}

	public static void sendTimerAlarm(Context context, int timerPeriod) {
		Intent notificationIntent = new Intent(context,
				ObleNexTimerAlarmReceiver.class);
		notificationIntent
				.setAction("com.oblenex.monsterbatterysaver.timertask");
		notificationIntent.putExtra("todo", "CreateTimerAlarm");
		notificationIntent.putExtra("period", timerPeriod);
		context.sendBroadcast(notificationIntent);
	}

	/**
	 * Broadcasts one CreateAlarm naming the next boundary of the daily window and the boundary
	 * after it. The action is StopNetwork when the next boundary is startTime and StartNetwork
	 * when it is endTime. Only hours and minutes of the Dates are read, in the default time zone,
	 * and the receiver gets them as strings, not as a date.
	 */
	public static void scheduleNetworkAlarm(Context context, Date startTime,
			Date endTime) {
		
		String action = "StopNetwork";
		Calendar calNow = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		// Zeroing seconds and milliseconds makes the comparisons work to the minute. At 12:00:45,
		// a start of 12:00 equals now, is not before it, and so counts as still ahead.
		calNow.set(Calendar.SECOND, 0);
		calNow.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		cal.set(Calendar.HOUR_OF_DAY, startTime.getHours());
		cal.set(Calendar.MINUTE, startTime.getMinutes());
		cal.set(Calendar.SECOND, 0);

		// firsTime is the time of the alarm sent now, nextTime the one after it
		Date firsTime = endTime, nextTime = startTime;

		// Start already passed today, so the next boundary is the end if it is still ahead. For
		// 08:00–18:00 at 12:00, the defaults give StartNetwork at 18:00, next 08:00.
		if (cal.before(calNow)) {
			action = "StartNetwork";

			cal.set(Calendar.HOUR_OF_DAY, endTime.getHours());
			cal.set(Calendar.MINUTE, endTime.getMinutes());
			cal.set(Calendar.SECOND, 0);

			// Both boundaries have passed today, so the earlier one of tomorrow is taken. For
			// 08:00–18:00 at 20:00 that is the start, giving StopNetwork at 08:00, next 18:00. For
			// 23:00–06:00 at 23:30 it is the end, giving StartNetwork at 06:00, next 23:00.
			if (cal.before(calNow)) {

				Date tmpDate;
				Date otherDate;

				if (startTime.after(endTime)) {
					tmpDate = endTime;
					action = "StartNetwork";
					otherDate = startTime;

				} else {
					tmpDate = startTime;
					action = "StopNetwork";
					otherDate = endTime;
				}

				cal.set(Calendar.HOUR_OF_DAY, tmpDate.getHours());
				cal.set(Calendar.MINUTE, tmpDate.getMinutes());
				cal.set(Calendar.SECOND, 0);
				cal.add(Calendar.DATE, 1);

				if (cal.before(calNow)) {
					action = "StartNetwork";
					cal.set(Calendar.HOUR_OF_DAY, endTime.getHours());
					cal.set(Calendar.MINUTE, endTime.getMinutes());
					cal.set(Calendar.SECOND, 0);
					cal.add(Calendar.DATE, 1);
				} else {
					firsTime = tmpDate;
					nextTime = otherDate;
				}

			}
		} else if (startTime.after(endTime)
				&& calNow.get(Calendar.HOUR_OF_DAY) * 60 + calNow.get(Calendar.MINUTE)
					<= endTime.getHours() * 60 + endTime.getMinutes()) {
			// Inside a window that wraps midnight, before today's end, the defaults hold:
			// 23:00–06:00 at 03:00 gives StartNetwork at 06:00, next 23:00.
			action = "StartNetwork";
		} else {
			// Start is still ahead and no midnight-wrapping window is in progress, so the network
			// stops at start. For 23:00–06:00 at 20:00 (1200 minutes > 360), this gives
			// StopNetwork at 23:00, next 06:00.
			firsTime = startTime;
			nextTime = endTime;
		}

		Intent myAlarmIntent = new Intent(context, ObleNexAlarmReceiver.class);
		myAlarmIntent.setAction("MonterBatterySaver_alarm_message");
		myAlarmIntent.putExtra("MonterBatterySaver_alarm_message", "CreateAlarm");
		// Hours and minutes are sent as unpadded decimal strings, e.g. "6" and "0" for 06:00; the
		// _msg extra carries StartNetwork or StopNetwork.
		myAlarmIntent.putExtra("MonterBatterySaver_alarm_message_hourOfDay",
				String.valueOf(firsTime.getHours()));
		myAlarmIntent.putExtra("MonterBatterySaver_alarm_message_minute",
				String.valueOf(firsTime.getMinutes()));

		myAlarmIntent.putExtra("MonterBatterySaver_nextalarm_message_hourOfDay",
				String.valueOf(nextTime.getHours()));
		myAlarmIntent.putExtra("MonterBatterySaver_nextalarm_message_minute",
				String.valueOf(nextTime.getMinutes()));


		myAlarmIntent.putExtra("MonterBatterySaver_alarm_message_msg", action);
		context.sendBroadcast(myAlarmIntent);
	}

	/**
	 * Counterpart of sendTimerAlarm; it sends no period.
	 */
	public static void cancelTimerAlarm(Context context) {

		Intent notificationIntent = new Intent(context,
				ObleNexTimerAlarmReceiver.class);
		notificationIntent
				.setAction("com.oblenex.monsterbatterysaver.timertask");
		notificationIntent.putExtra("todo", "CloseTimerAlarm");
		context.sendBroadcast(notificationIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate and kept for onDestroy.
		context = getApplicationContext();
		super.onCreate(savedInstanceState);
		// Must come before every findPreference below. Each key used here must exist in
		// R.xml.preferences, because the results are used with no null checks.
		addPreferencesFromResource(R.xml.preferences);

		// Shares the loader held by MonsterBatterySaver rather than building one.
		adLoader = MonsterBatterySaver.adLoader;

		// First Preference

		wifiCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("wificheckbox");
		wifiDetailScreen = (PreferenceScreen) getPreferenceScreen()
				.findPreference("wifidetail");

		// secondPref

		networkCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("networkcheckbox");
		networkDetailScreen = (PreferenceScreen) getPreferenceScreen()
				.findPreference("networkdetail");
		smsCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("smscheckbox");

		// boot preference

		bootCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("bootcheckbox");

		// third

		bluetoothCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("bluetoothcheckbox");
		bluetoothDetailScreen = (PreferenceScreen) getPreferenceScreen()
				.findPreference("bluetoothdetail");

		onlyStopBluetooth = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("onlystopBluetooth");

		// Fourth
		wifiTimeCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("wifi_timechebox");
		wifiTimeAlwaysEnable = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("wifi_timechebox_always_enable");
		waitList = (ListPreference) getPreferenceScreen().findPreference(
				"waitlist");

		wifiTimeStart = (TimePreference) getPreferenceScreen().findPreference(
				"wifiTimeStart");
		wifiTimeStop = (TimePreference) getPreferenceScreen().findPreference(
				"wifiTimeStop");
		wifiTimeDisableOutOfPeriod =

		(CheckBoxPreference) getPreferenceScreen().findPreference(
				"wifi_timechebox_disable_out_of_period");
		wifiTimeDisableNetworkInPeriod =

		(CheckBoxPreference) getPreferenceScreen()
				.findPreference("wifi_timechebox_disable_network_in_period");

		// fifth

		nightTimeCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("night_timecheckBox");
		nightTimeStart = (TimePreference) getPreferenceScreen().findPreference(
				"nightTimeStart");
		nightTimeStop = (TimePreference) getPreferenceScreen().findPreference(
				"nightTimeStop");
		nightDetailScreen = (PreferenceScreen) getPreferenceScreen()
				.findPreference("nightdetail");

		// sixth

		manageCpuCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("managecpucheckbox");
		detectFreq = getPreferenceScreen().findPreference("detectfreq");
		cpuFreqVibrate = (CheckBoxPreference)

		getPreferenceScreen().findPreference("CpufreqVibrate");

		// cpuDirectLock
		cpuDirectLock = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("CpuDirectLock");

		// seventh
		manageNotification = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("manage_notification");

		// eight
		useNetworkLocationCheckBox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("usenetworklocationcheckbox");

		networkLocationPref = getPreferenceScreen().findPreference(
				"usenetworklocationpref");
		networkLocationPrefInfo = getPreferenceScreen().findPreference(
				"usenetworklocationprefinfo");

		unitList = (ListPreference) getPreferenceScreen().findPreference(
				"unitlist");

		syncList = (ListPreference) getPreferenceScreen().findPreference(
				"syncList");

		upTimeList = (ListPreference) getPreferenceScreen().findPreference(
				"UpTimeList");

		batteryDetailsOnIcon = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("batteryDetailsonIcon");
		batteryDetailsOnIcon
				.setOnPreferenceClickListener(new BatteryDetailsPreferenceListener(
						this));

		cpuFrequency = (ListPreference) getPreferenceScreen().findPreference(
				"Cpu_Frequency");

		// From here the checkboxes show the static fields of MonsterBatterySaver, whatever state
		// the preference file held for those keys.
		manageNotification.setChecked(MonsterBatterySaver.notifyEnabled);

		wifiCheckBox.setChecked(MonsterBatterySaver.wifiEnabled);
		networkCheckBox.setChecked(MonsterBatterySaver.mobileEnabled);
		bluetoothCheckBox.setChecked(MonsterBatterySaver.bluetoothEnabled);
		onlyStopBluetooth.setChecked(MonsterBatterySaver.onlyStopBluetoothEnabled);

		smsCheckBox.setChecked(MonsterBatterySaver.mmsEnabled);

		bootCheckBox.setChecked(MonsterBatterySaver.bootEnabled);

		wifiTimeCheckBox.setChecked(MonsterBatterySaver.wifiTimeEnabled);

		wifiTimeAlwaysEnable.setChecked(MonsterBatterySaver.wifiTimeAlwaysEnabled);
		wifiTimeDisableOutOfPeriod.setChecked(MonsterBatterySaver.disableOutOfPeriod);
		wifiTimeDisableNetworkInPeriod.setChecked(MonsterBatterySaver.disableNetworkInPeriod);

		nightTimeCheckBox.setChecked(MonsterBatterySaver.nightModeEnabled);

		// The enabled states are set after all the setChecked calls above, so they follow the
		// restored checkbox states.
		wifiDetailScreen.setEnabled(wifiCheckBox.isChecked());
		networkDetailScreen.setEnabled(networkCheckBox.isChecked());
		bluetoothDetailScreen.setEnabled(bluetoothCheckBox.isChecked());

		wifiTimeStart.setEnabled(wifiTimeCheckBox.isChecked());
		wifiTimeStop.setEnabled(wifiTimeCheckBox.isChecked());

		nightTimeStart.setEnabled(nightTimeCheckBox.isChecked());
		nightTimeStop.setEnabled(nightTimeCheckBox.isChecked());
		nightDetailScreen.setEnabled(nightTimeCheckBox.isChecked());

		// These three are enabled by either the time window or network location.
		// useNetworkLocationCheckBox is not filled from a static field, so its persisted state
		// decides.
		wifiTimeAlwaysEnable.setEnabled(wifiTimeCheckBox.isChecked()
				|| useNetworkLocationCheckBox.isChecked());
		wifiTimeDisableOutOfPeriod.setEnabled(wifiTimeCheckBox.isChecked()
				|| useNetworkLocationCheckBox.isChecked());
		wifiTimeDisableNetworkInPeriod.setEnabled(wifiTimeCheckBox.isChecked()
				|| useNetworkLocationCheckBox.isChecked());

		networkLocationPref.setEnabled(useNetworkLocationCheckBox.isChecked());

		networkLocationPrefInfo.setEnabled(false);

		if (MonsterBatterySaver.address != null) {
			networkLocationPrefInfo.setSummary(MonsterBatterySaver.address);
		}

		// restore preferences

		batteryDetailsOnIcon
				.setChecked(MonsterBatterySaver.batteryDetails);

		timerListValues = getResources()
				.getStringArray(R.array.TimerListValues);
		upTimeListValues = getResources().getStringArray(
				R.array.UpTimeListValues);

		// The unit list shows the choice held by the static flag; the two value strings are used
		// exactly as spelled.
		if (MonsterBatterySaver.useFahrenheit)
			unitList.setValue("Fahrenheit");
		else
			unitList.setValue("Celcius");

		syncList.setOnPreferenceChangeListener(new IntervalChangeListener(this));

		upTimeList.setOnPreferenceChangeListener(new UpTimeChangeListener(this));

		unitList.setOnPreferenceChangeListener(new FahrenheitChangeListener(
				this));

		// ONE

		wifiCheckBox.setOnPreferenceClickListener(new WifiPreferenceListener(
				this));

		wifiDetailScreen
				.setOnPreferenceClickListener(new NoopClickListener(
						this));

		// Second

		networkCheckBox
				.setOnPreferenceClickListener(new MobilePreferenceListener(
						this));

		networkDetailScreen
				.setOnPreferenceClickListener(new NoopClickListener(this));

		// third

		bluetoothCheckBox
				.setOnPreferenceClickListener(new BluetoothPreferenceListener(this));

		bluetoothDetailScreen
				.setOnPreferenceClickListener(new NoopClickListener(
						this));

		onlyStopBluetooth
				.setOnPreferenceClickListener(new BluetoothStopPreferenceListener(
						this));

		smsCheckBox.setOnPreferenceClickListener(new SmsPreferenceListener(
				this));

		wifiTimeCheckBox
				.setOnPreferenceClickListener(new WifiTimePreferenceListener(
						this));

		wifiTimeAlwaysEnable
				.setOnPreferenceClickListener(new AlwaysEnabledPreferenceListener(
						this));
		wifiTimeDisableOutOfPeriod
				.setOnPreferenceClickListener(new OutOfPeriodPreferenceListener(
						this));
		wifiTimeDisableNetworkInPeriod
				.setOnPreferenceClickListener(new NetworkInPeriodPreferenceListener(
						this));

		manageCpuCheckBox
				.setOnPreferenceClickListener(new CpuSaverLaunchListener(this));

		nightTimeCheckBox
				.setOnPreferenceClickListener(new NightTimePreferenceListener(
						this));
		// The start and stop pickers use the same listener class, each with its own instance.
		nightTimeStart
				.setOnPreferenceClickListener(new NightTimeClickListener(
						this));
		nightTimeStop
				.setOnPreferenceClickListener(new NightTimeClickListener(this));

		useNetworkLocationCheckBox
				.setOnPreferenceClickListener(new NetworkLocationPreferenceListener(this));

		networkLocationPref
				.setOnPreferenceClickListener(new LocateClickListener(this));

		manageNotification
				.setOnPreferenceClickListener(new NotificationPreferenceListener(this));

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Local variables shadow the fields and are looked up again from the screen; only their
		// current hour and minute are read.
		TimePreference wifiTimeStart = (TimePreference) getPreferenceScreen()
				.findPreference("wifiTimeStart");
		TimePreference wifiTimeStop = (TimePreference) getPreferenceScreen()
				.findPreference("wifiTimeStop");
		TimePreference nightTimeStart = (TimePreference) getPreferenceScreen()
				.findPreference("nightTimeStart");
		TimePreference nightTimeStop = (TimePreference) getPreferenceScreen()
				.findPreference("nightTimeStop");

		// Builds "H:M" with no zero padding, e.g. hour 7 and minute 5 give "7:5", for
		// UpdateUtils.parseTime.
		StringBuilder datetime = new StringBuilder().append(
				wifiTimeStart.getHour()).append(":")
				.append(wifiTimeStart.getMinute());

		Date newTime = UpdateUtils.parseTime(datetime.toString());

		// ObleNexReceiver compares these against the current clock time placed on 1 January 1970.
		// Only a value on that date compares as a time of day.
		MonsterBatterySaver.wifiTimeStart = newTime;

		datetime = new StringBuilder().append(wifiTimeStop.getHour())
				.append(":").append(wifiTimeStop.getMinute());
		newTime = UpdateUtils.parseTime(datetime.toString());
		MonsterBatterySaver.wifiTimeStop = newTime;

		// Without either flag, the stored night times and any scheduled alarm stay as they were.
		if (nightModeChanged || nightTimeChanged) {

			datetime = new StringBuilder().append(nightTimeStart.getHour())
					.append(":").append(nightTimeStart.getMinute());
			newTime = UpdateUtils.parseTime(datetime.toString());
			MonsterBatterySaver.nightStartTime = newTime;

			datetime = new StringBuilder().append(nightTimeStop.getHour())
					.append(":").append(nightTimeStop.getMinute());
			newTime = UpdateUtils.parseTime(datetime.toString());
			MonsterBatterySaver.nightStopTime = newTime;

			if (MonsterBatterySaver.nightModeEnabled) {
				// CloseAlarm is sent before CreateAlarm, so the old alarm is asked to cancel
				// before the new one is requested. With night mode off, only the cancel is sent.
				MonsterBatterySaver.alarmEnabled = true;
				sendCloseAlarm(context);
				scheduleNetworkAlarm(context, MonsterBatterySaver.nightStartTime,
						MonsterBatterySaver.nightStopTime);
			} else {
				MonsterBatterySaver.alarmEnabled = false;
				sendCloseAlarm(context);
			}
		}

		// This file is named by the bare package name, separate from the "<package>_preferences"
		// file that ObleNexReceiver reads. commit writes it synchronously before onDestroy returns.
		SharedPreferences prefs = getSharedPreferences(context
				.getApplicationContext().getApplicationInfo().packageName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("address", MonsterBatterySaver.address);

		editor.putBoolean("Fahrenheit", MonsterBatterySaver.useFahrenheit);

		editor.putBoolean("SecondaryInfo", MonsterBatterySaver.batteryDetails);
		// The sync period and up-time are stored as ints under these keys, beside the address,
		// unit and battery details flags.
		editor.putInt("dataSyncTime", MonsterBatterySaver.syncPeriod);
		editor.putInt("dataSyncTimeUP", MonsterBatterySaver.syncUpTime);
		editor.commit();

		// For example "30" gives 30. A null value, or a string that Integer.valueOf rejects,
		// leaves 0.
		try {

			if (waitList.getValue() != null) {
				MonsterBatterySaver.waitListValue = Integer.valueOf(waitList
						.getValue());
				
			} else {

				MonsterBatterySaver.waitListValue = 0;
			}
			

		} catch (Exception e) {
			MonsterBatterySaver.waitListValue = 0;
		}

	}

}
