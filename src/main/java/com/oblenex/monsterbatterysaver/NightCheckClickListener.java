/*
 * Handles the night button on BatteryConfig: the static flips first, so the image, the stored key
 * and the call to applyNightSchedule all take the new value.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Flips night mode and its button image, saves it as night_timecheckBox, then arms the night
 * alarm or closes it.
 */
final class NightCheckClickListener
  implements View.OnClickListener
{

  NightCheckClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.nightModeEnabled = !MonsterBatterySaver.nightModeEnabled;
    if(MonsterBatterySaver.nightModeEnabled)
      config.nightCheckBox.setImageResource(R.drawable.button_on);
    else
      config.nightCheckBox.setImageResource(R.drawable.button_off);
    // SettingsLoader reads night_timecheckBox from this "<package>_preferences" file, so the
    // choice survives a restart.
    SharedPreferences.Editor editor = config.appContext.getSharedPreferences(config.appContext.getApplicationContext().getApplicationInfo().packageName + "_preferences", Context.MODE_PRIVATE).edit();
    editor.putBoolean("night_timecheckBox", MonsterBatterySaver.nightModeEnabled);
    // commit writes synchronously, so the value is stored before applyNightSchedule runs.
    editor.commit();
    BatteryConfig.applyNightSchedule(config.appContext);
  }

  final BatteryConfig config;
}
