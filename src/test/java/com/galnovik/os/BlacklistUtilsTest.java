/*
 * Checks that numbers added with BlacklistUtils.addToBlacklist are then reported as blocked by
 * CallBlockChecker, which reads them back through the application context.
 */
package com.galnovik.os;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnovik.os.intercept.CallBlockChecker;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Numbers the apps block reach the dialer's intercept provider, where the call check finds them. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistUtilsTest {

    @Test
    public void addToBlacklistThenCallBlockCheckerReportsBlocked() {
        Application app = RuntimeEnvironment.getApplication();

        // Both numbers go in one call, and the checks below run straight after it, so the write
        // must be visible to the checker at once.
        BlacklistUtils.addToBlacklist(Arrays.asList("13800138000", "10086"));

        assertTrue(CallBlockChecker.isBlocked(app, "13800138000"));
        // The same number with a +86 prefix still counts as blocked. 10010 was never added, so it
        // must stay unblocked.
        assertTrue(CallBlockChecker.isBlocked(app, "+8613800138000"));
        assertTrue(CallBlockChecker.isBlocked(app, "10086"));
        assertFalse(CallBlockChecker.isBlocked(app, "10010"));
    }
}
