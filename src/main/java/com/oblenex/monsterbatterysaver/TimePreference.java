package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

/**
 * A time of day picked in a dialog and persisted under its key as "HH:mm", the form that
 * SettingsLoader, WifiConfig and NightActivity use for the same keys. Stored "H:m" values read too.
 */
public class TimePreference extends DialogPreference {

	private int hour = 0;

	private int minute = 0;

	private TimePicker picker = null;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		picker = new TimePicker(getContext());
		return picker;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			hour = picker.getCurrentHour();
			minute = picker.getCurrentMinute();
			persistString(String.format("%02d:%02d", hour, minute));
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String time = restoreValue ? getPersistedString((String) defaultValue)
				: (String) defaultValue;
		String[] parts = time.split(":");
		hour = Integer.parseInt(parts[0]);
		minute = Integer.parseInt(parts[1]);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
