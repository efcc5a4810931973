/*
 * Each click on WifiConfig's always-in-period switch flips wifiTimeAlwaysEnabled and then sets
 * button_on or button_off from the new value, so the image tracks the flag; this class changes the
 * flag only in memory.
 */
package com.oblenex.monsterbatterysaver;

import android.view.View;

final class WifiAlwaysEnableToggle
  implements View.OnClickListener
{

  WifiAlwaysEnableToggle(WifiConfig wificonfig)
  {
    config = wificonfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.wifiTimeAlwaysEnabled = !MonsterBatterySaver.wifiTimeAlwaysEnabled;
    if(MonsterBatterySaver.wifiTimeAlwaysEnabled)
      config.alwaysInPeriodToggle.setImageResource(R.drawable.button_on);
    else
      config.alwaysInPeriodToggle.setImageResource(R.drawable.button_off);
  }

  final WifiConfig config;
}
