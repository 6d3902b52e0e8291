/*
 * Shows one news item at a time in a swipeable pager, opened with extras for position, topic id,
 * region and a parcelable list. The cn region uses NewsPagerAdapter and other regions use
 * NewsListAdapter, both over the same list. The listeners in this package share state through the
 * package-private fields: PageChangeListener writes position, and ShareClickListener reads
 * position, region, newsSortId and newsList.
 */
package com.galnovik.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.news.LayoutIds;
import com.galnovik.news.ResIds;
import com.galnovik.news.adapter.NewsListAdapter;
import com.galnovik.news.adapter.NewsPagerAdapter;
import com.galnovik.news.cache.AssetNewsReader;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.entity.NewsTopic;

import java.util.ArrayList;

public class SingleNewsActivity extends Activity {
    private ImageView backButton;
    private View shareButton;
    private TextView titleView;
    private ViewPager viewPager;
    private NewsPagerAdapter pagerAdapter;
    private NewsListAdapter listAdapter;
    ArrayList<BriefNews> newsList;
    int position;
    String newsSortId;
    String region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.singleNews);
        Bundle bundle = getIntent().getExtras();

        // All four extras are expected. region is compared with equals below, so a missing region
        // stops creation with a NullPointerException.
        position = bundle.getInt("position");
        newsSortId = bundle.getString("newsSortId");
        region = bundle.getString("region");
        newsList = bundle.getParcelableArrayList("list");
        backButton = (ImageView) findViewById(ResIds.back);
        shareButton = findViewById(ResIds.share);
        viewPager = (ViewPager) findViewById(ResIds.pager);
        titleView = (TextView) findViewById(ResIds.title);

        if (region.equals("cn")) {
            pagerAdapter = new NewsPagerAdapter(newsList, this);
            viewPager.setAdapter(pagerAdapter);
            // The start page is set after the adapter so the index refers to its items. The
            // listener is attached afterwards, so this first selection does not pass through it.
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        } else {
            NewsListAdapter newsListAdapter = new NewsListAdapter(newsList, this);
            listAdapter = newsListAdapter;
            viewPager.setAdapter(listAdapter);
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        }

        // The title bar shows the name of the topic the news was opened from
        if (region.equals("cn")) {
            // When no topic matches, onCreate returns here, before the back and share listeners
            // below are attached.
            NewsTopic briefNews = AssetNewsReader.findTopic(this, "cn", newsSortId);
            if (briefNews == null)
                return;

            // The title text comes from the topic's getDocid value.
            String mainTitle = briefNews.getDocid();
            titleView.setText(mainTitle);
        }
        else {
            NewsTopic briefNews = AssetNewsReader.findTopic(this, region, newsSortId);
            if (briefNews == null)
                return;

            String mainTitle = briefNews.getDocid();
            titleView.setText(mainTitle);
        }

        backButton.setOnClickListener(new FinishClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Logger.logFormat("news onDestroy");
        // pagerAdapter is only created for the cn region, so release runs only in that case.
        if (pagerAdapter != null)
            pagerAdapter.release();
        super.onDestroy();
    }
}
