package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * Used by the three detail screens. Returning false leaves the click to the framework, which opens
 * the screen.
 */
final class NoopClickListener
  implements Preference.OnPreferenceClickListener
{

  NoopClickListener(ObleNexPreferences paramObleNexPreferences)
  {
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    return false;
  }
}
