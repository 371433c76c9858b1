/*
 * Reads and changes device-wide settings through static helpers grouped per setting: screen
 * brightness and its auto mode, airplane mode, GPS, Bluetooth, master sync, auto-rotation, Wi-Fi,
 * screen timeout, mobile data and ringer mode. Most groups have a get, a set and a check method;
 * the check reports whether the setting or its system service is available, so callers can decide
 * whether to offer the control. Values come from Settings.System or Settings.Global, from system
 * services obtained through the Context, or, for mobile data, through reflection. No state is kept
 * between calls, and many read failures are printed and turned into false or 0.
 */
package apps.ignisamerica.bluelight.InnerLib;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.pridatra.ilibrary.utils.GOtherIntent;

public class DeviceSetting {


	/**
	 * LightEnable状態を取得する（明るさが自動の場合はfalse）
	 * 
	 * @param csContext : コンテキスト
	 * @return : LightEnable状態
	 */
	public static boolean getLightEnabled(Context csContext) {
		// Starts true, so a manual brightness mode yields true; automatic mode and a failed read
		// such as a missing setting both turn it false.
		boolean bEnable = true;
		try {

			int nMode = Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (nMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				bEnable = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bEnable = false;
		}
		return bEnable;
	}

	/**
	 * Converts the stored 0–255 brightness level into a percentage with truncating integer
	 * division, e.g. 128 gives 12800 / 255 = 50. A failed read returns 0. The calculation is the
	 * same as in getBrightnessPersent.
	 */
	public static int getLightPersent(Context csContext) {
		int nPersent = 0;
		try {
			int brightness = Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			nPersent = brightness * 100 / 255;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nPersent;
	}

	/**
	 * 明るさをパーセントで設定する
	 * 
	 * @param csContext : コンテキスト
	 * @param nProgress : 明るさ（0～100）
	 */
	public static void setLightPersent(Context csContext, int nProgress) {
		// Maps 0–100 onto the 0–255 scale and truncates the float, e.g. 50 gives 127.5 and stores
		// 127. Values outside 0–100 are not clamped, and exceptions from the write are not caught
		// here.
		int nBrightNess = (int) (255.0f * (nProgress / 100.0f));
		Settings.System.putInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, nBrightNess);
	}


	/**
	 * 機内モード状態を取得する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 機内モード状態
	 */
	@SuppressWarnings("deprecation")
	public static boolean getPlaneEnabled(Context csContext) {
		boolean bEnable = true;
		// Before API 17 the airplane flag is read from Settings.System, and from API 17 from
		// Settings.Global. Either way a missing key defaults to 0 and reads as off; any non-zero
		// value reads as on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			int nMode = Settings.System.getInt(csContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			if (nMode != 0) {
				bEnable = true;
			} else {
				bEnable = false;
			}
		} else {
			int nMode = Settings.Global.getInt(csContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
			if (nMode != 0) {
				bEnable = true;
			} else {
				bEnable = false;
			}
		}
		return bEnable;
	}


