/*
 * Copies the battery-details checkbox into MonsterBatterySaver.batteryDetails when clicked, then
 * calls ShowBatCheckClickListener.applyBatteryDetails.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class BatteryDetailsPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  BatteryDetailsPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // isChecked already reflects this click, because the framework toggles the box before the
    // listener runs.
    MonsterBatterySaver.batteryDetails = this.preferences.batteryDetailsOnIcon.isChecked();
    ShowBatCheckClickListener.applyBatteryDetails();
    return true;
  }

  final ObleNexPreferences preferences;
}
