/*
 * Turns Android battery-changed broadcasts into an ongoing status notification plus text and an
 * icon in the on-screen views. register() attaches a BatteryMonitorReceiver for
 * ACTION_BATTERY_CHANGED and fetches the NotificationManager. The receiver fills this object's
 * fields from each broadcast, builds text with the name lookups here, and calls postNotification,
 * which needs that manager. unregister() detaches the receiver, clears notifications and drops the
 * manager, so register must come first and both must get the same Context. Most labels and both
 * views are static, so every instance shares them and the latest constructor sets them.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

public final class BatteryMonitor
{

  /**
   * Reads every label from resources up front, so the lookups below only pick among stored
   * strings. Most labels and both views are static, so building a second monitor replaces them for
   * the first. Until some instance has been built, the static lookups return null for their label
   * cases. The receiver is created here but only gets broadcasts after register().
   */
  public BatteryMonitor(Context context1, TextView textview, ImageView imageview)
  {
    notificationManager = null;
    batteryReceiver = new BatteryMonitorReceiver(this);
    context = context1;
    statusView = textview;
    iconView = imageview;
    batteryLevelLabel = context.getResources().getString(R.string.Battery_Level);
    chargingLabel = context.getResources().getString(R.string.Charging);
    coldLabel = context.getResources().getString(R.string.Cold);
    deadLabel = context.getResources().getString(R.string.Dead);
    dischargingLabel = context.getResources().getString(R.string.Discharging);
    failureLabel = context.getResources().getString(R.string.Failure);
    fullLabel = context.getResources().getString(R.string.Full);
    goodLabel = context.getResources().getString(R.string.Good);
    healthLabel = context.getResources().getString(R.string.Health);
    notChargingLabel = context.getResources().getString(R.string.Not_Charging);
    overHeatLabel = context.getResources().getString(R.string.Over_Heat);
    overVoltageLabel = context.getResources().getString(R.string.Over_Voltage);
    pluggedLabel = context.getResources().getString(R.string.Plugged);
    unpluggedLabel = context.getResources().getString(R.string.Unplugged);
    temperatureLabel = context.getResources().getString(R.string.Temperature);
  }

  /**
   * Celsius to Fahrenheit: 0 gives 32, 100 gives 212, and 31.5 gives 9 × 31.5 / 5 + 32 = 88.7.
   */
  public static double toFahrenheit(double d)
  {
    return 9.0D * d / 5.0D + 32D;
  }

  // Posts the ongoing battery notification with the given icon level and details
  static void postNotification(BatteryMonitor monitor, Context context1, int icon, String text, double temperature, int percent)
  {
    // With notifications switched off, the notification is still posted, just with empty ticker
    // and body text; the title keeps the percentage and temperature.
    if(!MonsterBatterySaver.notifyEnabled)
      text = "";
    // getIconResource turns icon into a drawable id. The text is also the ticker shown when the
    // notification first appears.
    Notification notification = new Notification(getIconResource(icon), text, System.currentTimeMillis());
    // The title reads like "Battery Info (87% -- 31.5 °C)". The temperature must already be in the
    // unit that useFahrenheit selects. Tapping the notification opens MonsterBatterySaver.
    notification.setLatestEventInfo(context1, "Battery Info (" + percent + "% -- " + temperature + " " + (MonsterBatterySaver.useFahrenheit ? "\260F" : "\260C") + ")", text, PendingIntent.getActivity(context1, 0, new Intent(context1, MonsterBatterySaver.class), 0));
    notification.defaults = 64;
    // Clearing all notifications leaves this one.
    notification.flags = Notification.FLAG_NO_CLEAR;
    // notificationManager is only set by register(), so posting before that throws
    // NullPointerException. Each call uses the same id, so the new notification replaces the
    // previous one instead of adding another.
    monitor.notificationManager.notify(5, notification);
  }

  /**
   * Raw extras copied from the latest broadcast by BatteryMonitorReceiver. When an extra is
   * absent, level, scale and plugged default to -1, and health and status default to 0.
   */
  String technology;
  boolean present;
  int status;
  int scale;
  int plugged;
  int health;
  /**
   * The full multi-line summary last written for statusView, or the no-battery message.
   */
  String statusText;
  int level;
  private Context context;
  /**
   * Non-null only between register() and unregister(); postNotification depends on it.
   */
  NotificationManager notificationManager;
  /**
   * Localised labels written by the constructor; they are static so the static lookups can read
   * them without an instance.
   */
  private static String unpluggedLabel;
  private static String coldLabel;
  private static String dischargingLabel;
  private static String goodLabel;
  private static String fullLabel;
  /**
   * The only label kept per instance, which is why getStatusName is an instance method.
   */
  private String chargingLabel;
  private static String notChargingLabel;
  /**
   * Set by register() and cleared by unregister(); because it is static, it reflects the last such
   * call on any instance.
   */
  protected static boolean registered = false;
  private static String overHeatLabel;
  private static String overVoltageLabel;
  private static String failureLabel;
  private static String deadLabel;
  static String healthLabel;
  /**
   * The same object is passed to register and unregister, because unregisterReceiver only removes
   * the exact instance that was registered.
   */
  private BroadcastReceiver batteryReceiver;
  static String pluggedLabel;
  static String batteryLevelLabel;
  static String temperatureLabel;
  /**
   * The receiver null-checks both views, so the monitor still runs with neither attached.
   */
  static TextView statusView;
  static ImageView iconView;

  /**
   * Follows BatteryManager's plugged codes: 1 is AC and 2 is USB. Every other value, including 0
   * and the receiver's -1 default, gives the unplugged label.
   */
  public static String getPluggedName(int i)
  {
    String pluggedName = unpluggedLabel;
    switch(i)
    {
    case 1: // '\001'
      pluggedName = "AC";
      break;
    case 2: // '\002'
      pluggedName = "USB";
      break;
    }
    return pluggedName;
  }

  /**
   * Follows BatteryManager's health codes 2 to 7: good, overheat, dead, over-voltage, failure and
   * cold. Any other code, including the receiver's default 0, gives the fixed English "Unknown"
   * rather than a resource string.
   */
  public static String getHealthName(int health1)
  {
    String health2 = "Unknown";
    switch(health1)
    {
    case 2: // '\002'
      health2 = goodLabel;
      break;
    case 3: // '\003'
      health2 = overHeatLabel;
      break;
    case 4: // '\004'
      health2 = deadLabel;
      break;
    case 5: // '\005'
      health2 = overVoltageLabel;
      break;
    case 6: // '\006'
      health2 = failureLabel;
      break;
    case 7: // '\007'
      health2 = coldLabel;
      break;
    }
    return health2;
  }

  /**
   * Maps 0 to 100 to the drawable with the same number, so 87 gives n087 and 100 gives n100. 101
   * picks the battery drawable that the receiver uses while plugged in. A value matching no case
   * returns j unchanged.
   */
  static int getIconResource(int i)
  {
    int j = 100;
    switch(i)
    {
    case 100: // 'd'
      j = R.drawable.n100;
      break;
    case 0: // '\0'
      j = R.drawable.n000;
      break;
    case 1: // '\001'
      j = R.drawable.n001;
      break;
    case 2: // '\002'
      j = R.drawable.n002;
      break;
    case 3: // '\003'
      j = R.drawable.n003;
      break;
    case 4: // '\004'
      j = R.drawable.n004;
      break;
    case 5: // '\005'
      j = R.drawable.n005;
      break;
    case 6: // '\006'
      j = R.drawable.n006;
      break;
    case 7: // '\007'
      j = R.drawable.n007;
      break;
    case 8: // '\b'
      j = R.drawable.n008;
      break;
    case 9: // '\t'
      j = R.drawable.n009;
      break;
    case 10: // '\n'
      j = R.drawable.n010;
      break;
    case 11: // '\013'
      j = R.drawable.n011;
      break;
    case 12: // '\f'
      j = R.drawable.n012;
      break;
    case 13: // '\r'
      j = R.drawable.n013;
      break;
    case 14: // '\016'
      j = R.drawable.n014;
      break;
    case 15: // '\017'
      j = R.drawable.n015;
      break;
    case 16: // '\020'
      j = R.drawable.n016;
      break;
    case 17: // '\021'
      j = R.drawable.n017;
      break;
    case 18: // '\022'
      j = R.drawable.n018;
      break;
    case 19: // '\023'
      j = R.drawable.n019;
      break;
    case 20: // '\024'
      j = R.drawable.n020;
      break;
    case 21: // '\025'
      j = R.drawable.n021;
      break;
    case 22: // '\026'
      j = R.drawable.n022;
      break;
    case 23: // '\027'
      j = R.drawable.n023;
      break;
    case 24: // '\030'
      j = R.drawable.n024;
      break;
    case 25: // '\031'
      j = R.drawable.n025;
      break;
    case 26: // '\032'
      j = R.drawable.n026;
      break;
    case 27: // '\033'
      j = R.drawable.n027;
      break;
    case 28: // '\034'
      j = R.drawable.n028;
      break;
    case 29: // '\035'
      j = R.drawable.n029;
      break;
    case 30: // '\036'
      j = R.drawable.n030;
      break;
    case 31: // '\037'
      j = R.drawable.n031;
      break;
    case 32: // ' '
      j = R.drawable.n032;
      break;
    case 33: // '!'
      j = R.drawable.n033;
      break;
    case 34: // '"'
      j = R.drawable.n034;
      break;
    case 35: // '#'
      j = R.drawable.n035;
      break;
    case 36: // '$'
      j = R.drawable.n036;
      break;
    case 37: // '%'
      j = R.drawable.n037;
      break;
    case 38: // '&'
      j = R.drawable.n038;
      break;
    case 39: // '\''
      j = R.drawable.n039;
      break;
    case 40: // '('
      j = R.drawable.n040;
      break;
    case 41: // ')'
      j = R.drawable.n041;
      break;
    case 42: // '*'
      j = R.drawable.n042;
      break;
    case 43: // '+'
      j = R.drawable.n043;
      break;
    case 44: // ','
      j = R.drawable.n044;
      break;
    case 45: // '-'
      j = R.drawable.n045;
      break;
    case 46: // '.'
      j = R.drawable.n046;
      break;
    case 47: // '/'
      j = R.drawable.n047;
      break;
    case 48: // '0'
      j = R.drawable.n048;
      break;
    case 49: // '1'
      j = R.drawable.n049;
      break;
    case 50: // '2'
      j = R.drawable.n050;
      break;
    case 51: // '3'
      j = R.drawable.n051;
      break;
    case 52: // '4'
      j = R.drawable.n052;
      break;
    case 53: // '5'
      j = R.drawable.n053;
      break;
    case 54: // '6'
      j = R.drawable.n054;
      break;
    case 55: // '7'
      j = R.drawable.n055;
      break;
    case 56: // '8'
      j = R.drawable.n056;
      break;
    case 57: // '9'
      j = R.drawable.n057;
      break;
    case 58: // ':'
      j = R.drawable.n058;
      break;
    case 59: // ';'
      j = R.drawable.n059;
      break;
    case 60: // '<'
      j = R.drawable.n060;
      break;
    case 61: // '='
      j = R.drawable.n061;
      break;
    case 62: // '>'
      j = R.drawable.n062;
      break;
    case 63: // '?'
      j = R.drawable.n063;
      break;
    case 64: // '@'
      j = R.drawable.n064;
      break;
    case 65: // 'A'
      j = R.drawable.n065;
      break;
    case 66: // 'B'
      j = R.drawable.n066;
      break;
    case 67: // 'C'
      j = R.drawable.n067;
      break;
    case 68: // 'D'
      j = R.drawable.n068;
      break;
    case 69: // 'E'
      j = R.drawable.n069;
      break;
    case 70: // 'F'
      j = R.drawable.n070;
      break;
    case 71: // 'G'
      j = R.drawable.n071;
      break;
    case 72: // 'H'
      j = R.drawable.n072;
      break;
    case 73: // 'I'
      j = R.drawable.n073;
      break;
    case 74: // 'J'
      j = R.drawable.n074;
      break;
    case 75: // 'K'
      j = R.drawable.n075;
      break;
    case 76: // 'L'
      j = R.drawable.n076;
      break;
    case 77: // 'M'
      j = R.drawable.n077;
      break;
    case 78: // 'N'
      j = R.drawable.n078;
      break;
    case 79: // 'O'
      j = R.drawable.n079;
      break;
    case 80: // 'P'
      j = R.drawable.n080;
      break;
    case 81: // 'Q'
      j = R.drawable.n081;
      break;
    case 82: // 'R'
      j = R.drawable.n082;
      break;
    case 83: // 'S'
      j = R.drawable.n083;
      break;
    case 84: // 'T'
      j = R.drawable.n084;
      break;
    case 85: // 'U'
      j = R.drawable.n085;
      break;
    case 86: // 'V'
      j = R.drawable.n086;
      break;
    case 87: // 'W'
      j = R.drawable.n087;
      break;
    case 88: // 'X'
      j = R.drawable.n088;
      break;
    case 89: // 'Y'
      j = R.drawable.n089;
      break;
    case 90: // 'Z'
      j = R.drawable.n090;
      break;
    case 91: // '['
      j = R.drawable.n091;
      break;
    case 92: // '\\'
      j = R.drawable.n092;
      break;
    case 93: // ']'
      j = R.drawable.n093;
      break;
    case 94: // '^'
      j = R.drawable.n094;
      break;
    case 95: // '_'
      j = R.drawable.n095;
      break;
    case 96: // '`'
      j = R.drawable.n096;
      break;
    case 97: // 'a'
      j = R.drawable.n097;
      break;
    case 98: // 'b'
      j = R.drawable.n098;
      break;
    case 99: // 'c'
      j = R.drawable.n099;
      break;
    case 101: // 'e'
      j = R.drawable.battery;
      break;
    }
    return j;
  }


  /**
   * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is also handed the current
   * battery state after registering, not only later changes. Pass this same context to unregister.
   */
  public final void register(Context context1)
  {
    IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    context1.registerReceiver(batteryReceiver, intentfilter);
    notificationManager = (NotificationManager)context1.getSystemService(Context.NOTIFICATION_SERVICE);
    registered = true;
  }

  /**
   * The receiver is removed before the manager is nulled, so no later broadcast reaches
   * postNotification without a manager. cancelAll removes every notification this app has posted,
   * not only the battery one. Without a prior register, unregisterReceiver throws.
   */
  protected final void unregister(Context context1)
  {
    context1.unregisterReceiver(batteryReceiver);
    notificationManager.cancelAll();
    notificationManager = null;
    registered = false;
  }

  /**
   * Follows BatteryManager's status codes: 2 charging, 3 discharging, 4 not charging, 5 full. Code
   * 1, the receiver's default 0 and any other value give "Unknown".
   */
  public final String getStatusName(int i2)
  {
    String s2 = "Unknown";
    switch(i2)
    {
    case 2: // '\002'
      s2 = chargingLabel;
      break;
    case 3: // '\003'
      s2 = dischargingLabel;
      break;
    case 4: // '\004'
      s2 = notChargingLabel;
      break;
    case 5: // '\005'
      s2 = fullLabel;
      break;
    }
    return s2;
  }

}
