package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Turns mobile data itself off when it is on and on when it is off, and shows the new state.
 */
final class MobileLinearClickListener
  implements View.OnClickListener
{

  MobileLinearClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    if(!MonsterBatterySaver.batteryController.isMobileEnabled())
    {
      MonsterBatterySaver.batteryController.enableMobileData();
      config.mobileToggle.setImageResource(R.drawable.setting_mobile_green);
    } else
    {
      MonsterBatterySaver.batteryController.disableMobileData();
      config.mobileToggle.setImageResource(R.drawable.setting_mobile_gry);
    }
  }

  final BatteryConfig config;
}
