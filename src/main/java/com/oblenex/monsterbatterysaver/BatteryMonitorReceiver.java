/*
 * Turns each battery-changed broadcast into updated monitor fields, a refreshed notification, and
 * new text and icon in the shared views. onReceive copies the extras into the BatteryMonitor,
 * derives a percentage, and builds a details block from the monitor's name lookups. It posts the
 * notification before writing statusText. When no battery is reported, only the text and icon
 * change, and the notification stays as it was.
 */
package com.oblenex.monsterbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
    // The extra is in tenths of a degree Celsius, so 315 becomes 31.5.
    double temperature = intent.getIntExtra("temperature", 0) / 10.0;
    int voltage = intent.getIntExtra("voltage", 0);
    if(this.monitor.present)
    {
      int percent;
      // Guards the division: a missing level (-1) or a scale of 0 or less gives 0%. Integer
      // division truncates, so level 45 of scale 50 gives 90, and 2 of 3 gives 66.
      if(this.monitor.level >= 0 && this.monitor.scale > 0)
        percent = (this.monitor.level * 100) / this.monitor.scale;
      else
        percent = 0;
      String details = "Voltage: " + voltage + "mV\n";
      details += BatteryMonitor.pluggedLabel + ": " + BatteryMonitor.getPluggedName(this.monitor.plugged) + "\n";
      details += BatteryMonitor.healthLabel + ": " + BatteryMonitor.getHealthName(this.monitor.health) + "\n";
      details += "Status: " + this.monitor.getStatusName(this.monitor.status) + "\n";
      String unit;
      if(MonsterBatterySaver.useFahrenheit)
      {
        temperature = BatteryMonitor.toFahrenheit(temperature);
        unit = "\260F";
      } else
      {
        unit = "\260C";
      }
      // While plugged in the notification shows the charging icon instead of the level
      if(this.monitor.plugged > 0)
        BatteryMonitor.postNotification(this.monitor, context, 101, details, temperature, percent);
      else
        BatteryMonitor.postNotification(this.monitor, context, percent, details, temperature, percent);
      // Shows the converted temperature with its unit, for example 88.7 °F, followed by the same
      // details sent to the notification.
      this.monitor.statusText = BatteryMonitor.batteryLevelLabel + ": " + percent + "%\n" + BatteryMonitor.temperatureLabel
          + ": " + temperature + unit + "\n" + details;
      if(BatteryMonitor.statusView != null)
        BatteryMonitor.statusView.setText(this.monitor.statusText);
      if(BatteryMonitor.iconView != null)
        BatteryMonitor.iconView.setImageResource(BatteryMonitor.getIconResource(percent));
    } else
    {
      this.monitor.statusText = "Battery not present!!!";
      if(BatteryMonitor.statusView != null)
        BatteryMonitor.statusView.setText(this.monitor.statusText);
      // Shows the 0% drawable when no battery is reported.
      if(BatteryMonitor.iconView != null)
        BatteryMonitor.iconView.setImageResource(BatteryMonitor.getIconResource(0));
    }
  }

  final BatteryMonitor monitor;
}
