package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Flips the mobile data flag and its button image. The MMS box and its two texts are usable only
 * while the flag is on. The flag is saved when BatteryConfig closes.
 */
final class DataCheckClickListener
  implements View.OnClickListener
{

  DataCheckClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.mobileEnabled = !MonsterBatterySaver.mobileEnabled;
    if(MonsterBatterySaver.mobileEnabled)
      config.dataCheck.setImageResource(R.drawable.button_on);
    else
      config.dataCheck.setImageResource(R.drawable.button_off);
    config.smsCheckBox.setEnabled(MonsterBatterySaver.mobileEnabled);
    config.mms01Text.setEnabled(MonsterBatterySaver.mobileEnabled);
    config.mms02Text.setEnabled(MonsterBatterySaver.mobileEnabled);
  }

  final BatteryConfig config;
}
