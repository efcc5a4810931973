/*
 * Robolectric tests of the main screen after start(), using AppStartTest's helpers: saved settings
 * reaching the statics, buttons and menu items starting their screens, the discharge estimate
 * counting down, and the notification and night alarm set up on opening. Each test relies on setUp
 * resetting Wi-Fi, the night and Wi-Fi start times and the refresh interval, and on the After step
 * clearing screenVisible so a later test does not see the screen as shown.
 */
package com.oblenex.monsterbatterysaver;

import static com.oblenex.monsterbatterysaver.AppStartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import com.oblenex.utils.UpdateUtils;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

/** Instrumented, so the app's System.currentTimeMillis follows the looper clock that idleFor advances. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.oblenex.monsterbatterysaver")
public class MainScreenTest {

  @Before
  public void setUp() {
    MonsterBatterySaver.wifiEnabled = true;
    MonsterBatterySaver.nightStartTime = MonsterBatterySaver.wifiTimeStart = null;
    MonsterBatterySaver.refreshInterval = 1;
    // Redrawing the views must not move the clock that the estimate reads.
    ShadowChoreographer.setFrameDelay(Duration.ZERO);
  }

  @After
  public void stopDisplayThread() {
    MonsterBatterySaver.screenVisible = false;
  }

  @Test
  public void savedSettingsReachStaticsAndIcons() {
    // The accuracy is saved as the text "20.5" and must come back as the float 20.5.
    app().getSharedPreferences(app().getPackageName() + "_preferences", 0).edit().putBoolean("wificheckbox", false)
        .putString("nightTimeStart", "22:30").putString("getAccuracy", "20.5").commit();
    app().getSharedPreferences(app().getPackageName(), 0).edit().putBoolean("Fahrenheit", true)
        .putInt("dataSyncTime", 600000).commit();
    MonsterBatterySaver a = start();
    assertFalse(MonsterBatterySaver.wifiEnabled);
    assertEquals(R.drawable.setting_wifi_gry,
        shadowOf(((ImageView) a.findViewById(R.id.ImageWifi)).getDrawable()).getCreatedFromResId());
    assertEquals("22:30", UpdateUtils.formatHourMinute(MonsterBatterySaver.nightStartTime));
    // No Wi-Fi start time is saved, yet after start it must hold some time rather than null.
    assertNotNull(MonsterBatterySaver.wifiTimeStart);
    assertEquals(20.5f, MonsterBatterySaver.accuracy, 0);
    assertTrue(MonsterBatterySaver.useFahrenheit);
    assertEquals(600000, MonsterBatterySaver.syncPeriod);
  }

  @Test
  public void buttonsAndMenuStartTheirScreens() {
    MonsterBatterySaver a = start();
    ShadowActivity s = shadowOf(a);
    int[] ids = {R.id.ButtonConfig, R.id.ImageHelp, R.id.ImagePolicyInfo, R.id.aboutBtnTxt};
    Class<?>[] screens = {BatteryConfig.class, ObleNexHelp.class, ObleNexPolicyHelp.class, ObleNexIntro.class};
    for (int i = 0; i < ids.length; i++) {
      // The first three ids are views on the screen; the fourth is only reachable through the
      // options menu.
      if (i < 3) a.findViewById(ids[i]).performClick(); else s.clickMenuItem(ids[i]);
      assertEquals(screens[i].getName(), s.getNextStartedActivity().getComponent().getClassName());
    }
    s.clickMenuItem(R.id.showMyApps);
    Intent view = s.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("play.google.com", view.getData().getHost());
    // Exit must finish the launcher Activity itself.
    s.clickMenuItem(R.id.exitBtnTxt);
    assertTrue(a.isFinishing());
    ObleNexPolicyHelp policy = Robolectric.buildActivity(ObleNexPolicyHelp.class).setup().get();
    policy.findViewById(R.id.ButtonSave).performClick();
    assertTrue(policy.isFinishing());
  }

  @Test
  public void dischargeGivesAnEstimateThatCountsDownUntilCharging() throws InterruptedException {
    MonsterBatterySaver a = start();
    // Levels 90, 89 and 88, each five minutes of looper clock apart, which the instrumented app
    // reads as its current time.
    for (int level = 90; level > 87; level--) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
      battery(level, 100, 0);
    }
    // One percent every 5 minutes, 88 % left: 440 minutes.
    assertEquals("07h20m00s", text(a, R.id.timeRemainingSinceUnplug));
    // One more minute of looper clock; the shown text changes only when the display thread wakes
    // and its message is handled on the main looper.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    // Polls up to 100 times with 100 ms sleeps, at most about ten seconds, draining the looper
    // each time so a message from the other thread gets handled.
    for (int i = 0; i < 100 && !text(a, R.id.timeRemainingSinceUnplug).equals("07h19m00s"); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("07h19m00s", text(a, R.id.timeRemainingSinceUnplug));
    // Plugged 1 at the same level must replace the countdown with "Charging".
    battery(88, 100, 1);
    assertEquals("Charging", text(a, R.id.timeRemainingSinceUnplug));
  }

  @Test
  public void openingTheAppShowsLevelNotificationAndArmsNightAlarm() {
    app().getSharedPreferences(app().getPackageName() + "_preferences", 0).edit().putBoolean("night_timecheckBox", true)
        .putString("nightTimeStart", "23:00").putString("nightTimeStop", "07:00").commit();
    app().getSharedPreferences(app().getPackageName(), 0).edit().putBoolean("SecondaryInfo", true).commit();
    start();
    // Night mode on, with 23:00 to 07:00 saved, must arm exactly one alarm on opening.
    assertEquals(1, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    assertFalse(MonsterBatterySaver.remoteCpuIntent.isAvailable());
    ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    // With SecondaryInfo saved true the service posts notification id 5; 45 of 50 is 90%, shown by
    // the n090 icon and in the title.
    battery(45, 50, 0);
    Notification n = nm.getNotification(5);
    assertEquals(R.drawable.n090, n.icon);
    assertEquals("Battery Info (90% -- 31.5 \u00b0C)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    // The flag is set directly, so the next reading shows 88.7 °F, and plugged 1 swaps the level
    // icon for the battery icon.
    MonsterBatterySaver.useFahrenheit = true;
    battery(45, 50, 1);
    n = nm.getNotification(5);
    assertEquals(R.drawable.battery, n.icon);
    assertEquals("Battery Info (90% -- 88.7 \u00b0F)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
  }
}
