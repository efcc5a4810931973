/*
 * Copies stored settings from two SharedPreferences files into MonsterBatterySaver's statics,
 * passing each static's current value as the default. The "<package>_preferences" file supplies
 * the booleans, the four times, the address and the location. The bare-package file supplies the
 * unit flag, the battery-details flag and the two sync numbers. Times pass through loadTime, and
 * the location is parsed from strings.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblenex.utils.UpdateUtils;

import java.util.Date;

/**
 * Loads the stored settings into the MonsterBatterySaver statics. A key that is not stored keeps
 * the static's current value.
 */
final class SettingsLoader
{

  SettingsLoader(Context context)
  {
    this.context = context;
  }

  /**
   * Can run more than once: each read falls back to the value already held, so keys that are not
   * stored leave their statics unchanged.
   */
  public final void loadSettings()
  {
    // Both file names are built from this package name, as NightCheckClickListener builds its file
    // name.
    String packageName = this.context.getApplicationContext().getApplicationInfo().packageName;
    // The "<package>_preferences" file that BatteryConfig, WifiConfig and NightActivity write.
    SharedPreferences prefs = this.context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
    // Example: with no "wificheckbox" stored and wifiEnabled already true, wifiEnabled stays true;
    // a stored false replaces it.
    MonsterBatterySaver.wifiEnabled = prefs.getBoolean("wificheckbox", MonsterBatterySaver.wifiEnabled);
    MonsterBatterySaver.mobileEnabled = prefs.getBoolean("networkcheckbox", MonsterBatterySaver.mobileEnabled);
    MonsterBatterySaver.syncEnabled = prefs.getBoolean("sync", MonsterBatterySaver.syncEnabled);
    MonsterBatterySaver.bluetoothEnabled = prefs.getBoolean("bluetoothcheckbox", MonsterBatterySaver.bluetoothEnabled);
    MonsterBatterySaver.onlyStopBluetoothEnabled = prefs.getBoolean("onlystopBluetooth", MonsterBatterySaver.onlyStopBluetoothEnabled);
    MonsterBatterySaver.mmsEnabled = prefs.getBoolean("smscheckbox", MonsterBatterySaver.mmsEnabled);
    MonsterBatterySaver.bootEnabled = prefs.getBoolean("bootcheckbox", MonsterBatterySaver.bootEnabled);
    MonsterBatterySaver.notifyEnabled = prefs.getBoolean("manage_notification", MonsterBatterySaver.notifyEnabled);
    MonsterBatterySaver.wifiTimeEnabled = prefs.getBoolean("wifi_timechebox", MonsterBatterySaver.wifiTimeEnabled);
    MonsterBatterySaver.wifiTimeAlwaysEnabled = prefs.getBoolean("wifi_timechebox_always_enable", MonsterBatterySaver.wifiTimeAlwaysEnabled);
    MonsterBatterySaver.disableOutOfPeriod = prefs.getBoolean("wifi_timechebox_disable_out_of_period", MonsterBatterySaver.disableOutOfPeriod);
    MonsterBatterySaver.disableNetworkInPeriod = prefs.getBoolean("wifi_timechebox_disable_network_in_period", MonsterBatterySaver.disableNetworkInPeriod);
    MonsterBatterySaver.locationEnabled = prefs.getBoolean("usenetworklocationcheckbox", MonsterBatterySaver.locationEnabled);
    MonsterBatterySaver.nightModeEnabled = prefs.getBoolean("night_timecheckBox", MonsterBatterySaver.nightModeEnabled);
    // The night defaults of 23:00 to 07:00 and the Wi-Fi defaults of 08:00 to 18:00 apply only
    // while the static is null and nothing is stored.
    MonsterBatterySaver.nightStartTime = loadTime(prefs, "nightTimeStart", MonsterBatterySaver.nightStartTime, "23:00");
    MonsterBatterySaver.nightStopTime = loadTime(prefs, "nightTimeStop", MonsterBatterySaver.nightStopTime, "07:00");
    MonsterBatterySaver.wifiTimeStart = loadTime(prefs, "wifiTimeStart", MonsterBatterySaver.wifiTimeStart, "08:00");
    MonsterBatterySaver.wifiTimeStop = loadTime(prefs, "wifiTimeStop", MonsterBatterySaver.wifiTimeStop, "18:00");
    // The default is the current address, so a null address stays null when none is stored.
    MonsterBatterySaver.address = prefs.getString("address", MonsterBatterySaver.address);
    // The location is stored as strings, as WifiConfig writes it.
    MonsterBatterySaver.latitude = Double.valueOf(prefs.getString("getLatitude", String.valueOf(MonsterBatterySaver.latitude)));
    // As with latitude, a stored string that is not a number makes Double.valueOf throw
    // NumberFormatException, and the loads after it do not run.
    MonsterBatterySaver.longitude = Double.valueOf(prefs.getString("getLongitude", String.valueOf(MonsterBatterySaver.longitude)));
    MonsterBatterySaver.accuracy = Float.valueOf(prefs.getString("getAccuracy", String.valueOf(MonsterBatterySaver.accuracy)));
    MonsterBatterySaver.altitude = Double.valueOf(prefs.getString("getAltitude", String.valueOf(MonsterBatterySaver.altitude)));
    // The file named by the bare package name, which ObleNexPreferences and ObleNexSyncPreferences
    // write.
    SharedPreferences own = this.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    // The same default rule applies in this second file, where the sync period and the up time are
    // stored as ints.
    MonsterBatterySaver.useFahrenheit = own.getBoolean("Fahrenheit", MonsterBatterySaver.useFahrenheit);
    MonsterBatterySaver.batteryDetails = own.getBoolean("SecondaryInfo", MonsterBatterySaver.batteryDetails);
    MonsterBatterySaver.syncPeriod = own.getInt("dataSyncTime", MonsterBatterySaver.syncPeriod);
    MonsterBatterySaver.syncUpTime = own.getInt("dataSyncTimeUP", MonsterBatterySaver.syncUpTime);
  }

  /**
   * Times are stored as "HH:mm". With no stored value the static's time stays, or the plain time
   * when the static has none, so the result is never null.
   */
  private static Date loadTime(SharedPreferences prefs, String key, Date current, String plain)
  {
    // Example: with nightTimeStart missing and nightStartTime null this returns
    // parseTime("23:00"); with "06:15" stored the default is ignored and parseTime("06:15") is
    // returned.
    return UpdateUtils.parseTime(prefs.getString(key, current == null ? plain : UpdateUtils.formatHourMinute(current)));
  }

  private final Context context;
}
