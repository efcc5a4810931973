/*
 * On each click, flips the global sync flag, updates the button image, saves the flag under
 * "sync", applies the sync settings and shows a toast. The flag is flipped first, so every later
 * step reflects the new state.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

final class SyncToggleListener
  implements View.OnClickListener
{

  SyncToggleListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.syncEnabled = !MonsterBatterySaver.syncEnabled;
    if(MonsterBatterySaver.syncEnabled)
      config.syncCheck.setImageResource(R.drawable.button_on);
    else
      config.syncCheck.setImageResource(R.drawable.button_off);
    SharedPreferences.Editor editor = config.appContext.getSharedPreferences(config.appContext.getApplicationContext().getApplicationInfo().packageName + "_preferences", Context.MODE_PRIVATE).edit();
    editor.putBoolean("sync", MonsterBatterySaver.syncEnabled);
    // commit writes synchronously, so the saved value is stored before applySyncSettings runs.
    editor.commit();
    BatteryConfig.applySyncSettings(config.appContext);
    if(MonsterBatterySaver.syncEnabled)
    {
      // The toast joins the sync title and the activated or deactivated string with one space.
      String text = config.appContext.getResources().getString(R.string.synctitle) + " " + config.appContext.getResources().getString(R.string.activated2);
      Toast.makeText(config.appContext, text, Toast.LENGTH_SHORT).show();
    } else
    {
      String text = config.appContext.getResources().getString(R.string.synctitle) + " " + config.appContext.getResources().getString(R.string.deactivated2);
      Toast.makeText(config.appContext, text, Toast.LENGTH_SHORT).show();
    }
  }

  final BatteryConfig config;
}
