package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class ToggleClickListener
  implements Preference.OnPreferenceClickListener
{

  ToggleClickListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.notifyEnabled = this.preferences.manageNotification.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
