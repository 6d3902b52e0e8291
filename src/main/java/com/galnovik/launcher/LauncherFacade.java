/*
 * Starts the app from its launcher entry. It reads the first-run preference and opens
 * GuideActivity or a HOME intent for this package, then finishes either way.
 */
package com.galnovik.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvodor.util.PrefUtils;

/**
 * The app's MAIN/LAUNCHER entry. On the first run it opens the guide, afterwards the launcher's
 * home screen (the HOME activity of this package).
 */
public class LauncherFacade extends Activity {

	public static void launch(Activity activity, Intent intent) {
		startLauncher(activity, intent != null ? intent : new Intent());
	}

	/**
	 * The caller's intent is reused and its action and package are overwritten, so its extras
	 * reach the home activity. NEW_TASK lets a non-activity context start it.
	 */
	public static void startLauncher(Context context, Intent intent) {
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default is true, so a missing preference counts as a first run.
		if (PrefUtils.getBoolean(this, "is_first_run", true)) {
			startActivity(new Intent(this, GuideActivity.class));
		} else {
			launch(this, null);
		}
		finish();
	}
}
