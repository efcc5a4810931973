package com.oblenex.monsterbatterysaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.oblenex.utils.UpdateUtils;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: boot, and the screen rules of ObleNexReceiver as ObleNexService registers it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
  private final Application app = AppStartTest.app();
  private final TimeZone zone = TimeZone.getDefault();
  private WifiManager wifi;
  private TelephonyManager tel;
  private BluetoothAdapter bt;

  @Before
  public void setUp() {
    MonsterBatterySaver.bootEnabled = MonsterBatterySaver.wifiEnabled = MonsterBatterySaver.mobileEnabled = true;
    MonsterBatterySaver.bluetoothEnabled = MonsterBatterySaver.wifiTimeEnabled = true;
    MonsterBatterySaver.disableNetworkInPeriod = MonsterBatterySaver.disableOutOfPeriod = false;
    MonsterBatterySaver.wifiTimeAlwaysEnabled = MonsterBatterySaver.onlyStopBluetoothEnabled = false;
    MonsterBatterySaver.ignoreScreen = MonsterBatterySaver.combineRules = MonsterBatterySaver.keepMobileOn = false;
    wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    tel = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    bt = BluetoothAdapter.getDefaultAdapter();
    wifi.setWifiEnabled(true);
    tel.setDataEnabled(true);
    bt.enable();
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(zone);
    MonsterBatterySaver.screenVisible = false;
  }

  /** The clock at about hh:mm, and the window. */
  private void at(int hh, int mm, String start, String stop) {
    AppStartTest.clock(hh, mm);
    MonsterBatterySaver.wifiTimeStart = UpdateUtils.parseTime(start);
    MonsterBatterySaver.wifiTimeStop = UpdateUtils.parseTime(stop);
  }

  private void send(String action) {
    app.sendBroadcast(new Intent(action));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void radios(boolean wifiOn, boolean dataOn, boolean btOn) {
    assertEquals(wifiOn, wifi.isWifiEnabled());
    assertEquals(dataOn, tel.isDataEnabled());
    assertEquals(btOn, bt.isEnabled());
  }

  @Test
  public void bootStartsTheServiceOnlyWithTheBoxOn() {
    // the host keeps one receiver, which reads the box on its first broadcast; the settings screens set the flag
    for (boolean on : new boolean[] {false, true}) {
      MonsterBatterySaver.bootEnabled = on;
      app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("bootcheckbox", on).commit();
      send(Intent.ACTION_BOOT_COMPLETED);
      Intent started = shadowOf(app).getNextStartedService();
      assertEquals(on, started != null && started.getComponent().getClassName().equals(ObleNexService.class.getName()));
    }
  }

  @Test
  public void openingTheAppMakesScreenOffStopRadiosAndScreenOnRestartThem() {
    MonsterBatterySaver.wifiTimeEnabled = false;
    AppStartTest.start();
    send(Intent.ACTION_SCREEN_OFF);
    radios(false, false, false);
    send(Intent.ACTION_SCREEN_ON);
    radios(true, true, true);
    // only-stop: Bluetooth is stopped and not restarted
    MonsterBatterySaver.onlyStopBluetoothEnabled = true;
    send(Intent.ACTION_SCREEN_OFF);
    send(Intent.ACTION_SCREEN_ON);
    radios(true, true, false);
  }

  @Test
  public void insideTheWindowThatWrapsMidnight() {
    MonsterBatterySaver.disableNetworkInPeriod = true;
    at(23, 30, "22:00", "06:00");
    AppStartTest.start();
    send(Intent.ACTION_SCREEN_OFF);
    radios(false, false, false);
    // inside: Wi-Fi back on, mobile data left off (network in period), Bluetooth on
    send(Intent.ACTION_SCREEN_ON);
    radios(true, false, true);
    // always enable: Wi-Fi stays on at screen off inside the window
    MonsterBatterySaver.wifiTimeAlwaysEnabled = true;
    send(Intent.ACTION_SCREEN_OFF);
    radios(true, false, false);
  }

  @Test
  public void outsideTheWindowWithDisableOutOfPeriod() {
    MonsterBatterySaver.disableOutOfPeriod = true;
    at(12, 0, "22:00", "06:00");
    AppStartTest.start();
    // outside: Wi-Fi is not touched at screen off
    send(Intent.ACTION_SCREEN_OFF);
    radios(true, false, false);
    // outside: Wi-Fi stays off at screen on, mobile data and Bluetooth back on
    send(Intent.ACTION_SCREEN_ON);
    radios(false, true, true);
    // a same-day window around noon counts as inside
    at(12, 0, "10:00", "14:00");
    send(Intent.ACTION_SCREEN_ON);
    radios(true, true, true);
  }
}
