package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class DelayPreferenceListener
  implements Preference.OnPreferenceChangeListener
{

  DelayPreferenceListener(ObleNexSyncPreferences paramObleNexSyncPreferences)
  {
    this.preferences = paramObleNexSyncPreferences;
  }

  /**
   * Maps the chosen entry to the value at the same index in upTimeValues. A value not in the list
   * gives index -1, and the lookup fails. Nothing is reapplied here; TimerRunnable reads
   * syncUpTime on its next run.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object newValue)
  {
    int i = this.preferences.upTimePref.findIndexOfValue(newValue.toString());
    MonsterBatterySaver.syncUpTime = Integer.valueOf(this.preferences.upTimeValues[i]);
    return true;
  }

  final ObleNexSyncPreferences preferences;
}
