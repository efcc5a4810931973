package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * Reads the current network fix and shows its address. As in onCreate, the info keeps its summary
 * while no address is known.
 */
final class LocateClickListener
  implements Preference.OnPreferenceClickListener
{

  LocateClickListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    new LocationHelper(this.preferences).locate();
    if (MonsterBatterySaver.address != null)
      this.preferences.networkLocationPrefInfo.setSummary(MonsterBatterySaver.address);
    return true;
  }

  final ObleNexPreferences preferences;
}
