/*
 * Lets the user choose between Fahrenheit and Celsius: the two images act as options, and
 * listeners for them, cancel and save all receive this activity. onResume copies
 * MonsterBatterySaver.useFahrenheit into fahrenheitSelected, shows the matching image with the
 * selectoption drawable and grays the other.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class SwitchMode extends Activity{
    private Button saveButton;
    private Button cancelButton;
    ImageView fahrenheitImage;
    ImageView celsiusImage;
    boolean fahrenheitSelected =false;		//false:Selected Celciuis
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selecttemp);

		saveButton = (Button) findViewById(R.id.ButtonSave);
		cancelButton = (Button) findViewById(R.id.ButtonCancel);
		fahrenheitImage = (ImageView) findViewById(R.id.seltemp_hua_image);
		celsiusImage = (ImageView) findViewById(R.id.seltemp_she_image);
		// gray selectoption_gry.png  light selectoption.png
		
		fahrenheitImage.setOnClickListener(new FahrenheitClickListener(this));
		celsiusImage.setOnClickListener(new CelsiusClickListener(this));

		cancelButton.setOnClickListener(new FinishOnClickListener(this));

		saveButton.setOnClickListener(new TempSaveClickListener(this));
	}
    
    @Override
	public void onResume() {
    	Log.d("Monster Temp Switch", "onResume");
    	
    	// Each resume resets the choice and both images from the stored setting.
    	fahrenheitSelected = MonsterBatterySaver.useFahrenheit;
    	if (MonsterBatterySaver.useFahrenheit) {
    		Log.d("Monster", "Select Fahrenheit");
    		fahrenheitImage.setImageResource(R.drawable.selectoption);
    		celsiusImage.setImageResource(R.drawable.selectoption_gry);

		} else {
			Log.d("Monster", "Select Celciuis");
			celsiusImage.setImageResource(R.drawable.selectoption);
			fahrenheitImage.setImageResource(R.drawable.selectoption_gry);
		}
    	super.onResume();
    }
    
    
}
