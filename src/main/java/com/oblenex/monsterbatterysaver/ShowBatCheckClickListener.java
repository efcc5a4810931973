package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Flips the battery details flag and its button image, saves it as SecondaryInfo in the file
 * named after the package, and starts or stops the battery notification of the running service.
 */
final class ShowBatCheckClickListener
  implements View.OnClickListener
{

  ShowBatCheckClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.batteryDetails = !MonsterBatterySaver.batteryDetails;
    if(MonsterBatterySaver.batteryDetails)
      config.showBatCheck.setImageResource(R.drawable.button_on);
    else
      config.showBatCheck.setImageResource(R.drawable.button_off);
    SharedPreferences.Editor editor = config.appContext.getSharedPreferences(config.appContext.getApplicationContext().getApplicationInfo().packageName, Context.MODE_PRIVATE).edit();
    editor.putBoolean("SecondaryInfo", MonsterBatterySaver.batteryDetails);
    editor.commit();
    applyBatteryDetails();
  }

  // Starts or stops the running service's battery notification as batteryDetails says.
  // BatteryMonitor.unregister throws when nothing is registered, so each call follows the
  // current registration.
  static void applyBatteryDetails()
  {
    if(MonsterBatterySaver.batteryDetails)
    {
      if(!BatteryMonitor.registered)
        MonsterBatterySaver.service.startListening();
    } else
    {
      if(BatteryMonitor.registered)
        MonsterBatterySaver.service.stopListening();
    }
  }

  final BatteryConfig config;
}
