/*
 * Gathers the view ids the launcher's code looks up in its layouts, each the id of an entry in the
 * application's generated R class. Some entries are aliases, one id under two names, so a lookup
 * by either finds the same view, and changing one constant does not change its twin.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's view ids. */
public final class ViewIds {
	public static final int CHECKMARK = R.id.checkmark;
	/**
	 * ITEM_INDEX_TAG and itemIndex below hold the same value, R.id.folder_item_index, so code
	 * using either name reads and writes the same id.
	 */
	public static final int ITEM_INDEX_TAG = R.id.folder_item_index;
	/**
	 * TITLE and title below are both R.id.title.
	 */
	public static final int TITLE = R.id.title;
	/**
	 * WORKSPACE and workspace below are both R.id.workspace.
	 */
	public static final int WORKSPACE = R.id.workspace;
	public static final int bottomBar = R.id.bottomBar;
	public static final int caption = R.id.caption;
	public static final int content_container = R.id.content_container;
	public static final int count = R.id.count;
	public static final int deleteHint = R.id.deleteHint;
	public static final int deleteLabel = R.id.deleteLabel;
	public static final int delete_zone = R.id.delete_zone;
	/**
	 * The snake_case and camelCase constants copy the R names as they are; only the upper-case
	 * aliases differ from their R names.
	 */
	public static final int drag_layer = R.id.drag_layer;
	public static final int edit_mode_layer = R.id.edit_mode_layer;
	public static final int effectsButton = R.id.effectsButton;
	public static final int folder_background = R.id.folder_background;
	public static final int folder_content = R.id.folder_content;
	public static final int folder_indicator = R.id.folder_indicator;
	public static final int folder_name = R.id.folder_name;
	public static final int agreeCheck = R.id.agreeCheck;
	public static final int guideDate = R.id.guideDate;
	public static final int guideSubtitle = R.id.guideSubtitle;
	public static final int guideTitle = R.id.guideTitle;
	public static final int privacyLink = R.id.privacyLink;
	public static final int serviceLink = R.id.serviceLink;
	public static final int startButton = R.id.startButton;
	public static final int hideAppsAction = R.id.hideAppsAction;
	public static final int hideAppsBack = R.id.hideAppsBack;
	public static final int hideAppsConfirm = R.id.hideAppsConfirm;
	public static final int hideAppsDelete = R.id.hideAppsDelete;
	public static final int hideAppsInput = R.id.hideAppsInput;
	public static final int hideAppsLock = R.id.hideAppsLock;
	public static final int hideAppsPanel = R.id.hideAppsPanel;
	public static final int hideAppsTitle = R.id.hideAppsTitle;
	public static final int hotseat = R.id.hotseat;
	/**
	 * Same id as ITEM_INDEX_TAG.
	 */
	public static final int itemIndex = R.id.folder_item_index;
	public static final int menuView = R.id.menuView;
	public static final int newBadge = R.id.newBadge;
	public static final int screen_indicator = R.id.screen_indicator;
	public static final int scrollView = R.id.scrollView;
	public static final int settingsButton = R.id.settingsButton;
	public static final int shortcutContainer = R.id.shortcutContainer;
	public static final int thumbnail_view = R.id.thumbnail_view;
	/**
	 * Same id as TITLE.
	 */
	public static final int title = R.id.title;
	public static final int wallpaperButton = R.id.wallpaperButton;
	public static final int widgetGrid = R.id.widgetGrid;
	public static final int widgetsButton = R.id.widgetsButton;
	/**
	 * Same id as WORKSPACE.
	 */
	public static final int workspace = R.id.workspace;
	public static final int workspace_overlay = R.id.workspace_overlay;
}
