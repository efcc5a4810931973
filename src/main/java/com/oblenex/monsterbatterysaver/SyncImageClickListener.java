/*
 * Builds an explicit Intent from BatteryConfig's application context and launches it through the
 * BatteryConfig Activity itself, so the sync screen opens on top of the config screen it was
 * called from.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

/**
 * Opens the sync settings screen (ObleNexSyncPreferences) from BatteryConfig.
 */
final class SyncImageClickListener
  implements View.OnClickListener
{

  SyncImageClickListener(BatteryConfig paramBatteryConfig)
  {
    this.config = paramBatteryConfig;
  }

  public final void onClick(View paramView)
  {
    Intent intent = new Intent(this.config.appContext, ObleNexSyncPreferences.class);
    this.config.startActivity(intent);
  }

  final BatteryConfig config;
}
