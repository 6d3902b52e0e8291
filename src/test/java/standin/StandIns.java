package standin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;

import standin.provider.DownloadProvider;
import standin.provider.DownloadsActivity;
import standin.server.StandInServer;

import java.io.FileDescriptor;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The tests' one shared helper: starts the stand-ins of the world outside the app. Call it from
 * {@code @BeforeClass}, so the servers answer before the app is created.
 *
 * <p>The device's providers (stubs/standin/provider) are installed as the system packages that
 * hold them on a device, so Robolectric creates each, under its real authority, the first time the
 * app asks for it. Robolectric clears the package manager after every test; as a
 * TestEnvironmentLifecyclePlugin (src/test/resources/META-INF/services) this class installs them
 * again as each later test sets up, once start() has been called, so every test begins with empty
 * providers of its own.
 */
public final class StandIns implements TestEnvironmentLifecyclePlugin {
    /**
     * Kept as a system property rather than a static field: it holds for the whole JVM, whichever
     * class loader loaded this class. Once set it stays set, so every later test gets the
     * providers.
     */
    private static final String STARTED = "standin.providers";

    /** Package, then authorities and stand-in class of each provider it holds. */
    private static final String[][] PROVIDERS = {
            {"com.android.providers.contacts",
                    "com.android.contacts", "standin.provider.ContactsProvider",
                    "call_log", "standin.provider.CallLogProvider"},
            {"com.android.providers.telephony", "sms;mms;mms-sms", "standin.provider.TelephonyProvider"},
            {"com.android.phone", "icc", "standin.provider.IccProvider"},
            {"com.android.providers.media", "media", "standin.provider.MediaProvider"},
            {"com.galnovik.dm", "com.galnovik.mobileos.provider.download.provider", "standin.provider.DownloadProvider"},
    };

    private static final String EMOJI_PLUGIN = "com.galnovik.message.plugin.emoji";

    /**
     * ServiceLoader, which finds this plugin through META-INF/services, needs a public constructor
     * that takes no arguments.
     */
    public StandIns() {
    }

    public static void start() {
        StandInServer.start();
        System.setProperty(STARTED, "true");
        // Robolectric's own media provider is a scoped-storage one that refuses the _data column
        // the apps read and write; the stand-in takes the authority instead.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        // Null while no application has been made, as in a first @BeforeClass; then only the
        // servers and flags are set, and the setup hook installs the providers later.
        if (RuntimeEnvironment.application != null) {
            installProviders();
            bindServices();
        }
    }

