/*
 * Starts screens of this app from a given Activity, plus one external app found by its package
 * name. Each method returns 0 once the start request is made and -1 when no matching activity
 * exists, so callers need not catch ActivityNotFoundException themselves.
 */
package apps.ignisamerica.bluelight.InnerLib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import apps.ignisamerica.bluelight.activity.MainActivity;
import apps.ignisamerica.bluelight.activity.RecommendAppActivity;
import apps.ignisamerica.bluelight.battery.OptimizeCleanActivity;
import apps.ignisamerica.bluelight.battery.OptimizeEndActivity;

public class RIntentManager {

	/**
	 * Intent:MainActivity
	 * 
	 * @param csActivity:
	 *            csActivity
	 * @return:int
	 */
	public static int execIntentMainActivity(Activity csActivity) {
		// Stays 0 unless startActivity throws ActivityNotFoundException.
		int nRt = 0;
		try {
			Intent csIntent = new Intent(csActivity, MainActivity.class);
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}

	/**
	 * Intent:BatteryActivity
	 * 
	 * @param csActivity:
	 *            csActivity
	 * @return:int
	 */
	public static int execIntentBatteryActivity(Activity csActivity) {
		int nRt = 0;
		try {
			// The battery entry point opens OptimizeCleanActivity.
			Intent csIntent = new Intent(csActivity, OptimizeCleanActivity.class);
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}

	/**
	 * Intent:OptimizeEndActivity
	 * 
	 * @param csActivity:
	 *            csActivity
	 * @return:int
	 */
	public static int execIntentOptimizeEndActivity(Activity csActivity) {
		int nRt = 0;
		try {
			Intent csIntent = new Intent(csActivity, OptimizeEndActivity.class);
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}

	/**
	 * AppsBatterySaver
	 * 
	 * @param csActivity:
	 *            csActivity
	 * @return:int
	 */
	public static int execAppsBatterySaver(Activity csActivity) {
		int nRt = 0;
		try {
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity. That case returns -1 before anything is started.
			Intent intent = csActivity.getPackageManager().getLaunchIntentForPackage("apps.ignisamerica.batterysaver");
			// 未インストールの場合は起動Intentが取得できない
			if (intent == null) {
				return -1;
			}
			csActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}

	/**
	 * Intent:IgnisAmericaMarketActivity
	 * 
	 * @param csActivity:
	 *            csActivity
	 * @return:int
	 */
	public static int execIntentIgnisAmericaMarketActivity(Activity csActivity) {
		int nRt = 0;
		try {
			// Opens RecommendAppActivity inside this app rather than an external store.
			Intent csIntent = new Intent(csActivity, RecommendAppActivity.class);
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}
}
