/*
 * Builds an emoji picker panel as a vertical stack: a 180dp content frame, a one-pixel divider and
 * a row of tabs. After construction, addTabs must be called to fill the tab row, and
 * setPanelListener should be called before any page is shown, because grid pages take the listener
 * when they are built. A tab click passes its Integer tag through TabClickListener to showPage,
 * which shows either the shared plugin prompt or a per-type Workspace that is built once and
 * cached. Holding the last tab repeatedly fires the listener's send request through
 * RepeatTouchListener and ExpandClickListener.
 */
package com.belvodor.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.PackageUtils;
import com.belvodor.view.Workspace;
import com.galnovik.message.Drawables;
import com.galnovik.message.Layouts;
import com.galnovik.message.MessageApp;
import com.galnovik.message.StringRes;
import com.galnovik.message.ViewIds;
import com.galnovik.message.ui.ComposeActionListener;
import com.galnovik.message.ui.EmojiGridView;
import com.galnovik.message.ui.PanelPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Emoji panel: a page area above a row of tabs, one tab per emoji page type.
 * 
 */
public class MutilEmojiView extends LinearLayout {
	/** 分类页面缓存。key=type; value=WorkSpace */
	private HashMap pageCache = new HashMap();
	/** Tab view array */
	private ArrayList tabViews = new ArrayList();
	/**
	 * Holds one child at a time, either the plugin prompt or the Workspace of the current type;
	 * showPage clears it before adding.
	 */
	private FrameLayout contentContainer;
	/**
	 * Holds the tabs and their dividers; only the selectable tabs are also kept in tabViews.
	 */
	private LinearLayout tabContainer;
	/** The view for plugin prompting */
	private View pluginPromptView;
	/** Listener for compose panel's action */
	ComposeActionListener panelListener;
	/** Opens the market page to install the plugin */
	private OnClickListener marketClickListener = new MarketClickListener(this);
	/** Repeats the panel action while the last tab is held */
	private RepeatTouchListener repeatTouchListener = new RepeatTouchListener(new ExpandClickListener(this));
	/** Click to select a tab */
	private OnClickListener tabClickListener = new TabClickListener(this);
	/** Flag to indicate if we have plugin installed */
	private boolean pluginInstalled;

	public MutilEmojiView(Context context) {
		super(context);
		initView(context);
	}

