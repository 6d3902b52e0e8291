/*
 * Exercises the crash reporter and the update checker against the servers that StandIns.start
 * brings up once for the class. An exception thrown on a new thread must leave a log named log-<8
 * digits>-<6 digits>.log in reporter.logDir, holding the exception and the test's stack frames.
 * uploadLogs must then place a copy, named upload_log_db-..., under
 * CrashLogService.RECEIVED/logs.example and delete the local file. The update checks poll their
 * callback result while draining the main looper.
 */
package com.belvodor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belvodor.crash.model.UpdateInfo;
import com.belvodor.io.ResultCallback;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.server.CrashLogService;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @BeforeClass
    public static void startServers() {
        StandIns.start();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The file of dir whose text holds marker, or null. */
    private static File holding(File dir, String marker) throws Exception {
        // listFiles returns null when dir is missing or cannot be read, so the check makes that
        // case return null instead of throwing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (read(file).contains(marker)) {
                    return file;
                }
            }
        }
        return null;
    }

    @Test
    public void uncaughtExceptionIsLoggedAndTheNewestLogUploaded() throws Exception {
        CrashReporter reporter = CrashReporter.getInstance(RuntimeEnvironment.getApplication());
        // nanoTime makes the marker unique per run, so holding cannot match a log left behind by
        // another test in the same directory.
        final String marker = "crash-" + System.nanoTime();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException(marker);
            }
        });
        thread.start();
        // join returns only after the thread has died, which happens after its uncaught-exception
        // handler has run, so the log exists before the search.
        thread.join();

        File log = holding(reporter.logDir, marker);
        assertTrue(log.getName().matches("log-\\d{8}-\\d{6}\\.log"));
        assertTrue(read(log).contains("IllegalStateException"));
        assertTrue(read(log).contains("CrashReporterTest"));

        reporter.uploadLogs();
        File received = null;
        // Polls up to 200 times at 50 ms, about 10 seconds. It stops only once the received copy
        // exists and the local log is gone, since the copy and the deletion may appear at
        // different moments.
        for (int i = 0; i < 200 && (received == null || log.exists()); i++) {
            Thread.sleep(50);
            received = holding(new File(CrashLogService.RECEIVED, "logs.example"), marker);
        }
        assertTrue(received.getName().startsWith("upload_log_db-"));
        assertTrue(!log.exists());
    }

    private static Object[] check() throws InterruptedException {
        final Object[] result = new Object[2];
        UpdateChecker.checkUpdate(new ResultCallback() {
            public void onResult(int code, String msg, Object obj) {
                result[0] = code;
                result[1] = obj;
            }
        });
        // result[0] stays null until onResult runs; each round drains the main looper, where the
        // callback may be posted, then sleeps, for at most about 10 seconds.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result;
    }

    @Test
    public void updateCheckSaysNoNetworkWhenOffline() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the checker must answer code 11 with no object, as the assertions
        // below expect.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Object[] result = check();
        assertEquals(11, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void updateCheckGivesTheServersUpdate() throws InterruptedException {
        Object[] result = check();
        assertEquals(1, result[0]);
        UpdateInfo info = (UpdateInfo) result[1];
        assertTrue(info.hasUpdate);
        assertEquals("2.0", info.versionText);
        assertEquals("2", info.versionCode);
        assertEquals("http://gets.vendor.example/download/vendoros-2.0.apk", info.path);
        // The expected size is read from the served file itself, so the assertion holds whatever
        // that file's length is.
        assertEquals(standin.server.StandInServer.dataFile("update/vendoros-2.0.apk").length(), info.size);
    }
}
