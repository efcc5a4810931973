package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * Opens the separate CPU saver app when the service has found it installed.
 */
final class CpuSaverLaunchListener
  implements Preference.OnPreferenceClickListener
{

  CpuSaverLaunchListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    if (MonsterBatterySaver.remoteCpuIntent != null && MonsterBatterySaver.remoteCpuIntent.isAvailable())
      this.preferences.startActivity(MonsterBatterySaver.remoteCpuIntent.getIntent());
    return true;
  }

  final ObleNexPreferences preferences;
}
