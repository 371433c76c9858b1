package apps.ignisamerica.bluelight.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.activity.MainActivity;

import java.util.Calendar;

import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.doc.GDocService;
import jp.pridatra.ilibrary.notification.GNotification;
import jp.pridatra.ilibrary.service.GService;
import jp.pridatra.ilibrary.utils.GLog;

/**
 * Shows one reminder notification, schedules the next run for 23:30 and then stops itself.
 */
public class BuleLightNotificationService extends Service {

    /** Running service instance */
    private static BuleLightNotificationService mcsService = null;

    /**
     * Returns the running service instance.
     * @return running service instance, or null
     */
    public static BuleLightNotificationService getBuleLightNotificationService() {
        return mcsService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static handle is set here and cleared in onDestroy, so getBuleLightNotificationService returns
        // null whenever no instance is alive.
        mcsService = this;
    }

    /**
     * Shows the reminder notification and schedules the next run.
     */
    @Override
    public void onStart(Intent intent, int startID) {
        GDocNotificationInfo dDoc = new GDocNotificationInfo();
        dDoc.mnIconResorceID = R.drawable.ic_launcher;

        // Open MainActivity from the notification
        Intent csIntent = new Intent(getApplicationContext(), MainActivity.class);
        csIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        dDoc.mstrTitle   = getString(R.string.app_name);
        dDoc.mstrMessage = "\u30d6\u30eb\u30fc\u30e9\u30a4\u30c8\u30ec\u30d9\u30eb\u3092\u8abf\u7bc0\u3057\u3066\u512a\u3057\u3044\u5149\u306b\u266a";
        dDoc.mcsIntent = csIntent;

        new GNotification().dispNotification(getApplicationContext(), 1111, dDoc);

        // Schedule the next notification
        StartBuleLightNotificationService(this);

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLog.v("BlueLight", "Service onDestroy");

        if (mcsService != null) {
            mcsService.stopSelf();
        }
        mcsService = null;
    }

    /**
     * Schedules this service to run at the next 23:30.
     */
    public static void StartBuleLightNotificationService(Context csContext) {
        GDocService dDocService = new GDocService();
        dDocService.mcsIntent = new Intent(csContext.getApplicationContext(), BuleLightNotificationService.class);
        dDocService.mnExecTime = GetExecTime();

        GService csService = new GService();
        csService.execRService(csContext, dDocService);
    }

    /**
     * @return milliseconds until the next 23:30
     */
    public static int GetExecTime() {
        Calendar csCal = Calendar.getInstance();
        csCal.setTimeInMillis(System.currentTimeMillis());
        // Only the hour and minute are replaced, so seconds and milliseconds keep their current
        // values; at 10:15:42.300 the target is 23:30:42.300.
        csCal.set(Calendar.HOUR_OF_DAY, 23);
        csCal.set(Calendar.MINUTE, 30);

        // The gap is at most about one day (86,400,000 ms), well within int range; at 22:00 it is
        // 5,400,000 ms.
        int nExecTime = (int)(csCal.getTimeInMillis() - System.currentTimeMillis());
        // Zero counts as passed, so a call at exactly 23:30 waits a full day instead of firing at
        // once. At 23:45 the result is about 85,500,000 ms.
        if (0 >= nExecTime) {
            // 23:30 has already passed today, use tomorrow
            csCal.add(Calendar.DAY_OF_MONTH, 1);
            nExecTime = (int)(csCal.getTimeInMillis() - System.currentTimeMillis());
        }
        return nExecTime;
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
}
