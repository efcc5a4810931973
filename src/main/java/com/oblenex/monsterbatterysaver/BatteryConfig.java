/*
 * Shows the battery-saver settings screen. Each check image mirrors a saved flag held statically
 * in MonsterBatterySaver. Each toggle image mirrors the live device state of wifi, master sync,
 * bluetooth or mobile data, and every view gets its own click listener built with this activity.
 * When the activity is destroyed, the flags are written back to the preferences file, so changes
 * made through the listeners are only stored once that happens. The three static helpers turn the
 * same flags into actions: the sync timer alarm, the night network schedule and the location
 * listener.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BatteryConfig extends Activity {

    /*********************************************************************/

	ImageView mobileToggle;
	/**
	 * With mobileToggle, these images report the current device state read in onCreate, not the
	 * saved settings.
	 */
	ImageView bluetoothToggle;
	ImageView syncToggle;
	ImageView wifiToggle;

	/**
	 * Check images show the saved MonsterBatterySaver flags: button_on when the flag is true,
	 * button_off when it is false.
	 */
	ImageView bluetoothCheck;
	ImageView showBatCheck;
	ImageView syncCheck;
	ImageView wifiCheck;
	ImageView smsCheckBox;
	ImageView dataCheck;
	ImageView nightCheckBox;
	TextView mms01Text;
	TextView mms02Text;
	
    /**
     * Set to the activity itself in onCreate, so onDestroy reaches the preferences through it.
     */
    protected Context appContext;
    protected Thread worker = null;
	private ImageView nightSettings;
	private ImageView syncImage;
	private ImageView wifiImageView;
	private ImageView batteryTempView;

	/**
	 * Rows looked up by their layout ids; each gets its own click listener at the end of onCreate.
	 */
	private LinearLayout mobileLinear;
	private LinearLayout bluetoothLinear;
	private LinearLayout syncLinear;
	private LinearLayout wifiLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android throws
		// if a window feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.batteryconfig);		
		appContext = this;

		// These lookups only work after setContentView, since findViewById searches the layout
		// just inflated and returns null before it.
		bluetoothCheck = (ImageView)findViewById(R.id.bluetoothCheckButton);
		showBatCheck = (ImageView)findViewById(R.id.showBatCheckButton);
		syncCheck   = (ImageView)findViewById(R.id.syncCheckButton);
		dataCheck   = (ImageView)findViewById(R.id.dataCheckButton);
		wifiCheck   = (ImageView)findViewById(R.id.wifiCheckButton);		
		nightSettings   = (ImageView)findViewById(R.id.ImageNightSettings);
		nightCheckBox   = (ImageView)findViewById(R.id.ImageNightCheckBox);

		wifiToggle   = (ImageView)findViewById(R.id.wifiimageToggle);		
		syncToggle   = (ImageView)findViewById(R.id.syncimageToggle);	
		bluetoothToggle   = (ImageView)findViewById(R.id.bluetoothimageToggle);	
		mobileToggle   = (ImageView)findViewById(R.id.mobileimageToggle);	

		smsCheckBox   = (ImageView)findViewById(R.id.ImageSMSCheckBox);
		mms01Text   = (TextView)findViewById(R.id.TextViewMMS01);
		mms02Text   = (TextView)findViewById(R.id.TextViewMMS02);		

		mobileLinear = (LinearLayout)findViewById(R.id.linearmobiToggle);		
		bluetoothLinear = (LinearLayout)findViewById(R.id.linearbluetoothToggle);		
		syncLinear = (LinearLayout)findViewById(R.id.linearsyncToggle);		
		wifiLinear = (LinearLayout)findViewById(R.id.linearwifiToggle);		

		if (MonsterBatterySaver.bluetoothEnabled)
		{
			bluetoothCheck.setImageResource(R.drawable.button_on);
		}
		else
		{
			bluetoothCheck.setImageResource(R.drawable.button_off);
		}
		if (MonsterBatterySaver.batteryDetails)
		{
			showBatCheck.setImageResource(R.drawable.button_on);
		}
		else
		{
			showBatCheck.setImageResource(R.drawable.button_off);
		}
		if (MonsterBatterySaver.syncEnabled)
		{
			syncCheck.setImageResource(R.drawable.button_on);
		}
		else
		{
			syncCheck.setImageResource(R.drawable.button_off);
		}

		if (MonsterBatterySaver.wifiEnabled)
		{
			wifiCheck.setImageResource(R.drawable.button_on);
		}
		else
		{
			wifiCheck.setImageResource(R.drawable.button_off);
		}
		
		if (MonsterBatterySaver.mobileEnabled)
		{
			dataCheck.setImageResource(R.drawable.button_on);
		}
		else
		{
			dataCheck.setImageResource(R.drawable.button_off);
		}
		// The SMS check image and both MMS labels are enabled only while mobileEnabled is true, so
		// they follow the mobile data setting shown just above.
		smsCheckBox.setEnabled( MonsterBatterySaver.mobileEnabled);
		mms01Text.setEnabled(MonsterBatterySaver.mobileEnabled);
		mms02Text.setEnabled(MonsterBatterySaver.mobileEnabled);
		// The MMS flag uses the green and grey check drawables instead of the on/off buttons.
		if (MonsterBatterySaver.mmsEnabled)
		{
			smsCheckBox.setImageResource(R.drawable.selectcheck_green);
		}
		else
		{
			smsCheckBox.setImageResource(R.drawable.selectcheck_gry);
		}
		if (MonsterBatterySaver.nightModeEnabled)
		{
			nightCheckBox.setImageResource(R.drawable.button_on);
		}
		else
		{
			nightCheckBox.setImageResource(R.drawable.button_off);
		}

		if (MonsterBatterySaver.mmsEnabled){

			wifiToggle.setImageResource(R.drawable.setting_wifi_green);
		}
		else
		{
			wifiToggle.setImageResource(R.drawable.setting_wifi_gry);
		}
		
	    // This assignment runs after the mmsEnabled one above, so the toggle finally shows the
	    // live wifi state.
	    if (MonsterBatterySaver.batteryController.isWifiEnabled())
	    {
	    	wifiToggle.setImageResource(R.drawable.setting_wifi_green);
	    }
	    else
	    {
	    	wifiToggle.setImageResource(R.drawable.setting_wifi_gry);
	    }
	    // Sync
		if (ContentResolver.getMasterSyncAutomatically())
		{
			// Green follows the system-wide auto-sync switch, not the app's own syncEnabled flag.
			syncToggle.setImageResource(R.drawable.setting_sync_green);
		}	
		else
		{
			syncToggle.setImageResource(R.drawable.setting_sync_gry);
		}
	    // BloothButton
		if (BatteryController.isBluetoothEnabled())
		{
			bluetoothToggle.setImageResource(R.drawable.setting_bule_green);
		}	
		else
		{
			bluetoothToggle.setImageResource(R.drawable.setting_bule_gry);
		}
	    // Mobile data
		if (MonsterBatterySaver.batteryController.isMobileEnabled()){
			mobileToggle.setImageResource(R.drawable.setting_mobile_green);
		}	
		else
		{
			mobileToggle.setImageResource(R.drawable.setting_mobile_gry);
		}
		batteryTempView =  (ImageView)findViewById(R.id.ImageViewBatteryTemp);
		syncImage =  (ImageView)findViewById(R.id.imageViewSync);
		wifiImageView =  (ImageView)findViewById(R.id.imageViewWifi);
		
		// Each listener receives this activity so it can reach the views and fields set up above;
		// all of them are attached only after every view has been looked up.
		batteryTempView.setOnClickListener(new OpenModeListener(this));
		syncImage.setOnClickListener(new SyncImageClickListener(this));
		smsCheckBox.setOnClickListener(new SmsCheckClickListener(this));
		nightSettings.setOnClickListener(new NightSettingsClickListener(this));
		wifiImageView.setOnClickListener(new WifiImageClickListener(this));
		wifiLinear.setOnClickListener(new WifiLinearClickListener(this));
		syncLinear.setOnClickListener(new SyncLinearClickListener(this));
		mobileLinear.setOnClickListener(new MobileLinearClickListener(this));
		bluetoothLinear.setOnClickListener(new BluetoothLinearClickListener(this));
		syncCheck.setOnClickListener(new SyncToggleListener(this));
		showBatCheck.setOnClickListener(new ShowBatCheckClickListener(this));
		nightCheckBox.setOnClickListener(new NightCheckClickListener(this));
		bluetoothCheck.setOnClickListener(new BluetoothCheckClickListener(this));
		wifiCheck.setOnClickListener(new WifiCheckClickListener(this));
		dataCheck.setOnClickListener(new DataCheckClickListener(this));
		
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Context context = appContext;
		// The name packageName + "_preferences" is the file
		// PreferenceManager.getDefaultSharedPreferences uses, so these values are shared with
		// preference screens bound to the default file.
		SharedPreferences prefs = context.getSharedPreferences( context.getPackageName()+"_preferences", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// putBoolean returns the same editor, which lets the first three writes be chained.
		edit.putBoolean("wificheckbox", MonsterBatterySaver.wifiEnabled). putBoolean("networkcheckbox", MonsterBatterySaver.mobileEnabled). putBoolean("sync", MonsterBatterySaver.syncEnabled);
		edit.putBoolean("bluetoothcheckbox", MonsterBatterySaver.bluetoothEnabled);
		edit.putBoolean("onlystopBluetooth", MonsterBatterySaver.onlyStopBluetoothEnabled);
		edit.putBoolean("smscheckbox", MonsterBatterySaver.mmsEnabled);
		edit.putBoolean("wifi_timechebox", MonsterBatterySaver.wifiTimeEnabled);
		edit.putBoolean("wifi_timechebox_always_enable", MonsterBatterySaver.wifiTimeAlwaysEnabled);
		edit.putBoolean("wifi_timechebox_disable_out_of_period", MonsterBatterySaver.disableOutOfPeriod);
		edit.putBoolean("wifi_timechebox_disable_network_in_period", MonsterBatterySaver.disableNetworkInPeriod);
		edit.putBoolean("usenetworklocationcheckbox",MonsterBatterySaver.locationEnabled);
		// commit writes synchronously, so the values are stored before onDestroy returns; the key
		// names are what any reader of this file must match, and renaming one makes the stored
		// value unreachable.
		edit.commit();
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}
    


	/**
	 * Turns the sync flags into a timer alarm. Disabled sync or a period of 0 cancels the alarm, a
	 * period with no active timer starts one, and an active timer is cancelled and started again
	 * so it restarts with the current syncPeriod. For example, syncEnabled true, syncPeriod 300000
	 * and timerActive true give cancelTimerAlarm and then sendTimerAlarm with 300000.
	 */
	protected static void applySyncSettings(Context context)
	{
		if (MonsterBatterySaver.syncEnabled)
		{
			if (MonsterBatterySaver.syncPeriod == 0)
			{			
				ObleNexPreferences.cancelTimerAlarm(context);
	        }
	        else
	        {
	        	if  (!MonsterBatterySaver.timerActive)
				{	
	        		ObleNexPreferences.sendTimerAlarm(context, MonsterBatterySaver.syncPeriod);
				}
	        	else
	        	{
	        		ObleNexPreferences.cancelTimerAlarm(context);
	        		ObleNexPreferences.sendTimerAlarm(context, MonsterBatterySaver.syncPeriod);
	        	}
	        }
		}
		else
		{

    		ObleNexPreferences.cancelTimerAlarm(context);
		}
	}


	/**
	 * With night mode on, the network alarm is scheduled only if nightStartTime is set, and
	 * nightStopTime is passed as it is; with night mode off, sendCloseAlarm is sent instead.
	 */
	protected static void applyNightSchedule(Context context) 
	{
		if (MonsterBatterySaver.nightModeEnabled) 
		{

			if (MonsterBatterySaver.nightStartTime != null)
			{
				ObleNexPreferences.scheduleNetworkAlarm(context, MonsterBatterySaver.nightStartTime, MonsterBatterySaver.nightStopTime);
			}

		} 
		else
		{
			ObleNexPreferences.sendCloseAlarm(context);
		}
	}

	/**
	 * The location listener only runs while wifiEnabled is true. Turning wifi off stops it and
	 * clears the field. With wifi on and locationEnabled set, a listener is created and started
	 * only if none exists, so repeated calls never start a second one.
	 */
	protected static void applyLocationListener(Context context) 
	{
		if (!MonsterBatterySaver.wifiEnabled) 
		{
			if (MonsterBatterySaver.locationListener != null)
			{
				MonsterBatterySaver.locationListener.stop();
				MonsterBatterySaver.locationListener = null;
			}
		} 
		else 
		{
			if (MonsterBatterySaver.locationEnabled)
			{	
				if (MonsterBatterySaver.locationListener == null)
				{
					MonsterBatterySaver.locationListener = new LocationListener(context);
					MonsterBatterySaver.locationListener.start();
				}
			}

		}
	}

}
