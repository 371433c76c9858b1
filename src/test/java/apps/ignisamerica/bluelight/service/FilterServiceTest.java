/*
 * Drives the blue-light filter from MainActivity's controls and checks the overlay window,
 * notification and preferences kept by BuleLightService. The activity only requests the service,
 * so open plays the system's part and creates it from that intent. Overlay bitmaps are redrawn on
 * AsyncTask's serial executor, so after each change drawn waits for that queue and then the main
 * looper before overlay, centre and flags read window state. Settings that need new window flags
 * restart the service through an alarm, which restartByAlarm fires by hand.
 */
package apps.ignisamerica.bluelight.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.activity.MainActivity;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The filter controls of the main screen, driven through MainActivity's views and the BuleLightService it starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterServiceTest {
    /**
     * Recreated before each test by open, together with the service and the preferences.
     */
    private MainActivity main;
    private ServiceController<BuleLightService> service;
    /**
     * The preFilter file, where the filter's switches, colour number and opacity are stored.
     */
    private SharedPreferences pre;

    @Before
    public void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host's part: create the service from the intent MainActivity.onCreate started.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(BuleLightService.class.getName(), started.getComponent().getClassName());
        // Start id 1 for the first command; restartByAlarm later sends start id 2.
        service = Robolectric.buildService(BuleLightService.class, started).create().startCommand(0, 1);
        // The first overlay is drawn before any test looks at it.
        drawn();
        pre = main.getSharedPreferences("preFilter", Context.MODE_PRIVATE);
    }

    @After
    public void close() {
        // Ends the service after each test.
        service.destroy();
    }

    /** Waits for the overlay redraw (an AsyncTask on the serial executor), then runs its result on the main looper. */
    private void drawn() throws Exception {
        // An empty task queued behind any pending redraw. The serial executor runs one task at a
        // time in order, so once this completes, every earlier redraw has finished its background
        // part.
        FutureTask<Void> behind = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(behind);
        behind.get(20, TimeUnit.SECONDS);
        // onPostExecute, which puts the result into the window, runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's overlay window, or null when none is shown. */
    private ImageView overlay() {
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        ImageView found = null;
        // Every view added through the service's window manager is scanned, so a leftover overlay
        // from an earlier draw shows up as a second match.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.getId() == R.id.ivOverlay) {
                assertNull("a second overlay window", found);
                found = (ImageView) v;
            }
        }
        return found;
    }

    private int centre() {
        // The overlay's drawable must be a BitmapDrawable; its middle pixel is taken as the filter
        // colour.
        Bitmap b = ((BitmapDrawable) overlay().getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int res(int viewId) {
        // The resource id the view's current image was created from, so button states compare
        // directly with drawable ids.
        return shadowOf(((ImageView) main.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private void assertNotice(int title, int text) {
        assertEquals(main.getString(title), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(main.getString(text), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void filterButtonTurnsOverlayOffAndOn() throws Exception {
        assertNotNull(overlay());
        assertNotice(R.string.text_status_bar_title_on, R.string.text_status_bar_text_on);

        // Turning the filter off stores false, swaps the button image, removes the overlay window
        // and switches the notification to its off texts, all without waiting for a redraw.
        main.findViewById(R.id.ivBlueLight).performClick();
        assertFalse(pre.getBoolean("pre_key_setting_bule_light_onoff", true));
        assertEquals(R.drawable.selector_btn_off, res(R.id.ivBlueLight));
        assertNull(overlay());
        assertNotice(R.string.text_status_bar_title_off, R.string.text_status_bar_text_off);

        main.findViewById(R.id.ivBlueLight).performClick();
        // Turning it on needs a redraw before the overlay exists again.
        drawn();
        assertTrue(pre.getBoolean("pre_key_setting_bule_light_onoff", false));
        assertEquals(R.drawable.selector_btn_on, res(R.id.ivBlueLight));
        assertNotNull(((BitmapDrawable) overlay().getDrawable()).getBitmap());
        assertNotice(R.string.text_status_bar_title_on, R.string.text_status_bar_text_on);
    }

    @Test
    public void colourButtonsStoreNumberAndRecolourOverlay() throws Exception {
        // button, on image, off image, colour bar, filter image; in filter number order 0..5
        int[][] colours = {
                {R.id.ivGray, R.drawable.grey_on, R.drawable.grey_off, R.drawable.grey, R.drawable.filter_grey},
                {R.id.ivYellow, R.drawable.yellow_on, R.drawable.yellow_off, R.drawable.yellow, R.drawable.filter_yellow},
                {R.id.ivBrawn, R.drawable.brown_on, R.drawable.brown_off, R.drawable.brown, R.drawable.filter_brown},
                {R.id.ivRed, R.drawable.red_on, R.drawable.red_off, R.drawable.red, R.drawable.filter_red},
                {R.id.ivBlack, R.drawable.blk_on, R.drawable.blk_off, R.drawable.blk, R.drawable.filter_black},
                {R.id.ivBlue, R.drawable.blue_on, R.drawable.blue_off, R.drawable.blue, R.drawable.filter_blue}};
        int[] order = {3, 1, 5, 2, 4, 0}; // each tap leaves a different colour
        // Filter 0 is taken as the starting colour, so its button is the first one expected to go
        // back to its off image.
        int old = 0;
        for (int n : order) {
            main.findViewById(colours[n][0]).performClick();
            drawn();
            // The stored number is the index into colours, 0 to 5.
            assertEquals(n, pre.getInt("pre_key_filter_number", -1));
            assertEquals(colours[n][1], res(colours[n][0]));
            // The previously selected button goes back to its off image.
            assertEquals(colours[old][2], res(colours[old][0]));
            assertEquals(colours[n][3], res(R.id.ivFilterColor));
            // Compares the overlay centre with pixel (8, 8) of the filter image, each channel
            // within 2; alpha is left out because opacity sets it.
            int want = BitmapFactory.decodeResource(main.getResources(), colours[n][4]).getPixel(8, 8);
            int got = centre();
            assertEquals("red of filter " + n, Color.red(want), Color.red(got), 2);
            assertEquals("green of filter " + n, Color.green(want), Color.green(got), 2);
            assertEquals("blue of filter " + n, Color.blue(want), Color.blue(got), 2);
            old = n;
        }
    }

    @Test
    public void lateRedrawAfterFilterOffOrDestroyIsDropped() throws Exception {
        main.findViewById(R.id.ivRed).performClick(); // starts a redraw
        main.findViewById(R.id.ivBlueLight).performClick(); // filter off before its result arrives
        // drawn lets the pending redraw finish and deliver its result, which must not bring the
        // window back.
        drawn();
        assertNull(overlay());

        main.findViewById(R.id.ivBlueLight).performClick(); // filter on starts another redraw
        service.destroy(); // the service goes before its result arrives
        drawn();
        assertNull(overlay());
    }

    @Test
    public void opacityDragStoresPercentAndRedrawsAtItsAlpha() throws Exception {
        SeekBar bar = main.findViewById(R.id.sbAlplhe);
        // The bar starts at 75.
        assertEquals(75, bar.getProgress());
        // A user's drag: down at the left end, move to about 40 %, lift.
        float y = bar.getHeight() / 2f, to = bar.getWidth() * 0.4f;
        long t = SystemClock.uptimeMillis();
        // The press lands at the left padding, where progress is near 0, so the move alone sets
        // the new value.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        drawn();

        int percent = bar.getProgress();
        // The touch maps only roughly to 40 %, so any value between 20 and 60 passes.
        assertTrue("dragged to " + percent, percent > 20 && percent < 60);
        // Opacity is stored and shown as the bar's progress in percent.
        assertEquals(percent, pre.getInt("pre_key_setting_bluelight_persent", -1));
        assertEquals(percent + "%", ((TextView) main.findViewById(R.id.tvOpacity)).getText().toString());
        assertEquals(percent + "%", ((TextView) main.findViewById(R.id.tvSmallOpacity)).getText().toString());
        // Overlay alpha is 229.5 * percent / 100, truncated: 40 % gives 91.8, so 91.
        assertEquals((int) (229.5 * percent / 100), Color.alpha(centre()));
    }

    @Test
    public void statusBarSwitchAndRowTakeServiceOutOfAndIntoForeground() {
        // Only the status-bar setting takes the notification away: launch-on-startup off keeps it.
        main.findViewById(R.id.layout_launch_on_startup).performClick();
        assertFalse(shadowOf(service.get()).isForegroundStopped());

        // The switch stores false and takes the service out of the foreground.
        main.findViewById(R.id.statusBarSwitch).performClick();
        assertFalse(pre.getBoolean("pre_key_setting_status_bar_onoff", true));
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        // The row beside the switch turns it back on and restores the on notification.
        main.findViewById(R.id.layout_statusbar_widget).performClick();
        assertTrue(pre.getBoolean("pre_key_setting_status_bar_onoff", false));
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        assertNotice(R.string.text_status_bar_title_on, R.string.text_status_bar_text_on);
    }

    @Test
    public void keepStatusBarRestartsFilterWithOtherWindowFlags() throws Exception {
        // The overlay's flags while the status bar is kept, compared as a whole value.
        assertEquals(263168, flags());

        // Flags are checked only after the alarm-driven restart that follows each change.
        main.findViewById(R.id.keepStatusbarSwitch).performClick();
        assertFalse(pre.getBoolean("pre_key_setting_keep_status_bar", true));
        restartByAlarm();
        assertEquals(1296, flags());

        main.findViewById(R.id.layout_keep_statusbar_color).performClick();
        assertTrue(pre.getBoolean("pre_key_setting_keep_status_bar", false));
        restartByAlarm();
        assertEquals(263168, flags());
    }

    /** The overlay window's flags, less the hardware-acceleration flag the window manager adds itself. */
    private int flags() {
        return ((WindowManager.LayoutParams) overlay().getLayoutParams()).flags
                & ~WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
    }

    /** Fires the filter service's alarm as the system would: the running service gets the saved intent. */
    private void restartByAlarm() throws Exception {
        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        Intent saved = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // Each alarm's PendingIntent holds the intent it will deliver.
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(BuleLightService.class.getName())) {
                // The restart is due 50 ms after scheduling, checked within a second of the
                // current time.
                assertEquals(System.currentTimeMillis() + 50, a.getTriggerAtMs(), 1000);
                saved = i;
                // Cancelled so that a later restartByAlarm in the same test does not find this
                // alarm again.
                am.cancel(a.operation);
            }
        }
        assertNotNull("no alarm for the filter service", saved);
        // Delivered to the running service as start id 2, then the new overlay is awaited.
        service.withIntent(saved).startCommand(0, 2);
        drawn();
    }
}
