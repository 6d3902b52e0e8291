/*
 * A label view that draws a shortcut icon above its text and darkens that icon while pressed.
 * applyFromShortcutInfo chooses the icon and title from a ShortcutInfo and tags the view with it.
 * drawableStateChanged passes the pressed state to applyPressedState. The background captured at
 * construction is drawn by draw itself, and its bounds are reset only after setFrame sees the
 * frame change. Text is drawn twice with different shadows unless its color is transparent.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnovik.icons.IconLoader;
import com.galnovik.launcher.util.ActivityQuery;

public class BubbleTextView extends TextView {
	private Drawable icon;
	/**
	 * True while the dark color filter is on the icon, so the filter is neither reapplied nor
	 * cleared twice.
	 */
	private boolean pressedState;
	private Drawable background;
	/**
	 * Starts at -1, which no real alpha equals, so the first onSetAlpha call always reaches the
	 * superclass.
	 */
	private int alpha = -1;
	private boolean needsBoundsUpdate;

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Keeps the inflated background so draw can paint it with its own bounds and scroll
		// handling.
		this.background = getBackground();

		setShadowLayer(4.0f, 0.0f, 2.0f, 0xDD000000);
	}

	private void applyPressedState(boolean pressed) {
		if (pressed) {
			if (!pressedState && icon != null) {
				icon.setColorFilter(0x66000000,
						PorterDuff.Mode.SRC_ATOP);
				// Setting the same drawable again makes the view pick up the filtered icon before
				// the redraw.
				setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
				invalidate();
				pressedState = true;
			}
		} else {
			if (pressedState && icon != null) {
				icon.clearColorFilter();
				setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
				invalidate();
				pressedState = false;
			}
		}
	}

	public final void setIcon(Drawable drawable) {
		this.icon = drawable;
		setCompoundDrawablesWithIntrinsicBounds(null, this.icon, null, null);
	}

	public final void applyFromShortcutInfo(ShortcutInfo info) {
		if (info.intent != null) {
			// Type 0 always reloads the icon from the component. Other types use the custom
			// resource when ActivityQuery reports one, else a title-based icon only if none is set
			// yet.
			if (info.itemType == 0) {
				info.icon = IconLoader.getAppIcon(info.intent.getComponent(), true, true);
			} else {
				if (ActivityQuery.hasCustomIcon(info.intent.getComponent())) {
					info.icon = IconLoader.fromResource(getResources(), DrawableIds.customShortcutIcon);
				} else if (info.title != null && info.icon == null) {
					info.icon = IconLoader.getShortcutIcon(info.title.toString());
				}
			}
		}
		Drawable drawable = info.icon;
		this.icon = drawable;
		setCompoundDrawablesWithIntrinsicBounds(null, this.icon, null, null);
		// The new icon has no filter applied, so the pressed flag must be reset to match.
		pressedState = false;

		if (info.title != null) {
			setText(ActivityQuery.formatTitle(getContext(), info.title.toString()));
		}

		setTag(info);
	}

	@Override
	public void draw(Canvas canvas) {
		final Drawable background = this.background;
		if (background != null) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			if (needsBoundsUpdate) {
				// Bounds are in view-local coordinates, the view's width and height from the last
				// frame.
				background.setBounds(0, 0, getRight() - getLeft(), getBottom()
						- getTop());
				needsBoundsUpdate = false;
			}

			// The OR is zero only when both scroll offsets are zero; otherwise the canvas is
			// shifted by the scroll so the background stays on the visible area.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}
		// Transparent text needs no shadow, so only one plain pass is drawn.
		if (this.getCurrentTextColor() == this.getResources().getColor(
				android.R.color.transparent)) {
			getPaint().clearShadowLayer();
			super.draw(canvas);
			return;
		}

		getPaint().setShadowLayer(4.0f, 0.0f, 2.0f, 0xDD000000);
		super.draw(canvas);
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		// The second pass clips away the top extended padding, where the top icon sits, so only
		// the text gets the tighter shadow on top of the wide one.
		canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
				getScrollX() + getWidth(), getScrollY() + getHeight(),
				Region.Op.INTERSECT);
		getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xCC000000);

		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void drawableStateChanged() {
		if (isPressed()) {
			applyPressedState(true);
		} else {
			applyPressedState(false);
		}

		Drawable d = background;
		if (d != null && d.isStateful()) {
			d.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (background != null) {
			background.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (background != null) {
			background.setCallback(null);
		}
	}

	@Override
	protected boolean onSetAlpha(int alpha) {
		// Passes only changed values on; returning true tells the view system this view applies
		// alpha itself.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			super.onSetAlpha(alpha);
		}
		return true;
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		if (getLeft() != left || getRight() != right || getTop() != top
				|| getBottom() != bottom) {
			// draw reads this flag and resets the background bounds once.
			needsBoundsUpdate = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepts invalidation requests from the kept background, whose callback is set only while
		// attached to a window.
		return who == background || super.verifyDrawable(who);
	}
}
