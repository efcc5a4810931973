/*
 * Copies the mobile data checkbox into MonsterBatterySaver.mobileEnabled and keeps the network
 * detail screen usable only while the box is ticked.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class MobilePreferenceListener
  implements Preference.OnPreferenceClickListener
{

  MobilePreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.mobileEnabled = this.preferences.networkCheckBox.isChecked();
    // Unticking greys out the network detail screen, so its options cannot be opened while mobile
    // data handling is off.
    this.preferences.networkDetailScreen.setEnabled(this.preferences.networkCheckBox.isChecked());
    return true;
  }

  final ObleNexPreferences preferences;
}
