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
import java.util.Calendar;
import java.util.SimpleTimeZone;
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
    wifi.setWifiEnabled(false);
    tel.setDataEnabled(false);
    bt.disable();
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(zone);
  }

  /** Picks a zone where the real clock (which new Date() reads) shows about hh:mm, and sets the window. */
  private void at(int hh, int mm, String start, String stop) {
    Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    int off = ((hh * 60 + mm - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 2160) % 1440 - 720;
    TimeZone.setDefault(new SimpleTimeZone(off * 60000, "T"));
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
  public void insideTheWindowThatWrapsMidnight() {
    MonsterBatterySaver.disableNetworkInPeriod = true;
    at(23, 30, "22:00", "06:00");
    AppStartTest.service().startCommand(0, 1);
    send(Intent.ACTION_SCREEN_OFF);
    radios(true, true, true);
    // inside: saving on Wi-Fi, mobile data left as it is (network in period), Bluetooth off
    send(Intent.ACTION_SCREEN_ON);
    radios(false, true, false);
  }

  @Test
  public void outsideTheWindowWithDisableOutOfPeriod() {
    MonsterBatterySaver.disableOutOfPeriod = MonsterBatterySaver.onlyStopBluetoothEnabled = true;
    at(12, 0, "22:00", "06:00");
    AppStartTest.service().startCommand(0, 1);
    // outside: Wi-Fi is not touched at screen off
    send(Intent.ACTION_SCREEN_OFF);
    radios(false, true, true);
    // outside: connections restored, mobile data off, Bluetooth left as it is (only-stop box)
    send(Intent.ACTION_SCREEN_ON);
    radios(true, false, true);
    // a same-day window around noon counts as inside
    at(12, 0, "10:00", "14:00");
    send(Intent.ACTION_SCREEN_ON);
    radios(false, false, true);
  }
}
