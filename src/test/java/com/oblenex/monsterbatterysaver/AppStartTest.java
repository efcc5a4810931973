/*
 * Robolectric test of the app's start path, whose static helpers MainScreenTest reuses through a
 * static import. service() resets the statics and registers ObleNexService's binder so the
 * Activity's bind reaches that instance; start() must run after it, opens the launcher Activity,
 * drains the main looper, checks that exactly one start beyond the binds was asked for, and
 * replays that start intent into the service. battery() then sends a battery broadcast and drains
 * the looper, so text() reads views that already show the new values.
 */
package com.oblenex.monsterbatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The start: the launcher screen with ObleNexService started and bound, after one battery broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Fresh statics, granted permissions, and ObleNexService created and bindable. */
  static ServiceController<ObleNexService> service() {
    // Every start begins from the same unmeasured state: the chained assignment sets all four
    // values to -1, and the shown time goes back to "Calculating..".
    ObleNexService.lastSampleTime = ObleNexService.estimatedTimeMs = ObleNexService.averageInterval = ObleNexService.plugState = -1;
    ObleNexService.trendCounter = 0;
    ObleNexService.displayedTime = "Calculating..";
    MonsterBatterySaver.service = null;
    MonsterBatterySaver.remoteCpuIntent = null;
    MonsterBatterySaver.useFahrenheit = MonsterBatterySaver.batteryDetails = MonsterBatterySaver.nightModeEnabled = false;
    MonsterBatterySaver.syncPeriod = 0;
    shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    ServiceController<ObleNexService> s = Robolectric.buildService(ObleNexService.class).create();
    // Binds to this component name get the binder of this created instance, so the connection can
    // store it in MonsterBatterySaver.service.
    shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ObleNexService.class), s.get().onBind(null));
    return s;
  }

  /** The launcher Activity as a user opens it; the host runs the service start that it asks for. */
  static MonsterBatterySaver start() {
    ServiceController<ObleNexService> s = service();
    MonsterBatterySaver a = Robolectric.buildActivity(MonsterBatterySaver.class).setup().get();
    // Runs the work queued on the main looper, including the bind callbacks, before the recorded
    // starts and binds are counted.
    shadowOf(Looper.getMainLooper()).idle();
    // the host lists each bind as a start too; the app's own start is the one more
    assertEquals(shadowOf(app()).getBoundServiceConnections().size() + 1, shadowOf(app()).getAllStartedServices().size());
    Intent started = shadowOf(app()).getNextStartedService();
    assertEquals(ObleNexService.class.getName(), started.getComponent().getClassName());
    // Proves the connection received the instance from service() and not another one.
    assertSame(s.get(), MonsterBatterySaver.service);
    // Delivers the recorded intent as the host would, with flags 0 and start id 1, then drains the
    // looper for what the service posts.
    s.withIntent(started).startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /** Picks a zone where the real clock, which the app reads, shows about hh:mm. */
  static void clock(int hh, int mm) {
    Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    // Minutes between the wanted time and UTC, folded into -720..719. Example: UTC 23:00, wanted
    // 01:00 gives 60 - 1380 = -1320, which stays -1320 after % 1440 because Java keeps the sign; +
    // 2160 = 840, % 1440 = 840, - 720 = 120, so the zone is UTC+2.
    int off = ((hh * 60 + mm - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 2160) % 1440 - 720;
    TimeZone.setDefault(new SimpleTimeZone(off * 60000, "T"));
  }

  /** Lets the platform's hidden getMobileDataEnabled, which the app calls by reflection, answer: data on or off. */
  static void mobileData(boolean on) {
    TelephonyManager tel = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    // Lookups for the default data subscription then return this same manager, so the data state
    // set next is the one seen there.
    shadowOf(tel).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tel);
    tel.setDataEnabled(on);
  }

  static void battery(int level, int scale, int plugged) {
    // Temperature 315 is in tenths of a degree and health 2 is BatteryManager's
    // BATTERY_HEALTH_GOOD; plugged 0 means running on battery.
    app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true).putExtra("level", level)
        .putExtra("scale", scale).putExtra("temperature", 315).putExtra("voltage", 4000).putExtra("health", 2)
        .putExtra("plugged", plugged));
    // Drains the looper so receivers and the views they update have run before the caller reads
    // anything.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void mainScreenShowsTheBroadcastValues() {
    MonsterBatterySaver a = start();
    System.out.println("ObleNexService: started by the app");
    battery(45, 50, 0);
    String[] shown = {text(a, R.id.textViewPourcentage), text(a, R.id.textViewtemp), text(a, R.id.textViewVoltage),
        text(a, R.id.textViewHealth), text(a, R.id.timeRemainingSinceUnplug)};
    String[] names = {"Percent", "Temperature", "Voltage", "Health", "Time remaining"};
    for (int i = 0; i < shown.length; i++) {
      System.out.println(names[i] + ": " + shown[i]);
    }
    // Level 45 of scale 50 is 90%, 315 tenths is 31.5 °C, and health 2 reads "Good".
    assertEquals("90%", shown[0]);
    assertEquals("31.5 \u00b0C", shown[1]);
    assertEquals("4000 mV", shown[2]);
    assertEquals("Good", shown[3]);
  }
}
