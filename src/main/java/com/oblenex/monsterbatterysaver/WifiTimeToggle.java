/*
 * Each click on WifiConfig's time-range switch flips wifiTimeEnabled and shows button_on or
 * button_off on timeRangeToggle from the new value; this class changes the flag only in memory.
 */
package com.oblenex.monsterbatterysaver;

import android.view.View;

final class WifiTimeToggle
  implements View.OnClickListener
{

  WifiTimeToggle(WifiConfig wificonfig)
  {
    config = wificonfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.wifiTimeEnabled = !MonsterBatterySaver.wifiTimeEnabled;
    if(MonsterBatterySaver.wifiTimeEnabled)
      config.timeRangeToggle.setImageResource(R.drawable.button_on);
    else
      config.timeRangeToggle.setImageResource(R.drawable.button_off);
  }

  final WifiConfig config;
}
