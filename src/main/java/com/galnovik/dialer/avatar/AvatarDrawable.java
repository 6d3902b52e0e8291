/*
 * Paints a contact avatar: a filled circle tinted from a color palette, then either one or two
 * letters taken from the display name or, when there is no name, a stock bitmap chosen by type.
 * Resources are loaded into static fields by the first constructor call and shared by every
 * instance, as are the text paint, bounds rect and letter buffer that each draw reuses. Callers
 * set an instance up through setContact, setType, setScale and setOffset before it is drawn, and
 * alpha and color filter go to the bitmap paint.
 */
package com.galnovik.dialer.avatar;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.galnovik.dialer.ColorRes;
import com.galnovik.dialer.DimenRes;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.IntResIdsTwo;

import junit.framework.Assert;

public final class AvatarDrawable extends Drawable {
	private static int textColor;
	private static float textScale;
	private static Bitmap defaultBitmap;
	private static Bitmap groupBitmap;
	private static Bitmap workBitmap;
	/**
	 * Loaded on first construction; its null check is what marks the other static resources as
	 * already loaded.
	 */
	private static TypedArray colorPalette;
	private static int defaultColor;
	private final Paint bitmapPaint = new Paint();
	/**
	 * 1 picks the default bitmap, 2 the group bitmap, and 3 the work bitmap plus the default
	 * color; other values fall back to the default bitmap.
	 */
	private int type = 1;
	private float scale = 1;
	/**
	 * Vertical shift of the stock bitmap as a fraction of bounds height; the text path ignores it.
	 */
	private float offset = 0;
	private String displayName;
	private String lookupKey;

	public AvatarDrawable(Resources res) {
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		if (colorPalette == null) {
			colorPalette = res.obtainTypedArray(IntResIdsTwo.firstResId);
			defaultColor = res.getColor(ColorRes.avatarBackgroundColor);
			textColor = res.getColor(ColorRes.avatarTextColor);
			textScale = res.getFraction(DimenRes.avatarTextScale, 1, 1);
			defaultBitmap = BitmapFactory.decodeResource(res,
					IconRes.avatarDefault);
			groupBitmap = BitmapFactory.decodeResource(res, IconRes.avatarGroup);
			workBitmap = BitmapFactory.decodeResource(res, IconRes.avatarWork);
			// CENTER alignment makes drawText's x the middle of the text, so the letters center on
			// half the bounds width.
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setAntiAlias(true);
		}
	}

	private static final Paint textPaint = new Paint();
	private static final Rect textBounds = new Rect();
	/**
	 * Scratch buffer for the initials; only the first length chars are drawn, so a leftover second
	 * char from an earlier two-letter name is not shown.
	 */
	private static final char[] letters = new char[2];

