/*
 * Each click on WifiConfig's out-of-period switch flips disableOutOfPeriod and shows button_on or
 * button_off on wifiOutPeriodToggle to match the new value; this class changes the flag only in
 * memory.
 */
package com.oblenex.monsterbatterysaver;

import android.view.View;

final class WifiOutOfPeriodToggle
  implements View.OnClickListener
{

  WifiOutOfPeriodToggle(WifiConfig wificonfig)
  {
    config = wificonfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.disableOutOfPeriod = !MonsterBatterySaver.disableOutOfPeriod;
    if(MonsterBatterySaver.disableOutOfPeriod)
      config.wifiOutPeriodToggle.setImageResource(R.drawable.button_on);
    else
      config.wifiOutPeriodToggle.setImageResource(R.drawable.button_off);
  }

  final WifiConfig config;
}
