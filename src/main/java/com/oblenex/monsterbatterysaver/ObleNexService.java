/*
 * Runs as a sticky foreground service that keeps the battery estimate and the app's broadcast
 * receivers alive. onCreate builds the receivers and registers the battery-changed receiver, and
 * the first onStartCommand registers the screen, MMS, alarm and timer receivers, which onDestroy
 * releases. updateBatteryState turns each battery sample into a remaining-time estimate: percent
 * times averageInterval, the learned milliseconds per percent. It keeps all progress in the public
 * static fields so other classes can read it. The interval is persisted under "intervalMoyen" so a
 * restart can estimate at once, and each update ends with a bare broadcast of the action
 * "MonsterBatterySaver".
 */
package com.oblenex.monsterbatterysaver;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.TimeUnit;

//---------------------------------------------------------------	
public class ObleNexService extends Service 
{

//------------- public static contents.
	public static long stateStartTime = -1; // temps depart de la charge ou decharge.
	public static long startLevel = -1; // niveau depart.
	public static long previousLevel = -1; // niveau a ce moment la.
	public static long lastUpdateTime=  -1; // dernier temps.
	public static long lastSampleTime =  -1; // dernier temps.
	public static long lastLevel = -1; // dernier niveau.
	public static long elapsedSinceStart = 0; // ecoule depuis le debut.
	public static long elapsedSinceUpdate = 0; // Elasped depuis le derniere update batterie.
	public static long levelDrop = 0; // combiene de pourcent perdu depuis la derniere fois.
	public static long unusedElapsed = 0;
	public static double temperature;
    public static int voltage = -1;// tension en mV
    public static boolean running = false; // en cours
    public static boolean paused = false; // stoppé
    public static int percent = -1; // pourcent actuel.
    public static String lastMessage = ""; // derniers messages
    public static String displayedTime = "Calculating.."; // temps affiché
    public static String displayedTimeAlt = "Calculating.."; // temps affiché
    public static long estimatedTimeMs = -1; // Temps estimé en milliseconde
	public static long referenceTime =-1;
	public static long plugState = -1; // etat du branchement.
	/**
	 * Milliseconds per percent of discharge; -1 means no interval is known yet, neither measured
	 * nor loaded from preferences.
	 */
	public static long averageInterval = -1; // temps moyen entre 2 pourcent.
	/**
	 * Counts observed falls while the service waits before trusting an estimate; a value of 2
	 * together with a one-percent fall restarts the baseline.
	 */
	public static long trendCounter = 0; //tendance...
//--------------------------------------------------------------------------------------------------------------------
	

    private ObleNexService serviceContext;
    private BatteryMonitor batteryMonitor;
    
	private ObleNexReceiver screenreceiver = null;

	private MMSReceiver mmsreceiver = null;
	private NetworkMonitor networkMonitor = null;
	private boolean started = false;

	private long mScreenOnDelay = 10;

	/**
	 * Number of percent the level must fall before updateBatteryState leaves its waiting phase. It
	 * is 2 by default and 1 after unplugging at 100%. It becomes 0 once estimates are computed on
	 * every sample, or as soon as a saved interval is available.
	 */
	long flagState = 2;	    
	
