/*
 * Main screen that shows battery voltage, health, temperature, percent and time remaining beside
 * icons for the Wi-Fi, mobile, Bluetooth and sync settings, and holds those settings as static
 * fields that other classes read. onCreate loads settings, starts and binds ObleNexService and
 * looks up the views. Each onResume binds again, registers statusReceiver, marks
 * ObleNexService.paused, redraws and starts the display thread once. The static view fields let
 * the static update methods draw without an activity instance; they hold the views from the most
 * recent bindViews call.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.oblenex.utils.AdLoader;

import java.util.Date;

public class MonsterBatterySaver extends Activity {

	protected SettingsLoader prefs;

	/**
	 * Bound service instance; updateDisplay reads battery presence and health from it and draws
	 * nothing while it is null.
	 */
	protected static ObleNexService service = null;

	// Cached UI elements
	protected static ImageView wifiIcon = null;

	protected static ImageView mobileIcon = null;

	protected static ImageView bluetoothIcon = null;

	protected static ImageView syncIcon = null;

	protected static ImageView helpIcon = null;

	protected static ImageView policyIcon = null;

	protected Intent serviceIntent;

	/**
	 * Display thread; once set it stays non-null, so later resumes of the same activity do not
	 * start a second one.
	 */
	protected Thread monitorThread = null;

	protected boolean connected = false;

	protected boolean refreshing = false;

	public static ToggleButton modeToggle;

	protected boolean visible = true;

	boolean bound = false;

	private Button configButton;

	private static TextView tempView;

	private static TextView healthView;

	private static TextView voltageView;

	private static TextView percentView;

	/**
	 * Package-visible so updateTimeRemaining and updateDisplay can write the countdown; null until
	 * bindViews runs.
	 */
	static TextView timeRemainingView;

	protected Context appContext;

	protected static Date wifiTimeStart, wifiTimeStop;

	/**
	 * Written by NightActivity.saveSchedule; NightActivity.onCreate reads their hours and minutes,
	 * so both must be set before that screen opens.
	 */
	protected static Date nightStartTime;

	protected static Date nightStopTime;

	protected static double latitude;

	protected static double longitude;

	protected static double altitude;

	protected static float accuracy;
	
	public static AdLoader adLoader;
	
	protected static String lastStatus;
	
	protected static boolean active=false;
	
	public static LinearLayout mainLayout=null;
	
	protected static String lastError=null;
	
