package com.galnovik.os;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galnovik.os.intercept.CallBlockChecker;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The dialer's intercept provider is not in the build yet: this checks what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistUtilsTest {

    @Test
    public void addToBlacklistInsertsEachNumberIntoTheInterceptBlacklist() {
        Application app = RuntimeEnvironment.getApplication();

        BlacklistUtils.addToBlacklist(Arrays.asList("13800138000", "10086"));

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(2, inserts.size());
        assertEquals(CallBlockChecker.BLACKLIST_URI, inserts.get(0).getUri());
        assertEquals("13800138000", inserts.get(0).getContentValues().getAsString("number"));
        assertEquals("10086", inserts.get(1).getContentValues().getAsString("number"));
    }
}
