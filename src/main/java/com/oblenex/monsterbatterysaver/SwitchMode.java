package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Lets the user pick Fahrenheit or Celsius. The chosen option shows selectoption and the other
 * shows selectoption_gry.
 */
public class SwitchMode extends Activity{
    private Button saveButton;
    private Button cancelButton;
    ImageView huaImage;//华
    ImageView sheImage;//摄
    boolean fahrenheitSelected =false;		//false:Selected Celciuis
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selecttemp);

		saveButton = (Button) findViewById(R.id.ButtonSave);
		cancelButton = (Button) findViewById(R.id.ButtonCancel);
		huaImage = (ImageView) findViewById(R.id.seltemp_hua_image);
		sheImage = (ImageView) findViewById(R.id.seltemp_she_image);
		// gray selectoption_gry.png  light selectoption.png
		
		huaImage.setOnClickListener(new FahrenheitClickListener(this));
		sheImage.setOnClickListener(new CelsiusClickListener(this));

		cancelButton.setOnClickListener(new FinishOnClickListener(this));

		saveButton.setOnClickListener(new TempSaveClickListener(this));
	}
    
    @Override
	public void onResume() {
    	Log.d("Monster Temp Switch", "onResume");
    	
    	// The selection is reset from useFahrenheit on every resume, so an unsaved choice is lost
    	// once the activity is paused and resumed.
    	fahrenheitSelected = MonsterBatterySaver.useFahrenheit;
    	if (MonsterBatterySaver.useFahrenheit) {
    		Log.d("Monster", "Select Fahrenheit");
    		huaImage.setImageResource(R.drawable.selectoption);
    		sheImage.setImageResource(R.drawable.selectoption_gry);

		} else {
			Log.d("Monster", "Select Celciuis");
			sheImage.setImageResource(R.drawable.selectoption);
			huaImage.setImageResource(R.drawable.selectoption_gry);
		}
    	super.onResume();
    }
    
    
}