	  private final IBinder binder = new ServiceBinder(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy without checking started, unlike the
	 * receivers registered on the first start.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryStatusReceiver(this);
	/**
	 * Battery fields read by updateBatteryState and initState: present gates the update, levelRaw
	 * over levelScale gives percent, and a nonzero plugged means charging.
	 */
	boolean present;
	String technology;
	int plugged;
	int levelScale;
	int status;
	int batteryHealth;
	int levelRaw;

    //--------------------------------------------------------------------------------------------------------------------   
    protected static String formatDuration(long ms)
    {
		// Each unit is a total count, not a remainder, so the format arguments subtract the next
		// larger unit. For example, 3,725,000 ms gives hours 1, minutes 62 and seconds 3725 and
		// prints 01h02m05s, while 90,061,000 ms takes the days branch and prints 01Days01h01m01s.
		long days = TimeUnit.MILLISECONDS.toDays(ms);
		long hours = TimeUnit.MILLISECONDS.toHours(ms);

		long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(ms);
		
		if (days == 0)
		{
		return String.format("%02dh%02dm%02ds", 
		hours, 
		minutes - TimeUnit.HOURS.toMinutes(hours), 
		seconds - TimeUnit.MINUTES.toSeconds(minutes));
		}
		else
		{
			return  String.format("%02dDays%02dh%02dm%02ds", 
					days, 
					hours - TimeUnit.DAYS.toHours(days), 
					minutes - TimeUnit.HOURS.toMinutes(hours), 
					seconds - TimeUnit.MINUTES.toSeconds(minutes));
		}
    }

//--------------------------------------------------------------------------------------------------------------------   
    // Recalcule le temps restant a chaque changement d'etat de la batterie.
    static void updateBatteryState(ObleNexService service)
    {
    	// Without a battery reported as present, nothing changes and no broadcast is sent.
    	if (service.present)
    	{
    		// Integer division, so level 150 on scale 200 gives 75; with an invalid level or scale
    		// the previous percent is kept.
    		if (service.levelRaw >= 0 && service.levelScale > 0)
    		{
    			percent = service.levelRaw * 100 / service.levelScale;
    		}
    		long now = System.currentTimeMillis();
    		// A lastSampleTime of -1 marks the first sample since the process started, so
    		// initState sets the baselines and may load a saved interval first.
    		if (lastSampleTime == -1)
    		{
    			service.initState(now);
    		}
    		elapsedSinceStart = now - stateStartTime;
    		elapsedSinceUpdate = now - lastUpdateTime;
    		// Positive when the level has fallen since previousLevel, the start of the current
    		// measuring window.
    		levelDrop = previousLevel - percent;
    		// While charging, every baseline moves to now, so measuring discharge starts from the
    		// moment the plug is pulled.
    		if (service.plugged != 0)
    		{
    			// en charge.
    			plugState = service.plugged;
    			displayedTime = "Charging";
    			displayedTimeAlt = "Charging";
    			lastSampleTime = now;
    			stateStartTime = now;
    			lastUpdateTime = now;
    			startLevel = voltage;
    			lastLevel = percent;
    			previousLevel = percent;
    			service.broadcastUpdate();
    		}
    		else if (service.plugged == 0 && plugState > 0)
    		{
    			// vient d'etre debranche.
    			plugState = service.plugged;
    			displayedTime = "Calculating";
    			displayedTimeAlt = "Calculating";
    			lastLevel = percent;
    			previousLevel = percent;
    			startLevel = voltage;
    			lastSampleTime = now;
    			// Unplugging at 100% waits for one percent of fall before estimating; any other
    			// level waits for two.
    			if (percent == 100)
    			{
    				service.flagState = 1;
    				trendCounter = 1;
    				stateStartTime = now;
    			}
    			else
    			{
    				service.flagState = 2;
    				trendCounter = 0;
    				stateStartTime = now;
    			}
    			// A known interval gives an estimate at once: 80% with 360,000 ms per percent is
    			// 28,800,000 ms, shown as 08h00m00s, and flagState 0 skips the waiting phase on
    			// later samples.
    			if (averageInterval > 0)
    			{
    				trendCounter = 1;
    				service.flagState = 1;
    				estimatedTimeMs = percent * averageInterval;
    				displayedTime = formatDuration(estimatedTimeMs);
    				service.flagState = 0;
    				stateStartTime = now;
    			}
    			service.broadcastUpdate();
    		}
    		else
    		{
    			// en decharge : tant que la baisse reste sous flagState on attend encore.
    			boolean waiting = false;
    			// Waiting phase: the level has not yet fallen by flagState percent from
    			// previousLevel.
    			if (service.flagState != 0)
    			{
    				if (lastLevel - percent > 0)
    				{
    					trendCounter += 1;
    					if (levelDrop < service.flagState)
    					{
    						// A fall seen while still under the threshold seeds averageInterval
    						// with the whole time since stateStartTime when no interval was known.
    						if (averageInterval == -1)
    						{
    							averageInterval = elapsedSinceStart;
    						}
    						displayedTime = formatDuration(estimatedTimeMs);
    					}
    				}
    				// A one-percent step on the second counted fall saves the interval and
    				// restarts the baseline at this sample; at 99% the baseline set at full charge
    				// is kept instead.
    				if (lastLevel - percent == 1 && trendCounter == 2)
    				{
    					if (percent != 99)
    					{
    						service.saveInterval();
    						service.initState(now);
    					}
    					else
    					{
    						Log.d("MonsterBatterySaver.Service", "on garde le Full..");
    					}
    				}
    				// Still under the threshold: remember the level and stay in the waiting phase
    				// for this sample.
    				if (levelDrop < service.flagState)
    				{
    					lastLevel = percent;
    					waiting = true;
    				}
    			}
    			if (!waiting)
    			{
    				// Measuring phase; from here flagState stays 0 until the next unplug sets it
    				// again.
    				service.flagState = 0;
    				if (levelDrop > 0)
    				{
    					if (lastLevel - percent > 0)
    					{
    						// The interval is recomputed only once the window is at least one
    						// interval long. For example, 1,800,000 ms over a 3 percent drop gives
    						// 600,000 ms per percent, and at 60% an estimate of 36,000,000 ms,
    						// shown as 10h00m00s. The window then slides so it starts at the
    						// previous sample.
    						if (elapsedSinceStart >= averageInterval)
    						{
    							averageInterval = elapsedSinceStart / levelDrop;
    							estimatedTimeMs = percent * averageInterval;
    							if (displayedTime.equals("Charging"))
    							{
    								displayedTime = "Calculating..";
    							}
    							if (estimatedTimeMs > 0)
    							{
    								displayedTime = formatDuration(estimatedTimeMs);
    							}
    							else
    							{
    								displayedTime = "Calculating..";
    							}
    							previousLevel = lastLevel;
    							stateStartTime = lastSampleTime;
    							lastLevel = percent;
    							lastSampleTime = now;
    						}
    						// Saved on every new fall, even when the interval was not recomputed.
    						service.saveInterval();
    					}
    					else
    					{
    						// No new fall since lastLevel, so the last estimate counts down by the
    						// time since the last sample; for example, 36,000,000 ms minus 600,000
    						// ms shows 09h50m00s.
    						long remaining = estimatedTimeMs - (now - lastSampleTime);
    						if (displayedTime.equals("Charging"))
    						{
    							displayedTime = "Calculating..";
    						}
    						if (remaining > 0)
    						{
    							displayedTime = formatDuration(remaining);
    						}
    						else
    						{
    							displayedTime = "Calculating..";
    						}
    						lastLevel = percent;
    					}
    				}
    			}
    			// Every discharge sample broadcasts, including those still in the waiting phase.
    			service.broadcastUpdate();
    		}
    	}
    }
    
//--------------------------------------------------------------------------------------------------------------------   
    final void initState(long now) 
    {
        // Restarts the measuring window at now with the current percent. If a saved interval
        // exists, the estimate is shown at once and flagState ends at 0; otherwise flagState is
        // left as it was.
        lastSampleTime = now;
        stateStartTime = now;
    	lastUpdateTime = now;
		startLevel = voltage;
		previousLevel = percent;
		lastLevel =  percent;
		plugState = plugged;
        // This file is named after the package alone, separate from the _preferences file the
        // settings screen writes; saveInterval uses the same name.
        SharedPreferences preferences = serviceContext.getSharedPreferences(serviceContext.getApplicationContext().getApplicationInfo().packageName, MODE_PRIVATE);
        averageInterval = preferences.getLong ("intervalMoyen", -1); 
        if (averageInterval != -1)
        {      	
        	trendCounter = 1;
        	flagState = 1;
            estimatedTimeMs = percent *  averageInterval;
         	displayedTime = formatDuration(estimatedTimeMs);
 
         	flagState = 0; 
			stateStartTime = now;
        }
        broadcastUpdate();
    }
//    -------------------------------------------------------------------------------- 
    final void broadcastUpdate() {

        // The intent carries no extras; the new values exist only in the static fields above.
        Intent i = new Intent();
        i.setAction("MonsterBatterySaver");
        serviceContext.sendBroadcast(i);
    }    

//    ----------------------------------------------------------------------------------------
    final void saveInterval() {

        SharedPreferences preferences = serviceContext.getSharedPreferences(serviceContext.getApplicationContext().getApplicationInfo().packageName, MODE_PRIVATE);
        // commit writes synchronously, so the interval is on disk before initState can read it
        // again.
        SharedPreferences.Editor editor = preferences.edit(); 
        editor.putLong ("intervalMoyen", averageInterval); 
        editor.commit(); 
    }   
//-------------------------------------------------------------------------------------------
    @Override
    public void onDestroy() 
    {
    	// Releases what onCreate and the first start registered.
    	if (started)
    	{
    		// The alarm and timer receivers are the static instances that onStartCommand
    		// registered on the first start.
    		unregisterReceiver(screenreceiver);
    		unregisterReceiver(mmsreceiver);
    		unregisterReceiver(MonsterBatterySaver.alarmReceiver);
    		unregisterReceiver(MonsterBatterySaver.timerReceiver);
    	}
    	// BatteryMonitor.registered is a static flag, so the monitor is unregistered only when it
    	// was registered.
    	if (BatteryMonitor.registered) stopListening();
    	unregisterReceiver(batteryReceiver);
    	started = false;
    }
//-------------------------------------------------------------------------------------------
    @Override
    public void onStart(Intent intent, int startId)
    {  	
    	started = true;
    }
//--------------------------------------------------------------------------------------------------------------------    
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {

		// startId is 1 or more, which matters because startForeground rejects a notification id of
		// 0.
		startForeground(startId, new Notification());
		// Only the first start registers the receivers; a later one finds them in place.
		boolean first = !started;
		started = true;
		// With START_STICKY, the system restarts a killed service with a null intent, so on that
		// path the settings are reloaded from storage.
		if ( intent == null)
		{
			new SettingsLoader(serviceContext).loadSettings();
		}
        IntentFilter screenfilter = new IntentFilter();
        screenfilter.addAction(Intent.ACTION_SCREEN_ON);
        screenfilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenfilter.addAction(Intent.ACTION_BOOT_COMPLETED);
				
        if (first) registerReceiver(screenreceiver, screenfilter);
        
        if(first && MonsterBatterySaver.batteryDetails)
        {
        	this.batteryMonitor.register(serviceContext);
        }
        
        // Created once per service instance; a refresh is forced while the monitor reports it has
        // not started.
        if (networkMonitor == null ) networkMonitor = new NetworkMonitor(serviceContext);  
        if (!networkMonitor.started)
        {
        	networkMonitor.forceRefresh = true;
        	networkMonitor.refresh();
        }
        IntentFilter mmsfilter = new IntentFilter();
        mmsfilter.addAction("com.danez.MMSMonitor");
        mmsfilter.addAction("android.provider.Telephony.WAP_PUSH_RECEIVED");
		try 
		{
			// A filter with a data type matches only intents carrying that MIME type; if the type
			// is rejected, the exception is printed and the filter is registered without it.
			mmsfilter.addDataType("application/vnd.wap.mms-message");
		}
		catch (IntentFilter.MalformedMimeTypeException e) 
		{
			e.printStackTrace();
		}

        if (first) registerReceiver(mmsreceiver, mmsfilter);
        
        if (first) 
        {
        	IntentFilter alarmfilter = new IntentFilter();
        	alarmfilter.addAction("MonterBatterySaver_alarm_message");
            registerReceiver(MonsterBatterySaver.alarmReceiver, alarmfilter);
		}
        
        if (first) 
        {
        	IntentFilter timerfilter = new IntentFilter();
        	timerfilter.addAction("com.oblenex.monsterbatterysaver.timertask");
            registerReceiver(MonsterBatterySaver.timerReceiver, timerfilter);
		}
        
        
        // On active le sync ? si oui on demarre le controlleur.
        if (MonsterBatterySaver.syncPeriod != 0 && !MonsterBatterySaver.timerActive)
        {
            // Starts the sync timer only when a period is set and no timer is running, so repeated
            // starts do not re-arm it.
            MonsterBatterySaver.applySyncSettings(serviceContext);
        }

        // remoteCpuIntent is static, so it is built once per process no matter how often the
        // service starts.
        if (MonsterBatterySaver.remoteCpuIntent == null)
        {
        	MonsterBatterySaver.remoteCpuIntent  = new RemoteCPUIntent(serviceContext, "com.danez.cpusaver","com.danez.cpusaver.CpuSaver");
        	MonsterBatterySaver.refreshRemoteCpuToggle();
       }
        
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent path above.
        return START_STICKY;
        
    }

//--------------------------------------------------------------------------------------------------------------------
	@Override
    public void onCreate() 
    {
        serviceContext = this;        
		// The alarm and timer receivers are stored statically in MonsterBatterySaver and reused,
		// so onDestroy unregisters the very objects registered in onStartCommand.
		if (screenreceiver == null) screenreceiver = new ObleNexReceiver(); 
		if (MonsterBatterySaver.alarmReceiver == null) MonsterBatterySaver.alarmReceiver = new ObleNexAlarmReceiver(); 
		if (MonsterBatterySaver.timerReceiver == null) MonsterBatterySaver.timerReceiver = new ObleNexTimerAlarmReceiver(); 
		if (mmsreceiver == null) mmsreceiver = new MMSReceiver();
        
        batteryMonitor = new BatteryMonitor(serviceContext, MonsterBatterySaver.statusLabel, MonsterBatterySaver.statusIcon);
        
        
        IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away.
        serviceContext.registerReceiver(batteryReceiver ,batteryfilter);
        
        running = true;
    }
//--------------------------------------------------------------------------------------------------------------------
    public final void startListening() 
    {
        batteryMonitor.register(serviceContext);
    }
//--------------------------------------------------------------------------------------------------------------------
    public final void stopListening()
    {
        batteryMonitor.unregister(serviceContext);
    }
//--------------------------------------------------------------------------------------------------------------------
    @Override
    public IBinder onBind(Intent intent) 
    {
        return binder;
    }


}
