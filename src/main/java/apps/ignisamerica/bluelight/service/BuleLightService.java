/*
 * Keeps a translucent full-screen overlay window above other apps and fills it with a tinted
 * filter bitmap whose strength comes from a percentage setting. StartFilterService hands the
 * service intent to GService; the system then calls onCreate, which stores the static instance,
 * and onStartCommand, which loads the "preFilter" preferences and calls filterON. filterON
 * refreshes the status bar notification, replaces any existing overlay view with a new one and
 * starts AsyncDispBlueLight, which renders the bitmap off the main thread and puts it into the
 * overlay's ImageView. mcsRPre, mView, mParams and mWindowManager are shared by these methods, so
 * filterON, filterOff and UpdateView need a start command to have run first.
 */
package apps.ignisamerica.bluelight.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import apps.ignisamerica.bluelight.DefBule;
import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.activity.MainActivity;

import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.doc.GDocService;
import jp.pridatra.ilibrary.service.GService;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;
import jp.pridatra.ilibrary.utils.GPreferences;

public class  BuleLightService extends Service {

    /** Running service instance */
    private static BuleLightService mcsService = null;

    /**
     * Preferences handle, null until the first onStartCommand; every public method that reads a
     * setting depends on it being set.
     */
    private GPreferences mcsRPre = null;
    /**
     * Root of the overlay window, or null when no overlay is attached; onPostExecute checks it to
     * drop results that arrive after removal.
     */
    private View mView = null;
    private WindowManager mWindowManager = null;
    private AsyncDispBlueLight masyncBluelight = null;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute; each render replaces
     * the previous bitmap.
     */
    private Bitmap mbmpBlueLight = null;
    /**
     * Layout params from the most recent filterON, reused by onPostExecute when it re-applies the
     * layout.
     */
    private LayoutParams mParams = null;

    /**
     * Returns the running service instance.
     * @return running service instance, or null
     */
    public static BuleLightService getBuleLightService() {
        return mcsService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onStartCommand and StartForegroundService go through this static handle rather than
        // this, so it must be set before the first start command arrives.
        mcsService = this;
    }

    /**
     * Starts the filter service shortly.
     */
    public static void StartFilterService(Context csContext) {
        GDocService dDocService = new GDocService();
        dDocService.mcsIntent = new Intent(csContext.getApplicationContext(), BuleLightService.class);
        // The notification service fills this field with milliseconds, so this requests a start
        // about 50 ms later.
        dDocService.mnExecTime = 50;

        GService csService = new GService();
        csService.execRService(csContext, dDocService);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        super.onStartCommand(intent, flags, startID);

        // Re-created on every start command, so settings saved elsewhere are read fresh before
        // filterON runs.
        mcsRPre = new GPreferences(mcsService.getApplicationContext(), "preFilter", Context.MODE_PRIVATE);

        filterON();
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not used here, so a restart with no intent behaves the same.
        return START_STICKY;
    }

    /**
     * Shows the status bar notification and runs in the foreground, if enabled.
     */
    public void StartForegroundService() {
        // Both settings default to true when never saved, so a fresh install shows the
        // notification with the "on" text.
        if (false == mcsRPre.getPreferencesBoolean("pre_key_setting_status_bar_onoff", true)) {
            return;
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(mcsService, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentIntent(pendingIntent);
        // The text follows the filter setting at call time, so filterON and filterOff both refresh
        // it after the caller changes that setting.
        if (mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true)) {
            builder.setContentTitle(getString(R.string.text_status_bar_title_on));
            builder.setContentText(getString(R.string.text_status_bar_text_on));
        } else {
            builder.setContentTitle(getString(R.string.text_status_bar_title_off));
            builder.setContentText(getString(R.string.text_status_bar_text_off));
        }
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        Notification notifi = builder.build();
        notifi.contentIntent = pendingIntent;

        // Calling startForeground again with the same id replaces the shown notification instead
        // of adding a second one.
        mcsService.startForeground(R.id.notification_id_foreground, notifi);
    }

    /**
     * Leaves the foreground when the status bar notification is disabled.
     */
    public void StopForegroundService() {
        GLog.v("BlueLight", "Foreground stop");

        if (null == mcsService) {
            return;
        }

        if (mcsRPre.getPreferencesBoolean("pre_key_setting_status_bar_onoff", true)) {
            return;
        }

        // true also removes the notification from the status bar.
        mcsService.stopForeground(true);
    }

    /**
     * Shows the filter overlay.
     */
    public void filterON() {
        StartForegroundService();

        // StartForegroundService has already run, so with the filter disabled the notification
        // still shows its "off" text while no overlay is added.
        if (false == mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true)) {
            return;
        }

        // Remove an overlay that is already shown
        try {
            // On the first call mWindowManager is still null and removeView throws; the empty
            // catch also covers a view that is no longer attached.
            mWindowManager.removeView(mView);
        } catch (Exception e) {
        }

        mView = LayoutInflater.from(mcsService).inflate(R.layout.service_overlay, null);
        // Whether the overlay leaves the status bar uncovered
        if (mcsRPre.getPreferencesBoolean("pre_key_setting_keep_status_bar", true)) {
            // Both variants are full-screen and translucent; the other branch adds
            // FLAG_LAYOUT_IN_SCREEN and FLAG_NOT_TOUCHABLE in place of FLAG_WATCH_OUTSIDE_TOUCH.
            mParams = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            mParams = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mView, mParams);
        // The overlay is attached before the bitmap exists, so it shows the bare inflated layout
        // until onPostExecute sets the image.
        masyncBluelight = new AsyncDispBlueLight();
        masyncBluelight.execute();
    }

