/*
 * Flips MonsterBatterySaver.locationEnabled, shows the new state on WifiConfig's location button,
 * then passes the screen to WifiConfig.applyLocationSetting.
 */
package com.oblenex.monsterbatterysaver;

import android.view.View;

final class LocationToggle
  implements View.OnClickListener
{

  LocationToggle(WifiConfig wificonfig)
  {
    config = wificonfig;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.locationEnabled = !MonsterBatterySaver.locationEnabled;
    if(MonsterBatterySaver.locationEnabled)
      config.locationToggle.setImageResource(R.drawable.button_on);
    else
      config.locationToggle.setImageResource(R.drawable.button_off);
    // Called only after the flag and the button image hold the new state.
    WifiConfig.applyLocationSetting(config);
  }

  final WifiConfig config;
}
