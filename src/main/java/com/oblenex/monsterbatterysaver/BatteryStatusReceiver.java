/*
 * Copies each battery-changed broadcast's extras into the ObleNexService and then has
 * updateBatteryState act on them. Temperature and voltage go into static fields, so every instance
 * sees the latest values. Temperature arrives in tenths of a degree, so 315 becomes 31.5.
 */
package com.oblenex.monsterbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryStatusReceiver extends BroadcastReceiver
{

  BatteryStatusReceiver(ObleNexService service)
  {
    this.service = service;
  }

  public final void onReceive(Context paramContext, Intent extras)
  {
    this.service.present = extras.getBooleanExtra("present", false);
    this.service.technology = extras.getStringExtra("technology");
    this.service.plugged = extras.getIntExtra("plugged", -1);
    this.service.levelScale = extras.getIntExtra("scale", -1);
    this.service.batteryHealth = extras.getIntExtra("health", 0);
    this.service.status = extras.getIntExtra("status", 0);
    this.service.levelRaw = extras.getIntExtra("level", -1);
    ObleNexService.temperature = extras.getIntExtra("temperature", 0) / 10.0D;
    ObleNexService.voltage = extras.getIntExtra("voltage", 0);
    // Runs only after every field has been set, so it sees one complete reading.
    ObleNexService.updateBatteryState(service);
  }

  final ObleNexService service;
}
