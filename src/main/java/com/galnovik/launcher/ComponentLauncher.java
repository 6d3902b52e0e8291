/*
 * Requests icon reloads by queueing messages to the launcher, for one component or for every
 * launcher activity of a package. Nothing is reloaded on the calling thread; the work happens when
 * the receiver of the message handles it.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.os.Message;

import com.belvodor.core.AppContext;
import com.galnovik.launcher.util.PackageHelper;

/**
 * Asks the home screen to show icons anew: message 101004 to the launcher's handler, which loads
 * the component's icon again and puts it on the workspace.
 */
public final class ComponentLauncher {

	private ComponentLauncher() {
	}

	public static void updateIcon(ComponentName component) {
		// Message.obtain takes a pooled message; the component travels in obj, and the receiver
		// tells this request apart by what.
		Message msg = Message.obtain();
		msg.what = 101004;
		msg.obj = component;
		AppContext.getInstance().sendMessage(msg);
	}

	/** Every launcher activity of the package gets its icon anew, such as the calendar's date. */
	public static void launchPackage(String packageName) {
		for (Object info : PackageHelper.queryActivities(AppContext.getContext(), packageName)) {
			// One message per resolved activity, so a package with three launcher activities
			// queues three reloads; the cast expects the helper's list to hold ResolveInfo.
			ResolveInfo resolveInfo = (ResolveInfo) info;
			updateIcon(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
		}
	}
}
