/*
 * Robolectric tests of BatteryConfig's switches and of the unit choice on SwitchMode. setUp fixes
 * each flag the screen reads, installs a BatteryController and an ObleNexService as the main
 * screen's connection would set them, and sends one battery reading before building the Activity,
 * so each test starts with Wi-Fi and data on and details and Fahrenheit off. click() performs a
 * click and drains the main looper so posted work runs before the checks.
 */
package com.oblenex.monsterbatterysaver;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryConfigTest {
  private Application app;
  private ActivityController<BatteryConfig> controller;
  private BatteryConfig config;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE, CHANGE_NETWORK_STATE, ACCESS_WIFI_STATE, CHANGE_WIFI_STATE);
    MonsterBatterySaver.wifiEnabled = true;
    MonsterBatterySaver.mobileEnabled = true;
    MonsterBatterySaver.batteryDetails = false;
    MonsterBatterySaver.useFahrenheit = false;
    MonsterBatterySaver.locationListener = null;
    // Starting unregistered means the first details click takes the start branch of
    // applyBatteryDetails.
    BatteryMonitor.registered = false;
    MonsterBatterySaver.batteryController = new BatteryController(app);
    // the service as the main screen's connection sets it, with a battery reading
    ObleNexService service = Robolectric.buildService(ObleNexService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ObleNexService.class), service.onBind(null));
    MonsterBatterySaver.service = service;
    battery();
    // setup() runs create, start and resume, so the screen has bound its views and listeners
    // before any click.
    controller = Robolectric.buildActivity(BatteryConfig.class).setup();
    config = controller.get();
  }

  private ImageView click(int id) {
    ImageView v = config.findViewById(id);
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return v;
  }

  private void battery() {
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true)
        .putExtra("level", 50).putExtra("scale", 100).putExtra("voltage", 4000).putExtra("temperature", 315));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static int image(ImageView v) {
    // The resource id the shown drawable was inflated from, comparable with R.drawable constants.
    return shadowOf(v.getDrawable()).getCreatedFromResId();
  }

  private SharedPreferences prefs(String suffix) {
    // Suffix "" is the package-named file that holds SecondaryInfo and Fahrenheit; "_preferences"
    // names Android's default preference file.
    return app.getSharedPreferences(app.getPackageName() + suffix, 0);
  }

  @Test
  public void switchesFlipSettingsAndAreStoredOnClose() {
    assertEquals(R.drawable.button_off, image(click(R.id.wifiCheckButton)));
    assertFalse(MonsterBatterySaver.wifiEnabled);
    // Turning mobile data off must also disable the MMS box and both of its labels.
    click(R.id.dataCheckButton);
    assertFalse(MonsterBatterySaver.mobileEnabled);
    for (int id : new int[] {R.id.ImageSMSCheckBox, R.id.TextViewMMS01, R.id.TextViewMMS02}) {
      assertFalse(config.findViewById(id).isEnabled());
    }
    // These two flags are written only when the screen closes, so they are read after a full
    // pause, stop and destroy; the default true makes a missing key fail.
    controller.pause().stop().destroy();
    assertFalse(prefs("_preferences").getBoolean("wificheckbox", true));
    assertFalse(prefs("_preferences").getBoolean("networkcheckbox", true));
  }

  @Test
  public void wifiLiveStateSwitchesWifi() {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    boolean on = wifi.isWifiEnabled();
    // Two clicks check both directions from whatever state the shadow Wi-Fi starts in.
    for (int i = 0; i < 2; i++) {
      config.findViewById(R.id.linearwifiToggle).performClick();
      on = !on;
      assertEquals(on, wifi.isWifiEnabled());
      assertEquals(on ? R.drawable.setting_wifi_green : R.drawable.setting_wifi_gry,
          image(config.findViewById(R.id.wifiimageToggle)));
    }
  }

  @Test
  public void batteryDetailsSwitchStartsAndStopsNotification() {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // First pass turns details on from false, so a reading posts one notification and
    // SecondaryInfo is saved true; second pass turns it off and leaves none. The default !on makes
    // a missing key fail.
    for (boolean on : new boolean[] {true, false}) {
      click(R.id.showBatCheckButton);
      battery();
      assertEquals(on ? 1 : 0, shadowOf(nm).getAllNotifications().size());
      assertEquals(on, prefs("").getBoolean("SecondaryInfo", !on));
    }
  }

  @Test
  public void unitIsShownOnTheMainScreenOnlyAfterSave() {
    ActivityController<MonsterBatterySaver> main = Robolectric.buildActivity(MonsterBatterySaver.class).setup();
    TextView temp = main.get().findViewById(R.id.textViewtemp);
    // Cancel is tried before Save, so the first pass checks that a choice without saving leaves
    // Celsius on the main screen.
    for (int button : new int[] {R.id.ButtonCancel, R.id.ButtonSave}) {
      // The main screen is paused while SwitchMode covers it and resumed after, as when a user
      // returns to it; a fresh battery reading then redraws the temperature.
      main.pause();
      SwitchMode mode = Robolectric.setupActivity(SwitchMode.class);
      mode.findViewById(R.id.seltemp_hua_image).performClick();
      mode.findViewById(button).performClick();
      assertTrue(mode.isFinishing());
      main.resume();
      battery();
      // 31.5 °C times 9/5 is 56.7, plus 32 gives 88.7 °F.
      assertEquals(button == R.id.ButtonSave ? "88.7 \u00b0F" : "31.5 \u00b0C", temp.getText().toString());
    }
    assertTrue(prefs("").getBoolean("Fahrenheit", false));
    main.pause().stop().destroy();
  }
}
