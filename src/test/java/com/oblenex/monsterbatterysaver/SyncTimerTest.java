/*
 * Robolectric tests for the sync timer, which arms one RunTimer alarm per sync period and, when it
 * fires with the screen off and the phone unplugged, turns Wi-Fi, mobile data and master sync on
 * for a while before turning them off and re-arming. setUp starts with every connection and master
 * sync off, a 900000 ms period and a fresh BatteryController. assertArmed checks the single
 * alarm's extras and due time. fire sends the alarm and samples the connections until the re-arm
 * appears. The tests drive the sync switch, the plug and screen conditions, and the sync settings
 * screen with its storage on close.
 */
package com.oblenex.monsterbatterysaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.telephony.TelephonyManager;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 7: the sync timer, its hold of the connections, and the sync settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncTimerTest {
  private final Application app = AppStartTest.app();
  private ShadowAlarmManager alarms;
  private WifiManager wifi;
  private TelephonyManager tel;

  @Before
  public void setUp() {
    // Each test starts with the timer neither running, paused nor held.
    MonsterBatterySaver.syncEnabled = MonsterBatterySaver.timerActive = MonsterBatterySaver.busy = false;
    MonsterBatterySaver.pauseTimer = MonsterBatterySaver.holdTimer = false;
    MonsterBatterySaver.wifiEnabled = MonsterBatterySaver.mobileEnabled = true;
    MonsterBatterySaver.syncPeriod = 900000;
    MonsterBatterySaver.syncUpTime = 1000;
    // Each test gets a fresh BatteryController on the application.
    MonsterBatterySaver.batteryController = new BatteryController(app);
    alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    tel = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    wifi.setWifiEnabled(false);
    tel.setDataEnabled(false);
    // Everything starts off, so fire can tell whether a run turned the connections on.
    ContentResolver.setMasterSyncAutomatically(false);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The one timer alarm is a RunTimer for the period, due a period from now. */
  private void assertArmed(int period) {
    assertEquals(1, alarms.getScheduledAlarms().size());
    // Peek leaves the alarm armed, unlike the get in fire.
    ScheduledAlarm a = alarms.peekNextScheduledAlarm();
    Intent run = shadowOf(a.operation).getSavedIntent();
    assertEquals("RunTimer", run.getStringExtra("todo"));
    assertEquals(period, run.getIntExtra("period", 0));
    // A 5000 ms tolerance covers the time between arming and this check.
    assertEquals(new Date().getTime() + period, a.triggerAtTime, 5000);
  }

  /** Fires the alarm and waits (at most 5 s) for the re-arm; true if all connections were up meanwhile. */
  private boolean fire() throws Exception {
    // Sends the PendingIntent directly after taking the alarm off the list, so an empty list means
    // it has not yet been re-armed.
    alarms.getNextScheduledAlarm().operation.send();
    idle();
    boolean held = false;
    // 500 samples of 10 ms give at most 5 s; the loop ends as soon as the alarm is back.
    for (int i = 0; i < 500 && alarms.getScheduledAlarms().isEmpty(); i++) {
      // Counts as held only when all three are up in the same sample.
      held |= wifi.isWifiEnabled() && tel.isDataEnabled() && ContentResolver.getMasterSyncAutomatically();
      Thread.sleep(10);
    }
    // Every run, held or not, re-arms with the same 900000 ms period.
    assertArmed(900000);
    return held;
  }

  @Test
  public void syncSwitchArmsTheTimerAndCancelsIt() {
    BatteryConfig config = Robolectric.setupActivity(BatteryConfig.class);
    config.findViewById(R.id.syncCheckButton).performClick();
    idle();
    assertArmed(900000);
    config.findViewById(R.id.syncCheckButton).performClick();
    idle();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  @Test
  public void runTimerHoldsConnectionsOnlyWithScreenOffAndUnplugged() throws Exception {
    MonsterBatterySaver.syncEnabled = true;
    MonsterBatterySaver.applySyncSettings(app);
    idle();
    // Plugged 1 is tried with the screen off and plugged 0 with the screen on; neither may hold.
    for (int plugged = 1; plugged >= 0; plugged--) {
      // A sticky broadcast stays readable, so the run can check the last plug state whenever it
      // fires.
      app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", plugged));
      MonsterBatterySaver.screenOn = plugged == 0;
      assertFalse(fire());
    }
    MonsterBatterySaver.screenOn = false;
    // Unplugged with the screen off, the connections come up during the run.
    assertTrue(fire());
    // After the run all three are off again, as they were before it.
    assertFalse(wifi.isWifiEnabled() || tel.isDataEnabled() || ContentResolver.getMasterSyncAutomatically());
  }

  private void pick(ObleNexSyncPreferences screen, String key, int index) {
    ((ListPreference) screen.findPreference(key)).performClick(screen.getPreferenceScreen());
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    shadowOf(d).clickOnItem(index);
    // the list posts its dismiss to the dialog's window, which this host never attaches
    d.dismiss();
    idle();
  }

  @Test
  public void syncScreenSetsPeriodAndUpTimeAndStoresThemOnClose() {
    MonsterBatterySaver.syncEnabled = true;
    ActivityController<ObleNexSyncPreferences> c = Robolectric.buildActivity(ObleNexSyncPreferences.class).setup();
    // Index 2 gives 1800000 ms, and the timer re-arms at once with the new period.
    pick(c.get(), "syncList", 2);
    assertEquals(1800000, MonsterBatterySaver.syncPeriod);
    assertArmed(1800000);
    // Index 0 gives 60000 ms of up time.
    pick(c.get(), "UpTimeList", 0);
    assertEquals(60000, MonsterBatterySaver.syncUpTime);
    c.pause().stop().destroy();
    // Closing the screen copies the period to waitListValue and stores both values under
    // dataSyncTime and dataSyncTimeUP.
    assertEquals(1800000, MonsterBatterySaver.waitListValue);
    assertEquals(1800000, app.getSharedPreferences(app.getPackageName(), 0).getInt("dataSyncTime", 0));
    assertEquals(60000, app.getSharedPreferences(app.getPackageName(), 0).getInt("dataSyncTimeUP", 0));
  }
}
