/*
 * Holds an explicit intent for a given package and class and records whether the package manager
 * resolves any activity for it. The constructor runs that query once; refresh repeats it and
 * isAvailable returns the last result. getIntent returns this intent rather than one that launched
 * an activity, and the class is built directly from a context even though it extends Activity.
 */
package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RemoteCPUIntent extends Activity {

	private String packageName = null;

	private String className = null;

	private Intent intent = null;

	private boolean available = false;

	private Context context = null;

	public RemoteCPUIntent(Context context, String packageName, String className) {
		this.context = context;
		this.packageName = packageName;
		this.className = className;
		intent = new Intent();
		this.checkAvailability();

	}

	private boolean checkAvailability() {
		intent.setClassName(packageName, className);
		available = context.getPackageManager().queryIntentActivities(intent, 0)
				.size() > 0;
		return isAvailable();

	}

	public final boolean isAvailable() {
		return this.available;
	}

	public final void refresh() {
		checkAvailability();
	}

	@Override
	public Intent getIntent() {
		return intent;

	}
}
