package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Reads the current network location and shows its address. Without a fix the last address stays.
 */
final class LocationFetch
  implements View.OnClickListener
{

  LocationFetch(WifiConfig wificonfig)
  {
    config = wificonfig;
  }

  public final void onClick(View paramView)
  {
    config.locationHelper.locate();
    config.addressText.setText(MonsterBatterySaver.address);
  }

  final WifiConfig config;
}
