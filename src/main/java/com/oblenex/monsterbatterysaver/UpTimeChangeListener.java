package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class UpTimeChangeListener
  implements Preference.OnPreferenceChangeListener
{

  UpTimeChangeListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  /**
   * As DelayPreferenceListener on the sync screen: the value at the chosen entry's index in
   * upTimeListValues becomes syncUpTime. TimerRunnable reads it on its next run.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object newValue)
  {
    int i = this.preferences.upTimeList.findIndexOfValue(newValue.toString());
    MonsterBatterySaver.syncUpTime = Integer.valueOf(this.preferences.upTimeListValues[i]);
    return true;
  }

  final ObleNexPreferences preferences;
}
