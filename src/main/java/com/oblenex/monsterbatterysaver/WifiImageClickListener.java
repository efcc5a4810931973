/*
 * Builds an explicit Intent from BatteryConfig's application context and starts it through the
 * BatteryConfig Activity, so the Wi-Fi screen opens in the same task above the config screen.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Wi-Fi settings screen (WifiConfig) from BatteryConfig.
 */
final class WifiImageClickListener
  implements View.OnClickListener
{

  WifiImageClickListener(BatteryConfig paramBatteryConfig)
  {
    this.config = paramBatteryConfig;
  }

  public final void onClick(View paramView)
  {
    Intent intent = new Intent(this.config.appContext, WifiConfig.class);
    this.config.startActivity(intent);
  }

  final BatteryConfig config;
}
