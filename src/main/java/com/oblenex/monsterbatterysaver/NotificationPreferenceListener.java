/*
 * Copies the notification checkbox into MonsterBatterySaver.notifyEnabled each time it is clicked.
 */
package com.oblenex.monsterbatterysaver;

import android.preference.Preference;

final class NotificationPreferenceListener
  implements Preference.OnPreferenceClickListener
{

  NotificationPreferenceListener(ObleNexPreferences paramObleNexPreferences)
  {
    this.preferences = paramObleNexPreferences;
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // The box has already toggled when this runs; returning true marks the click as handled.
    MonsterBatterySaver.notifyEnabled = this.preferences.manageNotification.isChecked();
    return true;
  }

  final ObleNexPreferences preferences;
}
