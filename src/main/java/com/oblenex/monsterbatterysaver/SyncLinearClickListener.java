package com.oblenex.monsterbatterysaver;

import android.content.ContentResolver;
import android.view.View;

/**
 * Turns the system's master auto-sync off when it is on and on when it is off, and shows the new
 * state.
 */
final class SyncLinearClickListener
  implements View.OnClickListener
{

  SyncLinearClickListener(BatteryConfig batteryconfig)
  {
    config = batteryconfig;
  }

  public final void onClick(View paramView)
  {
    boolean flag = !ContentResolver.getMasterSyncAutomatically();
    ContentResolver.setMasterSyncAutomatically(flag);
    if(flag)
      config.syncToggle.setImageResource(R.drawable.setting_sync_green);
    else
      config.syncToggle.setImageResource(R.drawable.setting_sync_gry);
  }

  final BatteryConfig config;
}
