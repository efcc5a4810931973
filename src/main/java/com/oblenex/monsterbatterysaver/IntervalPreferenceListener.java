/*
 * Keeps the sync interval in step with its list preference. The chosen entry's position in
 * syncPref selects the value at the same position in timerValues, which becomes syncPeriod. The
 * two arrays must therefore stay in the same order.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class IntervalPreferenceListener
  implements Preference.OnPreferenceChangeListener
{

  IntervalPreferenceListener(ObleNexSyncPreferences paramObleNexSyncPreferences)
  {
    this.preferences = paramObleNexSyncPreferences;
  }

  public final boolean onPreferenceChange(Preference paramPreference, Object newValue)
  {
    int i = this.preferences.syncPref.findIndexOfValue(newValue.toString());
    MonsterBatterySaver.syncPeriod = Integer.valueOf(this.preferences.timerValues[i]);
    // Unlike the delay listener, this one applies the sync settings right after updating syncPeriod.
    MonsterBatterySaver.applySyncSettings(this.preferences.context);
    return true;
  }

  final ObleNexSyncPreferences preferences;
}
