package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * The network location updater runs only while Wi-Fi is managed, so it follows this box too.
 */
final class WifiPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  WifiPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.wifiEnabled = this.preferences.wifiCheckBox.isChecked();
    this.preferences.wifiDetailScreen.setEnabled(this.preferences.wifiCheckBox.isChecked());
    BatteryConfig.applyLocationListener(this.preferences.context);
    return true;
  }

  final ObleNexPreferences preferences;
}
