/*
 * Mirrors the time-window checkbox into wifiTimeEnabled on each click and decides which dependent
 * preferences can be edited, returning true so the click counts as handled.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * The three period options stay usable while either the time window or network location is on,
 * as in ObleNexPreferences.onCreate.
 */
final class WifiTimePreferenceListener
  implements Preference.OnPreferenceClickListener
{

  WifiTimePreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    boolean flag = this.preferences.wifiTimeCheckBox.isChecked();
    MonsterBatterySaver.wifiTimeEnabled = flag;
    this.preferences.wifiTimeStart.setEnabled(flag);
    this.preferences.wifiTimeStop.setEnabled(flag);
    // The start and stop pickers above follow the box alone; from here flag also counts network
    // location, so with the window off but location on, the period options stay enabled.
    flag = flag || this.preferences.useNetworkLocationCheckBox.isChecked();
    this.preferences.wifiTimeAlwaysEnable.setEnabled(flag);
    this.preferences.wifiTimeDisableOutOfPeriod.setEnabled(flag);
    this.preferences.wifiTimeDisableNetworkInPeriod.setEnabled(flag);
    return true;
  }

  final ObleNexPreferences preferences;
}
