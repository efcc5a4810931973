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
  public final boolean onPreferenceChange(Preference paramPreference, Object paramString)
  {
    int i;
    i = this.preferences.syncList.findIndexOfValue(paramString.toString());
    MonsterBatterySaver.syncPeriod = Integer.valueOf(this.preferences.timerListValues[i]);
    MonsterBatterySaver.applySyncSettings(this.preferences.context);
    return true;
  }

  final ObleNexPreferences preferences;
}
