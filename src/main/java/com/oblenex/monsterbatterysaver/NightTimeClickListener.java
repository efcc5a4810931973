package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * The time dialog has already opened when this runs. Marks the night start or stop time as
 * touched, so onDestroy reads both back and re-arms the night alarm.
 */
final class NightTimeClickListener
  implements Preference.OnPreferenceClickListener
{

  NightTimeClickListener(ObleNexPreferences paramObleNexPreferences)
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
