/*
 * Shows the sync preference screen and hooks listeners onto the sync interval and up-time lists.
 * When closed, it stores the current syncPeriod and syncUpTime from MonsterBatterySaver under
 * dataSyncTime and dataSyncTimeUP, and sets waitListValue from the chosen interval.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.oblenex.utils.AdLoader;

public class ObleNexSyncPreferences extends PreferenceActivity  
{

	Context context;
	String[] timerValues = null;
	String[] upTimeValues = null;
	ListPreference syncPref;
	ListPreference upTimePref;
	private ListPreference unitPref;
	private ListPreference syncPeriodPref;
	private AdLoader adLoader;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Taken before super.onCreate; onDestroy uses it to name the preferences file after the
		// package.
		context = this.getApplicationContext();
		super.onCreate(savedInstanceState);
	 	addPreferencesFromResource(R.xml.syncpreferences);	 	
	 	adLoader =  MonsterBatterySaver.adLoader;
	 	unitPref =  (ListPreference) this.getPreferenceScreen().findPreference("unitlist");
	 	syncPref =  (ListPreference) this.getPreferenceScreen().findPreference("syncList");
	 	// syncPeriodPref is the same ListPreference object as syncPref; onDestroy reads it again.
	 	syncPeriodPref = syncPref;
	 	upTimePref  =  (ListPreference) this.getPreferenceScreen().findPreference("UpTimeList");
	 	timerValues = this.getResources().getStringArray(R.array.TimerListValues);
	 	upTimeValues = this.getResources().getStringArray(R.array.UpTimeListValues);
	    syncPref.setOnPreferenceChangeListener(new IntervalPreferenceListener(this));
	    upTimePref.setOnPreferenceChangeListener(new DelayPreferenceListener(this)) ;
	}
	

	  @Override
	  protected void onDestroy() 
	  {
	    super.onDestroy();
	    
	    
	    
	        SharedPreferences preferences = getSharedPreferences(context.getApplicationContext().getApplicationInfo().packageName, MODE_PRIVATE);  
	        SharedPreferences.Editor editor = preferences.edit();  	        	
	        editor.putInt ("dataSyncTime", MonsterBatterySaver.syncPeriod); 
	        editor.putInt ("dataSyncTimeUP", MonsterBatterySaver.syncUpTime); 
	        editor.commit();  
	    
		  try
		  {
			  if (syncPeriodPref.getValue() != null )
			   {	
				   // Integer.valueOf throws NumberFormatException on text that is not an integer;
				   // that case and a missing value both leave waitListValue at 0.
				   MonsterBatterySaver.waitListValue =  Integer.valueOf(syncPeriodPref.getValue());
			   }
			   else
			   {
				   MonsterBatterySaver.waitListValue =  0;
			   }
		  }
		  catch (Exception e) 
		  {
			  MonsterBatterySaver.waitListValue =  0;
		  }

	  }


}
