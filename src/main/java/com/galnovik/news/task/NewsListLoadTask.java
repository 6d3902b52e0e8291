/*
 * Downloads a news list for a category id in pages of 40 from a fixed HTTP endpoint and merges the
 * pages. It saves the merged list as JSON to list.txt, the file LocalNewsLoadTask reads for the
 * "cn" language, then hands the list to the callback.
 */
package com.galnovik.news.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvodor.log.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.news.cache.NetworkUtils;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.entity.NewsJsonParser;
import com.galnovik.news.entity.NewsRepository;
import com.galnovik.news.network.NetworkFetcher;

import java.util.ArrayList;

public final class NewsListLoadTask extends AsyncTask {

	private ResultCallback callback;

	private Context context;

	private ArrayList newsList;

	public NewsListLoadTask(ResultCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
		newsList = new ArrayList();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Expects two strings: the total item count first and the category id second. A
		// non-numeric count makes parseInt throw.
		String[] str = java.util.Arrays.copyOf(params, params.length, String[].class);

		if (NetworkUtils.isNetworkConnected(context)) {
			String id = str[1];
			String num = str[0];
			// Integer division sets the number of pages. For example, "100" gives 2 requests at
			// offsets 0 and 40, while any count below 40 gives no request and ends with code 0.
			int number = (Integer.parseInt(num)) / 40;
			NetworkFetcher networkFetcher = new NetworkFetcher();
			Logger.debug("http times:" + number);
			for (int i = 0; i < number; i++) {
				String url = "http://sc.3g.163.com/sdwifi/nc/article/list/"+id+"/"+String.valueOf(i * 40)+"-40.html";
				String response = networkFetcher.httpGet(url);
				if (response == null) {
					// A failed page aborts with 0. Pages merged before it stay in newsList and
					// still reach the callback.
					return 0;
				}
				
				NewsRepository repository = new NewsJsonParser();
				ArrayList tempList = repository.loadNewsList(response, id);
				// Only pages with more than one item are merged.
				if (tempList != null && tempList.size() > 1) {
					newsList.addAll(tempList);
				}
			}

			if (newsList.size() != 0) {
				new NewsJsonParser();
				String jsonString = NewsJsonParser.toJsonString(newsList, id);
				if (!TextUtils.isEmpty(jsonString)) {
					// Overwrites the previous list.txt with the merged result.
					NewsFileUtils.writeFile(jsonString,
							NewsFileUtils.getListFilePath());
				}
				// newsList is assigned only in the constructor, so this yields 1 here.
				return newsList != null ? 1 : 1001;
			}

			return 0;

		} else {
			// 10 means no connected network was found.
			return 10;
		}
	}

	@Override
	protected void onPostExecute(Object obj) {
		Integer ret = (Integer) obj;
		if (callback != null) {
			callback.onResult(ret, null, newsList);
		}
	}

}
