/*
 * Builds the list of entries for an attachment menu. It starts with four fixed ShareTargets for
 * picture, recorder, info and contact, each with a label string and an icon drawable. One entry
 * follows for every activity that answers the plugin attachment intent action. The list is built
 * once in the constructor, and getItems returns that same list. The fixed entries get no intent
 * here, while each plugin entry carries an explicit intent aimed at its own activity.
 */
package com.galnovik.message.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.galnovik.message.DrawableRes;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.ShareTarget;

import java.util.ArrayList;
import java.util.List;

/*
 * 附件菜单
 */
public final class AttachmentMenu {

	private Context context;
	/**
	 * Holds ShareTarget objects in a fixed order: the four built-in entries first, then the plugin
	 * entries.
	 */
	private List items;

	public AttachmentMenu(Context context) {
		this.context = context;
		items = new ArrayList();

		ShareTarget picTarget = new ShareTarget();
		picTarget.label = this.context
				.getString(StringRes.ATTACH_PICTURE);
		picTarget.icon = this.context.getResources().getDrawable(DrawableRes.ATTACH_PICTURE);
		items.add(picTarget);

		ShareTarget recorderTarget = new ShareTarget();
		recorderTarget.label = this.context
				.getString(StringRes.ATTACH_RECORDER);
		recorderTarget.icon = this.context.getResources().getDrawable(DrawableRes.ATTACH_RECORDER);
		items.add(recorderTarget);

		ShareTarget infoTarget = new ShareTarget();
		infoTarget.label = this.context.getString(StringRes.ATTACH_INFO);
		infoTarget.icon = this.context.getResources().getDrawable(DrawableRes.ATTACH_INFO);
		items.add(infoTarget);

		ShareTarget contactTarget = new ShareTarget();
		contactTarget.label = this.context
				.getString(StringRes.ATTACH_CONTACT);
		contactTarget.icon = this.context.getResources().getDrawable(DrawableRes.ATTACH_CONTACT);
		items.add(contactTarget);

		// Plugins are appended after the built-ins, so indexes 0 to 3 are always picture,
		// recorder, info and contact.
		List<ShareTarget> pluginItems = queryPluginItems(this.context);
		items.addAll(pluginItems);
	}

	// 只支持Intent类型
	private List queryPluginItems(Context context) {
		List targets = new ArrayList();
		PackageManager pm = context.getPackageManager();
		// An implicit intent; only activities that declare this action together with the default
		// category match it.
		Intent queryIntent = new Intent(
				"geak.intent.action.MESSAGE_PLUGIN_ATTACHMENT");
		queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Flags 0 apply no extra filtering to the match.
		List<ResolveInfo> queryInfos = pm.queryIntentActivities(queryIntent, 0);
		if (queryInfos != null) {
			for (ResolveInfo resolveInfo : queryInfos) {
				ShareTarget target = new ShareTarget();
				ActivityInfo info = resolveInfo.activityInfo;
				CharSequence label = info.loadLabel(pm);
				// Falls back to the activity's class name when no label can be loaded.
				if (label == null) {
					label = info.name;
				}
				target.label = label.toString();
				Drawable icon = info.loadIcon(pm);
				if (icon != null) {
					target.icon = icon;
				} else {
					// A plugin without an icon reuses the contact attachment drawable.
					target.icon = this.context.getResources().getDrawable(
							DrawableRes.ATTACH_CONTACT);// default contact
				}

				// Pinning the component makes the intent explicit, so launching it reaches exactly
				// the resolved plugin activity and no chooser is shown.
				ComponentName cn = new ComponentName(info.packageName,
						info.name);
				Intent intent = new Intent(
						"geak.intent.action.MESSAGE_PLUGIN_ATTACHMENT");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setComponent(cn);
				target.intent = intent;
				targets.add(target);
			}
		}
		return targets;
	}

	/**
	 * Returns the live list, not a copy, so changes made by a caller show up in later calls.
	 */
	public final List getItems() {
		return items;
	}
}
