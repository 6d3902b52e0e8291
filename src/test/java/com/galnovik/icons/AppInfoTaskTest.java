/*
 * Drives AppInfoTask once per test with a request body built the way IconLoader.fetchAppInfos
 * builds one, then checks the AppInfo list handed to its callback. StandIns.start runs once,
 * before any test in the class. Each ask runs the task on the thread pool and waits for it. The
 * callback records the code and then the result into replies. ask then idles the main looper, so
 * the callback has run before the assertions read replies.
 */
package com.galnovik.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTaskTest {
    /**
     * The callback fills this in pairs: the code, then the result. ask reads only the first pair,
     * which works because JUnit makes a fresh instance for each test.
     */
    private final List<Object> replies = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    // The request IconLoader.fetchAppInfos sends for the components, given as package/class.
    private List<?> ask(String... components) throws Exception {
        StringBuilder data = new StringBuilder();
        for (String c : components) {
            // Each component must contain a slash. For "a/b" this appends
            // {"package_name":"a","class_name":"b"}, with a comma before every object but the
            // first.
            String[] pc = c.split("/");
            data.append(data.length() == 0 ? "" : ",").append("{\"package_name\":\"").append(pc[0])
                    .append("\",\"class_name\":\"").append(pc[1]).append("\"}");
        }
        String param = "json_obj={\"app_resource_type\":1,\"density\":480,\"data\":[" + data + "]}";
        AppInfoTask task = new AppInfoTask((code, msg, result) -> {
            replies.add(code);
            replies.add(result);
        });
        // The endpoint and the json_obj body go to the task as its two string params.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[] { "http://app.example/interface/AppInfoAction?method=get_app_info_db", param });
        // get blocks up to 30 seconds and throws TimeoutException past that. AsyncTask posts the
        // callback to the main looper, so the idle below is needed before replies holds anything.
        task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback must report code 1 before its result is read as the list.
        assertEquals(1, replies.get(0));
        return (List<?>) replies.get(1);
    }

    @Test
    public void twoComponentsReceiveTheirIconUrls() throws Exception {
        List<?> infos = ask("com.android.deskclock/com.android.deskclock.DeskClock",
                "com.android.calculator2/com.android.calculator2.Calculator");
        // One entry per known component, in the order requested.
        assertEquals(2, infos.size());
        AppInfo clock = (AppInfo) infos.get(0);
        AppInfo calculator = (AppInfo) infos.get(1);
        assertEquals("com.android.deskclock", clock.packageName);
        assertEquals("com.android.deskclock.DeskClock", clock.className);
        assertEquals("http://app.example/icons/clock.png", clock.iconUrl);
        assertEquals("com.android.calculator2.Calculator", calculator.className);
        assertEquals("http://app.example/icons/calculator.png", calculator.iconUrl);
    }

    @Test
    public void unknownComponentGetsNone() throws Exception {
        // An unknown component still yields code 1, with an empty list rather than a failure.
        assertTrue(ask("com.example.unknown/com.example.unknown.Main").isEmpty());
    }
}
