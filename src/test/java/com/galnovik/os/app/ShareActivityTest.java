/*
 * Drives ShareActivity the way a share request does. The test registers a target activity with the
 * shadow package manager and sends the custom share action carrying a text and one ShareItem. It
 * then clicks the first grid cell and checks the SEND intent that comes out. findGrid walks the
 * view tree because the test looks the grid up by type, not by id.
 */
package com.galnovik.os.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galnovik.os.DrawableResources;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Depth-first search that returns the first GridView met, or null when the tree has none. A
     * null here makes the click below throw a NullPointerException.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void sharingATextStartsSendWithThatText() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.SendActivity");
        // The target component is registered so the package manager knows the activity the share
        // is meant to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        ShareItem item = new ShareItem();
        item.label = "Chat";
        item.iconId = DrawableResources.shareIconFirst;
        item.packageName = target.getPackageName();
        item.className = target.getClassName();
        ArrayList<ShareItem> items = new ArrayList<ShareItem>();
        items.add(item);
        Intent share = new Intent("geak.intent.action.SHARE").setPackage(app.getPackageName())
                .putExtra("content", "Read this").putParcelableArrayListExtra("items", items);
        // Resolving the action first proves the manifest routes it to ShareActivity, not only that
        // the activity works when built directly.
        assertEquals(ShareActivity.class.getName(),
                app.getPackageManager().resolveActivity(share, 0).activityInfo.name);

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        GridView grid = findGrid(activity.getWindow().getDecorView());
        // Position 0 is the only ShareItem, so its packageName and className become the component
        // checked below.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Read this", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(target, sent.getComponent());
        // After handing off the share, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }
}
