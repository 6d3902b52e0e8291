/*
 * Builds one shortcut cell from inflated children: a title view that shows the icon and takes
 * taps, a count badge, a caption and a "new" badge. setTag keeps itemInfo and the title view's tag
 * in step, so bindInfo must set the tag before count or key lookups read itemInfo. The "new" mark
 * is kept in the new_apps_prefs SharedPreferences under the item's key, so it survives rebinding.
 * onLayout places both badges over the icon's top-right corner.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.icons.IconLoader;

public class ShortcutIcon extends FrameLayout {
  TextView caption;
  TextView countView;
  ShortcutInfo itemInfo;
  ImageView newBadge;
  BubbleTextView titleView;
  /** The title view, which shows the icon and takes the taps. */
  BubbleTextView iconView;

  public ShortcutIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final Drawable getIconDrawable() {
    // Index 1 of the compound drawables is the top drawable, where the icon sits.
    return this.titleView.getCompoundDrawables()[1];
  }

  public final void setCount(int count) {
    // Zero or less clears the count and hides the badge. A larger count is shown capped at 99, so
    // 150 shows "99".
    if (count <= 0) {
      this.itemInfo.count = 0;
      this.countView.setVisibility(View.GONE);
    } else {
      this.itemInfo.count = count;
      this.countView.setVisibility(View.VISIBLE);
      this.countView.setText(String.valueOf(Math.min(count, 99)));
    }
    // Tagging again pushes the same item to the title view.
    setTag(this.itemInfo);
  }

  public final void setIcon(Drawable icon) {
    this.itemInfo.icon = icon;
    this.titleView.setIcon(icon);
  }

  public final void bindInfo(ShortcutInfo info) {
    this.titleView.applyFromShortcutInfo(info);
    // The tag is set before updateCount and getKey because both read itemInfo.
    setTag(info);
    updateCount();
    // This only shows the badge when the key is stored; it never hides it.
    if (getContext().getSharedPreferences("new_apps_prefs", 0).getBoolean(this.itemInfo.getKey(), false)) {
      this.newBadge.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A positive badge shows as the count; zero leaves the count as it is.
   */
  public final void setBadge(int badge) {
    if (badge > 0) {
      setCount(badge);
    }
  }

  public final void updateCount()
  {
    if (this.itemInfo.count <= 0) {
      this.countView.setVisibility(View.GONE);
    } else {
      this.countView.setVisibility(View.VISIBLE);
      this.countView.setText(String.valueOf(Math.min(this.itemInfo.count, 99)));
    }
  }

  public final void markNew() {
    this.newBadge.setVisibility(View.VISIBLE);
    // commit() writes the preference synchronously before returning.
    getContext().getSharedPreferences("new_apps_prefs", 0)
             .edit()
             .putBoolean(this.itemInfo.getKey(), true)
             .commit();
  }

  public final void clearNew() {
    // INVISIBLE keeps the badge's layout space.
    this.newBadge.setVisibility(View.INVISIBLE);
    getContext().getSharedPreferences("new_apps_prefs", 0)
          .edit()
          .remove(this.itemInfo.getKey()).commit();
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    return super.drawChild(canvas, child, drawingTime);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Both fields refer to the same title view.
    this.iconView = this.titleView = (BubbleTextView) findViewById(ViewIds.title);
    this.countView = (TextView) findViewById(ViewIds.count);
    this.caption = (TextView) findViewById(ViewIds.caption);
    this.newBadge = (ImageView) findViewById(ViewIds.newBadge);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int iconX = IconLoader.iconWidth;
    int iconY = IconLoader.iconHeight;
    int iconTop = this.titleView.getTop();
    // This is the right edge of an icon centred horizontally. For example, width 100 and icon
    // width 60 give 80.
    int iconRight = (iconX + getMeasuredWidth()) / 2;
    int iconBottom = this.titleView.getBottom();
    int countWidth = this.countView.getMeasuredWidth();
    int countHeight = this.countView.getMeasuredHeight();
    // The count badge sits 4/5 of its width left of the icon edge and 1/4 of its height above the
    // icon top. For example, a width of 20 spans 64 to 84.
    this.countView.layout(iconRight - 4 * countWidth / 5, iconTop - countHeight / 4,
      iconRight + countWidth / 5,iconTop + 3 * countHeight / 4);
    int newBadgeWidth = newBadge.getMeasuredWidth();
    int newBadgeHeight = newBadge.getMeasuredHeight();
    // The "new" badge sits 2/3 of its width left of the icon edge and 1/3 of its height above the
    // icon top.
    newBadge.layout(iconRight - 2 * newBadgeWidth / 3, iconTop - newBadgeHeight / 3,
      iconRight + newBadgeWidth / 3,iconTop + 2 * newBadgeHeight / 3);
    // The caption fills the full width from the icon's bottom down to the title view's bottom.
    this.caption.layout(0, iconY + iconTop, right - left, iconBottom);
  }

  @Override
  public void setTag(Object tag) {
    super.setTag(tag);
    this.titleView.setTag(tag);
    // The tag must be a ShortcutInfo, or this cast fails.
    this.itemInfo = ((ShortcutInfo) tag);
  }
}