	/**
	 * Only below API 17 does this write the flag and broadcast ACTION_AIRPLANE_MODE_CHANGED with
	 * the new value in the "state" extra. From API 17 it only opens the wireless settings screen,
	 * so the value argument has no effect there.
	 */
	@SuppressWarnings("deprecation")
	public static void setPlaneEnabled(Context csContext, boolean value) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, value ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", value);
			csContext.sendBroadcast(intent);
		} else {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// FLAG_ACTIVITY_NEW_TASK lets the screen start from a Context that may not be an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			csContext.startActivity(intent);
		}
	}

	/**
	 * Reads without a default, so a key missing from Settings.System raises
	 * SettingNotFoundException and the result is false. Only the key's presence is tested, not its
	 * value.
	 */
	public static boolean checkPlaneExsit(Context csContext){
		boolean bRt = false;
		try {
			Settings.System.getInt(csContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
			bRt = true;
		} catch (Settings.SettingNotFoundException ex) {
			ex.printStackTrace();
		}
		return bRt;
	}

	/**
	 * gpsが有効か確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return :  TrueかFalse
	 */
	public static boolean getGpsEnabled(Context csContext) {
		// A null LocationManager leaves the result false instead of throwing.
		LocationManager locationManager = (LocationManager) csContext.getSystemService(Context.LOCATION_SERVICE);
		boolean bGps = false;
		if (locationManager != null) {
			bGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return bGps;
	}


	/**
	 * gpsの設定画面を開く
	 * 
	 * @param csActivity : アクティビティ
	 * @param csFragment : フラグメント
	 */
	public static void setGpsEnabled(FragmentActivity csActivity, Fragment csFragment) {
		try {
			// Opening the GPS settings screen is delegated to GOtherIntent with the fragment, the
			// activity and the literal 7. Any code that matches on that value must change with it,
			// and failures are only printed.
			GOtherIntent.execIntentGPSSettingForResult(csFragment, csActivity, 7);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * gpsの設定画面を開く
	 * 
	 * @param csActivity : アクティビティ
	 */
	public static void setGpsEnabled(FragmentActivity csActivity) {
		try {
			GOtherIntent.execIntentGPSSettingForResult(csActivity, 7);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only tests that the location service can be obtained; it does not check whether a GPS
	 * provider exists.
	 */
	public static boolean checkGpsExsit(Context csContext){
		LocationManager locationManager = (LocationManager) csContext.getSystemService(Context.LOCATION_SERVICE);
		boolean bGps = false;
		if (locationManager != null) {
			bGps = true;
		}
		return bGps;
	}

	
	/**
	 * Bluetoothが有効か確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return : Bluetoothが有効かどうか
	 */
	public static boolean getBluetoothEnabled(Context csContext) {
		// getDefaultAdapter returns null on devices without Bluetooth, which gives false; the
		// Context argument is not used.
		BluetoothAdapter baBluetooth = BluetoothAdapter.getDefaultAdapter();
		boolean bBluetooth = false;
		if (baBluetooth != null) {
			bBluetooth = baBluetooth.isEnabled();
		}
		return bBluetooth;
	}


	/**
	 * Bluetoothの設定をする
	 * 
	 * @param csContext : コンテキスト
	 * @param bBluetooth :  TrueかFalse
	 */
	public static void setBluetoothEnabled(Context csContext, boolean bBluetooth) {
		// enable and disable are asynchronous requests, so getBluetoothEnabled may not show the
		// new state right after this returns. Without an adapter nothing happens.
		BluetoothAdapter baBluetooth = BluetoothAdapter.getDefaultAdapter();
		if (baBluetooth != null) {
			if (bBluetooth) {
				baBluetooth.enable();
			} else {
				baBluetooth.disable();
			}
		}
	}

	/**
	 * Bluetoothがあるか確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return : Bluetoothがあるかどうか
	 */
	public static boolean checkBluetoothExsit(Context csContext) {
		// Bluetooth counts as present exactly when a default adapter exists.
		BluetoothAdapter baBluetooth = BluetoothAdapter.getDefaultAdapter();
		boolean bBluetooth = false;
		if (baBluetooth != null) {
			bBluetooth = true;
		}
		return bBluetooth;
	}

	//------------------------------------------------------------------------------------------------

	/**
	 * 自動同期の状態を取得する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 自動同期の状態
	 */
	public static boolean getSyncAutomaticallyEnabled(Context csContext) {
		// Master sync is a single device-wide switch, so the Context is not needed.
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * 自動同期の状態を設定する
	 * 
	 * @param csContext : コンテキスト
	 * @param bSync : 自動同期の状態
	 */
	public static void setSyncAutomaticallyEnabled(Context csContext, boolean bSync) {
		ContentResolver.setMasterSyncAutomatically(bSync);
	}

	/**
	 * 自動同期があるか確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 自動同期の設定があるかどうか
	 */
	public static boolean checkSyncAutomaticallyExsit(Context csContext) {
		// Always reports master sync as available.
		return true;
	}

	//------------------------------------------------------------------------------------------------

	/**
	 * 画面の自動回転状態を取得する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 画面の自動回転状態
	 */
	public static boolean getOriantationEnabled(Context csContext) {
		boolean bRotition = true;
		try {
			// Only the value 1 counts as auto-rotate on; any other value, or a missing setting,
			// gives false.
			int nSetting = Settings.System.getInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			if (nSetting != 1) {
				bRotition = false;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			bRotition = false;
		}
		return bRotition;
	}

	/**
	 * 画面の自動回転状態を設定する
	 * 
	 * @param csContext : コンテキスト
	 * @param bOriantation : 画面の自動回転状態
	 */
	public static void setOriantationEnabled(Context csContext, boolean bOriantation) {
		// Writes 1 for on and 0 for off, the same encoding getOriantationEnabled reads.
		if (bOriantation) {
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		} else {
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		}
	}

	/**
	 * 画面の自動回転があるか確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 画面の自動回転の設定があるかどうか
	 */
	public static boolean checkOriantationExsit(Context csContext) {
		boolean bRt = false;

		try {
			// Presence test only: the value read is discarded, and a missing key leaves false.
			Settings.System.getInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			bRt = true;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return bRt;
	}

	//------------------------------------------------------------------------------------------------

	/**
	 * Wifiが有効か確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return : Wifiが有効かどうか
	 */
	public static boolean getWifiEnabled(Context csContext) {
		// A null WifiManager gives false instead of throwing.
		WifiManager wmWifi = (WifiManager) csContext.getSystemService(Context.WIFI_SERVICE);
		boolean bwifi = false;
		if (wmWifi != null) {
			bwifi = wmWifi.isWifiEnabled();
		}
		return bwifi;
	}


	/**
	 * Wifiを設定する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static void setWifiEnabled(Context csContext, boolean bWifi) {
		WifiManager wmWifi = (WifiManager) csContext.getSystemService(Context.WIFI_SERVICE);
		if (wmWifi != null) {
			// The boolean returned by setWifiEnabled is not used, so callers learn the outcome
			// only by calling getWifiEnabled again.
			wmWifi.setWifiEnabled(bWifi);
		}
	}

	/**
	 * Wifiがあるか確認する
	 * 
	 * @param csContext : コンテキスト
	 * @return : Wifiがあるかどうか
	 */
	public static boolean checkWifiExsit(Context csContext) {
		// Wi-Fi counts as present whenever the Wi-Fi service can be obtained.
		WifiManager wmWifi = (WifiManager) csContext.getSystemService(Context.WIFI_SERVICE);
		boolean bWifi = false;
		if (wmWifi != null) {
			bWifi = true;
		}
		return bWifi;
	}


	//------------------------------------------------------------------------------------------------

	/**
	 * Screen Timeoutを取得する
	 * 
	 * @param csContext : コンテキスト
	 * @return : ScreenTimeoutの時間
	 */
	public static int getScreenTimeout(Context csContext) {
		int nTime = 0;
		try {
			// The timeout is in milliseconds; a failed read leaves 0.
			nTime = Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nTime;
	}


	/**
	 * TimeoutScreenを設定する
	 * 
	 * @param csContext : コンテキスト
	 * @param nMillSecond :  ミリ秒
	 */
	public static void setScreenTimeout(Context csContext, int nMillSecond) {
		try {
			// The value is stored as given in milliseconds, e.g. 30000 for 30 seconds. Any
			// exception from the write is only printed.
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, nMillSecond);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * TimeoutScreenがあるかどうか
	 * 
	 * @param csContext : コンテキスト
	 * @return : TimeoutScreenの設定があるかどうか
	 */
	public static boolean getScreenTimeoutExsit(Context csContext) {
		boolean bRt = false;
		try {
			// Presence test on the timeout key. Only SettingNotFoundException is caught, so other
			// exceptions reach the caller.
			Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			bRt = true;
		} catch (Settings.SettingNotFoundException snfe) {
			bRt = false;
		}
		return bRt;
	}

	//------------------------------------------------------------------------------------------------

	/**
	 * 明るさ自動を取得する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 明るさが自動かどうか
	 */
	public static boolean getBrightnessAutoEnabled(Context csContext) {
		boolean bEnable = true;
		try {
			// Automatic mode gives true and manual mode gives false, which is the reverse of
			// getLightEnabled. A failed read also gives false.
			int nMode = Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (nMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				bEnable = true;
			} else {
				bEnable = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bEnable = false;
		}
		return bEnable;
	}

	/**
	 * 明るさ自動を設定する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static void setBrightnessAutoEnabled(Context csContext, boolean value) {
		if (value) {
			// Unlike setScreenTimeout, exceptions from these writes are not caught here.
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
	}

	/**
	 * 明るさの割合を取得する
	 * 
	 * @param csContext : コンテキスト
	 * @return : 明るさ（0～100）
	 */
	public static int getBrightnessPersent(Context csContext) {
		int nPersent = 0;
		try {
			int brightness = Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			// Truncating integer division, e.g. a stored 255 gives 100 and 200 gives 20000 / 255 =
			// 78. A failed read returns 0.
			nPersent = brightness * 100 / 255;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nPersent;
	}

	/**
	 * 明るさの割合を設定する
	 * 
	 * @param csContext : コンテキスト
	 * @param nProgress : 明るさ（0～100）
	 */
	public static void setBrightnessPersent(Context csContext, int nProgress) {
		// Truncating conversion from 0–100 to 0–255, e.g. 40 gives 102. There is no clamping.
		int nBrightNess = (int) (255.0f * (nProgress / 100.0f));
		Settings.System.putInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, nBrightNess);
	}

	/**
	 * 明るさの設置があるかどうか
	 * 
	 * @param csContext : コンテキスト
	 * @return : 明るさの設置があるかどうか
	 */
	public static boolean checkLightExsit(Context csContext) {
		boolean bRt = false;
		// Brightness is reported as unavailable for one specific product and brand pair, whatever
		// its settings hold.
		if (Build.PRODUCT.equals("tg03") && Build.BRAND.equals("KDDI")) {
			bRt = false;
		} else {
			try {
				int nMode = Settings.System.getInt(csContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
				// On all other devices brightness counts as present only when the mode holds one
				// of the two known values. An unknown value or a failed read gives false.
				if (nMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC || nMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
					bRt = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bRt;
	}

	//------------------------------------------------------------------------------------------------

	/**
	 * モバイルデータ通信の状態を取得する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static boolean getMobileDataEnabledMethod(Context csContext) {
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			// 非公開のIConnectivityManagerをリフレクションで取得する
			Field iConnectivityManagerField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);

			Object iConnectivityManager = iConnectivityManagerField.get(cm);
			Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

			Method getMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);

			mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(iConnectivityManager);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return mobileDataEnabled;
	}


	/**
	 * モバイルデータ通信の状態を設定する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static void setMobileDataEnabledMethod(Context csContext, boolean bNetwork) {
		ConnectivityManager cm = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			// 非公開のIConnectivityManagerをリフレクションで取得する
			Field iConnectivityManagerField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);

			Object iConnectivityManager = iConnectivityManagerField.get(cm);
			Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

			Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, bNetwork);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ConnectivityManagerがあるか確認する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static boolean checkMobileDataExsit(Context csContext) {
		// Mobile data counts as present whenever the connectivity service exists. This does not
		// show whether the reflection calls above will work.
		ConnectivityManager conman = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean bEnable = false;
		if (conman != null) {
			bEnable = true;
		}
		return bEnable;
	}


	//------------------------------------------------------------------------------------------------

	/**
	 * AudioManagerのバイブレートを取得する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static boolean getVibrateEnabled(Context csContext) {
		// True only for RINGER_MODE_VIBRATE; normal and silent both give false.
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		return (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
	}

	/**
	 * AudioManagerのバイブレートを設定する
	 * 
	 * @param csContext : コンテキスト
	 */

	public static void setVibrateEnabled(Context csContext,boolean value) {
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		// Turning vibrate off switches to silent, not to normal ringing. Vibrate and silence share
		// the one ringer mode, so each setter changes what the other getter returns.
		if (value) {
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);	
		} else {
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

	/**
	 * AudioManagerのバイブレートがあるか確認する
	 * 
	 * @param csContext : コンテキスト
	 */

	public static boolean checkVibrateExsit(Context csContext){
		// Always reports vibrate as present.
		return true;
	}


	//------------------------------------------------------------------------------------------------

	/**
	 * AudioManagerのサイレントを取得する
	 * 
	 * @param csContext : コンテキスト
	 */
	public static boolean getSilenceEnabled(Context csContext) {
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		// True only for RINGER_MODE_SILENT.
		return (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}

	/**
	 * AudioManagerのサイレントがあるか確認する
	 * 
	 * @param csContext : コンテキスト
	 */

	public static boolean checkSilenceExsit(Context csContext){
		return true;
	}


	public static void setSilenceEnabled(Context csContext,boolean value) {
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		// Turning silence off keeps vibrate if the ringer is in vibrate mode now, otherwise it
		// switches to normal. For example, from silent, getVibrateEnabled returns false, so the
		// result is RINGER_MODE_NORMAL.
		if (value) {
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);	
		} else {
			if(getVibrateEnabled(csContext)){
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);	
			}else{
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);	
			}
		}
	}
}
