package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class IntervalChangeListener
  implements Preference.OnPreferenceChangeListener
{

  IntervalChangeListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  /**
   * As IntervalPreferenceListener on the sync screen: the value at the chosen entry's index in
   * timerListValues becomes syncPeriod, and the timer alarm follows at once.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object newValue)
  {
    int i = this.preferences.syncList.findIndexOfValue(newValue.toString());
    MonsterBatterySaver.syncPeriod = Integer.valueOf(this.preferences.timerListValues[i]);
    MonsterBatterySaver.applySyncSettings(this.preferences.context);
    return true;
  }

  final ObleNexPreferences preferences;
}
