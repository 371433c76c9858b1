/*
 * Estimates battery times and reads per-process CPU ticks. Remaining charge time comes from the
 * unfilled share of a base capacity divided by an hourly charge rate. Remaining use time is the
 * base capacity divided by a per-activity drain weight, scaled by the charge fraction. The idle
 * estimate also adds minute bonuses derived from the current device settings. Every method is
 * static and no mutable state is shared; getBaseBattery and getProcessWeight feed most of the
 * calculations.
 */
package apps.ignisamerica.bluelight.battery;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.DefBule;
import apps.ignisamerica.bluelight.InnerLib.DeviceSetting;
import apps.ignisamerica.bluelight.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import jp.pridatra.ilibrary.utils.GPreferences;

/**
 *
 * Battery関連計算一覧
 *
 */
public class BatteryCalc {

	/*
	 * 充電の1時間あたりの増量( mAh )
	 */
	public static final int ONE_HOUR_CHARGIN_USB = 700;
	/**
	 * getChargeRemaingTime uses the AC rate only when batteryType is 1; any other value falls back
	 * to the USB rate.
	 */
	public static final int ONE_HOUR_CHARGIN_AC = 950;

	/*
	 * 最適化の起動時間への加算設定用のキー(preFilter)
	 */
	public static final String PRE_KEY_OPTIMIZE_ADD_REMAING    = "pre_key_optimize_add_remaing";

	private static final int CALC_MODE_HOUR                     = 0;
	private static final int CALC_MODE_TIME                     = 1;
	/**
	 * Base capacities keyed by SDK range, picked by getBaseBattery and used as the numerator of
	 * every duration estimate.
	 */
	public  static final int ANDROID_OS_2_2_BASE_BATTERY        = 1200;
    public  static final int ANDROID_OS_2_3_BASE_BATTERY        = 1400;
    public  static final int ANDROID_OS_3_0_BASE_BATTERY        = 2400;
    public  static final int ANDROID_OS_4_0_BASE_BATTERY        = 1800;
    public  static final int ANDROID_OS_4_1_BASE_BATTERY        = 2100;
    public  static final int ANDROID_OS_4_2_BASE_BATTERY        = 2300;
    public  static final int ANDROID_OS_4_3_BASE_BATTERY        = 2400;
    public  static final int ANDROID_OS_4_4_BASE_BATTERY        = 2700;

	/***
	 * プロセスのCPU稼働時間を取得する
	 * @return CPU稼働時間
	 */
	public static long getTick(int nPid,int nUid) {
		// Stays 0 when the stat file can't be read or parsed. A null line from loadCpuStatFile
		// throws on split and is caught here.
		long lTick = 0;
		// Any failure, including a null line from loadCpuStatFile failing on split or a line with
		// too few fields, leaves the result at 0.
		try {
			String strStats = loadCpuStatFile(nPid,nUid);
			// In the Linux /proc stat line, zero-based fields 13 and 14 are the process's user and
			// system CPU time in clock ticks, so their sum is total CPU time.
			String[] astStats = strStats.split(" +");
			lTick = Long.parseLong(astStats[13]);
			lTick += Long.parseLong(astStats[14]);
		}
		catch(Exception e) {}
		return lTick;
	}

