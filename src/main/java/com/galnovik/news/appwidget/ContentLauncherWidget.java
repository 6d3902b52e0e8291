/*
 * Hosts a pull-to-refresh news list with a topic drop-down popup and fills it from a local cache
 * first, then from the network. createView inflates the views, wires the listener classes in this
 * package to them, calls loadNews and registers screen and connectivity receivers, so it must run
 * before any other method. The helper classes read and write this object's package-private fields
 * directly: newsSortId, systemRegion, newsCount, updateTime, needFetch and hasData. Local results
 * go to NewsLoadCallback, which may start a network fetch. Network results go to ServiceCallback,
 * which updates the adapter and stops the refresh spinner.
 */
package com.galnovik.news.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.material.SwipeRefreshLayout;
import com.galnovik.news.LayoutIds;
import com.galnovik.news.ResIds;
import com.galnovik.news.ResourceIdsColor;
import com.galnovik.news.adapter.NewsAdapter;
import com.galnovik.news.adapter.TopicAdapter;
import com.galnovik.news.cache.AssetNewsReader;
import com.galnovik.news.cache.NewsPrefs;
import com.galnovik.news.entity.NewsTopic;
import com.galnovik.news.image.ImageLoader;
import com.galnovik.news.task.LocalNewsLoadTask;
import com.galnovik.os.widget.ILauncherWidget;

import java.util.ArrayList;
import java.util.Locale;

public class ContentLauncherWidget implements OnClickListener, ILauncherWidget{
	Context context;
	private View rootView;
	SwipeRefreshLayout refreshLayout;
	PopupWindow popupWindow;

	NewsAdapter newsAdapter;
	TopicAdapter topicAdapter;
	private ImageLoader newsDataSource;

	View errorView;
	View emptyView;
	ListView newsList;
	TextView titleView;
	private View dropdownButton;
	View popupView;
	/**
	 * Bit values that can be combined with OR; getFlippingDirection returns FLAG_EIGHT | FLAG_TWO,
	 * which is 10.
	 */
	public static int FLAG_NONE = 0x00000000;
	public static int FLAG_ONE = 0x00000001;
	public static int FLAG_TWO = 0x00000002;
	public static int FLAG_FOUR = 0x00000004;
	public static int FLAG_EIGHT = 0x00000008;

    /**
     * newsCount and region cache the last values read from preferences; readPreferences compares
     * against them to decide whether a new fetch is needed.
     */
    String newsCount = "40";
    String updateTime = "2";
	/**
	 * Sort id for the current topic, overwritten from the chosen topic before each load and sent
	 * to the load tasks and the detail screen.
	 */
	String newsSortId = "h";
	String systemRegion = "en";
	private String region = "en";
	boolean needFetch = false;
	/**
	 * Set by NewsLoadCallback; when true, ServiceCallback's timeout and error results leave the
	 * list that is already shown in place.
	 */
	boolean hasData;

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshCallback(this);

	private ResultCallback newsLoadCallback = new NewsLoadCallback(this);

	ResultCallback serviceCallback = new ServiceCallback(this);

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

