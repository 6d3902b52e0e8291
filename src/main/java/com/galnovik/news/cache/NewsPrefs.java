/*
 * Stores the news settings (last update time, sort id, Google News category and language) in one
 * SharedPreferences file named "news_preference". That file is opened once from the application
 * context and cached in a static field. Every setter commits at once, and each getter supplies a
 * fixed default when its key is absent.
 */
package com.galnovik.news.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class NewsPrefs {
	
	/**
	 * Lazily set by getPrefs and shared by all methods. There is no synchronization, so two
	 * threads entering first may both assign it.
	 */
	private static SharedPreferences prefs;
	
	public static SharedPreferences getPrefs(Context context) {
		if( prefs == null ) {
			// The application context is used so that the cached static instance does not hold on
			// to the caller's context.
			prefs = context.getApplicationContext().getSharedPreferences("news_preference" , 0 );
		}
		return prefs;
	}
	
	public static void setLastUpdateTime(Context context,long time){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putLong("lastUpdateTime", time);
		// commit writes synchronously, so the value is on disk when the method returns.
		editor.commit();
	}
	
	public static void setUpdateSort(Context context,String id){
		SharedPreferences.Editor editor=getEditor(context);
		editor.putString("update_sort", id);
		editor.commit();
	}
	
	public static String getUpdateSort(Context context){
		SharedPreferences prefs=getPrefs(context);
		// The literal is returned when no sort id has been stored.
		return prefs.getString("update_sort", "T1348647909107");
	}
	
	public static void setGoogleNewsCategory(Context context,String category){
		SharedPreferences.Editor editor=getEditor(context);
		editor.putString("google_news_category", category);
		editor.commit();
	}
	
	public static String getGoogleNewsCategory(Context context){
		SharedPreferences prefs=getPrefs(context);
		return prefs.getString("google_news_category", "h");
	}
	
	/**
	 * The parameter is named category but is stored as the news language. LocalNewsLoadTask picks
	 * its data source by checking this value for "cn".
	 */
	public static void setNewsLanguage(Context context,String category){
		SharedPreferences.Editor editor=getEditor(context);
		editor.putString("news_language", category);
		editor.commit();
	}
	
	public static String getNewsLanguage(Context context){
		SharedPreferences prefs=getPrefs(context);
		return prefs.getString("news_language", "en");
	}
	
	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
    }
	
}
