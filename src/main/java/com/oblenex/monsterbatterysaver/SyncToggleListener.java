package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

/**
 * Flips the sync flag, updates its button image, saves the flag and shows a short confirmation.
 */
final class SyncToggleListener
  implements View.OnClickListener
{

  SyncToggleListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    boolean flag = !MonsterBatterySaver.syncEnabled;
    MonsterBatterySaver.syncEnabled = flag;
    if(MonsterBatterySaver.syncEnabled)
      config.syncCheck.setImageResource(R.drawable.button_on);
    else
      config.syncCheck.setImageResource(R.drawable.button_off);
    // Uses the same packageName + "_preferences" file as the default preferences, under the key
    // "sync". commit finishes before applySyncSettings runs.
    SharedPreferences.Editor editor = config.appContext.getSharedPreferences((new StringBuilder(String.valueOf(config.appContext.getApplicationContext().getApplicationInfo().packageName))).append("_preferences").toString(), 0).edit();
    editor.putBoolean("sync", MonsterBatterySaver.syncEnabled);
    editor.commit();
    BatteryConfig.applySyncSettings(config.appContext);
    if(MonsterBatterySaver.syncEnabled)
    {
      Context context = config.appContext;
      String s1 = (new StringBuilder(String.valueOf(config.appContext.getResources().getString(R.string.synctitle)))).append(" ").append(config.appContext.getResources().getString(R.string.activated2)).toString();
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(context, s1, 0).show();
    } else
    {
      Context context1 = config.appContext;
      String s = (new StringBuilder(String.valueOf(config.appContext.getResources().getString(R.string.synctitle)))).append(" ").append(config.appContext.getResources().getString(R.string.deactivated2)).toString();
      Toast.makeText(context1, s, 0).show();
    }
  }

  final BatteryConfig config;
}