	/**
	 * Resolves the current topic from preferences and starts a cached load; it returns without
	 * loading when no matching topic is found.
	 */
	final void loadNews() {
		readPreferences();
		String news_Update_Sort = NewsPrefs.getUpdateSort(context);  
		NewsTopic brief;
		brief = AssetNewsReader.findTopic(context, systemRegion, news_Update_Sort);
		if (brief == null){
			return;
		}
		// Outside "cn", the topic chosen by the Google News category setting replaces the one
		// found above, but a missing first topic has already ended the call.
		if (!systemRegion.equals("cn")){
			String google_News_Sort = NewsPrefs.getGoogleNewsCategory(context);
			brief = AssetNewsReader.findTopic(context, systemRegion, google_News_Sort);
			if (brief == null) {
				return;
			}
		}
		// The topic's docid is shown as the heading, and its title becomes the sort id that the
		// load task receives.
		titleView.setText(brief.getDocid());
		newsSortId = brief.getTitle();   
		new LocalNewsLoadTask(newsLoadCallback, context).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, newsSortId);
	}
	
	/**
	 * Refreshes newsCount, updateTime and region from the package-named preferences and works out
	 * systemRegion. Example with no stored values: count "40" equals the cached "40", but region
	 * "null" differs from the initial "en", so needFetch becomes true and region becomes "null".
	 */
	final void readPreferences() {
		//read preferences 
		Context builder = context;
        String prefs_name = builder.getPackageName();
        SharedPreferences prefs = builder.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
        if (prefs != null) {
            String count = prefs.getString("update_count", "40");  
            String time = prefs.getString("update_times", "2");  
            String region_set = prefs.getString("news_region", "null");  //null表示自动检测
            if (count.equals(newsCount) && region_set.equals(region)) {  
            	needFetch = false;
            } else {
            	needFetch = true;
            	newsCount = count;
            	region = region_set;
            }
            updateTime = time;
            // Auto-detect takes the lower-cased country of the default locale, such as "de", and
            // falls back to "uk" when no topics exist for that country.
            if (region.equals("null")) {
                systemRegion = Locale.getDefault().getCountry().toLowerCase();  //根据区域决定获取哪里的新闻来源
                if (AssetNewsReader.loadTopics(context, systemRegion).isEmpty()) {
                    systemRegion = "uk";  //default region
                } 
            } else {
                systemRegion = region;
            }
            NewsPrefs.setNewsLanguage(context, systemRegion); 
            Logger.debug("mNewsCount:%s", newsCount);
            Logger.debug("mUpdateTime:%s", updateTime);
            Logger.debug("region:%s", region);
            Logger.debug("mSystemRegion:%s", systemRegion);
        }
	}
	
	
	public final void dismissPopup() {
		popupWindow.dismiss();
	}
	
	/**
	 * Keeps the context for every later call. The adapters are attached before loadNews runs,
	 * because its callback writes into newsAdapter.
	 */
	public View createView(Context context) {
		Logger.debug("createView");
		this.context = context;
		// The theme is set before inflation so that the inflated views pick it up.
		context.setTheme(ResourceIdsColor.colorId);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutIds.content_widget, null,
				false);

		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(ResIds.refresh_layout);

		newsList = (ListView) rootView.findViewById(ResIds.news_list);

		emptyView = (View) rootView.findViewById(ResIds.empty_view);

		dropdownButton = (View) rootView.findViewById(ResIds.dropdown_button);
		dropdownButton.setOnClickListener(this);

		titleView =  (TextView) rootView.findViewById(ResIds.title_text);
		
		errorView =   (View) rootView.findViewById(ResIds.error_view);
	
		
		popupView = LayoutInflater.from(context).inflate(
				LayoutIds.topic_popup, null);
		popupWindow = new PopupWindow(
				popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The popup's topic list starts empty and is filled from AssetNewsReader each time the
		// drop-down opens.
		ArrayList<String> topics = new ArrayList<String>();
		 
		ListView topicList = (ListView) popupView.findViewById(ResIds.topic_list);
		TextView settingButton = (TextView) popupView.findViewById(ResIds.settings_button);
		settingButton.setClickable(true);
		settingButton.setOnClickListener(new SettingsClickListener(this));
		topicAdapter = new TopicAdapter(context);
		topicAdapter.setTopics(topics);
		topicList.setAdapter(topicAdapter);
		topicList.setOnItemClickListener(new TopicItemClickListener(this));
		newsAdapter = new NewsAdapter(context);
		newsDataSource = new ImageLoader(context);
		newsAdapter.setImageLoader(newsDataSource);
		newsList.setAdapter(newsAdapter);
		loadNews();

		refreshLayout.setOnRefreshListener(refreshListener);

		newsList.setOnItemClickListener(new NewsItemClickListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, filter);

		IntentFilter screenIntentFilter = new IntentFilter();
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(screenReceiver, screenIntentFilter);
		
		return rootView;
	}

	public int getFlippingDirection() {
		return FLAG_EIGHT | FLAG_TWO;
	}

	/**
	 * The bounds come from the root view's position inside its parent, so they are zero until the
	 * view has been laid out.
	 */
	public Rect getFlippingRect() {
		int x1 = rootView.getLeft();
		int y1 = rootView.getTop();
		int x2 = rootView.getRight();
		int y2 = rootView.getBottom();
		return new Rect(x1, y1, x2, y2);
	}


	public void onClick(View v) {
		if (v.getId() == ResIds.dropdown_button) {  //来回点击listView会消失
			if (popupWindow.isShowing()) { 
				popupWindow.dismiss();
			} else { 
				// Topics are reloaded for the current systemRegion on every opening, so a region
				// change in settings shows up the next time the popup opens.
				ArrayList<NewsTopic> brief = AssetNewsReader.loadTopics(context, systemRegion);
				ArrayList<String> topics = new ArrayList<String>();
				Logger.debug("====================list:"+brief.size());
				for (int i = 0; i < brief.size(); i++) {
					Logger.debug("====================name:%s;topic:%s",brief.get(i).getDocid(),brief.get(i).getTitle());
					topics.add(brief.get(i).getDocid());
				}
				topicAdapter.setTopics(brief);
				topicAdapter.notifyDataSetChanged();
		        popupWindow.setFocusable(true);
		        popupWindow.setOutsideTouchable(true);
		        // Together with outside-touchable, a background drawable lets a touch outside the
		        // popup dismiss it.
		        popupWindow.setBackgroundDrawable(new PaintDrawable());
				popupWindow.showAsDropDown(v);
				popupWindow.update();
			}
		}
	}

	/**
	 * Undoes both registerReceiver calls made in createView. unregisterReceiver throws for a
	 * receiver that is not registered, so call this once for each createView.
	 */
	public void onDestory() {
		Logger.debug("content widget destroy");
		context.unregisterReceiver(connectivityReceiver);
		context.unregisterReceiver(screenReceiver);
		popupWindow.dismiss();
	}
}
