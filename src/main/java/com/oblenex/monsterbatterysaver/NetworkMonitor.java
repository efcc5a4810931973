package com.oblenex.monsterbatterysaver;

import android.content.Context;

/**
 * Arms the night network alarm when the service starts. After a boot no alarm is left, so the
 * service refreshes it once.
 */
final class NetworkMonitor
{

  NetworkMonitor(Context paramContext)
  {
    this.context = paramContext;
  }

  final void refresh()
  {
    BatteryConfig.applyNightSchedule(this.context);
    this.forceRefresh = false;
    this.started = true;
  }

  boolean started = false;
  boolean forceRefresh = false;
  final Context context;
}
