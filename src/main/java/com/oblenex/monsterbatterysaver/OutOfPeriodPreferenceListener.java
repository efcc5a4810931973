/*
 * Copies the "disable out of period" checkbox into MonsterBatterySaver.disableOutOfPeriod on each
 * click.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class OutOfPeriodPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  OutOfPeriodPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // The box has already toggled when this runs; returning true marks the click as handled.
    MonsterBatterySaver.disableOutOfPeriod = this.preferences.wifiTimeDisableOutOfPeriod.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
