package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class SecondaryInfoPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  SecondaryInfoPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.batteryDetails = this.preferences.batteryDetailsOnIcon.isChecked();
    ShowBatCheckClickListener.applyBatteryDetails();
    return true;
  }

  final ObleNexPreferences preferences;
}
