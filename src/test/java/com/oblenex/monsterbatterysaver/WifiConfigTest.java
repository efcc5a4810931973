/*
 * Robolectric tests for the WifiConfig screen, whose toggles, time pickers and location controls
 * write straight into MonsterBatterySaver statics. setUp sets an 8:00–20:00 window, sets the
 * toggle flags so the time-range toggle is on and the rest off, sets known location values, and
 * creates and resumes the activity. image checks which on or off drawable a toggle shows. The
 * tests cover each toggle flipping its flag and image, pickers changing times at once and storing
 * them padded on close, the current-location button with and without a network fix, and the
 * location switch adding and removing exactly one update listener.
 */
package com.oblenex.monsterbatterysaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import com.oblenex.utils.UpdateUtils;
import java.util.Collections;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WifiConfigTest {
  private Application app;
  private LocationManager lm;
  private ActivityController<WifiConfig> controller;
  private WifiConfig config;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    MonsterBatterySaver.wifiTimeStart = UpdateUtils.parseTime("8:0");
    MonsterBatterySaver.wifiTimeStop = UpdateUtils.parseTime("20:0");
    MonsterBatterySaver.disableNetworkInPeriod = false;
    MonsterBatterySaver.disableOutOfPeriod = false;
    MonsterBatterySaver.wifiTimeAlwaysEnabled = false;
    MonsterBatterySaver.wifiTimeEnabled = true;
    MonsterBatterySaver.locationEnabled = false;
    MonsterBatterySaver.locationListener = null;
    MonsterBatterySaver.address = "old";
    // Known values, so the first location test can show that a click with no fix leaves them
    // alone.
    MonsterBatterySaver.latitude = 1;
    MonsterBatterySaver.longitude = 2;
    controller = Robolectric.buildActivity(WifiConfig.class).setup();
    config = controller.get();
  }

  private static void image(ImageView v, boolean on) {
    // The drawable is identified by the resource it was created from, so on and off differ only by
    // that id.
    assertEquals(on ? R.drawable.button_on : R.drawable.button_off, shadowOf(v.getDrawable()).getCreatedFromResId());
  }

  private static Location fix(double lat) {
    // Network fixes differ only in latitude; longitude 2.35, altitude 35 and accuracy 20 let the
    // test check every copied field.
    Location l = new Location(LocationManager.NETWORK_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(2.35);
    l.setAltitude(35);
    l.setAccuracy(20f);
    return l;
  }

  @Test
  public void togglesFlipTheirFlagAndImage() {
    config.dataToggle.performClick();
    assertTrue(MonsterBatterySaver.disableNetworkInPeriod);
    image(config.dataToggle, true);
    config.wifiOutPeriodToggle.performClick();
    assertTrue(MonsterBatterySaver.disableOutOfPeriod);
    image(config.wifiOutPeriodToggle, true);
    config.alwaysInPeriodToggle.performClick();
    assertTrue(MonsterBatterySaver.wifiTimeAlwaysEnabled);
    image(config.alwaysInPeriodToggle, true);
    // The time range starts enabled, so this click turns it off.
    config.timeRangeToggle.performClick();
    assertFalse(MonsterBatterySaver.wifiTimeEnabled);
    image(config.timeRangeToggle, false);
    // A second click flips the data toggle back, showing each click inverts the flag.
    config.dataToggle.performClick();
    assertFalse(MonsterBatterySaver.disableNetworkInPeriod);
    image(config.dataToggle, false);
  }

  @Test
  public void pickersSetTimesAtOnceAndClosingStoresThem() {
    // Changing a picker updates the static at once, with no save step.
    config.startTimePicker.setCurrentHour(7);
    config.startTimePicker.setCurrentMinute(5);
    assertEquals(UpdateUtils.parseTime("7:5"), MonsterBatterySaver.wifiTimeStart);
    config.stopTimePicker.setCurrentHour(22);
    assertEquals(UpdateUtils.parseTime("22:0"), MonsterBatterySaver.wifiTimeStop);
    controller.pause().stop().destroy();
    // The times are stored zero-padded, "07:05", only when the activity is destroyed.
    assertEquals("07:05", prefs("wifiTimeStart"));
    assertEquals("22:00", prefs("wifiTimeStop"));
  }

  private String prefs(String key) {
    return app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString(key, null);
  }

  @Test
  public void currentLocationShowsAddressOfNetworkFixAndNoFixKeepsValues() {
    // With no last known location yet, the click keeps the old address and coordinates.
    config.findViewById(R.id.btn_currentLocation).performClick();
    assertEquals("old", MonsterBatterySaver.address);
    assertEquals(1, MonsterBatterySaver.latitude, 0);
    assertEquals(2, MonsterBatterySaver.longitude, 0);
    shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(48.85));
    Address a = new Address(Locale.FRANCE);
    a.setAddressLine(0, "1 Rue Haute, Paris");
    // The geocoder shadow answers any lookup with this one address.
    shadowOf(config.locationHelper.geocoder).setFromLocation(Collections.singletonList(a));
    config.findViewById(R.id.btn_currentLocation).performClick();
    assertEquals("1 Rue Haute, Paris", config.addressText.getText().toString());
    assertEquals(48.85, MonsterBatterySaver.latitude, 0);
    assertEquals(2.35, MonsterBatterySaver.longitude, 0);
    assertEquals(35, MonsterBatterySaver.altitude, 0);
    assertEquals(20f, MonsterBatterySaver.accuracy, 0);
  }

  @Test
  public void locationSwitchStartsOneUpdaterAndStopsIt() {
    config.locationToggle.performClick();
    assertTrue(MonsterBatterySaver.locationEnabled);
    image(config.locationToggle, true);
    assertNotNull(MonsterBatterySaver.locationListener);
    // Exactly one listener is registered on the network provider, and it is the same object stored
    // in the static.
    assertEquals(Collections.singletonList(MonsterBatterySaver.locationListener), shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
    shadowOf(lm).simulateLocation(fix(40.5));
    // Runs the location callback posted to the main looper before checking the latitude.
    shadowOf(app.getMainLooper()).idle();
    assertEquals(40.5, MonsterBatterySaver.latitude, 0);
    config.locationToggle.performClick();
    assertFalse(MonsterBatterySaver.locationEnabled);
    image(config.locationToggle, false);
    assertNull(MonsterBatterySaver.locationListener);
    // Switching off leaves no listener on any provider.
    assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
  }
}
