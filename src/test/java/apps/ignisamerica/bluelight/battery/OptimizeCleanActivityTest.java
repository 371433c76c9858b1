/*
 * Tests the battery-optimize screen against device settings and app rows set up beforehand. device
 * writes brightness, brightness mode and screen timeout into Settings.System and switches Wi-Fi,
 * Bluetooth and GPS through their shadows. addApp puts a running row into app_info; open builds
 * the screen, and settle waits for its async query and animations. Each row's visibility and
 * status text, and the minutes it adds to the after estimate, follow from those inputs and from
 * which rows are ticked. Optimizing applies the ticked settings, stops listed apps, and updates
 * use counters kept in the preFilter preferences.
 */
package apps.ignisamerica.bluelight.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.bluelight.R;

import java.time.Duration;

import jp.pridatra.ilibrary.utils.GPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Battery optimize screen, its running-app estimate, and the optimize-end screen. */
@RunWith(RobolectricTestRunner.class)
public class OptimizeCleanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * The same preference file the screen reads and writes; tests seed the last task-kill time and
     * the remaining-use count here.
     */
    private final GPreferences pre = new GPreferences(app, "preFilter", Context.MODE_PRIVATE);

    /**
     * Brightness mode 1 is automatic, 0 manual.
     */
    private void device(int brightness, boolean auto, int timeout, boolean wifi, boolean bt, boolean gps) {
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, auto ? 1 : 0);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        app.getSystemService(WifiManager.class).setWifiEnabled(wifi);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bt);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    /**
     * Every row starts running; tmpWhite marks an app as temporarily whitelisted, which keeps it
     * out of what the screen stops.
     */
    private Uri addApp(String pkg, long cpu, boolean tmpWhite) {
        TAppInfo.Builder b = new TAppInfo.Builder();
        b.setPackageName(pkg);
        b.setCpuTime(cpu);
        b.setRunning(true);
        b.setTmpWhite(tmpWhite);
        return cr.insert(TAppInfo.getUri(), b.createValues());
    }

    private static void settle() {
        // The app's AsyncQueryHandler answers from its worker thread: wait for it, then run the
        // main looper past the staggered row and kill animations.
        for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    private static OptimizeCleanActivity open() {
        // Each call builds a new screen, so it picks up device and table changes made since the
        // last one.
        OptimizeCleanActivity a = Robolectric.buildActivity(OptimizeCleanActivity.class).setup().get();
        settle();
        return a;
    }

    private static void tap(Activity a, int... ids) {
        // Clicks the views in the order given; an id missing from the layout throws.
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The "after" estimate in minutes. The count-up runs on a Timer thread; stopAnimation shows the
     *  target at once (twice, in case a tick was under way). */
    private static int after(Activity a) {
        AnimNumTextView h = a.findViewById(R.id.tvAfterHour2), m = a.findViewById(R.id.tvAfterMinuits);
        for (int i = 0; i < 2; i++) {
            h.stopAnimation();
            m.stopAnimation();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Hours and minutes sit in two views: hour 1 and minutes 43 read back as 103.
        return Integer.parseInt(h.getText().toString()) * 60 + Integer.parseInt(m.getText().toString());
    }

    @Test
    public void rowsFollowDeviceState() {
        // Manual brightness 204, a 60001 ms timeout and all three radios on make every settings
        // row show. Two running apps, one of them temporarily white, plus one stopped app fill the
        // apps rows.
        device(204, false, 60001, true, true, true);
        addApp("p.run", 10, false);
        addApp("p.white", 10, true);
        Uri stopped = addApp("p.stopped", 10, false);
        TAppInfo.Builder off = new TAppInfo.Builder();
        off.setRunning(false);
        // The row is inserted running, then updated to stopped through its own URI.
        cr.update(stopped, off.createValues(), null, null);
        OptimizeCleanActivity a = open();
        for (int id : new int[] {R.id.llBrightness, R.id.llScreenTimeOut, R.id.llWifi, R.id.llBluetooth, R.id.llGPS,
                R.id.llRunApps, R.id.llApps, R.id.ivAppIcon1}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // Only the first icon slot is filled, and the status text takes the counts 1 and 2.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ivAppIcon2).getVisibility());
        assertEquals(String.format(a.getString(R.string.text_will_be_apps_running), 1, 2), text(a, R.id.tvRunningAppStatus));

        // One step below the earlier values, 203 and 60000, hides the brightness and timeout rows,
        // so each boundary lies between those pairs.
        device(203, false, 60000, false, false, false);
        // A task kill recorded just now hides the running-apps row even though the app rows
        // remain.
        pre.setPreferencesLong("pre_key_task_kill_time", System.currentTimeMillis());
        OptimizeCleanActivity b = open();
        for (int id : new int[] {R.id.llBrightness, R.id.llScreenTimeOut, R.id.llWifi, R.id.llBluetooth, R.id.llGPS, R.id.llRunApps}) {
            assertEquals(View.GONE, b.findViewById(id).getVisibility());
        }
        // Nothing to offer: the screen starts optimized and its button just closes it.
        assertEquals(View.VISIBLE, b.findViewById(R.id.llNoOptimize).getVisibility());
        tap(b, R.id.tvOptimizeing);
        assertTrue(b.isFinishing());

        // Automatic brightness hides its row even at 255.
        device(255, true, 60000, false, false, false);
        assertEquals(View.GONE, open().findViewById(R.id.llBrightness).getVisibility());
    }

    @Test
    public void togglesChangeStatusAndEstimate() {
        // Manual 255 and 120000 ms show the brightness and timeout rows, with Wi-Fi and Bluetooth
        // on and GPS off. The fresh kill time keeps apps out of the estimate.
        device(255, false, 120000, true, true, false);
        pre.setPreferencesLong("pre_key_task_kill_time", System.currentTimeMillis());
        OptimizeCleanActivity a = open();
        assertEquals(43, after(a)); // Bluetooth starts ticked
        // Ticking Wi-Fi adds 43 minutes (43 to 86); unticking Bluetooth removes its 43; brightness
        // adds 42 (to 85); screen timeout adds 31 (to 116).
        tap(a, R.id.llWifi);
        assertEquals(a.getString(R.string.text_will_be_wifi_off), text(a, R.id.tvWifiStatus));
        assertEquals(86, after(a));
        tap(a, R.id.llBluetooth);
        assertEquals(a.getString(R.string.text_will_be_bluetooth_not_off), text(a, R.id.tvBluetoothStatus));
        assertEquals(43, after(a));
        tap(a, R.id.llBrightness);
        assertEquals(a.getString(R.string.text_will_be_brightness_off), text(a, R.id.tvBrightnessStatus));
        assertEquals(85, after(a));
        tap(a, R.id.llScreenTimeOut);
        assertEquals(a.getString(R.string.text_will_be_scrennlock_off), text(a, R.id.tvScreenTimeOutStatus));
        assertEquals(116, after(a));
    }

    @Test
    public void optimizeAppliesTickedSettingsStopsAppsAndShares() {
        device(255, false, 120000, true, true, false);
        pre.setPreferencesInt("pre_key_battery_use_remaing_count", 3);
        // p.listed at cpu 50 adds 8 minutes; p.white is temporarily whitelisted and adds none.
        Uri listed = addApp("p.listed", 50, false), white = addApp("p.white", 50, true);
        OptimizeCleanActivity a = open();
        // A stored remaining count of 3 shows as 7 uses.
        assertEquals(String.format(a.getString(R.string.format_battery_use_count), 7), text(a, R.id.tvUseCount));
        tap(a, R.id.llBrightness, R.id.llScreenTimeOut, R.id.llWifi);
        // App 8, brightness 42, timeout 31, Wi-Fi 43 and Bluetooth 43 (ticked from the start) make
        // 167 minutes.
        assertEquals(8 + 42 + 31 + 43 + 43, after(a));

        tap(a, R.id.tvOptimizeing);
        // Optimizing goes through the async handler, so settle again before checking its effects.
        settle();
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Ticked brightness ends in automatic mode, and the timeout drops from 120000 to 60000 ms.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        for (Uri u : new Uri[] {listed, white}) {
            try (Cursor c = cr.query(u, null, null, null, null)) {
                // The listed app is marked stopped; the whitelisted one stays running.
                assertEquals(u == white, TAppInfo.IsRunning(c));
            }
        }
        // The stored count goes from 3 to 4 while the shown count goes from 7 to 6.
        assertEquals(4, pre.getPreferencesInt("pre_key_battery_use_remaing_count", 0));
        assertEquals(String.format(a.getString(R.string.format_battery_use_count), 6), text(a, R.id.tvUseCount));
        // The 167-minute estimate is stored under its own key.
        assertEquals(167, pre.getPreferencesInt("pre_key_optimize_add_remaing", 0));

        tap(a, R.id.tvShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text gives 167 minutes as 2 hours and 47 minutes.
        assertEquals(String.format(a.getString(R.string.text_share_msg), 2, 47), send.getStringExtra(Intent.EXTRA_TEXT));

        // After optimizing, the same button closes the screen.
        tap(a, R.id.tvOptimizeing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void runningAppMinutesFollowCpuBuckets() {
        device(255, true, 60000, false, false, false); // no setting rows: the estimate is the apps alone
        addApp("p.a", 50, false);
        addApp("p.b", 200, false);
        addApp("p.c", 2500, false);
        OptimizeCleanActivity a = open();
        // Estimates are bucketed by CPU time: p.a at 50 gives 8, p.b at 200 gives 20, p.c at 2500
        // gives 42.
        assertEquals(8 + 20 + 42, after(a));

        TAppInfo.Builder off = new TAppInfo.Builder();
        off.setRunning(false);
        cr.update(TAppInfo.getUriWithPackageName("p.b"), off.createValues(), null, null);
        cr.update(TAppInfo.getUriWithPackageName("p.c"), off.createValues(), null, null);
        // Leaves p.a as the only running app and walks its CPU time across each bucket edge: below
        // 100 gives 8, 100 to 300 gives 20, 301 to 2000 gives 32, above 2000 gives 42.
        for (int[] c : new int[][] {{99, 8}, {100, 20}, {300, 20}, {301, 32}, {2000, 32}, {2001, 42}}) {
            TAppInfo.Builder b = new TAppInfo.Builder();
            b.setCpuTime(c[0]);
            cr.update(TAppInfo.getUriWithPackageName("p.a"), b.createValues(), null, null);
            tap(a, R.id.llRunningApps, R.id.llRunningApps); // off and on again: recounted
            assertEquals("cpu " + c[0], c[1], after(a));
        }
    }

    @Test
    public void gpsRowOpensLocationSettingsAndHidesWhenTurnedOff() {
        // Automatic brightness and a 60000 ms timeout hide those rows, leaving GPS as the only
        // setting row.
        device(255, true, 60000, false, false, true);
        OptimizeCleanActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llGPS).getVisibility());
        tap(a, R.id.llGPS);
        // The row starts the system location settings for a result, with request code 7.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, r.intent.getAction());
        assertEquals(7, r.requestCode);

        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // On return from that screen, even when cancelled, GPS is checked again and the row and
        // its border are hidden.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, a.findViewById(R.id.llGPS).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llGPSBorder).getVisibility());
    }

    @Test
    public void endScreenDownloadOpensStorePage() {
        OptimizeEndActivity e = Robolectric.buildActivity(OptimizeEndActivity.class).setup().get();
        tap(e, R.id.tvDownload);
        // The tap sets this flag in the preFilter file as well as opening the store page.
        assertTrue(pre.getPreferencesBoolean("pre_key_battery_market_idou_end", false));
        Intent i = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=apps.ignisamerica.batterysaver", i.getDataString());
    }
}
