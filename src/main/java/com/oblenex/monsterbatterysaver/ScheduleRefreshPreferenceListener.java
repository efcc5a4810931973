package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * The time dialog has already opened when this runs. Marks the night start as touched, so onDestroy
 * reads it back and re-arms the night alarm.
 */
final class ScheduleRefreshPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  ScheduleRefreshPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    this.preferences.nightTimeChanged = true;
    return true;
  }

  final ObleNexPreferences preferences;
}
