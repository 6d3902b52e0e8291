/*
 * Binds each feed row to one BriefNews: title, digest, a joined source-and-time line, and a
 * picture drawn through the ImageLoader when a loader is set and the item has an address.
 * setNewsList replaces the list without notifying, so the caller must call notifyDataSetChanged
 * afterwards. Rows are recycled, so every bind sets each field, including the picture's
 * visibility.
 */
package com.galnovik.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.image.ImageLoader;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;

/** The feed rows: a news item's picture, title, digest, source and time. */
public final class NewsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ArrayList<BriefNews> newsList = new ArrayList<BriefNews>();

	public NewsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setImageLoader(ImageLoader loader) {
		imageLoader = loader;
	}

	public void setNewsList(ArrayList list) {
		// A null list becomes an empty one, so getCount never meets null.
		newsList = list == null ? new ArrayList<BriefNews>() : list;
	}

	public ArrayList<BriefNews> getNewsList() {
		return newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, parent, false);
		}
		BriefNews news = newsList.get(position);
		((TextView) convertView.findViewById(R.id.news_item_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.news_item_digest)).setText(news.getDigest());
		String source = news.getSource() == null ? "" : news.getSource();
		String pubDate = news.getPubDate() == null ? "" : news.getPubDate();
		((TextView) convertView.findViewById(R.id.news_item_source)).setText((source + " " + pubDate).trim());
		ImageView image = (ImageView) convertView.findViewById(R.id.news_item_image);
		// Items without a picture carry "null" as their image address.
		String imageUrl = news.getImageUrl();
		// With no loader, an empty address or one ending in "null", the picture is hidden, so a
		// recycled row never shows an earlier item's picture.
		if (imageLoader != null && !TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith("null")) {
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(imageUrl, image);
		} else {
			image.setVisibility(View.GONE);
		}
		return convertView;
	}
}
