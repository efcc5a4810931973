package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * Same rule for the three period options as WifiTimePreferenceListener; then starts the network
 * location updater, or stops and clears it when the box is unticked.
 */
final class NetworkLocationPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  NetworkLocationPreferenceListener(ObleNexPreferences paramObleNexPreferences)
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
    if (MonsterBatterySaver.locationEnabled)
      BatteryConfig.applyLocationListener(this.preferences.context);
    else if (MonsterBatterySaver.locationListener != null)
    {
      MonsterBatterySaver.locationListener.stop();
      MonsterBatterySaver.locationListener = null;
    }
    return true;
  }

  final ObleNexPreferences preferences;
}
