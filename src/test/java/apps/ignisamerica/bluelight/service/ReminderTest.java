package apps.ignisamerica.bluelight.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.activity.MainActivity;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The single reminder alarm; it must fall on the next 23:30 (today before 23:30, else tomorrow). */
    private ScheduledAlarm reminderAt2330() {
        List<ScheduledAlarm> list = alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(BuleLightNotificationService.class.getName()))
                .collect(Collectors.toList());
        assertEquals(1, list.size());
        ScheduledAlarm alarm = list.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        long now = System.currentTimeMillis();
        assertEquals(now + BuleLightNotificationService.GetExecTime(), alarm.triggerAtTime, 5000);

        // System.currentTimeMillis is real, so the rule is checked against today's clock: the alarm is
        // the next 23:30 (today before 23:30, else tomorrow), at most one day ahead
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // 23:30 plus the seconds of the scheduling clock (plus a few ms of drift)
        int sec = at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND) - 84600;
        assertTrue(sec >= 0 && sec <= 60);
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 86400000L);
        return alarm;
    }

    @Test
    public void mainSchedulesDailyReminderWhichNotifiesAndReschedules() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ScheduledAlarm alarm = reminderAt2330();
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);

        // Robolectric only records the started service: create it from its intent as the system would
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BuleLightNotificationService.class.getName(), started.getComponent().getClassName());
        BuleLightNotificationService service = Robolectric.buildService(BuleLightNotificationService.class, started)
                .create().startCommand(0, 1).get();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        reminderAt2330();
    }
}