	/** @return True if the character lies outside the ASCII range. */
	private static boolean isNonAscii(char ch) {
		return (char) (byte) ch != ch;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setContact(String displayName, String lookupKey) {
		this.displayName = displayName;
		this.lookupKey = lookupKey;
	}

	public final void setOffset(float offset) {
		// Keeps the bitmap within half a height of center; e.g. 0.5 on a bounds 100 pixels high
		// moves it down 50 pixels.
		Assert.assertTrue(offset >= -0.5f && offset <= 0.5f);
		this.offset = offset;
	}

	@Override
	public final void draw(Canvas canvas) {
		final Rect bounds = getBounds();
		if (isVisible() && !bounds.isEmpty()) {
			final Paint p = AvatarDrawable.textPaint;
			String key = lookupKey;
			final String name = displayName;
			final int color;
			// Without a lookup key, or for type 3, the circle uses the default color whatever the
			// name.
			if (TextUtils.isEmpty(key) || type == 3) {
				color = defaultColor;
			} else if (TextUtils.isEmpty(name)) {
				color = defaultColor;
			} else {
				// The same name maps to the same one of four palette slots; e.g. a hash of 10
				// selects index 2. A missing palette entry falls back to the default color.
				int index = Math.abs(name.hashCode()) % 4;
				color = colorPalette.getColor(index, defaultColor);
			}
			p.setColor(color);
			// The circle takes the alpha set through setAlpha, since only bitmapPaint stores it.
			int alpha = bitmapPaint.getAlpha();
			p.setAlpha(alpha);

			final int width = getBounds().width();
			final int height = getBounds().height();
			canvas.drawCircle(width / 2f, height / 2f, width / 2f,
					AvatarDrawable.textPaint);

			if (displayName != null) {
				int length = 1;
				// Non-ASCII names get a single character; ASCII names get the upper-cased first
				// letter plus the second character as written.
				if (isNonAscii(displayName.charAt(0))) {
					final char[] chars = AvatarDrawable.letters;
					final String string = displayName;
					int i;
					// Use the last non-ASCII character of the name
					for (i = string.length() - 1; i >= 0; i--) {
						if (isNonAscii(displayName.charAt(i))) {
							break;
						}
					}
					chars[0] = (i >= 0) ? displayName.charAt(i)
							: string.charAt(0);
				} else {
					AvatarDrawable.letters[0] = Character
							.toUpperCase(displayName.charAt(0));
					if (displayName.length() > 1) {
						AvatarDrawable.letters[1] = displayName
								.charAt(1);
						length = 2;
					}
				}
				int minDimension = Math.min(getBounds().width(), getBounds()
						.height());
				// E.g. 100x80 bounds, scale 1 and a textScale of 0.5 give a 40-pixel text size.
				AvatarDrawable.textPaint.setTextSize(minDimension * (scale * AvatarDrawable.textScale));
				AvatarDrawable.textPaint.getTextBounds(AvatarDrawable.letters, 0, length,
						AvatarDrawable.textBounds);
				AvatarDrawable.textPaint.setColor(AvatarDrawable.textColor);
				final Rect bounds1 = getBounds();
				float x = bounds1.width() / 2f;
				// Centers the measured glyph height and puts the baseline at its bottom, two
				// pixels higher: height 100 and text height 40 give y = 30 + 40 - 2 = 68.
				float y = (bounds1.height() - AvatarDrawable.textBounds.height()) / 2f
						+ AvatarDrawable.textBounds.height() - 2;
				canvas.drawText(AvatarDrawable.letters, 0, length, x, y,
						AvatarDrawable.textPaint);
			} else {
				final Bitmap bitmap;
				switch (type) {
				case 1:
				default:
					bitmap = defaultBitmap;
					break;
				case 2:
					bitmap = groupBitmap;
					break;
				case 3:
					bitmap = workBitmap;
					break;
				}
				final int bw = bitmap.getWidth();
				final int bh = bitmap.getHeight();
				final Rect b = copyBounds();
				// Half the side of a square centered in the bounds; e.g. 100x100 at scale 0.8
				// gives d = 40, so the bitmap spans 10..90 both ways, and offset 0.1 moves it to
				// rows 20..100.
				final int d = (int) (Math.min(b.width(), b.height()) * scale / 2f);
				b.set(b.centerX() - d, (int) (b.centerY() - d + offset
						* b.height()), b.centerX() + d,
						(int) (b.centerY() + d + offset * b.height()));
				// textBounds is reused here as the source rect covering the whole bitmap.
				textBounds.set(0, 0, bw, bh);
				canvas.drawBitmap(bitmap, textBounds, b, bitmapPaint);
			}
		}
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	protected final void onBoundsChange(final Rect bounds) {
		super.onBoundsChange(bounds);
	}

	@Override
	public final void setAlpha(final int a) {
		bitmapPaint.setAlpha(a);
	}

	@Override
	public final void setColorFilter(final ColorFilter cf) {
		bitmapPaint.setColorFilter(cf);
	}
}
