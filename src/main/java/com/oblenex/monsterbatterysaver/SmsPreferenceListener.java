/*
 * Copies the MMS checkbox on the settings screen into the shared mmsEnabled flag on each click,
 * then returns true so the click counts as handled.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class SmsPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  SmsPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.mmsEnabled = this.preferences.smsCheckBox.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
