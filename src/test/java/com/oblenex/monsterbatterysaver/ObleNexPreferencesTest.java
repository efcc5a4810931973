/*
 * Robolectric tests for the ObleNexPreferences settings screen. setUp writes the static flags and
 * then creates and resumes the activity, so its boxes and sub-screens open from those flags. click
 * performs a preference click and drains the main looper, and close runs pause, stop and destroy,
 * which is when the tests expect settings to be stored and the night alarm armed. pick drives a
 * TimePreference dialog. The tests cover the opening state and unticking Wi-Fi, Fahrenheit stored
 * on close, night times stored and armed, the battery-details notification and the network
 * location updater.
 */
package com.oblenex.monsterbatterysaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.widget.TimePicker;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ObleNexPreferencesTest {
  private Application app;
  private ActivityController<ObleNexPreferences> controller;
  private ObleNexPreferences screen;
  /**
   * Captured when the test object is built, before any clock call changes the default zone.
   */
  private final TimeZone zone = TimeZone.getDefault();

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    // These statics have to be set before setup() below, because the screen reads them when it is
    // created.
    MonsterBatterySaver.wifiEnabled = true;
    MonsterBatterySaver.mobileEnabled = false;
    MonsterBatterySaver.bluetoothEnabled = true;
    MonsterBatterySaver.notifyEnabled = false;
    MonsterBatterySaver.wifiTimeEnabled = false;
    MonsterBatterySaver.nightModeEnabled = true;
    MonsterBatterySaver.batteryDetails = true;
    MonsterBatterySaver.useFahrenheit = false;
    MonsterBatterySaver.locationEnabled = false;
    MonsterBatterySaver.locationListener = null;
    MonsterBatterySaver.alarmIntent = null;
    // setup() takes the activity through create, start and resume.
    controller = Robolectric.buildActivity(ObleNexPreferences.class).setup();
    screen = controller.get();
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(zone);
  }

  private void click(Preference p) {
    // Clicks with the screen as parent, so the preference handles the click as it would from the
    // list.
    p.performClick(screen.getPreferenceScreen());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void close() {
    // Destroying the activity runs the store-and-arm step the tests check afterwards.
    controller.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private ScheduledAlarm alarm() {
    // Returns null when no alarm is armed, which the Fahrenheit test relies on.
    return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
  }

  private void pick(TimePreference t, int hour, int minute) {
    click(t);
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    // The dialog's view is the time picker, so hour and minute are set on it directly.
    TimePicker picker = (TimePicker) shadowOf(d).getView();
    picker.setCurrentHour(hour);
    picker.setCurrentMinute(minute);
    // Only the positive button commits the picked time to the preference.
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void opensWithStaticsAndUntickingWifiDisablesItsScreen() {
    assertTrue(screen.wifiCheckBox.isChecked());
    assertFalse(screen.networkCheckBox.isChecked());
    // mobileEnabled false disables the network sub-screen; bluetoothEnabled true keeps Bluetooth's
    // enabled, and the same holds for the night and Wi-Fi time rows below.
    assertFalse(screen.networkDetailScreen.isEnabled());
    assertTrue(screen.bluetoothDetailScreen.isEnabled());
    assertFalse(screen.manageNotification.isChecked());
    assertTrue(screen.batteryDetailsOnIcon.isChecked());
    assertTrue(screen.nightTimeStart.isEnabled());
    assertFalse(screen.wifiTimeStart.isEnabled());
    // row 0 of the list is the Wi-Fi box
    screen.getListView().performItemClick(null, 0, 0);
    assertFalse(screen.wifiCheckBox.isChecked());
    assertFalse(MonsterBatterySaver.wifiEnabled);
    assertFalse(screen.wifiDetailScreen.isEnabled());
  }

  @Test
  public void choosingFahrenheitSetsFlagAndClosingUntouchedNightArmsNothing() {
    click(screen.findPreference("unitlist"));
    // Item 0 of the unit list chooses Fahrenheit, starting from useFahrenheit false.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(MonsterBatterySaver.useFahrenheit);
    close();
    // The choice reaches the package's own preferences under "Fahrenheit" only once the screen
    // closes.
    assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("Fahrenheit", false));
    // The night times were not touched, so closing arms nothing even with nightModeEnabled true.
    assertNull(alarm());
  }

  @Test
  public void newNightTimesAreStoredAndClosingArmsTheNightAlarmAtThem() {
    // Noon lies between the stop 07:05 and the start 23:59, so the start is the next edge.
    AppStartTest.clock(12, 0);
    pick(screen.nightTimeStart, 23, 59);
    pick(screen.nightTimeStop, 7, 5);
    // The stored value is zero-padded, unlike the intent extras checked below.
    assertEquals("07:05", app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString("nightTimeStop", null));
    assertEquals(7, screen.nightTimeStop.getHour());
    assertEquals(5, screen.nightTimeStop.getMinute());
    close();
    // at 12:00 the window's start comes first
    ScheduledAlarm a = alarm();
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(a.getTriggerAtMs());
    assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
    assertEquals(59, at.get(Calendar.MINUTE));
    Intent i = shadowOf(a.operation).getSavedIntent();
    // The stop time travels in the alarm's intent as unpadded strings, "7" and "5", to be used
    // when the start fires.
    assertEquals("7", i.getStringExtra("MonterBatterySaver_nextalarm_message_hourOfDay"));
    assertEquals("5", i.getStringExtra("MonterBatterySaver_nextalarm_message_minute"));
    assertTrue(MonsterBatterySaver.alarmEnabled);
  }

  @Test
  public void batteryDetailsBoxStartsAndStopsTheNotification() {
    // A created service is set as the static one, and registered is cleared so the monitor
    // registers again.
    MonsterBatterySaver.service = Robolectric.buildService(ObleNexService.class).create().get();
    BatteryMonitor.registered = false;
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // the box opens ticked with nothing shown: untick, tick, untick
    for (boolean on : new boolean[] {false, true, false}) {
      click(screen.batteryDetailsOnIcon);
      // A battery broadcast is needed before the notification appears or goes.
      AppStartTest.battery(45, 50, 0);
      assertEquals(on ? 1 : 0, shadowOf(nm).getAllNotifications().size());
    }
  }

  @Test
  public void networkLocationBoxStartsAndStopsTheUpdaterWithWifiOn() {
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // the box opens ticked: untick, tick, untick
    for (boolean on : new boolean[] {false, true, false}) {
      click(screen.useNetworkLocationCheckBox);
      assertEquals(on, MonsterBatterySaver.locationListener != null);
      // One listener when ticked and none when unticked, so ticking twice never leaves two.
      assertEquals(on ? 1 : 0, shadowOf(lm).getLocationUpdateListeners().size());
    }
  }
}
