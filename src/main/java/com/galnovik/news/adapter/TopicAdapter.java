/*
 * Feeds the topic popup's rows from a raw list that may mix NewsTopic entries and plain values,
 * one TextView per row. For a NewsTopic, getTopic and getView read different fields. A plain value
 * serves as both label and id through String.valueOf.
 */
package com.galnovik.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.news.entity.NewsTopic;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;

/**
 * The topics of the popup. A topic is a NewsTopic (shown by its docid, picked by its title, the
 * topic id) or a plain name.
 */
public final class TopicAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private ArrayList topics = new ArrayList();

	public TopicAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setTopics(ArrayList list) {
		// A null list becomes empty; callers must notify the adapter themselves.
		topics = list == null ? new ArrayList() : list;
	}

	/** The topic id to fetch for the row. */
	public String getTopic(int position) {
		Object topic = topics.get(position);
		// String.valueOf turns a null entry into "null" instead of throwing.
		return topic instanceof NewsTopic ? ((NewsTopic) topic).getTitle() : String.valueOf(topic);
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_topic_item, parent, false);
		}
		Object topic = topics.get(position);
		((TextView) convertView).setText(topic instanceof NewsTopic
				? ((NewsTopic) topic).getDocid() : String.valueOf(topic));
		return convertView;
	}
}