    /**
     * The OS download manager's progress service (stubs/standin/provider/DownloadProvider), bound
     * as on a device. Robolectric keeps service bindings with each test's app, which does not
     * exist yet in @BeforeClass: a test that binds it calls start() again in @Before.
     */
    private static void bindServices() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                DownloadProvider.SERVICE_INTENT, DownloadProvider.SERVICE_COMPONENT, DownloadProvider.SERVICE);
    }

    @Override
    public void onSetupApplicationState() {
        // Before this test's app exists: the last test's background work (its loads, the
        // messages' draft refresh and recipient lookups) ends and stays ended for 50 ms, and a
        // provider that it created after Robolectric's reset holds no context, so it goes.
        for (int i = 0, quiet = 0; i < 300 && quiet < 5; i++) {
            // There are at most 300 checks, 10 ms apart, about 3 s in all. A busy check puts quiet
            // back to 0, so the wait ends early only after five idle checks in a row.
            quiet = lastTestBusy() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowContentResolver.reset();
        // The device's SD card is mounted, 16 GB with half free, as on a phone; a test of a phone
        // without one says so.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs counts 4096-byte blocks: 4 << 20 = 4,194,304 blocks is 16 GiB in all, and 2
        // << 20 blocks, 8 GiB, are both free and available.
        ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
        // The native graphics runtime's first call that needs its JNI class references (a decode
        // from a file), made here on the main thread: made first on an image loader's thread, it
        // hung or aborted the JVM (JniConstants: Class not found: java/nio/LongBuffer). Robolectric
        // loads the runtime just after this hook, so it is loaded here first.
        if (ShadowView.useRealGraphics()) {
            DefaultNativeRuntimeLoader.injectAndLoad();
            // The result is discarded: the call is made only for the native setup it triggers.
            BitmapFactory.decodeFileDescriptor(new FileDescriptor());
        }
        // Before any start() call nothing is installed, so a test class that never calls it sees
        // only Robolectric's own package manager.
        if (Boolean.getBoolean(STARTED)) {
            installProviders();
        }
    }

    /** An AsyncTask is queued or running, or another thread runs the app's code. */
    private static boolean lastTestBusy() {
        // The executor is typed as Executor, and the cast relies on the platform's pool. Its task
        // count covers every task ever submitted, so it exceeds the completed count while any task
        // is queued or running; both counts are approximate.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getTaskCount() > pool.getCompletedTaskCount()) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            // Threads that sleep or wait, such as idle pool workers, do not count, nor does the
            // test's own thread. A thread that runs or waits for a lock is busy only if one of its
            // frames belongs to the app's packages.
            if (thread.getKey() != Thread.currentThread()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                for (StackTraceElement frame : thread.getValue()) {
                    // Because the com. prefix is optional, names such as
                    // com.galnovik.launcher.LauncherFacade match, and so do names that start with
                    // galnovik., belvodor. or os10.
                    if (frame.getClassName().matches("(com\\.)?(galnovik|belvodor|os10)\\..*")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void installProviders() {
        // The device's sync adapters: none. Robolectric's list is null until set, where the
        // platform gives an empty one.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[0]);
        for (String[] p : PROVIDERS) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = p[0];
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = p[0];
            packageInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
            packageInfo.applicationInfo.enabled = true;
            // Each row holds the package and then pairs of authority and class. The contacts row
            // has 5 entries, so (5 - 1) / 2 = 2 providers, with call_log as the second at indexes
            // 3 and 4.
            packageInfo.providers = new ProviderInfo[(p.length - 1) / 2];
            for (int i = 0; i < packageInfo.providers.length; i++) {
                ProviderInfo provider = new ProviderInfo();
                // One authority string may list several authorities split by ';', as the telephony
                // row's sms;mms;mms-sms does for its one provider.
                provider.authority = p[1 + 2 * i];
                provider.name = p[2 + 2 * i];
                provider.packageName = p[0];
                provider.applicationInfo = packageInfo.applicationInfo;
                provider.exported = true;
                provider.enabled = true;
                packageInfo.providers[i] = provider;
            }
            // A fresh instance works here because the shadow keeps its packages in static tables,
            // as with the resources map below, so it writes where the app's package manager reads.
            new ShadowPackageManager().addPackageNoDefaults(packageInfo);
        }
        // The download centre's screen, for the action the app store's My apps starts.
        ComponentName downloads = new ComponentName("com.galnovik.dm", DownloadsActivity.class.getName());
        // addIntentFilterForActivity throws NameNotFoundException for an activity that was not
        // added first, so this call must come before it.
        new ShadowPackageManager().addActivityIfNotPresent(downloads);
        IntentFilter filter = new IntentFilter(DownloadsActivity.ACTION);
        // An implicit startActivity only matches filters that include CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        new ShadowPackageManager().addIntentFilterForActivity(downloads, filter);
        installEmojiPlugin();
    }

    /**
     * The Messages' emoji plugin app (stubs/emoji-plugin, packed by the build into
     * emoji-plugin.apk beside this class): installed, with its own resources.
     */
    private static void installEmojiPlugin() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = EMOJI_PLUGIN;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = EMOJI_PLUGIN;
        packageInfo.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        packageInfo.applicationInfo.enabled = true;
        new ShadowPackageManager().addPackageNoDefaults(packageInfo);
        if (RuntimeEnvironment.getAndroidFrameworkJarPath() == null) {
            // The JVM's first test: Robolectric names its framework jar (the android-all jar on the
            // class path) only after this hook, and a new AssetManager loads the framework from it.
            String jar = StandIns.class.getClassLoader().getResource("android/app/Activity.class").getPath();
            RuntimeEnvironment.setAndroidFrameworkJarPath(Paths.get(URI.create(jar.substring(0, jar.indexOf('!')))));
        }
        AssetManager assets = new AssetManager();
        // The apk is read beside this class on the class path, as standin/emoji-plugin.apk; if the
        // file is missing, getResource returns null and this line throws.
        assets.addAssetPath(StandIns.class.getResource("emoji-plugin.apk").getPath());
        // Built with null metrics and configuration, and registered under the plugin's package so
        // that the shadow hands these Resources out for it.
        ShadowPackageManager.resources.put(EMOJI_PLUGIN, new Resources(assets, null, null));
    }
}
