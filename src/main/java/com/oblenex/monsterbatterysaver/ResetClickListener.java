package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * As ScheduleRefreshPreferenceListener, for the night stop time.
 */
final class ResetClickListener
  implements Preference.OnPreferenceClickListener
{

  ResetClickListener(ObleNexPreferences paramObleNexPreferences)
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
