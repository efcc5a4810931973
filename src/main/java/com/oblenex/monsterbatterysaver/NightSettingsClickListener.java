/*
 * Keeps BatteryConfig only to build an explicit intent from its appContext and start the next
 * screen with it.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

/**
 * Opens the night settings screen (NightActivity) from BatteryConfig.
 */
final class NightSettingsClickListener
  implements View.OnClickListener
{

  NightSettingsClickListener(BatteryConfig paramBatteryConfig)
  {
    this.config = paramBatteryConfig;
  }

  public final void onClick(View paramView)
  {
    // An explicit intent names NightActivity directly, so no intent filter is needed.
    Intent intent = new Intent(this.config.appContext, NightActivity.class);
    this.config.startActivity(intent);
  }

  final BatteryConfig config;
}
