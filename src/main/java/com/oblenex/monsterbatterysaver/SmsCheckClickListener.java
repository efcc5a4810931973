package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Flips the MMS flag and shows its check image. The flag is saved when BatteryConfig closes.
 */
final class SmsCheckClickListener
  implements View.OnClickListener
{

  SmsCheckClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.mmsEnabled = !MonsterBatterySaver.mmsEnabled;
    if(MonsterBatterySaver.mmsEnabled)
      config.smsCheckBox.setImageResource(R.drawable.selectcheck_green);
    else
      config.smsCheckBox.setImageResource(R.drawable.selectcheck_gry);
  }

  final BatteryConfig config;
}
