/*
 * Checks that a BitmapLoadTask whose download fails hands code 30 to its ResultCallback. The task
 * is run to completion with get, and the main looper is then drained so a result posted back to
 * the main thread is delivered before codes is compared. The list form also shows that onResult
 * ran exactly once.
 */
package com.belvodor.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnovik.account.task.BitmapLoadTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultCallbackTest {

    @Test
    public void aFailedAvatarDownloadReportsCode30() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, String msg, Object data) {
                codes.add(code);
            }
        };
        // Nothing listens on port 1, so the download fails and the task reports 30.
        BitmapLoadTask task = new BitmapLoadTask(callback);
        task.execute(new String[] { "http://127.0.0.1:1/avatar.png" });
        // get blocks until the background work is done; the idle that follows runs whatever that
        // work posted to the main thread.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[30]", codes.toString());
    }
}
