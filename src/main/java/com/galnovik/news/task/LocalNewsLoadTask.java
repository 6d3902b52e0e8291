/*
 * Loads the news list saved on disk without touching the network and delivers it to a
 * ResultCallback on the UI thread. The stored language chooses the source: "cn" reads list.txt
 * through NewsJsonParser filtered by category. Any other language reads google_list.txt through
 * NewsStore with an empty category.
 */
package com.galnovik.news.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.cache.NewsPrefs;
import com.galnovik.news.entity.NewsJsonParser;
import com.galnovik.news.entity.NewsRepository;
import com.galnovik.news.entity.NewsStore;

import java.util.ArrayList;

public final class LocalNewsLoadTask extends AsyncTask {

	private ResultCallback callback;
	
	private Context context;
	
	ArrayList newsList = null;

	public LocalNewsLoadTask(ResultCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
		newsList = new ArrayList();
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		// The varargs arrive as Object[], so they are copied into a String[]. The first element
		// must be a category string.
		String[] arg = java.util.Arrays.copyOf(params, params.length, String[].class);
		String category = arg[0];

			String language=NewsPrefs.getNewsLanguage(context);
			
			if(language.equals("cn")){
				String filePath = NewsFileUtils.getListFilePath();
				NewsRepository repository = new NewsJsonParser();
				newsList = repository.loadNewsList(NewsFileUtils.readFile(filePath), category);
			}else{
				String filePath = NewsFileUtils.getGoogleListFilePath();
				NewsRepository repository = new NewsStore();
				newsList = repository.loadNewsList(NewsFileUtils.readFile(filePath),"");
			}
			
			// Returns 1 when a list came back and 1001 when the repository returned null. The
			// readFile result passed to it can itself be null if the file is missing.
			return newsList!=null?1:1001;
	}

	@Override
	protected void onPostExecute(Object obj) {
		Integer ret = (Integer) obj;
		if (callback != null) {
			// newsList is passed on even when it is null, so callers must check the code.
			callback.onResult(ret, null, newsList);
		}
	}

}
