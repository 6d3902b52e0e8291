/*
 * Hosts a ViewPager of fragments and a radio group of tab buttons that follow each other, plus a
 * cursor image that slides under the selected tab. Selecting a page animates the cursor and checks
 * its button, while TabCheckedListener turns a button check into a page change.
 */
package com.galnovik.appstore.ui;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnovik.appstore.DrawableRes;
import com.galnovik.appstore.IdRes;
import com.galnovik.appstore.LayoutRes;

import java.util.ArrayList;

public class MainTabActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	RadioButton secondTabButton;
	RadioButton firstTabButton;
	private RadioGroup tabGroup;
	private int tabCount;
	ArrayList pages;
	private ImageView cursor;
	private int currentIndex;
	private int offset;
	private int cursorWidth;

	public MainTabActivity() {
		super();
		// The cursor offset in onCreate divides the screen width by this count.
		tabCount = 2;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutRes.mainTab);
		viewPager = (ViewPager) findViewById(IdRes.viewPager);
		pages = new ArrayList();
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
				pages));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0, true);
		secondTabButton = (RadioButton) findViewById(IdRes.secondTab);
		firstTabButton = (RadioButton) findViewById(IdRes.firstTab);
		tabGroup = (RadioGroup) findViewById(IdRes.tabGroup);
		cursor = (ImageView) findViewById(IdRes.cursor);
		cursorWidth = BitmapFactory
				.decodeResource(getResources(), DrawableRes.cursor).getWidth();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int i = displaymetrics.widthPixels;
		int j = tabCount;
		// Centres the cursor within one tab's width; e.g. screen 720 px, 2 tabs and cursor 100 px
		// give (360 - 100) / 2 = 130.
		offset = (i / j - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0.0F);
		cursor.setImageMatrix(matrix);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageSelected(int i) {
		// The matrix placed the cursor at offset, and the animation's x values already include
		// offset, so keeping the matrix would shift the cursor twice.
		cursor.setImageMatrix(null);
		// Page n's cursor x is (2n + 1) * offset + n * cursorWidth; with the numbers above, page 0
		// is at 130 and page 1 at 490, which is 360 + 130.
		TranslateAnimation translateanimation = new TranslateAnimation(
				(currentIndex * 2 + 1) * offset + currentIndex * cursorWidth,
				(i * 2 + 1) * offset + i * cursorWidth, 0.0F, 0.0F);
		translateanimation.setFillAfter(true);
		translateanimation.setDuration(300L);
		cursor.startAnimation(translateanimation);
		currentIndex = i;
		switch (i) {
		case 0:
			firstTabButton.setChecked(true);
			break;
		case 1:
			secondTabButton.setChecked(true);
			break;
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
