/*
 * Shared helpers for the dialer tests: resetSingletons clears the dialer's cached instances
 * between tests, and settle gives background loads time to report back to the main looper.
 */
package com.galnovik.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

/**
 * The dialer keeps its databases as process-wide singletons, made once with the Context of the
 * first app. Each Robolectric test has an app of its own: this drops them so they are made again
 * with the current one.
 */
final class DialerTests {
    /**
     * Pairs of a fully qualified class name and the name of its static instance field.
     */
    private static final String[][] SINGLETONS = {
            {"com.galnovik.dialer.data.DialerDatabaseHelper", "sInstance"},
            {"com.galnovik.dialer.data.ContactCache", "instance"},
            {"com.galnovik.dialer.location.PhoneLocationManager", "instance"},
            {"com.galnovik.dialer.avatar.AvatarLoader", "instance"},
    };

    static void resetSingletons() throws Exception {
        for (String[] s : SINGLETONS) {
            Field field = Class.forName(s[0]).getDeclaredField(s[1]);
            field.setAccessible(true);
            // A null receiver works because the fields are static; a renamed class or field throws
            // here and fails every test's setup.
            field.set(null, null);
        }
    }

    /** Lets the main looper and the background loads run for half a second. */
    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
