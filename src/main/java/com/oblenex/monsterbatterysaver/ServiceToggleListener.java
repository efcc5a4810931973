package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class ServiceToggleListener
  implements Preference.OnPreferenceClickListener
{

  ServiceToggleListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.bluetoothEnabled = this.preferences.bluetoothCheckBox.isChecked();
    this.preferences.bluetoothDetailScreen.setEnabled(this.preferences.bluetoothCheckBox.isChecked());
    return true;
  }

  final ObleNexPreferences preferences;
}
