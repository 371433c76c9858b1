/*
 * Reads the launch-on-startup flag from the app's private preferences, using DefBule's default
 * when it is unset, and starts the filter service only when it is true. The intent's action is not
 * checked, so any broadcast delivered here runs the same check.
 */
package apps.ignisamerica.bluelight.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apps.ignisamerica.bluelight.DefBule;

import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * Starts the filter service at device boot when "Launch on startup" is on.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GPreferences csRPre = new GPreferences(context, DefBule.PRE_NAME, Context.MODE_PRIVATE);
        if (csRPre.getPreferencesBoolean(DefBule.PRE_KEY_SETTING_LAUNCH_ON_STARTUP, DefBule.DEFALUT_STATUS_LAUNCH_ONOFF)) {
            BuleLightService.StartFilterService(context);
        }
    }
}
