/*
 * Gives the launcher's code one place to name its string resources: each constant is the id of a
 * string resource in the application's generated R class, under the same name with a launcher_
 * prefix, as arrangeCountFormat maps to launcher_arrangeCountFormat. The values are resource ids,
 * not text, so they go to calls that resolve resources, such as the out_of_space id that
 * Workspace.acceptDrop passes to Launcher.showToast.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's strings. */
public final class StringIds {
	/**
	 * Each line reads its R field by name, so a renamed or removed resource makes this class fail
	 * to compile rather than fail at run time.
	 */
	public static final int activity_not_found = R.string.launcher_activity_not_found;
	public static final int app_disabled_message = R.string.launcher_app_disabled_message;
	public static final int app_disabled_title = R.string.launcher_app_disabled_title;
	public static final int apps_pick_title = R.string.launcher_apps_pick_title;
	public static final int arrangeCountFormat = R.string.launcher_arrangeCountFormat;
	public static final int cannot_uninstall_system_app = R.string.launcher_cannot_uninstall_system_app;
	public static final int deleteZoneFolderLabel = R.string.launcher_deleteZoneFolderLabel;
	public static final int deleteZoneItemLabel = R.string.launcher_deleteZoneItemLabel;
	public static final int deleteZoneSystemAppHint = R.string.launcher_deleteZoneSystemAppHint;
	public static final int delete_folder_message = R.string.launcher_delete_folder_message;
	public static final int delete_folder_title = R.string.launcher_delete_folder_title;
	public static final int editModeHint = R.string.launcher_editModeHint;
	public static final int folder_add_title = R.string.launcher_folder_add_title;
	public static final int folder_name = R.string.launcher_folder_name;
	public static final int googleServicesFolder = R.string.launcher_googleServicesFolder;
	public static final int lockScreenTitle = R.string.launcher_lockScreenTitle;
	public static final int moreTitle = R.string.launcher_moreTitle;
	public static final int newPasswordPrompt = R.string.launcher_newPasswordPrompt;
	/**
	 * noSpace and out_of_space are two separate resources; the workspace's drop check uses
	 * out_of_space.
	 */
	public static final int noSpace = R.string.launcher_noSpace;
	public static final int out_of_space = R.string.launcher_out_of_space;
	public static final int pinClearedMessage = R.string.launcher_pinClearedMessage;
	public static final int pinErrorMismatch = R.string.launcher_pinErrorMismatch;
	public static final int pinErrorNew = R.string.launcher_pinErrorNew;
	public static final int pinHint = R.string.launcher_pinHint;
	public static final int pinHintNew = R.string.launcher_pinHintNew;
	public static final int pinRetryMessage = R.string.launcher_pinRetryMessage;
	public static final int pinTitleCreate = R.string.launcher_pinTitleCreate;
	public static final int pinTitleNew = R.string.launcher_pinTitleNew;
	public static final int pinTitleVerify = R.string.launcher_pinTitleVerify;
	public static final int repeatPasswordPrompt = R.string.launcher_repeatPasswordPrompt;
	public static final int shortcutBlocked = R.string.launcher_shortcutBlocked;
	public static final int toolsFolder = R.string.launcher_toolsFolder;
	public static final int utilServicesFolder = R.string.launcher_utilServicesFolder;
	public static final int weatherWidgetTitle = R.string.launcher_weatherWidgetTitle;
	/**
	 * The snake_case and camelCase constant names copy the spelling of their resources; they are
	 * not normalised to one style.
	 */
	public static final int widget_already_added = R.string.launcher_widget_already_added;
}
