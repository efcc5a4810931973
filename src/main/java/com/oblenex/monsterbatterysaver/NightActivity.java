/*
 * Screen for choosing the night window, and the code that turns that window into an alarm request.
 * saveSchedule reads both pickers into startTime, stopTime and the shared
 * MonsterBatterySaver.nightStartTime and nightStopTime. When night mode is on it closes the
 * current alarm, works out which boundary comes next and what it does, and broadcasts both times
 * and the action to ObleNexAlarmReceiver; when off it only closes the alarm. It then saves the
 * flag and both times to preferences. onCreate shows the shared times, so they must be set first.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.oblenex.utils.UpdateUtils;

import java.util.Calendar;
import java.util.Date;

public class NightActivity extends Activity {

	Context appContext;

	private Button saveButton;

	private Button cancelButton;

	private TimePicker stopPicker;

	private TimePicker startPicker;

	private Date startTime;

	private Date stopTime;

	/**
	 * Asks ObleNexAlarmReceiver to close the current night alarm. This is sent both before a new
	 * schedule and when night mode is off.
	 */
	private static void sendCloseAlarm(Context context) {
		Intent i = new Intent(context, ObleNexAlarmReceiver.class);
		i.setAction("MonterBatterySaver_alarm_message");
		i.putExtra("MonterBatterySaver_alarm_message", "CloseAlarm");
		context.sendBroadcast(i);

	}

	public final void saveSchedule(Context context) {

		// Builds "hour:minute" with no zero padding, so 22:05 becomes "22:5" before
		// UpdateUtils.parseTime reads it.
		String start = this.startPicker.getCurrentHour() + ":"
				+ this.startPicker.getCurrentMinute();
		String stop = this.stopPicker.getCurrentHour() + ":"
				+ this.stopPicker.getCurrentMinute();
		this.startTime = UpdateUtils.parseTime(start);
		this.stopTime = UpdateUtils.parseTime(stop);

		MonsterBatterySaver.nightStartTime = this.startTime;

		MonsterBatterySaver.nightStopTime = this.stopTime;

		if (MonsterBatterySaver.nightModeEnabled) {

			sendCloseAlarm(context);

			// the alarm fires at alarmTime, the one after it at nextTime
			Date nextTime = MonsterBatterySaver.nightStartTime;
			Date alarmTime = MonsterBatterySaver.nightStopTime;
			// The night start is paired with StopNetwork and the night stop with StartNetwork; the
			// branches below only choose which of the two comes first.
			String alarmText = "StopNetwork";

			Calendar now = Calendar.getInstance();
			Calendar time = Calendar.getInstance();

			now.set(Calendar.SECOND, 0);
			now.set(Calendar.MILLISECOND, 0);
			time.set(Calendar.SECOND, 0);
			time.set(Calendar.MILLISECOND, 0);

			time.set(Calendar.HOUR_OF_DAY, nextTime.getHours());
			time.set(Calendar.MINUTE, nextTime.getMinutes());
			time.set(Calendar.SECOND, 0);

			// Both calendars had seconds and milliseconds zeroed, so this compares at minute
			// precision and a start equal to now counts as not yet passed.
			if (time.before(now)) {
				// the start time has passed today, try the stop time
				alarmText = "StartNetwork";
				// For example, start 08:00 and stop 17:00 at 12:00: the start has passed and the
				// stop has not, so the alarm is StartNetwork at 17:00 with 08:00 next.
				time.set(Calendar.HOUR_OF_DAY, alarmTime.getHours());
				time.set(Calendar.MINUTE, alarmTime.getMinutes());
				time.set(Calendar.SECOND, 0);

				if (time.before(now)) {
					// both have passed today, use the earlier one tomorrow
					Date earlierTime;
					Date laterTime;
					// For example, start 08:00 and stop 17:00 at 20:00: the earlier time is 08:00,
					// so the alarm is StopNetwork at 08:00 with 17:00 next.
					if (nextTime.after(alarmTime)) {
						earlierTime = alarmTime;
						alarmText = "StartNetwork";
						laterTime = nextTime;
					} else {
						earlierTime = nextTime;
						alarmText = "StopNetwork";
						laterTime = alarmTime;
					}
					time.set(Calendar.HOUR_OF_DAY, earlierTime.getHours());
					time.set(Calendar.MINUTE, earlierTime.getMinutes());
					time.set(Calendar.SECOND, 0);
					time.add(Calendar.DAY_OF_MONTH, 1);

					if (time.before(now)) {
						alarmText = "StartNetwork";
						time.set(Calendar.HOUR_OF_DAY, alarmTime.getHours());
						time.set(Calendar.MINUTE, alarmTime.getMinutes());
						time.set(Calendar.SECOND, 0);
						time.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						nextTime = laterTime;
						alarmTime = earlierTime;
					}
				}
			} else if (nextTime.after(alarmTime)
					&& now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
						<= alarmTime.getHours() * 60 + alarmTime.getMinutes()) {
				// Inside a window that wraps midnight, before today's stop: the networks go off
				// now and the stop starts them again.
				alarmText = "StartNetwork";
			} else {
				// The start still lies ahead today, so it becomes the alarm with StopNetwork and
				// the stop follows; start 22:00 and stop 06:00 at 20:00 gives StopNetwork at
				// 22:00, then 06:00.
				Date swap = alarmTime;
				alarmTime = nextTime;
				nextTime = swap;
			}

			// Only hours and minutes are sent; the day added to time is not passed on, since time
			// serves only for the comparisons above.
			Intent i = new Intent(context, ObleNexAlarmReceiver.class);
			i.setAction("MonterBatterySaver_alarm_message");
			i.putExtra("MonterBatterySaver_alarm_message", "CreateAlarm");
			i.putExtra("MonterBatterySaver_alarm_message_hourOfDay",
					String.valueOf(alarmTime.getHours()));
			i.putExtra("MonterBatterySaver_alarm_message_minute",
					String.valueOf(alarmTime.getMinutes()));
			i.putExtra("MonterBatterySaver_nextalarm_message_hourOfDay",
					String.valueOf(nextTime.getHours()));
			i.putExtra("MonterBatterySaver_nextalarm_message_minute",
					String.valueOf(nextTime.getMinutes()));
			i.putExtra("MonterBatterySaver_alarm_message_msg", alarmText);

			context.sendBroadcast(i);

		} else {
			sendCloseAlarm(context);
		}

		// save data
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		// The package name plus "_preferences" is the file Android uses for an app's default
		// shared preferences.
		SharedPreferences.Editor editor = prefs.edit();

		// save all settings
		editor.putBoolean("night_timecheckBox",
				MonsterBatterySaver.nightModeEnabled);
		editor.putString("nightTimeStart",
				UpdateUtils.formatHourMinute(MonsterBatterySaver.nightStartTime));
		editor.putString("nightTimeStop",
				UpdateUtils.formatHourMinute(MonsterBatterySaver.nightStopTime));

		// commit writes synchronously; its result is not checked.
		editor.commit();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nightconfig);
		appContext = getApplicationContext();

		this.saveButton = (Button) findViewById(R.id.ButtonSave);
		this.cancelButton = (Button) findViewById(R.id.ButtonCancel);
		this.stopPicker = (TimePicker) findViewById(R.id.timePickerStop);
		this.startPicker = (TimePicker) findViewById(R.id.timePickerStart);

		// Show the saved times
		this.startPicker.setCurrentHour(MonsterBatterySaver.nightStartTime
				.getHours());
		this.startPicker.setCurrentMinute(MonsterBatterySaver.nightStartTime
				.getMinutes());
		this.stopPicker.setCurrentHour(MonsterBatterySaver.nightStopTime
				.getHours());
		this.stopPicker.setCurrentMinute(MonsterBatterySaver.nightStopTime
				.getMinutes());

		this.startTime = MonsterBatterySaver.nightStartTime;
		this.stopTime = MonsterBatterySaver.nightStopTime;

		saveButton.setOnClickListener(new NightSaveClickListener(this));
		cancelButton.setOnClickListener(new FinishOnClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
