package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * Same rule for the three period options as WifiTimePreferenceListener; then starts or stops the
 * network location updater.
 */
final class LocationToggleListener2
  implements Preference.OnPreferenceClickListener
{

  LocationToggleListener2(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    boolean flag = this.preferences.useNetworkLocationCheckBox.isChecked();
    MonsterBatterySaver.locationEnabled = flag;
    this.preferences.networkLocationPref.setEnabled(flag);
    flag = flag || this.preferences.wifiTimeCheckBox.isChecked();
    this.preferences.wifiTimeAlwaysEnable.setEnabled(flag);
    this.preferences.wifiTimeDisableOutOfPeriod.setEnabled(flag);
    this.preferences.wifiTimeDisableNetworkInPeriod.setEnabled(flag);
    BatteryConfig.applyLocationListener(this.preferences.context);
    return true;
  }

  final ObleNexPreferences preferences;
}
