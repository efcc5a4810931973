/*
 * Copies the "disable network in period" checkbox into MonsterBatterySaver.disableNetworkInPeriod
 * on each click.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class NetworkInPeriodPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  NetworkInPeriodPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // The box has already toggled when this runs; returning true marks the click as handled.
    MonsterBatterySaver.disableNetworkInPeriod = this.preferences.wifiTimeDisableNetworkInPeriod.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