	public MutilEmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MutilEmojiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Runs from every constructor; the plugin check happens once here, so a later install is only
	 * seen through setPluginInstalled.
	 */
	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// content
		contentContainer = new FrameLayout(context);
		// 180dp matches the height passed to each Workspace in showPage.
		int h = ActivityUtils.dipToPx(getContext(), 180.0F);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, h);
		addView(contentContainer, llp);
		// install prompting
		pluginPromptView = ActivityUtils.inflate(context, Layouts.emoji_plugin_prompt);
		pluginPromptView.findViewById(ViewIds.plugin_install).setOnClickListener(marketClickListener);

		// divide
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		addView(createDivider(getContext()), llp);
		//tab
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		addView(tabContainer, llp);
		
		pluginInstalled = PackageUtils.isPackageInstalled(AppContext.getContext(), "com.galnovik.message.plugin.emoji");
	}

	/**
	 * Create a view to act as a divider.
	 */
	private static View createDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundResource(Drawables.emoji_divider);
		return divider;
	}

	/**
	 * Highlights selected tab item.
	 */
	private void highlightTab(int position) {
		int count = tabViews.size();
		// Tabs are matched by their Integer tag rather than list index, so position is a page
		// type; a type with no tab leaves every tab cleared.
		for (int i = 0; i < count; i++) {
			View tabItem = (View)tabViews.get(i);
			if (position == ((Integer)tabItem.getTag()).intValue()) {
				tabItem.setBackgroundColor(0xFFdddddd); // lightgray
			} else {
				tabItem.setBackgroundColor(0);
			}
		}
	}

	/**
	 * Appends seven selectable tabs and the action tab on every call. Tabs share the row width
	 * through weight 1, and one LayoutParams object is reused for all tabs and another for all
	 * dividers. Tags give each tab's page type, and the row order (0, 11, 1, 3, 2, 4, 5) differs
	 * from tag order.
	 */
	public final void addTabs() {
		LinearLayout.LayoutParams wrapParams, matchParams;
		ImageView icon1;
		matchParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT
				);
		// Width 1 is in pixels, so each divider is a one-pixel vertical line.
		wrapParams = new LinearLayout.LayoutParams(
				1,
				ViewGroup.LayoutParams.FILL_PARENT
				);
		matchParams.weight = 1.0f;
		matchParams.gravity = android.view.Gravity.CENTER_VERTICAL;
		// page tabs, each tagged with the page type it shows
		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_0);
		icon1.setTag(Integer.valueOf(0));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);

		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_11);
		icon1.setTag(Integer.valueOf(11));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);

		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_1);
		icon1.setTag(Integer.valueOf(1));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);

		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_3);
		icon1.setTag(Integer.valueOf(3));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);

		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_2);
		icon1.setTag(Integer.valueOf(2));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);

		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_4);
		icon1.setTag(Integer.valueOf(4));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);

		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_5);
		icon1.setTag(Integer.valueOf(5));
		icon1.setOnClickListener(tabClickListener);
		tabContainer.addView(icon1, matchParams);
		tabViews.add(icon1);
		tabContainer.addView(createDivider(getContext()), wrapParams);
		// action tab, repeats while held
		icon1 = new ImageView(getContext());
		icon1.setScaleType(ImageView.ScaleType.CENTER);
		icon1.setImageResource(Drawables.emoji_tab_6);
		icon1.setTag(Integer.valueOf(6));
		icon1.setBackgroundResource(Drawables.emoji_tab_6_background);
		icon1.setOnTouchListener(repeatTouchListener);
		tabContainer.addView(icon1, matchParams);
	}

	/**
	 * Always replaces what the content frame shows and highlights the tab for type, even when only
	 * the plugin prompt is shown.
	 */
	public final void showPage(int type) {
		if (!pluginInstalled) {
			// opens market to install
			contentContainer.removeAllViews();
			contentContainer.addView(pluginPromptView);
		} else {
			// Pages are cached per type under an autoboxed key, so grid pages are created only on
			// the first show of that type.
			Workspace page = (Workspace)pageCache.get(type);
			if (page == null) {
				page = new Workspace(getContext(), 180.0F);
				if (type == 0) {
					page.enableHint();
					String text = getContext().getString(StringRes.emoji_page_hint);
					page.setHint(text);
				}
				PanelPagerAdapter adapter = new PanelPagerAdapter();
				List pages = new ArrayList();

				//实例化每一单页
				int pageCount = MessageApp.getEmojiManager().getPageCount(type);
				// A page count of zero yields an adapter with no pages.
				for (int i = 0; i < pageCount; i++) {
					EmojiGridView gridPage = new EmojiGridView(getContext(), type, i);
					// The listener is captured here, so a later setPanelListener does not reach
					// pages that are already cached.
					gridPage.setEmojiSelectionListener(panelListener);
					pages.add(gridPage);
				}
				adapter.setPages(pages);
				page.setAdapter(adapter);
				page.setCurrentPage(0);
				pageCache.put(type, page);
			}
			contentContainer.removeAllViews();
			contentContainer.addView(page);
            // Only type 0 is reloaded on every show, cached or not, by having each of its grid
            // pages load its content again; other types keep what was loaded when they were built.
            if (type == 0) {

                int pageCount = MessageApp.getEmojiManager().getPageCount(type);
                for (int i = 0; i < pageCount; i++) {
                	View pageView = page.getPageView(i);
                	if (pageView instanceof EmojiGridView) {
                		EmojiGridView gridPage = (EmojiGridView)pageView;
                		gridPage.loadEmojiPage(0, i);
                	}
                }

            }
		}
		highlightTab(type);
	}

	public final void setPanelListener(ComposeActionListener listener) {
		this.panelListener = listener;
	}

	public final void setPluginInstalled(boolean installed) {
		this.pluginInstalled = installed;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Only GONE clears the emoji manager's cache; INVISIBLE keeps it, and the Workspaces in
		// pageCache are kept either way.
		if (visibility == View.GONE) {
			MessageApp.getEmojiManager().clearCache();
		}
		super.onVisibilityChanged(changedView, visibility);
	}
}
