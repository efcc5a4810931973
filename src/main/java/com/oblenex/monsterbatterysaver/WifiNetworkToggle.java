/*
 * Each click on WifiConfig's data switch flips disableNetworkInPeriod and shows button_on or
 * button_off on dataToggle to match the new value; this class changes the flag only in memory.
 */
package com.oblenex.monsterbatterysaver;

import android.view.View;

final class WifiNetworkToggle
  implements View.OnClickListener
{

  WifiNetworkToggle(WifiConfig wificonfig)
  {
    config = wificonfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.disableNetworkInPeriod = !MonsterBatterySaver.disableNetworkInPeriod;
    if(MonsterBatterySaver.disableNetworkInPeriod)
      config.dataToggle.setImageResource(R.drawable.button_on);
    else
      config.dataToggle.setImageResource(R.drawable.button_off);
  }

  final WifiConfig config;
}
