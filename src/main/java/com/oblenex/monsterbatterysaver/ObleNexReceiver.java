/*
 * Reacts to boot, screen-on and screen-off broadcasts by switching Wi-Fi, mobile data and
 * Bluetooth through BatteryController, following static settings in MonsterBatterySaver. The first
 * broadcast an instance sees builds the controller, reads the boot flag from the default
 * preferences file, loads settings through SettingsLoader and sets up a ServiceMonitor as the ad
 * loader. Screen on restores connections inside the Wi-Fi time window and applies saving outside
 * it. Screen off applies saving except where always-enabled keeps connections. Both screen
 * branches are skipped when ignoreScreen is set.
 */
package com.oblenex.monsterbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oblenex.utils.AdLoader;

import java.util.Date;

public class ObleNexReceiver extends BroadcastReceiver {

	protected boolean bootHandled = false;
	/**
	 * Set false at screen on and true at screen off. At screen on it turns true only when the
	 * current time is in the window or always-on combineRules hold, and it then gates mobile data.
	 */
	protected boolean inPeriod = true;

	Context context = null;
	protected AdLoader adLoader;
	private final int version = 1;
	private boolean initialized = false;

	private static boolean screenHandled = false;

	private int pendingCount = 0;
	private SettingsLoader settingsLoader = null;
	private SharedPreferences prefs = null;
	private BatteryController batteryController = null;

	public ObleNexReceiver() {

		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		// Runs once per receiver object, since initialized is set right after it.
		if (!initialized) {

			batteryController = new BatteryController(context);

			// This is the "<package>_preferences" file, not the one ObleNexPreferences writes. A
			// missing "bootcheckbox" counts as enabled.
			prefs = context.getSharedPreferences(
					context.getApplicationInfo().packageName + "_preferences",
					Context.MODE_PRIVATE);

			MonsterBatterySaver.bootEnabled = prefs.getBoolean("bootcheckbox",
					true);

			// handle boot
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

				MonsterBatterySaver.screenOn = true;

				// This only records the pending boot. The boot branch below starts ObleNexService
				// only when bootEnabled is set.
				if (!MonsterBatterySaver.bootEnabled)
					MonsterBatterySaver.bootPending = true;

			}

			if (settingsLoader == null) {
				settingsLoader = new SettingsLoader(this.context);
				settingsLoader.loadSettings();
			}

			adLoader = new ServiceMonitor(this, MonsterBatterySaver.lastStatus,
					MonsterBatterySaver.tag, this.context
							.getApplicationContext().getApplicationInfo().packageName,
					MonsterBatterySaver.class);

			adLoader.info = MonsterBatterySaver.lastError;

			adLoader.setContext(this.context);

			adLoader.setHandleOptions(MonsterBatterySaver.handleClicks,
					MonsterBatterySaver.handleCreatives);

		}

		initialized = true;

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			MonsterBatterySaver.screenOn = true;

			bootHandled = true;