	/**
	 * Returns the single line of /proc/<pid>/stat, or null when the file can't be opened or read,
	 * for example when the process has already exited.
	 */
	private static String loadCpuStatFile(int nPid,int nUid) {
		String strCPU = null;
		try {
			String strFileName = String.format("/proc/%d/stat",nPid);
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(strFileName)));
			strCPU = reader.readLine();
			if(strCPU == null) {
				strCPU = null;
			}
			else {
				reader.close();
			}
		} catch(Exception e) {e.printStackTrace(); strCPU = null;}
		return strCPU;
	}

	/***
	 * 充電残り時間を取得を取得する
	 * @param batteryType USB か AC かの判定
	 * @param currentLevel 現在のバッテリー percent
	 * @return 時間(hr) の用意
	 */
	public static Integer[] getChargeRemaingTime( int batteryType , int currentLevel ) {
		// Holds the result as [hours, minutes].
		Integer[] time = new Integer[2];

		int nBaseBattery = getBaseBattery();
		int oneHourCharge = ONE_HOUR_CHARGIN_USB;
		if(batteryType == 1) { /* 1の場合AC */
			oneHourCharge = ONE_HOUR_CHARGIN_AC;
		}

		// Missing charge is the base capacity times the unfilled fraction. For example, base 2700
		// at level 40 gives 2700 × 0.6 = 1620; at the USB rate of 700 that is 2 hours with 220
		// left over, and 220 / 700 × 60 = 18.8 truncates to 18 minutes.
		int nNokoriCharge = (int) (nBaseBattery * ((100 - currentLevel) / 100f));
		time[0] = nNokoriCharge / oneHourCharge;
		int nMinutes = nNokoriCharge % oneHourCharge;
		time[1] = (int)((float)nMinutes / oneHourCharge * 60);

		return time;
	}

	/*
	 * アプリが起動していない状態のときの残り時間を取得する
	 * ( 起動していない状態のプロセスメモリは 132 )
	 */
	public static Integer[] getBootRemaingTime(Context context , int nLevel , int nScale) {
		// Holds the result as [hours, minutes].
		Integer[] time = new Integer[2];
		GPreferences csRPre = new GPreferences(context,"preFilter",Context.MODE_PRIVATE);

		int nBaseBattery = getBaseBattery();
		// Defaults to 1 when the preference is unset.
		int nTimer = csRPre.getPreferencesInt( PRE_KEY_OPTIMIZE_ADD_REMAING , 1 );

		// The drain weight for the idle case is 132. For example, 2700 / 132 × (50 / 100) ≈ 10.23
		// hours.
		float f = (float)nBaseBattery / (float)getProcessWeight(DefBule.BATTERY_INFO_ID_BOOT_REMAIND) * (((float)nLevel / (float)nScale));
		// nTimer / 60 is integer division, so the preference contributes only whole hours; the
		// default of 1 adds 0.
		time[0] = (int) f + nTimer / 60;
		f += nTimer / 60;
		// Takes the fractional hour as minutes: 0.23 × 60 truncates to 13.
		time[1] = (int) ( (f - time[0]) * 60 );

		// Adds the settings bonus as whole hours plus leftover minutes. For example, 200 minutes
		// adds 3 h, and 20 minutes are carried into the minute field.
		int nRemaingTime = getSettingRemaingTime(context);
		time[0] += nRemaingTime / 60;
		int nMinutes = nRemaingTime % 60;
		// Carries one hour when the minute sum reaches 60.
		if (time[1] + nMinutes >= 60) {
			time[0]++;
			time[1] = time[1] + nMinutes - 60;
		} else {
			time[1] += nMinutes;
		}

		return time;
	}

	/* 現在の端末設定から加算する時間(分) */
	private static int getSettingRemaingTime (Context context) {
		// Returns a sum of minutes. Each radio or feature that is switched off adds a fixed bonus,
		// and airplane mode always adds either 300 or 120.
		int nSettingRemaingTime = 0;

		/* WIFI */
		if(DeviceSetting.getWifiEnabled(context) == false) {
			nSettingRemaingTime += 21;
		}

		/* MOBILE */
		if(DeviceSetting.getMobileDataEnabledMethod(context) == false) {
			nSettingRemaingTime += 244;
		}

		/* GPS */
		if(DeviceSetting.getGpsEnabled(context) == false) {
			nSettingRemaingTime += 112;
		}

		/* 自動同期 */
		if(DeviceSetting.getSyncAutomaticallyEnabled(context) == false) {
			nSettingRemaingTime += 15;
		}

		/* 機内モード*/
		if(DeviceSetting.getPlaneEnabled(context) == true) {
			nSettingRemaingTime += 300;
		} else {
			nSettingRemaingTime += 120;
		}

		/* 縦表示固定 */
		if(DeviceSetting.getOriantationEnabled(context) == false) {
			nSettingRemaingTime += 18;
		}

		/* Bluetooth */
		if(DeviceSetting.getBluetoothEnabled(context) == false) {
			nSettingRemaingTime += 25;
		}

		/* 明るさ */
		int nType = Utils.getBrightnessType( DeviceSetting.getBrightnessAutoEnabled(context) , DeviceSetting.getBrightnessPersent(context));
		// Utils.getBrightnessType turns the auto flag and the percent into a bucket; any bucket
		// not listed here adds 5.
		if(nType== DefBule.BRIGHTNESS_TYPE_AUTO) {
			nSettingRemaingTime += 15;
		} else if (nType == DefBule.BRIGHTNESS_TYPE_10) {
			nSettingRemaingTime += 37;
		} else if (nType == DefBule.BRIGHTNESS_TYPE_20) {
			nSettingRemaingTime += 29;
		} else if (nType == DefBule.BRIGHTNESS_TYPE_50) {
			nSettingRemaingTime += 21;
		} else if (nType == DefBule.BRIGHTNESS_TYPE_80) {
			nSettingRemaingTime += 10;
		} else {
			nSettingRemaingTime += 5;
		}

		/* スクリーンタイムアウト */
		int nSecond = DeviceSetting.getScreenTimeout(context) / 1000;
		// Buckets are in whole seconds of screen timeout. For example, 30 s adds 38. A negative
		// timeout matches no bucket and adds nothing.
		if (0 <= nSecond && nSecond <= 15) {
			nSettingRemaingTime += 41;
		} else if (16 <= nSecond && nSecond <= 45) {
			nSettingRemaingTime += 38;
		} else if (46 <= nSecond && nSecond <= 85) {
			nSettingRemaingTime += 31;
		} else if (86 <= nSecond && nSecond <= 350) {
			nSettingRemaingTime += 26;
		} else if (351 <= nSecond && nSecond <= 1799) {
			nSettingRemaingTime += 10;
		} else if (1800 <= nSecond) {
			nSettingRemaingTime += 2;
		}

		return nSettingRemaingTime;
	}

	/*
	 * OSバージョン毎のベースとなるバッテリー容量を取得する
	 */	
	public static int getBaseBattery () {

		// Every SDK level maps to a base: levels up to FROYO get the 2.2 value, and any level
		// above JELLY_BEAN_MR2 falls to the final else and gets the 4.4 value.
		int nBaseBattery = 0;

		int nSDKVersion = android.os.Build.VERSION.SDK_INT;
		if (nSDKVersion <= android.os.Build.VERSION_CODES.FROYO) {
			/* 2.2 ALL */
			nBaseBattery = ANDROID_OS_2_2_BASE_BATTERY ;
		} else if ( android.os.Build.VERSION_CODES.GINGERBREAD <= nSDKVersion &&
				nSDKVersion <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ) {
			/* GINGERBREAD 2.3 */
			nBaseBattery = ANDROID_OS_2_3_BASE_BATTERY ;
		} else if ( android.os.Build.VERSION_CODES.HONEYCOMB <= nSDKVersion
				&& nSDKVersion <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2 ) {
			/* HONEYCOMB 3.0 */
			nBaseBattery = ANDROID_OS_3_0_BASE_BATTERY ;
		} else if ( android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH <= nSDKVersion
				&& nSDKVersion <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
			/* ICE_CREAM_SANDWICH 4.0 */
			nBaseBattery = ANDROID_OS_4_0_BASE_BATTERY ;
		} else if ( android.os.Build.VERSION_CODES.JELLY_BEAN == nSDKVersion ) {
			/* JELLY_BEAN 4.1 */
			nBaseBattery = ANDROID_OS_4_1_BASE_BATTERY ;
		} else if ( android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 == nSDKVersion ) {
			/* JELLY_BEAN 4.2 */
			nBaseBattery = ANDROID_OS_4_2_BASE_BATTERY ;
		} else if ( android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 == nSDKVersion ) {
			/* JELLY_BEAN 4.3 */
			nBaseBattery = ANDROID_OS_4_3_BASE_BATTERY ;
		} else {
			/* KitKat 4.4 ALL */
			nBaseBattery = ANDROID_OS_4_4_BASE_BATTERY ;
		}

        return nBaseBattery;

    }

	/***
	 * 残り時間をテキストに設定する
	 * @param activity
	 * @param infoId
	 * @param tvSelectLaterTime
	 */

	public static void setTextLaterTime( Activity activity , int infoId , TextView tvSelectLaterTime ) {

		int nBaseBattery = getBaseBattery();

		// Level and scale come from the fields held on the application object.
		BlueLightApplication csApp =
				(BlueLightApplication) activity.getApplication();

		// Computes the same hours as getCalendarLaterTime. For example, 2700 / 450 (video) × 0.5 =
		// 3.0 gives 3 h 0 min, which is formatted as hours then minutes.
		float f = (float) nBaseBattery / (float) getProcessWeight(infoId) * ((float) csApp.nLevel / (float) csApp.nScale);
		int nHour = (int) f;
		int nMinitu = (int) ((f - nHour) * 60);

		/* カレンダーの設定 */
		Calendar calendar = getCalendarLaterTime(infoId,csApp.nLevel,csApp.nScale);

		/* 現在時間のカレンダーの設定 */
		Calendar calendarCurrent = Calendar.getInstance();
		calendarCurrent.setTimeInMillis(System.currentTimeMillis());

		/* REMAING TIME */
		tvSelectLaterTime.setText(String.format(activity.getString(R.string.text_battery_later_time) , nHour,nMinitu));
		/* CHECK DAY */
		if (calendarCurrent.get(Calendar.DAY_OF_MONTH) == calendar
				.get(Calendar.DAY_OF_MONTH)) {
		}
	}


	/***
	 * 明示された時間を Calendar で取得する
	 * @param infoId
	 * @param level
	 * @param scale
	 */

	private static Calendar getCalendarLaterTime( int infoId , float level , float scale ) {

		// A fraction of full charge, from 1.0 down to 0.0.
		float fLevel = level / scale; /* 1.0 ~ 0.0 */

		int nBaseBattery = getBaseBattery();

		float f = (float) nBaseBattery
				/ (float) getProcessWeight(infoId)
				* fLevel;
		int nHour = (int) f;
		int nMinitu = (int) ((f - nHour) * 60);

		/* カレンダーの設定 */
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// Calendar.add carries overflow, so minutes past 60 or hours past midnight roll into the
		// next hour or day.
		calendar.add(Calendar.HOUR_OF_DAY, nHour);
		calendar.add(Calendar.MINUTE, nMinitu);

		return calendar;

	}

	/**
	 * 
	 * プロセスメモリの重み付け
	 * @param nBatteryInfoID
	 * @return 重み( mAh )
	 * 
	 */
	
	public static int getProcessWeight(int nBatteryInfoID) {

		// Any ID not listed in the switch returns 0.
		int nProcessValue = 0;

		switch (nBatteryInfoID) {
		case DefBule.BATTERY_INFO_ID_STANDBY:
			nProcessValue = 31;
			break;
		case DefBule.BATTERY_INFO_ID_PHONE:
			nProcessValue = 420;
			break;
		case DefBule.BATTERY_INFO_ID_WIFI_INTERNET:
			nProcessValue = 350;
			break;
		case DefBule.BATTERY_INFO_ID_LTE_INTERNET:
			nProcessValue = 310;
			break;
		case DefBule.BATTERY_INFO_ID_VIDEO:
			nProcessValue = 450;
			break;
		case DefBule.BATTERY_INFO_ID_AUDIO:
			nProcessValue = 310;
			break;
		case DefBule.BATTERY_INFO_ID_2DGAME:
			nProcessValue = 490;
			break;
		case DefBule.BATTERY_INFO_ID_3DGAME:
			nProcessValue = 650;
			break;
		case DefBule.BATTERY_INFO_ID_READING:
			nProcessValue = 260;
			break;
		case DefBule.BATTERY_INFO_ID_GPS:
			nProcessValue = 290;
			break;
		case DefBule.BATTERY_INFO_ID_PHOTO_TAKING:
			nProcessValue = 430;
			break;
		case DefBule.BATTERY_INFO_ID_VIDEO_RECORD:
			nProcessValue = 690;
			break;
		case DefBule.BATTERY_INFO_ID_BOOT_REMAIND:
			nProcessValue = 132;
			break;
		}

		return nProcessValue;
	}

}
