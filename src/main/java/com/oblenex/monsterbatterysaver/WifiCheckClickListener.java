package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Flips the Wi-Fi flag and its button image, then starts or stops the network location updates
 * that depend on it. The flag is saved when BatteryConfig closes.
 */
final class WifiCheckClickListener
  implements View.OnClickListener
{

  WifiCheckClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.wifiEnabled = !MonsterBatterySaver.wifiEnabled;
    if(MonsterBatterySaver.wifiEnabled)
      config.wifiCheck.setImageResource(R.drawable.button_on);
    else
      config.wifiCheck.setImageResource(R.drawable.button_off);
    BatteryConfig.applyLocationListener(config.appContext);
  }

  final BatteryConfig config;
}
