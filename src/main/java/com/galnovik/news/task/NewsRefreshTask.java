/*
 * Refreshes the Google news list: it fetches a URL over HTTPS and stores the raw response in
 * google_list.txt. It then has NewsStore load the cached news and save the list it returns. The
 * status code and list go to the callback on the UI thread.
 */
package com.galnovik.news.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.log.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.news.cache.NetworkUtils;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.entity.NewsRepository;
import com.galnovik.news.entity.NewsStore;
import com.galnovik.news.network.NetworkFetcher;

import java.util.ArrayList;

public final class NewsRefreshTask extends AsyncTask {
	
	private ResultCallback callback;
	
	private Context context;
	
	private ArrayList newsList;
	
	public NewsRefreshTask(ResultCallback callback, Context context) {
		this.callback = callback;
		this.context=context;
		newsList=new ArrayList();
	}

	@Override
	protected Object doInBackground(Object... params) {
		String[] urlStrings = java.util.Arrays.copyOf(params, params.length, String[].class);
		
		if(!NetworkUtils.isNetworkConnected(context)){
			// 10 means no connected network was found, before any request is made.
			return 10;
		}
		
		String url = urlStrings[0];
		NetworkFetcher networkFetcher = new NetworkFetcher();
		String response = networkFetcher.fetchHttps(url);
		// Both null and the "time_out" string from the fetcher count as failure and return 1002.
		if (response != null && !response.equals("time_out")) {
		  if(response != null){
			Logger.debug("start sax");
			// The response is written to google_list.txt before loadCachedNews is called.
			NewsFileUtils.writeFile(response,
					NewsFileUtils.getGoogleListFilePath());
			NewsRepository repository=new NewsStore();
			// This can replace the field with null, which is then passed to the callback with code
			// 1001.
			newsList=repository.loadCachedNews(context);
			if(newsList!=null){
				repository.saveNews(newsList);
			}
		  }
		  return newsList!=null?1:1001;
		}
		return 1002;
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		Integer ret = (Integer) obj;
		if (callback != null) {
			callback.onResult(ret, null, newsList);
		}
	}
	
	
	
}
