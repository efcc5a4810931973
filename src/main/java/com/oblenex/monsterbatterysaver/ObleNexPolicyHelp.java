/*
 * Shows the policy_informations layout with no title bar, requested before setContentView; its
 * ButtonSave button gets a FinishOnClickListener built with this activity.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class ObleNexPolicyHelp extends Activity {
	private Button saveButton;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy_informations);

		saveButton = (Button) findViewById(R.id.ButtonSave);
		saveButton.setOnClickListener(new FinishOnClickListener(this));
	}
}
