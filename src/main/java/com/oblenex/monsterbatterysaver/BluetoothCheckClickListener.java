package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Flips the Bluetooth flag and its button image. The flag is saved when BatteryConfig closes.
 */
final class BluetoothCheckClickListener
  implements View.OnClickListener
{

  BluetoothCheckClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.bluetoothEnabled = !MonsterBatterySaver.bluetoothEnabled;
    if(MonsterBatterySaver.bluetoothEnabled)
      config.bluetoothCheck.setImageResource(R.drawable.button_on);
    else
      config.bluetoothCheck.setImageResource(R.drawable.button_off);
  }

  final BatteryConfig config;
}
