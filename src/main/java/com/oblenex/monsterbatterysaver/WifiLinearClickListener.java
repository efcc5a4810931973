package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Turns Wi-Fi itself off when it is on and on when it is off, and shows the new state.
 */
final class WifiLinearClickListener
  implements View.OnClickListener
{

  WifiLinearClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    if(!MonsterBatterySaver.batteryController.isWifiEnabled())
    {
      MonsterBatterySaver.batteryController.restoreConnections();
      config.wifiToggle.setImageResource(R.drawable.setting_wifi_green);
    } else
    {
      MonsterBatterySaver.batteryController.applySaving();
      config.wifiToggle.setImageResource(R.drawable.setting_wifi_gry);
    }
  }

  final BatteryConfig config;
}
