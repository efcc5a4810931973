/*
 * Copies the "always enable" Wi-Fi period checkbox into MonsterBatterySaver.wifiTimeAlwaysEnabled
 * on each click.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class AlwaysEnabledPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  AlwaysEnabledPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // The framework toggles the box before calling this listener, so isChecked already holds the
    // new state.
    MonsterBatterySaver.wifiTimeAlwaysEnabled = this.preferences.wifiTimeAlwaysEnable.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
