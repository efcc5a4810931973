/*
 * Copies the "only stop Bluetooth" checkbox into MonsterBatterySaver.onlyStopBluetoothEnabled on
 * each click.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class BluetoothStopPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  BluetoothStopPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // The box has already toggled when this runs; returning true marks the click as handled.
    MonsterBatterySaver.onlyStopBluetoothEnabled = this.preferences.onlyStopBluetooth.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
