/*
 * Shows the intro layout; the title bar is removed before setContentView, which this order
 * requires.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ObleNexIntro extends Activity {
	
	@Override
	public void onCreate(Bundle b) { 
		super.onCreate(b);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro);
	}
}
