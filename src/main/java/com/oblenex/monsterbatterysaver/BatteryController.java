package com.oblenex.monsterbatterysaver;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

/**
 * Switches Wi-Fi, mobile data, Bluetooth and master auto-sync, and reads the charging and screen
 * state. Saving means Wi-Fi off; restoring means Wi-Fi on.
 */
final class BatteryController
{

  BatteryController(Context paramContext)
  {
    this.context = paramContext;
    this.wifiManager = (WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE);
    this.telephonyManager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
  }

  final boolean isWifiEnabled()
  {
    return this.wifiManager.isWifiEnabled();
  }

  final void applySaving()
  {
    this.wifiManager.setWifiEnabled(false);
  }

  final void restoreConnections()
  {
    this.wifiManager.setWifiEnabled(true);
  }

  final boolean isMobileEnabled()
  {
    return this.telephonyManager.isDataEnabled();
  }

  final void enableMobileData()
  {
    this.telephonyManager.setDataEnabled(true);
  }

  final void disableMobileData()
  {
    this.telephonyManager.setDataEnabled(false);
  }

  // getDefaultAdapter is null on hardware without Bluetooth.
  static boolean isBluetoothEnabled()
  {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    return adapter != null && adapter.isEnabled();
  }

  static void enableBluetooth()
  {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter != null)
      adapter.enable();
  }

  final void disableBluetooth()
  {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter != null)
      adapter.disable();
  }

  // The battery broadcast is sticky: a null receiver only reads its last value.
  final boolean isCharging()
  {
    Intent battery = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
  }

  // ObleNexReceiver records the screen state from SCREEN_ON and SCREEN_OFF.
  final boolean isScreenOn()
  {
    return MonsterBatterySaver.screenOn;
  }

  // Turns the handled connections and auto-sync on for the sync window.
  final void beginHold()
  {
    if (MonsterBatterySaver.wifiEnabled)
      restoreConnections();
    if (MonsterBatterySaver.mobileEnabled)
      enableMobileData();
    ContentResolver.setMasterSyncAutomatically(true);
  }

  // Turns them off again when the window ends.
  final void endHold()
  {
    if (MonsterBatterySaver.wifiEnabled)
      applySaving();
    if (MonsterBatterySaver.mobileEnabled)
      disableMobileData();
    ContentResolver.setMasterSyncAutomatically(false);
  }

  private final Context context;
  private final WifiManager wifiManager;
  private final TelephonyManager telephonyManager;
}
