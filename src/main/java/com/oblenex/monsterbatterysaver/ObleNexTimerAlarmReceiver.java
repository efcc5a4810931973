package com.oblenex.monsterbatterysaver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

//--------------------------------------------------------------------------------------------------------------------
public class ObleNexTimerAlarmReceiver extends BroadcastReceiver 
{

	private final String timerAction = "com.oblenex.monsterbatterysaver.timertask";
	private AlarmManager alarmManager = null;
	BatteryController batteryController = null;
	Context appContext = null;
	boolean timerClosed = false;
    /**
     * Replaced on every broadcast by the "period" extra, which reads as 0 when absent.
     */
    int periodMs = 180000;

//--------------------------------------------------------------------------------------------------------------------    
	final void createTimerAlarm(int period)
	{
		timerClosed = false;
		MonsterBatterySaver.timerActive = true;
		Calendar cal = Calendar.getInstance();
		// The alarm fires period milliseconds from now, and the RunTimer intent carries the same
		// period.
		cal.add(Calendar.MILLISECOND, period);
        Intent intent = new Intent(appContext, ObleNexTimerAlarmReceiver.class);
		intent.setAction(timerAction);
		intent.putExtra("todo","RunTimer");
		intent.putExtra("period",period);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so arming again
        // replaces the earlier alarm instead of adding another.
        MonsterBatterySaver.timerIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), MonsterBatterySaver.timerIntent);

    }

//--------------------------------------------------------------------------------------------------------------------    
	static void clearTimerClosed(ObleNexTimerAlarmReceiver receiver)
	{
		receiver.timerClosed = false;
	}

//--------------------------------------------------------------------------------------------------------------------    
	@Override
	public void onReceive(Context context, Intent intent) 
	{

		appContext = context;
		if (batteryController  == null)    batteryController  = new BatteryController(appContext);
 		
 		try
 		{
			Bundle extras = intent.getExtras();
			String command = extras.getString("todo");
			periodMs = extras.getInt("period");

			if (command.equals("CreateTimerAlarm"))
			{
				createTimerAlarm(periodMs);
			}
			else if (command.equals("CloseTimerAlarm"))
			{
				timerClosed = true;
				MonsterBatterySaver.timerActive = false;
		    	alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		    	alarmManager.cancel(MonsterBatterySaver.timerIntent);
		    	alarmManager = null;
			}
			else if (command.equals("RefreshTimerAlarm"))
			{
			}
			else if (command.equals("RunTimer"))
			{
				// The work runs on its own thread so onReceive can return at once.
				Thread thread = new Thread(new TimerRunnable(this));
				thread.start();
			}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	}

}
