/*
 * Mirrors the night mode checkbox into MonsterBatterySaver.nightModeEnabled, greys out the start
 * time, stop time and night detail screen while it is unticked, and sets nightModeChanged.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

/**
 * Marks the night settings as touched, so onDestroy re-arms or closes the night alarm.
 */
final class NightTimePreferenceListener
  implements Preference.OnPreferenceClickListener
{

  NightTimePreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    boolean flag = this.preferences.nightTimeCheckBox.isChecked();
    MonsterBatterySaver.nightModeEnabled = flag;
    this.preferences.nightTimeStart.setEnabled(flag);
    this.preferences.nightTimeStop.setEnabled(flag);
    this.preferences.nightDetailScreen.setEnabled(flag);
    // Set on every click, ticking or unticking, so a box toggled twice still counts as changed.
    this.preferences.nightModeChanged = true;
    return true;
  }

  final ObleNexPreferences preferences;
}