public static int lowBatteryPercent = 100;
	
	public static int refreshInterval = 3;
	
	public static int shortDelay = 5;
	
	public static int retryLimit = 3;
	
	public static int minLevel = 1;
	
	public static boolean tempInFahrenheit = true;
	
	public static boolean alarmEnabled = true;
	
	public static boolean timerEnabled = true;
	
	public static boolean notifyEnabled = true;
	
	public static int nightDelay = 90000;
	
	public static int pollDelay = 30000;
	
	protected static boolean checkingEnabled=true;
	
	protected static Date startDate=null;
	
	public static boolean statusEnabled=true;
	
	public static WebView webView=null;
	
	protected static boolean detailsVisible=false;
	
	protected static boolean detailsOpen=false;
	
		protected static ObleNexAlarmReceiver alarmReceiver = null;

		protected static ObleNexTimerAlarmReceiver timerReceiver = null;

		protected static PendingIntent alarmIntent = null;

		protected static PendingIntent timerIntent = null;

		protected static boolean alarmSet = false;

		/**
		 * Chooses the unit in updateDisplay and which option SwitchMode highlights.
		 */
		protected static boolean useFahrenheit = false;

		protected static boolean cpuRunning = true;

		protected static boolean cpuPaused = true;

		protected static String lastAction = null;

		protected static boolean busy = false;

		protected static boolean locked = false;
		
		protected static boolean enabledFlag = true;
		
		protected static String lastMessage = null;
		
		protected static int counter=0;
		
		protected static boolean bootEnabled = true;

		protected static boolean wifiEnabled = true;

		/**
		 * MMSReceiver also requires this, together with mmsEnabled, before it starts an MMS task.
		 */
		protected static boolean mobileEnabled = true;

		protected static boolean syncEnabled = true;

		protected static boolean bluetoothEnabled = true;

		protected static boolean locationEnabled = true;

		protected static boolean mmsEnabled = true;

		protected static boolean wifiTimeEnabled = true;

		protected static boolean nightTimeEnabled = true;

		/**
		 * NightActivity.saveSchedule creates a night alarm when this is set and otherwise only
		 * closes the current one.
		 */
		protected static boolean nightModeEnabled = false;
		
		public static boolean batteryDetails = false;

		protected static boolean secondaryInfo=false;
		
		protected static boolean cpuMonitoring = true;
		
		protected static boolean wifiDetails = true;
		
		protected static boolean networkDetails = true;
		
		protected static boolean locationListenerEnabled = false;
		
		protected static boolean nightEnabled = true;
		
		protected static boolean vibrate = false;
		
		protected static int cpuFreqIndex = 0;
		
		protected static LocationListener locationListener = null;
		
		protected static boolean dataEnabled=false;
		
		protected static String statusText = null;
		
		protected static String timeText = null;
		
		public static boolean showDetails = false;
		
		public static boolean showPolicy=false;
		
		public static NotificationManager notificationManager = null;
		
		/**
		 * A value of 0 makes applySyncSettings cancel the timer alarm even while sync is on.
		 */
		public static int syncPeriod = 0;
		
		/**
		 * 60000 * 3 evaluates to 180000.
		 */
		public static int syncUpTime = 60000 * 3;
		
		public static boolean cpuLocked = false;
		
		public static boolean timerActive = false;
		
		public static BatteryController batteryController = null;
		
		/**
		 * While null, refreshRemoteCpuToggle does nothing.
		 */
		public static RemoteCPUIntent remoteCpuIntent = null;
		
		protected static boolean wifiTimeAlwaysEnabled = false;
		
		protected static boolean disableOutOfPeriod = false;
		
		protected static boolean disableNetworkInPeriod = false;
		
		protected static boolean onlyStopBluetoothEnabled = false;
		
		protected static String address = null;
		
		protected static int waitListValue = 0;
		
		protected static boolean networkRunning = false;
		
		protected static boolean screenOn = true;
		
		protected static boolean bootPending = false;
		
		protected static String tag = null;
		
		protected static boolean handleClicks = false;
		
		protected static boolean handleCreatives = false;
		
		protected static boolean ignoreScreen = false;
		
		protected static boolean combineRules = false;
		
		protected static boolean alwaysOnMode = false;
		
		protected static boolean keepMobileOn = false;
		
		protected static boolean pauseTimer = false;
		
		protected static boolean holdTimer = false;
		
		/**
		 * Re-runs the package query before reading isAvailable, so the toggle follows the current
		 * result rather than the one from construction; the toggle is left alone while modeToggle
		 * is null.
		 */
		protected static void refreshRemoteCpuToggle() {
			if (remoteCpuIntent != null) {
				remoteCpuIntent.refresh();
				
				if (modeToggle != null) {
					if (remoteCpuIntent.isAvailable()) {
						modeToggle.setChecked(true);
					} else {
						modeToggle.setChecked(false);
					}
				}
			}
		}
		
		/**
		 * Turning wifiEnabled off stops and drops the location listener. With wifiEnabled on, one
		 * starts only if locationListenerEnabled is set and none is running, so at most one instance
		 * exists.
		 */
		protected static void updateLocationListener(Context context) {
			if (!MonsterBatterySaver.wifiEnabled) {
				if (locationListener != null) {

					locationListener.stop();
					locationListener = null;
				}
			} else {

				if (MonsterBatterySaver.locationListenerEnabled) {
					if (locationListener == null) {
						locationListener = new LocationListener(context);
						locationListener.start();
					}
				}
			}
		}
		
		/**
		 * The timer alarm is cancelled when sync is off or syncPeriod is 0. When timerActive is set,
		 * the old alarm is cancelled before the new one is sent, so the new mode replaces it.
		 */
		protected static void applySyncSettings(Context context) {

			// update according to current shared preference (or remove alarm if
			// off)
			if (MonsterBatterySaver.syncEnabled) {

				if (MonsterBatterySaver.syncPeriod == 0) {
					ObleNexPreferences.cancelTimerAlarm(context);
				} else {

					if (!MonsterBatterySaver.timerActive) {
						ObleNexPreferences.sendTimerAlarm(context,
								MonsterBatterySaver.syncPeriod);
					} else {
						ObleNexPreferences.cancelTimerAlarm(context);
						ObleNexPreferences.sendTimerAlarm(context,
								MonsterBatterySaver.syncPeriod);
					}
				}
			} else {
				ObleNexPreferences.cancelTimerAlarm(context);
			}
		}

		// Counts the shown remaining time down unless it is being calculated or charging
		static void updateTimeRemaining() {
			if (!ObleNexService.displayedTime.contains("Calcul")
					&& ObleNexService.displayedTime != "Charging") {
				long currentTimeMillis = System.currentTimeMillis();
				// The estimate is counted down by the time since the last sample: an estimate of
				// 3,600,000 with lastSampleTime 60,000 before now is shown as the formatted
				// 3,540,000.
				ObleNexService.displayedTime = ObleNexService.formatDuration(ObleNexService.estimatedTimeMs
						- (currentTimeMillis - ObleNexService.lastSampleTime));
				// timeRemainingView is set by bindViews, so this must not run before an activity
				// has bound its views.
				timeRemainingView.setText(ObleNexService.displayedTime);
			}
		}
	
		protected static TextView statusLabel=null;

		protected static ImageView statusIcon=null;

		protected Spinner modeSpinner = null;
		
		public static int modeIndex = 2;
		
		public static boolean screenVisible=false;
		
		/**
		 * Looks up the views of the current layout and paints each setting icon yellow when its
		 * flag is on and gray when off, so calling it again repaints them from the flags. It also
		 * attaches the config, help and policy listeners, each given this activity.
		 */
		private void bindViews() {

			configButton = (Button) findViewById(R.id.ButtonConfig);
			tempView = (TextView) findViewById(R.id.textViewtemp);
			healthView = (TextView) findViewById(R.id.textViewHealth);
			voltageView = (TextView) findViewById(R.id.textViewVoltage);
			percentView = (TextView) findViewById(R.id.textViewPourcentage);

			wifiIcon = (ImageView) findViewById(R.id.ImageWifi);

			bluetoothIcon = (ImageView) findViewById(R.id.ImageBluetooth);

			mobileIcon = (ImageView) findViewById(R.id.ImageMobile);

			syncIcon = (ImageView) findViewById(R.id.ImageSync);

			if (wifiEnabled) {
				wifiIcon.setImageResource(R.drawable.setting_wifi_yellow);
			} else {
				wifiIcon.setImageResource(R.drawable.setting_wifi_gry);
			}

			if (syncEnabled) {
				syncIcon.setImageResource(R.drawable.setting_sync_yellow);
			} else {
				syncIcon.setImageResource(R.drawable.setting_sync_gry);
			}

			if (mobileEnabled) {
				mobileIcon.setImageResource(R.drawable.setting_mobile_yellow);
			} else {
				mobileIcon.setImageResource(R.drawable.setting_mobile_gry);
			}

			if (bluetoothEnabled) {
				bluetoothIcon.setImageResource(R.drawable.setting_bule_yellow);
			} else {
				bluetoothIcon.setImageResource(R.drawable.setting_bule_gry);
			}

			timeRemainingView = (TextView) findViewById(R.id.timeRemainingSinceUnplug);

			configButton.setOnClickListener(new ConfigClickListener(this));

			helpIcon = (ImageView) findViewById(R.id.ImageHelp);

			helpIcon.setOnClickListener(new HelpClickListener(this));

			policyIcon = (ImageView) findViewById(R.id.ImagePolicyInfo);

			policyIcon.setOnClickListener(new PolicyClickListener(this));
		}
		
		// Update display elements
		static void updateDisplay() {

			// Nothing is drawn until the service is bound, the voltage is something other than -1
			// and the service reports a battery present.
			if (service != null) {
				if (ObleNexService.voltage != -1) {

					if (service.present) {
						// For example, a voltage of 4100 is shown as "4100 mV".
						voltageView.setText(String.format("%s mV",
								ObleNexService.voltage));

						timeRemainingView.setText(ObleNexService.displayedTime);

						healthView.setText(BatteryMonitor
								.getHealthName(service.batteryHealth));

						// temperature is in Celsius; it is converted here when useFahrenheit is set.
						String tempScale = useFahrenheit ? "\u00b0F" : "\u00b0C";

						tempView.setText(String.format("%s %s",
								useFahrenheit ? BatteryMonitor.toFahrenheit(ObleNexService.temperature)
										: ObleNexService.temperature, tempScale));

						// The doubled percent sign prints a literal one, so 57 becomes "57%".
						percentView.setText(String.format("%s%%",
								ObleNexService.percent));
					}
				}
			}
		}
		
		/** Called when the activity is first created. */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Must come before setContentView; Android rejects window features requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.batteryinfo);
			appContext = this;
			MonsterBatterySaver.active=false;
			// Settings load before bindViews, which reads the static flags to color the icons.
			prefs = new SettingsLoader(this.appContext);
			prefs.loadSettings();
			batteryController = new BatteryController(appContext);
			adLoader = new BatteryAdLoader(this, 
					this, lastStatus,
					 startDate,
					 appContext.getApplicationContext().getApplicationInfo().packageName,
					 MonsterBatterySaver.class);
			adLoader.errorMessage = lastError;
			
			MonsterBatterySaver.mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
			
			
			adLoader.loadAd(MonsterBatterySaver.mainLayout, "YOUR_ADMOB_PUBLISHER_ID");

			serviceIntent = new Intent(appContext, ObleNexService.class);

			// Started first, so onStartCommand registers the receivers and arms the alarms; binding
			// alone only creates the service. The connection fills in service later.
			appContext.startService(serviceIntent);
			appContext.bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

			bound = true;
			// Runs after setContentView, since findViewById only finds views in the inflated
			// layout.
			bindViews();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menu, menu);
			return true;
		}
		
		@Override
		public void onDestroy() {
			screenVisible=false;
			// A load still in progress is stopped before the ad view is refreshed.
			if (adLoader.isLoading()) {
				adLoader.stopAd();
			}
			adLoader.refreshAdView();

			// Undoes the binding and the receiver registration made in onCreate and onResume.
			appContext.unbindService(serviceConnection);
			appContext.unregisterReceiver(statusReceiver);
			// ObleNexService.paused is true from onResume until this point.
			ObleNexService.paused = false;
			super.onDestroy();
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The three handled items return true; any other id goes to the default handling.
			boolean result = true;
			switch (item.getItemId()) {

			case R.id.exitBtnTxt:
				finish();
				break;
			case R.id.showMyApps:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://play.google.com/store/search?q=pub%3AExampleDeveloper&c=apps")));
				break;
			case R.id.aboutBtnTxt:
				startActivity(new Intent(MonsterBatterySaver.this,
						ObleNexIntro.class));
				break;

			default:
				result = super.onOptionsItemSelected(item);
			}
			return result;
		}

		/**
		 * Created when the activity object is constructed, so it already exists when onCreate
		 * passes it to bindService.
		 */
		private ServiceConnection serviceConnection = new BatteryServiceConnection(this);
		
		@Override
		public void onResume() {
			super.onResume();
			// Binds on every resume as well as in onCreate; bound only records that a binding was
			// requested.
			appContext.bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

			bound = true;

			if (appContext != null) {
				MonsterBatterySaver.refreshRemoteCpuToggle();
			}
			
			adLoader.requestAd();
			IntentFilter filter = new IntentFilter();
			// Only broadcasts with exactly this action reach statusReceiver.
			filter.addAction("MonsterBatterySaver");
			appContext.registerReceiver(statusReceiver, filter);
			ObleNexService.paused = true;
			// Views are looked up again only once the service is connected, which repaints the
			// setting icons from the current flags.
			if (service != null) {
				bindViews();
			}

			updateDisplay();
			screenVisible=true;
			// Created at most once per activity instance, on the first resume.
			if (this.monitorThread == null) {
				this.monitorThread = new DisplayUpdateThread(this);
				this.monitorThread.start();
			}
		}
		
		/**
		 * Created with the activity, so onResume and onDestroy register and unregister the same
		 * receiver object.
		 */
		private BroadcastReceiver statusReceiver = new StatusUpdateReceiver(this);

		Handler handler = new UpdateHandler(this);

	}
