/*
 * Drives a full long-press drag through the drag layer to check that dropping an icon on a taken
 * cell moves the icon there and pushes the occupant to another free cell. The test finds the first
 * page holding a ShortcutIcon and at least one other child, then replays DOWN, a long click, five
 * MOVE steps and UP toward the other child's cell. touch() keeps event times rising through the
 * shared time field, and idle() moves the main looper clock forward so timed drag work runs. The
 * asserts compare both the model's cells and the dragged-aside view's layout params.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvodor.io.ActivityUtils;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {
    private Launcher launcher;
    /**
     * Event time of the last touch sent; 0 means none has been sent yet.
     */
    private long time;

    /**
     * A long press picks an icon up; dropped on a taken cell it takes that cell and the item
     * there moves to a free one.
     */
    @Test
    public void droppingOnTakenCellPushesItsItemAside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app.getPackageName(), "com.galnovik.settings.ui.MainActivity"));
        ActivityUtils.putBoolean(app, "is_first_run", false);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (long end = System.currentTimeMillis() + 10000; !launcher.isModelReady()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Workspace workspace = launcher.getWorkspace();
        ShortcutIcon icon = null;
        for (int p = 0; p < workspace.getChildCount() && icon == null; p++) {
            ViewGroup items = workspace.getPageAt(p).getChildContainer();
            for (int i = 0; i < items.getChildCount() && icon == null; i++) {
                // A second child on the page is needed as the drop target; the page is made
                // current so touches in drag-layer coordinates reach it.
                if (items.getChildAt(i) instanceof ShortcutIcon && items.getChildCount() > 1) {
                    icon = (ShortcutIcon) items.getChildAt(i);
                    workspace.setCurrentPage(p);
                }
            }
        }
        ViewGroup items = (ViewGroup) icon.getParent();
        // The target is child 0 unless that is the dragged icon, in which case child 1.
        View other = items.getChildAt(items.getChildAt(0) == icon ? 1 : 0);
        ItemInfo otherInfo = (ItemInfo) other.getTag();
        // The target's cell is copied now because otherInfo is the object the drop later changes,
        // as the assertFalse below relies on.
        int cellX = otherInfo.cellX;
        int cellY = otherInfo.cellY;
        idle(100);

        float[] from = center(icon);
        float[] to = center(other);
        // Off the other item's middle, so the drop reorders instead of making a folder.
        to[0] += other.getWidth() * 0.45f;
        touch(MotionEvent.ACTION_DOWN, from);
        // The long click starts the drag; the DOWN sent before it gives the drag layer the
        // starting point.
        assertTrue(icon.iconView.performLongClick());
        for (int i = 1; i <= 5; i++) {
            // Five equal steps from the icon's center to the target point, with integer steps i/5
            // from 0.2 to 1.0 of the distance.
            touch(MotionEvent.ACTION_MOVE, new float[] { from[0] + (to[0] - from[0]) * i / 5,
                    from[1] + (to[1] - from[1]) * i / 5 });
        }
        // Half a second of looper time over the target before release lets timed reordering run
        // before the drop.
        idle(500);
        touch(MotionEvent.ACTION_UP, to);
        idle(1000);

        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertEquals(cellX, info.cellX);
        assertEquals(cellY, info.cellY);
        assertFalse(otherInfo.cellX == cellX && otherInfo.cellY == cellY);
        // The moved view's layout params must match its item's new cell, or the view and model
        // disagree.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) other.getLayoutParams();
        assertEquals(otherInfo.cellX, lp.cellX);
        assertEquals(otherInfo.cellY, lp.cellY);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    private float[] center(View view) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        // Centers are taken in drag-layer coordinates, the same space the touches are dispatched
        // in.
        return new float[] { loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f };
    }

    private void touch(int action, float[] point) {
        // The first touch takes the current uptime and each later one adds 20 ms, so the events
        // stay in order.
        time = time == 0 ? SystemClock.uptimeMillis() : time + 20;
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(time, time, action, point[0], point[1], 0));
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
