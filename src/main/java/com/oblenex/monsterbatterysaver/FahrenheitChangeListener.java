package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class FahrenheitChangeListener
  implements Preference.OnPreferenceChangeListener
{

  FahrenheitChangeListener(ObleNexPreferences paramObleNexPreferences)
  {
  }

  /**
   * The unit list's entry values are "Fahrenheit" and "Celcius"; onDestroy stores the flag.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object newValue)
  {
    MonsterBatterySaver.useFahrenheit = newValue.toString().equals("Fahrenheit");
    return true;
  }
}
