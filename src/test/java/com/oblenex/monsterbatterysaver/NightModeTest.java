/*
 * Robolectric tests for night mode, in which a daily start–stop window turns Wi-Fi off, sets
 * networkRunning and shows one notification, with exactly one alarm armed at the next edge of the
 * window. setUp fixes the clock near 10:00, clears the static alarm and network state, and turns
 * Wi-Fi and mobile data on. night writes the window statics, and save also presses Save on
 * NightActivity. armed checks the single alarm's minute, and networksOff checks Wi-Fi, the flag
 * and the notification count together. The tests cover a window later today, firing the
 * alternating start and stop alarms, a window across midnight reached from two screens, switching
 * night off, and the settings switch.
 */
package com.oblenex.monsterbatterysaver;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import com.oblenex.utils.UpdateUtils;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NightModeTest {
  private Application app;
  /**
   * Holds the default zone from before clock(10, 0) so tearDown can put it back for later tests.
   */
  private TimeZone zone;
  private ShadowAlarmManager alarms;
  private WifiManager wifi;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE, CHANGE_NETWORK_STATE, ACCESS_WIFI_STATE, CHANGE_WIFI_STATE);
    // a zone where the local time is now about 10:00, so the windows below are on the same day
    zone = TimeZone.getDefault();
    AppStartTest.clock(10, 0);
    // No pending alarm intent and networks not stopped, so each test starts from the "running"
    // state.
    MonsterBatterySaver.alarmIntent = null;
    MonsterBatterySaver.networkRunning = false;
    MonsterBatterySaver.batteryController = new BatteryController(app);
    alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    wifi.setWifiEnabled(true);
    AppStartTest.mobileData(true);
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(zone);
  }

  private void night(boolean on, String start, String stop) {
    MonsterBatterySaver.nightModeEnabled = on;
    // parseTime takes unpadded hour:minute text such as "12:0".
    MonsterBatterySaver.nightStartTime = UpdateUtils.parseTime(start);
    MonsterBatterySaver.nightStopTime = UpdateUtils.parseTime(stop);
  }

  private void save(boolean on, String start, String stop) {
    night(on, start, stop);
    NightActivity a = Robolectric.setupActivity(NightActivity.class);
    a.findViewById(R.id.ButtonSave).performClick();
    // Runs the work Save posted to the main looper before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(a.isFinishing());
  }

  // the only armed alarm, checked to fire at hour:minute today plus days
  private ScheduledAlarm armed(int hour, int minute, int days) {
    // Exactly one alarm is allowed: start and stop are never armed together.
    assertEquals(1, alarms.getScheduledAlarms().size());
    ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, hour);
    c.set(Calendar.MINUTE, minute);
    c.set(Calendar.SECOND, 0);
    // Adding days after setting the time lets days = 1 name tomorrow's start.
    c.add(Calendar.DATE, days);
    // The calendar keeps the current seconds' milliseconds, so both sides are cut to whole
    // minutes. For example, 12:00:00.300 and 12:00:00.000 both give the same minute count.
    assertEquals(c.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
    return alarm;
  }

  private void networksOff(boolean off) {
    assertEquals(!off, wifi.isWifiEnabled());
    assertEquals(off, MonsterBatterySaver.networkRunning);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // All three move together: Wi-Fi off, the flag set and one notification, or the reverse.
    assertEquals(off ? 1 : 0, shadowOf(nm).getAllNotifications().size());
  }

  @Test
  public void saveBeforeWindowArmsOneAlarmAtStart() {
    // At 10:00 the 12:00–14:00 window has not begun, so nothing stops and the alarm is today's
    // 12:00.
    save(true, "12:0", "14:0");
    armed(12, 0, 0);
    networksOff(false);
  }

  @Test
  public void saveInsideWindowStopsNetworksAndAlarmsAlternate() {
    // 10:00 lies inside 8:00–12:00, so Save stops the networks at once and arms the end.
    save(true, "8:0", "12:0");
    networksOff(true);
    alarms.fireAlarm(armed(12, 0, 0)); // StartNetwork at the end of the window
    shadowOf(Looper.getMainLooper()).idle();
    networksOff(false);
    // on a phone with Wi-Fi connected and no mobile network
    ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // With no mobile network info at all, the stop still has to work from Wi-Fi alone.
    cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    // Today's 8:00 has passed, so the next start is tomorrow.
    alarms.fireAlarm(armed(8, 0, 1)); // StopNetwork at tomorrow's start
    shadowOf(Looper.getMainLooper()).idle();
    networksOff(true);
    // The stop leaves WifiState true in the package's own preferences file.
    assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("WifiState", false));
    // After the stop, the next edge is again today's 12:00 end.
    armed(12, 0, 0);
  }

  @Test
  public void switchedOnAfterMidnightInsideTheWindowStopsNetworksUntilItsEnd() {
    // 03:00 falls inside 22:30–6:15 because the window wraps past midnight.
    AppStartTest.clock(3, 0);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // the night screen's Save, then the night switch of the settings screen
    for (int path = 0; path < 2; path++) {
      // Wi-Fi and notifications are reset so the second path starts from the same state as the
      // first.
      wifi.setWifiEnabled(true);
      nm.cancelAll();
      if (path == 0) {
        save(true, "22:30", "6:15");
      } else {
        // Night is left off so that the checkbox click turns it on.
        night(false, "22:30", "6:15");
        Robolectric.setupActivity(BatteryConfig.class).findViewById(R.id.ImageNightCheckBox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
      }
      networksOff(true);
      // The end, 6:15, is still ahead today at 03:00.
      armed(6, 15, 0);
    }
  }

  @Test
  public void saveWithNightOffClosesAndArmsNothing() {
    save(true, "12:0", "14:0");
    // The second save, with night off, has to cancel the alarm the first one armed.
    save(false, "12:0", "14:0");
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  @Test
  public void nightSwitchStoresItselfAndArmsOrCloses() {
    night(false, "12:0", "14:0");
    BatteryConfig config = Robolectric.setupActivity(BatteryConfig.class);
    // The box starts off, so the first click turns night on and the second turns it off.
    for (boolean on : new boolean[] {true, false}) {
      config.findViewById(R.id.ImageNightCheckBox).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The default !on makes the check fail if the key was never written.
      assertEquals(on, app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getBoolean("night_timecheckBox", !on));
      assertEquals(on ? 1 : 0, alarms.getScheduledAlarms().size());
    }
  }
}
