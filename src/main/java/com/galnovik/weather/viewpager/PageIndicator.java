/*
 * Draws a row of copies of one indicator drawable, separated by a fixed gap and placed by gravity
 * inside the padded area. In orientation 0 it draws one copy per page, with the current page in
 * the selected state. In orientation 1 it draws as many copies as the current page value, all
 * selected. Style attributes are applied in the constructor while layoutSuspended blocks
 * requestLayout and invalidate. Only currentPage is kept across instance-state saving, through
 * PageIndicatorSavedState.
 */
package com.galnovik.weather.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galnovik.weather.WeatherStyleableIds;

public class PageIndicator extends View {
	private Drawable indicatorDrawable;
	/**
	 * Static scratch rectangles shared by every instance. onDraw overwrites both before use, so
	 * they carry no state between draws.
	 */
	private static Rect contentRect;
	private static Rect gravityRect;
	static {
		contentRect = new Rect();
		gravityRect = new Rect();
	}
	private int pageCount;
	private int gravity;
	// While set, requestLayout() and invalidate() do nothing
	private boolean layoutSuspended;
	private int currentPage;
	private int spacing;
	private int orientation;
	private int[] selectedDrawableState;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		pageCount = 1;
		// 0x11 is Gravity.CENTER, which centres the row both ways.
		gravity = 0x11;
		currentPage = 0;
		spacing = 0;
		orientation = 0;
		// One extra state slot is reserved so the selected flag can be merged in beside the view's
		// own states.
		selectedDrawableState = onCreateDrawableState(1);

		mergeDrawableStates(selectedDrawableState, SELECTED_STATE_SET);

		layoutSuspended = true;
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				WeatherStyleableIds.pageIndicatorAttrs, defStyle, 0);
		setPageCount(attrsArray.getInt(0, pageCount));
		// Runs before the orientation attribute is read below, so this value is always checked
		// under the orientation 0 rule.
		setCurrentPage(attrsArray.getInt(1, currentPage));

		Drawable newIndicatorDrawable = attrsArray.getDrawable(2);
		if (newIndicatorDrawable != indicatorDrawable) {
			if (indicatorDrawable != null) {
				indicatorDrawable.setCallback(null);
			}
			indicatorDrawable = newIndicatorDrawable;
			if (indicatorDrawable != null) {
				if (indicatorDrawable.getIntrinsicHeight() != -1
						&& indicatorDrawable.getIntrinsicWidth() != -1) {
					indicatorDrawable.setBounds(0, 0,
							indicatorDrawable.getIntrinsicWidth(),
							indicatorDrawable.getIntrinsicHeight());
					indicatorDrawable.setCallback(this);
					if (indicatorDrawable.isStateful()) {
						indicatorDrawable.setState(getDrawableState());
					}

					requestLayout();
					invalidate();
				}
			} else {
				requestLayout();
				invalidate();
			}
		}
		int newSpacing = attrsArray.getDimensionPixelSize(3, spacing);
		if (newSpacing != spacing) {
			spacing = newSpacing;
			requestLayout();
			invalidate();
		}
		int newGravity = attrsArray.getInt(4, gravity);
		if (gravity != newGravity) {
			gravity = newGravity;
			invalidate();
		}
		int newOrientation = attrsArray.getInt(5, orientation);
		if ((newOrientation == 0 || newOrientation == 1)
				&& orientation != newOrientation) {
			orientation = newOrientation;
			invalidate();
		}

		attrsArray.recycle();
		// Cleared only after every attribute is applied, so the setters above trigger no layout or
		// redraw requests.
		layoutSuspended = false;
	}

	public final void setPageCount(int pageCount) {
		// Counts of zero or less become 1, so there is always at least one page.
		if (pageCount <= 0) {
			pageCount = 1;
		}
		if (this.pageCount != pageCount) {
			this.pageCount = pageCount;
			requestLayout();
			invalidate();
		}
	}

	public final void setCurrentPage(int currentPage) {
		// Out-of-range values become -1. With pageCount 5, in orientation 0 a value of 5 becomes
		// -1; in orientation 1, 5 is kept and 6 becomes -1. At -1, orientation 0 highlights
		// nothing and orientation 1 draws nothing.
		if (currentPage < 0) {
			currentPage = -1;
		}
		switch (orientation) {
		case 0:
			if (currentPage > pageCount - 1)
				currentPage = -1;
			break;
		case 1:
			if (currentPage > pageCount)
				currentPage = -1;
			break;
		default:
			break;
		}
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Rebuilds the selected state from the view's new states. The drawable itself gets its
		// state separately for each copy in onDraw.
		selectedDrawableState = onCreateDrawableState(1);
		mergeDrawableStates(selectedDrawableState, SELECTED_STATE_SET);

		invalidate();
	}

	@Override
	public void invalidate() {
		if (!layoutSuspended)
			super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = indicatorDrawable;
		if (drawable == null)
			return;
		int pageIndication;
		if (orientation == 0) {
			pageIndication = pageCount;
		} else {
			pageIndication = currentPage;
		}
		// Nothing is drawn for a count of zero or below, for example currentPage -1 in orientation
		// 1.
		if (pageIndication <= 0)
			return;
		int height = drawable.getIntrinsicHeight();

		int width = drawable.getIntrinsicWidth();
		// The row width counts gaps only between copies: width 10, spacing 4 and three copies give
		// 14*3-4 = 38.
		width = Math.max(0, (width + spacing) * pageIndication - spacing);

		int right = getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();

		contentRect.set(left, top, getWidth() - right, getHeight() - bottom);
		Gravity.apply(gravity, width, height, contentRect, gravityRect);

		canvas.save();
		canvas.translate(gravityRect.left, gravityRect.top);

		for (int i = 0; i < pageIndication; i++) {
			if (drawable.isStateful()) {
				int drawableState[] = getDrawableState();
				if (orientation == 1 || i == currentPage) {
					drawableState = selectedDrawableState;
				}
				// The callback is detached while the state changes, so setState cannot cause an
				// invalidate from inside onDraw.
				drawable.setCallback(null);
				drawable.setState(drawableState);
				drawable.setCallback(this);
			}
			drawable.draw(canvas);
			canvas.translate(spacing + drawable.getIntrinsicWidth(), 0.0F);
		}

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth;
		int measuredHeight;

		Drawable drawable = indicatorDrawable;
		measuredWidth = 0;
		measuredHeight = 0;
		if (drawable != null) {
			// The desired size follows pageCount in either orientation and adds padding;
			// resolveSize then fits it to the parent's measure specs.
			measuredWidth = pageCount
					* (drawable.getIntrinsicWidth() + spacing) - spacing;
			measuredHeight = drawable.getIntrinsicHeight();
		}
		measuredWidth += getPaddingRight() + getPaddingLeft();
		measuredHeight += getPaddingBottom() + getPaddingTop();
		measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
		measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		PageIndicatorSavedState savedState = (PageIndicatorSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Restored directly, without the range checks of setCurrentPage and without a redraw
		// request.
		currentPage = savedState.currentPage;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		PageIndicatorSavedState savedState = new PageIndicatorSavedState(
				superState);
		savedState.currentPage = currentPage;
		return savedState;
	}

	@Override
	public void requestLayout() {
		if (!layoutSuspended)
			super.requestLayout();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || who == indicatorDrawable;
	}
}
