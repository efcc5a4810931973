/*
 * Settings screen for the Wi-Fi schedule and network location. onCreate shows the current global
 * settings on toggle images and two time pickers, and wires each control to a listener built with
 * this activity. applyLocationSetting starts or stops the shared location listener. While the
 * screen is open, the settings live in MonsterBatterySaver statics. They are written to shared
 * preferences only in onDestroy, which also reads the final picker times into the Wi-Fi window.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblenex.utils.UpdateUtils;

import java.util.Date;

public class WifiConfig extends Activity
{

    /**
     * applyLocationSetting hands this field to a new LocationListener, so it should only run after
     * onCreate has set it.
     */
    public WifiConfig()
    {
        context = null;
    }

    // Starts or stops the network location updater to match the location setting
    static void applyLocationSetting(WifiConfig config)
    {
        // Starts a listener only when none exists, so repeated calls never run two. Disabling
        // stops the listener and clears the field, so the next enable builds a fresh one.
        if(MonsterBatterySaver.locationEnabled)
        {
            if(MonsterBatterySaver.locationListener == null)
                (MonsterBatterySaver.locationListener = new LocationListener(config.context)).start();
        } else
        if(MonsterBatterySaver.locationListener != null)
        {
            MonsterBatterySaver.locationListener.stop();
            MonsterBatterySaver.locationListener = null;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Must be requested before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wificonfig);
        // applyLocationSetting reaches the activity through this field.
        context = this;
        locationHelper = new LocationHelper(this);
        addressText = (TextView)findViewById(R.id.adressefound);
        dataToggle = (ImageView)findViewById(R.id.ImageDisableData3G);
        wifiOutPeriodToggle = (ImageView)findViewById(R.id.ImageDisableWifiOutPeriod);
        alwaysInPeriodToggle = (ImageView)findViewById(R.id.ImageAlwaysInperiod);
        locationToggle = (ImageView)findViewById(R.id.wifiLocationCheckButton);
        timeRangeToggle = (ImageView)findViewById(R.id.wifiTimeRangeCheckButton);
        currentLocationButton = (Button)findViewById(R.id.btn_currentLocation);
        stopTimePicker= (TimePicker)findViewById(R.id.timePickerStop);
        startTimePicker = (TimePicker)findViewById(R.id.timePickerStart);
        // Each toggle image shows button_on or button_off to match its current global flag.
        if(MonsterBatterySaver.disableNetworkInPeriod)
            dataToggle.setImageResource(R.drawable.button_on);
        else
            dataToggle.setImageResource(R.drawable.button_off);
        if(MonsterBatterySaver.disableOutOfPeriod)
            wifiOutPeriodToggle.setImageResource(R.drawable.button_on);
        else
            wifiOutPeriodToggle.setImageResource(R.drawable.button_off);
        if(MonsterBatterySaver.wifiTimeAlwaysEnabled)
            alwaysInPeriodToggle.setImageResource(R.drawable.button_on);
        else
            alwaysInPeriodToggle.setImageResource(R.drawable.button_off);
        if(MonsterBatterySaver.locationEnabled)
            locationToggle.setImageResource(R.drawable.button_on);
        else
            locationToggle.setImageResource(R.drawable.button_off);
        if(MonsterBatterySaver.wifiTimeEnabled)
            timeRangeToggle.setImageResource(R.drawable.button_on);
        else
            timeRangeToggle.setImageResource(R.drawable.button_off);
        // The pickers start from the stored Wi-Fi window, so wifiTimeStart and wifiTimeStop must
        // be non-null here.
        startTimePicker.setCurrentHour(MonsterBatterySaver.wifiTimeStart.getHours());
        startTimePicker.setCurrentMinute(MonsterBatterySaver.wifiTimeStart.getMinutes());
        stopTimePicker.setCurrentHour(MonsterBatterySaver.wifiTimeStop.getHours());
        stopTimePicker.setCurrentMinute(MonsterBatterySaver.wifiTimeStop.getMinutes());
        startTime = MonsterBatterySaver.nightStartTime;
        stopTime = MonsterBatterySaver.nightStopTime;
        dataToggle.setOnClickListener(new WifiNetworkToggle(this));
        wifiOutPeriodToggle.setOnClickListener(new WifiOutOfPeriodToggle(this));
        alwaysInPeriodToggle.setOnClickListener(new WifiAlwaysEnableToggle(this));
        locationToggle.setOnClickListener(new LocationToggle(this));
        currentLocationButton.setOnClickListener(new LocationFetch(this));
        timeRangeToggle.setOnClickListener(new WifiTimeToggle(this));
        startTimePicker.setOnTimeChangedListener(new StartTimeChangeListener(this));
        stopTimePicker.setOnTimeChangedListener(new StopTimeChangeListener(this));
        // With no stored address, the text view keeps whatever text the layout gives it.
        if(MonsterBatterySaver.address != null)
            addressText.setText(MonsterBatterySaver.address);
    }

    /**
     * Saving happens on destroy rather than on pause, so values reach storage only when the
     * activity is finished or recreated; until then they exist only in the statics.
     */
    protected void onDestroy()
    {
        // Builds text such as "7:5" from hour 7 and minute 5. Minutes are not zero-padded before
        // UpdateUtils.parseTime reads them.
        startTime = UpdateUtils.parseTime(startTimePicker.getCurrentHour() + ":" + startTimePicker.getCurrentMinute());
        stopTime = UpdateUtils.parseTime(stopTimePicker.getCurrentHour() + ":" + stopTimePicker.getCurrentMinute());
        // The parsed picker times become the global Wi-Fi window before saving, so other code sees
        // the new window at once.
        MonsterBatterySaver.wifiTimeStart = startTime;
        MonsterBatterySaver.wifiTimeStop = stopTime;
        // The packageName + "_preferences" file is the one PreferenceManager uses by default, so
        // preference screens see these values.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE).edit();
        // Times are stored as text produced by UpdateUtils.formatHourMinute.
        editor.putString("wifiTimeStart", UpdateUtils.formatHourMinute(MonsterBatterySaver.wifiTimeStart));
        editor.putString("wifiTimeStop", UpdateUtils.formatHourMinute(MonsterBatterySaver.wifiTimeStop));
        editor.putBoolean("usenetworklocationcheckbox", MonsterBatterySaver.locationEnabled);
        editor.putString("address", MonsterBatterySaver.address);
        // Coordinates go in as strings through String.valueOf, so whatever reads them back must
        // parse them.
        editor.putString("getLatitude", String.valueOf(MonsterBatterySaver.latitude));
        editor.putString("getLongitude", String.valueOf(MonsterBatterySaver.longitude));
        editor.putString("getAccuracy", String.valueOf(MonsterBatterySaver.accuracy));
        editor.putString("getAltitude", String.valueOf(MonsterBatterySaver.altitude));
        editor.putBoolean("usenetworklocationcheckbox", MonsterBatterySaver.locationEnabled);
        editor.putBoolean("wifi_timechebox", MonsterBatterySaver.wifiTimeEnabled);
        editor.putBoolean("wifi_timechebox_always_enable", MonsterBatterySaver.wifiTimeAlwaysEnabled);
        editor.putBoolean("wifi_timechebox_disable_out_of_period", MonsterBatterySaver.disableOutOfPeriod);
        editor.putBoolean("wifi_timechebox_disable_network_in_period", MonsterBatterySaver.disableNetworkInPeriod);
        // commit writes synchronously, before super.onDestroy runs.
        editor.commit();
        super.onDestroy();
    }

    public void onResume()
    {
        super.onResume();
    }

    private Button currentLocationButton;
    /**
     * Hold the parsed picker times during onDestroy; onCreate seeds them from the night times.
     */
    private Date startTime;
    private Date stopTime;
    /**
     * The activity itself once onCreate runs; null before that.
     */
    protected Context context;
    LocationHelper locationHelper;
    TextView addressText;
    ImageView dataToggle;
    ImageView wifiOutPeriodToggle;
    ImageView alwaysInPeriodToggle;
    ImageView locationToggle;
    TimePicker stopTimePicker;
    TimePicker startTimePicker;
    ImageView timeRangeToggle;
}
