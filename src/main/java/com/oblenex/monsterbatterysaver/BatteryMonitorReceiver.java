package com.oblenex.monsterbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns each battery broadcast into the notification, the status text and the level icon.
 */
final class BatteryMonitorReceiver extends BroadcastReceiver
{

  BatteryMonitorReceiver(BatteryMonitor paramBatteryMonitor)
  {
    this.monitor = paramBatteryMonitor;
  }

  public final void onReceive(Context context, Intent intent)
  {
    this.monitor.present = intent.getBooleanExtra("present", false);
    this.monitor.technology = intent.getStringExtra("technology");
    this.monitor.plugged = intent.getIntExtra("plugged", -1);
    this.monitor.scale = intent.getIntExtra("scale", -1);
    this.monitor.health = intent.getIntExtra("health", 0);
    this.monitor.status = intent.getIntExtra("status", 0);
    this.monitor.level = intent.getIntExtra("level", -1);
    // The extra is in tenths of a degree, so 315 gives 31.5.
    double d = intent.getIntExtra("temperature", 0) / 10.0;
    int i = intent.getIntExtra("voltage", 0);
    intent.getExtras();
    if(this.monitor.present)
    {
      int percent;
      // Integer division truncates: level 45 of scale 50 gives 90, and 2 of 3 gives 66. A missing
      // level or scale gives 0 instead of a division by zero or a negative value.
      if(this.monitor.level >= 0 && this.monitor.scale > 0)
        percent = (this.monitor.level * 100) / this.monitor.scale;
      else
        percent = 0;
      String details = (new StringBuilder(String.valueOf(""))).append("Voltage: ").append(i).append("mV\n").toString();
      details = (new StringBuilder(String.valueOf(details))).append(BatteryMonitor.pluggedLabel).append(": ").append(this.monitor.getPluggedName(this.monitor.plugged)).append("\n").toString();
      details = (new StringBuilder(String.valueOf(details))).append(BatteryMonitor.healthLabel).append(": ").append(this.monitor.getHealthName(this.monitor.health)).append("\n").toString();
      details = (new StringBuilder(String.valueOf(details))).append("Status: ").append(this.monitor.getStatusName(this.monitor.status)).append("\n").toString();
      String s1;
      if(MonsterBatterySaver.useFahrenheit)
      {
        // Converted before both the notification and the status text, so the two agree.
        d = BatteryMonitor.toFahrenheit(d);
        s1 = "\260F";
      } else
      {
        s1 = "\260C";
      }
      // While plugged in the notification shows the charging icon instead of the level
      if(this.monitor.plugged > 0)
        BatteryMonitor.postNotification(this.monitor, context, 101, details, d, percent);
      else
        BatteryMonitor.postNotification(this.monitor, context, percent, details, d, percent);
      // Produces text like "Battery Level: 90%\nTemperature: 31.5°C\n" followed by the details.
      StringBuilder stringbuilder1 = (new StringBuilder(String.valueOf(BatteryMonitor.batteryLevelLabel))).append(": ").append(percent).append("%\n").append(BatteryMonitor.temperatureLabel);
      this.monitor.statusText = stringbuilder1.append(": ").append(d).append(s1).append("\n").append(details).toString();
      // The views are static and may be unset, so each one is checked before use.
      if(BatteryMonitor.statusView != null)
        BatteryMonitor.statusView.setText(this.monitor.statusText);
      if(BatteryMonitor.iconView != null)
        BatteryMonitor.iconView.setImageResource(this.monitor.getIconResource(percent));
    } else
    {
      // With no battery, the notification is left as it was; only the text and the icon change.
      this.monitor.statusText = "Battery not present!!!";
      if(BatteryMonitor.statusView != null)
        BatteryMonitor.statusView.setText(this.monitor.statusText);
      if(BatteryMonitor.iconView != null)
        BatteryMonitor.iconView.setImageResource(this.monitor.getIconResource(0));
    }
  }

  final BatteryMonitor monitor;
}