    public void filterOff() {
        StartForegroundService();

        // mView is only assigned in filterON just before mWindowManager, so a non-null view means
        // the manager is set; a second call finds null and does nothing.
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

    /**
     * Redraws the filter overlay.
     */
    public void UpdateView() {
        // Reuses the current mView and mParams without inflating; if no overlay is attached,
        // onPostExecute discards the result.
        masyncBluelight = new AsyncDispBlueLight();
        masyncBluelight.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLog.v("BlueLight", "Service onDestroy");

        // Runs before the static handle is cleared, because StopForegroundService returns early
        // when mcsService is null.
        StopForegroundService();

        // Remove the overlay
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }

        if (mcsService != null) {
            mcsService.stopSelf();
        }
        mcsService = null;
    }

    /**
     * Binding is not supported.
     * @param intent			bind intent
     * @return					always null
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the filter bitmap in the background and shows it in the overlay.
     */
    private class AsyncDispBlueLight extends GAsyncTask<String, Void, Integer> {
        public AsyncDispBlueLight() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            // 0 means success and -1 failure; onPostExecute skips the display on -1.
            int nRet = 0;
            try {
                // Percentage setting mapped to at most 90% of full opacity
                int alpha = (int) (229.5 * ((float) mcsRPre.getPreferencesInt("pre_key_setting_bluelight_persent", DefBule.DEFALUT_FILTER_PERSENT) / 100.0));

                // Approximate status bar height
                float density = mcsService.getResources().getDisplayMetrics().density;
                // 27 dp rounded up to whole pixels: density 1.5 gives 40.5, so 41; density 3 gives
                // 81.
                int statusBarHeight = (int) Math.ceil(27.0f * density);

                int nWidth  = GDeviceManager.getDeviceDisplayWidth(mcsService.getApplicationContext());
                int nHeight = GDeviceManager.getDeviceDisplayHight(mcsService.getApplicationContext()) + statusBarHeight;

                // ARGB_8888 takes 4 bytes per pixel; a 1080 × 2001 bitmap (1920 plus 81) needs
                // about 8.6 MB, which is why an OutOfMemoryError is caught below.
                mbmpBlueLight = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                Canvas cvs = new Canvas(mbmpBlueLight);
                BitmapDrawable drawable = new BitmapDrawable(
                        mcsService.getResources(),
                        BitmapFactory.decodeResource(
                                mcsService.getResources(),
                                DefBule.getFilterImageResID(mcsRPre.getPreferencesInt("pre_key_filter_number", DefBule.DEFALUT_COLOR_NUMBER))
                        ));

                drawable.setAlpha(alpha);
                // The drawable spans from −statusBarHeight to nHeight, so it is stretched over
                // nHeight + statusBarHeight rows and the top statusBarHeight rows fall above the
                // canvas and are clipped; with 81 px it covers −81 to 2001.
                drawable.setBounds(0, statusBarHeight * -1, nWidth, nHeight);
                drawable.draw(cvs);
            } catch (OutOfMemoryError e) {
                nRet = -1;
                e.printStackTrace();
            } catch (Exception e) {
                nRet = -1;
                e.printStackTrace();
            }
            return nRet;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On failure the overlay keeps whatever image it showed before.
            if (result == -1) {
                return;
            }
            // mView is null after filterOff or onDestroy, so a result that arrives late is dropped.
            if (mbmpBlueLight == null || mView == null) {
                return;
            }
            ImageView iv = (ImageView) mView.findViewById(R.id.ivOverlay);
            iv.setImageBitmap(mbmpBlueLight);
            // Re-applies the stored params so the window manager lays out the view again with the
            // new image.
            mWindowManager.updateViewLayout(mView, mParams);
        }
    }
}