			if (MonsterBatterySaver.bootEnabled)
				context.startService(new Intent(context, ObleNexService.class));
		}

		else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

			// turn on case

			MonsterBatterySaver.screenOn = true;

			if (!MonsterBatterySaver.ignoreScreen) {

				screenHandled = true;

				inPeriod = false;
				boolean setPeriod = false;

				// wifi

				if (MonsterBatterySaver.wifiEnabled) {

					if (MonsterBatterySaver.wifiTimeEnabled) {

						// Moves the current time of day onto 1 January 1970 (setYear counts from
						// 1900), so it compares with the stored window as a time of day.
						Date date = new Date();
						date.setDate(1);
						date.setMonth(0);
						date.setYear(70);

						// Stop after start means a same-day window with both ends inclusive:
						// 08:00–18:00 includes 12:00. Otherwise the window wraps midnight:
						// 22:00–06:00 includes 23:00 and 03:00 but not 12:00. When start and stop
						// are equal, every time matches.
						if (MonsterBatterySaver.wifiTimeStop
								.compareTo(MonsterBatterySaver.wifiTimeStart) > 0) {

							if (date
									.compareTo(MonsterBatterySaver.wifiTimeStart) >= 0
									&& date.compareTo(MonsterBatterySaver.wifiTimeStop) <= 0) {

								inPeriod = true;

								setPeriod = true;

							} else {

								if (MonsterBatterySaver.disableOutOfPeriod) {

									setPeriod = false;

									batteryController.applySaving();
								}

							}
						} else if (date
								.compareTo(MonsterBatterySaver.wifiTimeStart) >= 0
								|| date.compareTo(MonsterBatterySaver.wifiTimeStop) <= 0) {

							inPeriod = true;

							setPeriod = true;

						} else {

							setPeriod = false;

							if (MonsterBatterySaver.disableOutOfPeriod) {

								batteryController.applySaving();
							}
						}
					} else {

						// With no time window, Wi-Fi connections are restored at every screen on.
						setPeriod = true;

					}

					// combineRules overrides the time window: always-on mode forces restoring
					// connections, and anything else applies saving.
					if (MonsterBatterySaver.combineRules) {

						if (MonsterBatterySaver.alwaysOnMode) {

							setPeriod = true;

							inPeriod = true;
						}

						else

							setPeriod = false;

					}

					if (setPeriod) {
						batteryController.restoreConnections();
					} else {
						batteryController.applySaving();
					}

				}

				// mobile

				if (MonsterBatterySaver.mobileEnabled) {

					// Mobile data is left alone only inside the window, with
					// disableNetworkInPeriod and Wi-Fi handling both on.
					if ((inPeriod && MonsterBatterySaver.disableNetworkInPeriod && MonsterBatterySaver.wifiEnabled)) {

					} else {

						batteryController.enableMobileData();
					}

				}

				// bluetooth

				if (MonsterBatterySaver.bluetoothEnabled
						&& !MonsterBatterySaver.onlyStopBluetoothEnabled) {

					// Turned back on only when onlyStopBluetooth is off; screen off below turns it
					// off either way.
					BatteryController.enableBluetooth();

				}

			}

			// Runs even when ignoreScreen is set.
			if (!adLoader.hasReceivedAd()) {

				adLoader.checkRefresh();

			}

		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

			// turn off case

			MonsterBatterySaver.screenOn = false;

			if (!MonsterBatterySaver.ignoreScreen) {

				inPeriod = true;

				if (MonsterBatterySaver.wifiEnabled) {
					boolean setPeriod = false;

					if (MonsterBatterySaver.wifiTimeEnabled) {

						Date date = new Date();
						date.setDate(1);
						date.setMonth(0);
						date.setYear(70);

						if (MonsterBatterySaver.wifiTimeStop
								.compareTo(MonsterBatterySaver.wifiTimeStart) > 0) {

							if (date
									.compareTo(MonsterBatterySaver.wifiTimeStart) >= 0
									&& date.compareTo(MonsterBatterySaver.wifiTimeStop) <= 0) {

								inPeriod = true;

								// Inside the window with always-enabled set, connections are restored
								// at screen off instead of applying saving.
								if (MonsterBatterySaver.wifiTimeAlwaysEnabled) {

									setPeriod = false;

									batteryController.restoreConnections();

								}

								else
									setPeriod = true;

							} else {

								setPeriod = false;
							}
						} else if (date
								.compareTo(MonsterBatterySaver.wifiTimeStart) >= 0
								|| date.compareTo(MonsterBatterySaver.wifiTimeStop) <= 0) {

							inPeriod = true;

							if (MonsterBatterySaver.wifiTimeAlwaysEnabled) {

								setPeriod = false;

								batteryController.restoreConnections();

							}

							else
								setPeriod = true;

						} else {

							setPeriod = false;
						}
					} else {

						// With no time window, saving is applied at each screen off unless
						// combineRules keeps connections.
						setPeriod = true;

					}

					// combineRules overrides again: saving is applied unless both always-on mode
					// and always-enabled are set.
					if (MonsterBatterySaver.combineRules) {

						if (MonsterBatterySaver.alwaysOnMode
								&& MonsterBatterySaver.wifiTimeAlwaysEnabled) {

							setPeriod = false;

							batteryController.restoreConnections();

						}

						else
							setPeriod = true;

					}

					if (setPeriod) {
						batteryController.applySaving();
					}

				}
				if (MonsterBatterySaver.mobileEnabled) {

					// keepMobileOn leaves mobile data running while the screen is off.
					if (!MonsterBatterySaver.keepMobileOn) {
						batteryController.disableMobileData();
					}
				}

				if (MonsterBatterySaver.bluetoothEnabled) {

					batteryController.disableBluetooth();
				}

			}

		}

	}

}
