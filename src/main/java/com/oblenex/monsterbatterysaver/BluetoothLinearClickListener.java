package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Turns Bluetooth itself off when it is on and on when it is off, and shows the new state.
 */
final class BluetoothLinearClickListener
  implements View.OnClickListener
{

  BluetoothLinearClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    if(!BatteryController.isBluetoothEnabled())
    {
      BatteryController.enableBluetooth();
      config.bluetoothToggle.setImageResource(R.drawable.setting_bule_green);
    } else
    {
      MonsterBatterySaver.batteryController.disableBluetooth();
      config.bluetoothToggle.setImageResource(R.drawable.setting_bule_gry);
    }
  }

  final BatteryConfig config;
}
