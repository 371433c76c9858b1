/*
 * Robolectric tests that drive MainActivity through real clicks and menu items, then check the
 * "preFilter" and "preiLibrary" preference files, scheduled alarms, started activity intents and
 * logcat. Each launch builds a fresh activity, while preferences written earlier in a test stay in
 * place; the review and battery-panel tests rely on that carry-over.
 */
package apps.ignisamerica.bluelight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.battery.OptimizeCleanActivity;
import apps.ignisamerica.bluelight.battery.OptimizeEndActivity;
import apps.ignisamerica.bluelight.service.BuleLightService;

import com.mopub.nativeads.MoPubAdAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file whose keys the assertions read back or seed before launching.
     */
    private final SharedPreferences pre = app.getSharedPreferences("preFilter", Context.MODE_PRIVATE);

    /**
     * Runs the tasks already queued on the main looper so that posted work finishes before an
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent of the activity started by the click, or null if there is none; reading
     * it removes it from the shadow's queue.
     */
    private static Intent tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void brightnessSeekBarSetsSystemAndWindow() {
        // 204 of 255 is 80%, so the seek bar and the label start at 80.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
        MainActivity a = launch();
        assertEquals("80%", text(a, R.id.tvBrightness));
        SeekBar sb = a.findViewById(R.id.sbBright);
        assertEquals(80, sb.getProgress());

        sb.setProgress(50);
        // 50% of 255 is 127.5, and the system setting is expected to hold 127.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // The window override holds the same value as a 0 to 1 fraction, 127 / 255 ≈ 0.498.
        assertEquals(127 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6f);
        assertEquals("50%", text(a, R.id.tvBrightness));
        assertEquals("50%", text(a, R.id.tvSmallBrightness));

        // Progress 0 is expected to change nothing: the system value, the window value and the
        // small label keep 127 and 50%.
        sb.setProgress(0);
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(127 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6f);
        assertEquals("50%", text(a, R.id.tvSmallBrightness));
    }

    /** Alarms whose PendingIntent starts BuleLightService. */
    private int filterAlarms() {
        // Counts only service alarms aimed at BuleLightService, so other alarms the app schedules
        // do not affect the totals.
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm al : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(al.operation).getSavedIntent();
            if (shadowOf(al.operation).isServiceIntent() && BuleLightService.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    @Test
    public void launchOnStartupDecidesBootAlarm() {
        MainActivity a = launch();
        View sw = a.findViewById(R.id.launchStartupSwitch);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        a.findViewById(R.id.layout_launch_on_startup).performClick();
        // The read uses default true, so this assertion fails unless false was actually written.
        assertFalse(pre.getBoolean("pre_key_setting_launch_on_startup", true));
        app.sendBroadcast(boot); // delivered to the manifest's BootReceiver
        idle();
        assertEquals(0, filterAlarms());

        sw.performClick();
        assertTrue(pre.getBoolean("pre_key_setting_launch_on_startup", false));
        app.sendBroadcast(boot);
        idle();
        // Exactly one BuleLightService alarm shows that the boot start went through AlarmManager.
        assertEquals(1, filterAlarms());
    }

    @Test
    public void batteryPanelOpensAndCloses() {
        MainActivity a = launch();
        View panel = a.findViewById(R.id.llBattery), open = a.findViewById(R.id.ivOpenBattery);
        // On a first launch the panel starts open and its reopen icon is hidden.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(open.getVisibility() != View.VISIBLE);

        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.ivCloseBattery).performClick();
            // 1500 ms of looper time covers the collapse animation and its end callback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(View.GONE, panel.getVisibility());
            assertFalse(pre.getBoolean("pre_key_battery_use_open_flag", true));
            assertEquals(View.VISIBLE, open.getVisibility());
            // Three closes and two reopens: ending closed leaves the open flag false for the
            // relaunch below.
            if (i == 2) break;

            open.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(View.VISIBLE, panel.getVisibility());
            // Visibility alone could be set before any animation runs; a laid-out height shows the
            // panel actually grew.
            assertTrue(panel.getHeight() > 0);
            assertTrue(pre.getBoolean("pre_key_battery_use_open_flag", false));
            assertTrue(open.getVisibility() != View.VISIBLE);
        }

        // A new activity reads the stored false flag and starts with the panel collapsed, and
        // reopening it from there still works.
        MainActivity b = launch();
        panel = b.findViewById(R.id.llBattery);
        assertEquals(View.GONE, panel.getVisibility());
        b.findViewById(R.id.ivOpenBattery).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getHeight() > 0);
        assertTrue(pre.getBoolean("pre_key_battery_use_open_flag", false));
    }

    @Test
    public void batteryEstimateFollowsDeviceState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Each case uses a fresh launch, so the estimate reflects the state set just before it.
        wifi.setWifiEnabled(false);
        assertEquals("0h 26 min", text(launch(), R.id.tvBattery));
        wifi.setWifiEnabled(true);
        // Wi-Fi on adds 43 minutes: 26 + 43 = 69, shown as 1h 9 min.
        assertEquals("1h 9 min", text(launch(), R.id.tvBattery));
        // a task kill within the last 5 minutes drops the 26
        pre.edit().putLong("pre_key_task_kill_time", System.currentTimeMillis()).commit();
        assertEquals("0h 43 min", text(launch(), R.id.tvBattery));
    }

    @Test
    public void optimizerRoutesByCountAndInstalledSaver() {
        MainActivity a = launch();
        assertTrue(((ListView) a.findViewById(R.id.list_ad_mopub)).getAdapter() instanceof MoPubAdAdapter);
        pre.edit().putInt("pre_key_battery_use_remaing_count", 9).commit();
        // A stored count of 9 routes to the cleaning screen and 10 to the end screen, so the
        // switch happens between these two counts.
        assertEquals(OptimizeCleanActivity.class.getName(), tap(a, R.id.tvOptimizer).getComponent().getClassName());
        pre.edit().putInt("pre_key_battery_use_remaing_count", 10).commit();
        assertEquals(OptimizeEndActivity.class.getName(), tap(a, R.id.tvOptimizer).getComponent().getClassName());

        // the battery saver installed with a launcher activity
        ComponentName saver = new ComponentName("apps.ignisamerica.batterysaver", "apps.ignisamerica.batterysaver.Main");
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        // Both the activity and a MAIN/LAUNCHER filter are registered so that the package resolves
        // as a launchable app.
        spm.addActivityIfNotPresent(saver);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(saver, f);
        // With the saver installed, the tap opens it instead, even though the count is still 10.
        assertEquals(saver, tap(a, R.id.tvOptimizer).getComponent());
    }

    @Test
    public void moreAppsMenuIconAndRecommendScreen() {
        ((BlueLightApplication) app).nAppStoreNotifi = 3; // as JsonLoading sets it from the server
        MainActivity a = launch();
        // With 3 pending and nothing stored yet, the menu shows the plus icon.
        MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.item);
        assertEquals(R.drawable.icon_moreapps_plus, shadowOf(item.getIcon()).getCreatedFromResId());

        assertTrue(shadowOf(a).clickMenuItem(R.id.item));
        assertEquals(3, pre.getInt("pre_key_app_store_notify", 0));
        Intent rec = shadowOf(a).getNextStartedActivity();
        assertEquals(RecommendAppActivity.class.getName(), rec.getComponent().getClassName());
        // The menu is rebuilt with the stored value now 3, which gives the plain icon.
        a.invalidateOptionsMenu();
        idle();
        item = shadowOf(a).getOptionsMenu().findItem(R.id.item);
        assertEquals(R.drawable.icon_moreapps, shadowOf(item.getIcon()).getCreatedFromResId());

        // The recommend screen is built from the captured intent, and its Up item finishes it.
        RecommendAppActivity r = Robolectric.buildActivity(RecommendAppActivity.class, rec).setup().get();
        assertTrue(shadowOf(r).clickMenuItem(android.R.id.home));
        assertTrue(r.isFinishing());
    }

    private static DialogFragment review(MainActivity a) {
        // Looks the prompt up by its fragment tag; null means no dialog appeared on this launch.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("review_tag");
    }

    @Test
    public void reviewPromptEveryFourthLaunch() {
        SharedPreferences lib = app.getSharedPreferences("preiLibrary", Context.MODE_PRIVATE);
        int[] buttons = {R.id.later_button, R.id.nothanks_button, R.id.review_button};
        // Launches count across rounds: round r prompts on launch 4(r + 1), that is launches 4, 8
        // and 12, and launch 16 shows nothing.
        for (int round = 0; round < 4; round++) {
            for (int n = 1; n <= 3; n++) assertNull(review(launch()));
            MainActivity a = launch();
            if (round == 3) { // after END: no more prompts
                assertNull(review(a));
                break;
            }
            // Rounds 0 to 2 press later, no thanks and review in turn.
            review(a).getDialog().findViewById(buttons[round]).performClick();
            idle();
            assertNull(review(a));
            // Later stores 1; no thanks and review each store 2.
            assertEquals(round == 0 ? 1 : 2, lib.getInt("pre_key_review_select", 0));
            if (round == 1) lib.edit().remove("pre_key_review_select").commit(); // to reach the review button
            if (round == 2) {
                Intent market = shadowOf(a).getNextStartedActivity();
                // The review button opens the market details page for the app's own package.
                assertEquals("market://details?id=apps.ignisamerica.bluelight", market.getDataString());
            }
        }
    }

    @Test
    public void analyticsLogsScreenAndOptimizerEvent() {
        ShadowLog.clear();
        tap(launch(), R.id.tvOptimizer);
        String log = "";
        // Every GoogleAnalytics line is joined so that a failed assertion prints the full log.
        for (ShadowLog.LogItem li : ShadowLog.getLogsForTag("GoogleAnalytics")) log += li.msg + "\n";
        // One screen-view hit must name MainActivity's class, and one event must carry the
        // optimizer category and action strings exactly.
        assertTrue(log, log.contains("type=screenview, screen=" + MainActivity.class.getName()));
        assertTrue(log, log.contains("category=体験型誘導, action=節電画面に遷移した回数"));
    }
}
