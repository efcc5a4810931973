/*
 * Copies the Bluetooth checkbox into MonsterBatterySaver.bluetoothEnabled and keeps the Bluetooth
 * detail screen usable only while the box is ticked.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class BluetoothPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  BluetoothPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    MonsterBatterySaver.bluetoothEnabled = this.preferences.bluetoothCheckBox.isChecked();
    // Unticking greys out the detail screen, so its options cannot be opened while Bluetooth
    // handling is off.
    this.preferences.bluetoothDetailScreen.setEnabled(this.preferences.bluetoothCheckBox.isChecked());
    return true;
  }

  final ObleNexPreferences preferences;
}
