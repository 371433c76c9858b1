/*
 * Drives the app from its launcher entry. The launcher intent must resolve to SplashActivity,
 * which finishes on its own timer and starts MainActivity. Each test builds the splash through
 * startSplash, which uses await to poll in real time while idling the main looper, because the
 * splash's work completes on other threads. Between them, the tests check three things: the app
 * table the splash fills from installed packages, the counters it reads from a served JSON file,
 * and the battery fields the application keeps from battery broadcasts.
 */
package apps.ignisamerica.bluelight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.battery.TAppInfo;

import adinfo.FileServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.pridatra.ilibrary.GImageCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A fresh folder per test; splashLoadsAdInfoJson builds the JSON it serves under this root.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application object itself, cast so the tests can read the fields it updates from the
     * splash and from battery broadcasts.
     */
    private final BlueLightApplication app = (BlueLightApplication) RuntimeEnvironment.getApplication();

    /** Real time: polls the condition, idling the main looper, for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait, so one already true costs no sleep. Otherwise
        // each 100 ms round checks the 10 s deadline, runs what is due on the main looper, then
        // sleeps.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling hands posted results to the main thread; without it, a condition set in a
            // main-thread callback would never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the splash from the launcher intent and waits until its own timer finishes it. */
    private SplashActivity startSplash() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards the manifest: the launcher entry must be the splash, not MainActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, which starts the splash's own timer.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Returns only after the splash has called finish, so callers can inspect what it started.
        await(splash::isFinishing);
        return splash;
    }

    @Test
    public void launcherOpensSplashWhichGoesOnToMain() throws Exception {
        SplashActivity splash = startSplash();
        // The activity the splash starts next is MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Only checks that something was logged under the MultiDex tag during startup.
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
    }

    @Test
    public void splashStoresLaunchableUserAppsInAppInfo() throws Exception {
        // Installs three packages labelled alpha, beta and sys (the part after the 12-character
        // prefix). Each gets an icon and a MAIN/LAUNCHER activity, so all three are launchable;
        // only sys carries FLAG_SYSTEM.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[] {"com.example.alpha", "com.example.beta", "com.example.sys"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            info.applicationInfo.flags = pkg.endsWith("sys") ? ApplicationInfo.FLAG_SYSTEM : 0;
            pm.installPackage(info);
            // A 4×4 bitmap icon gives the splash something to put into GImageCache for each
            // package.
            pm.setUnbadgedApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(launcher, filter);
        }
        // alpha runs as this JVM's process, so BatteryCalc.getTick reads a real /proc/<pid>/stat
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo(
                "com.example.alpha", (int) ProcessHandle.current().pid(), null);
        // Only alpha is reported as running; beta stays stopped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(running));

        startSplash();
        // Table rows and cached icons arrive separately, so the wait covers both.
        await(() -> count(TAppInfo.getUri()) > 0
                && GImageCache.getImage("com.example.alpha") != null && GImageCache.getImage("com.example.beta") != null);

        // The all-cpu-time view orders by CPU time, highest first, so alpha, with a real tick
        // count, comes before beta.
        try (Cursor c = app.getContentResolver().query(TAppInfo.getUriWithAllCpuTime(), null, null, null, null)) {
            // The system package is left out, leaving alpha and beta.
            assertEquals(2, c.getCount());
            assertEquals("com.example.alpha", TAppInfo.getPackageName(c));
            assertEquals("alpha", TAppInfo.getAppName(c));
            assertTrue(TAppInfo.IsRunning(c));
            assertEquals(running.pid, TAppInfo.getProcessId(c));
            // A positive value shows the tick count was read for the running pid.
            assertTrue(TAppInfo.getCpuTime(c) > 0);
            c.moveToNext();
            assertEquals("com.example.beta", TAppInfo.getPackageName(c));
            assertFalse(TAppInfo.IsRunning(c));
        }
    }

    /**
     * Row count of any app_info URI; try-with-resources closes the cursor before the count is
     * returned.
     */
    private int count(android.net.Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void splashLoadsAdInfoJson() throws Exception {
        // The JSON sits at a fixed relative path under the served root.
        File json = new File(folder.getRoot(), "usaapps/and_13bluelight/notify.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), "{\"appstore_notify\":3,\"interstitial_count\":2}".getBytes());
        // The server is given the folder root and is stopped in the finally block even when an
        // assertion fails.
        FileServer server = new FileServer(folder.getRoot());
        try {
            startSplash();
            // Waits on one field only; appstore_notify, from the same JSON, is then checked
            // straight away.
            await(() -> app.nInterstialCount == 2);
            assertEquals(3, app.nAppStoreNotifi);
        } finally {
            server.stop();
        }
    }

    @Test
    public void batteryBroadcastsUpdateTheApplication() {
        // Sent sticky, as the system sends ACTION_BATTERY_CHANGED.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 2).putExtra(BatteryManager.EXTRA_SCALE, 3)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 255)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Runs the application's receivers, which are dispatched on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, app.nLevel);
        assertEquals(3, app.nScale);
        // Level 2 of scale 3 gives 66, the percentage rounded down.
        assertEquals(66, app.nParsent);
        // Temperature arrives in tenths of a degree: 255 becomes 25.5.
        assertEquals(25.5f, app.fTemperatue, 0);
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, app.nPlugged);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, app.nStatus);

        // unplugging without extras falls back to AC / unknown and keeps the level
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryManager.BATTERY_PLUGGED_AC, app.nPlugged);
        assertEquals(BatteryManager.BATTERY_STATUS_UNKNOWN, app.nStatus);
        assertEquals(2, app.nLevel);
    }
}
