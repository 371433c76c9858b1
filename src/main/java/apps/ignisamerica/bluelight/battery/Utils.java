/*
 * Shared helpers. They bucket a brightness setting into a type constant, total fixed gains for
 * chosen options whose device state qualifies, test the default locale for Japanese, copy the
 * whitelist flag into the temporary whitelist column through the content resolver, and format byte
 * counts into strings with localized unit suffixes.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.Context;
import android.database.Cursor;

import apps.ignisamerica.bluelight.DefBule;
import apps.ignisamerica.bluelight.InnerLib.DeviceSetting;
import apps.ignisamerica.bluelight.R;

import java.util.Locale;

public class Utils {
	
	/**
	 * Auto brightness wins whatever the percent is. Otherwise the percent is bucketed, for example
	 * 45 falls in 31 to 60 and gives BRIGHTNESS_TYPE_50.
	 */
	public static int getBrightnessType(boolean bAuto, int nPercent) {
		int nType = 0;
		
		if (bAuto) {
			nType = DefBule.BRIGHTNESS_TYPE_AUTO;
		} else {
			if (0 <= nPercent && nPercent <= 10) {
				// 0-10
				nType = DefBule.BRIGHTNESS_TYPE_10;
			} else if (11 <= nPercent && nPercent <= 30) {
				// 11-30
				nType = DefBule.BRIGHTNESS_TYPE_20;
			} else if (31 <= nPercent && nPercent <= 60) {
				// 31-60
				nType = DefBule.BRIGHTNESS_TYPE_50;
			} else if (61 <= nPercent && nPercent <= 90) {
				// 61-90
				nType = DefBule.BRIGHTNESS_TYPE_80;
			} else {
				// above 90 or negative
				nType = DefBule.BRIGHTNESS_TYPE_100;
			}
		}

		return nType;
	}

	/**
	 * Adds a fixed amount for each chosen option. Brightness adds without checking the device; the
	 * other options add only while their device setting qualifies. For example, with brightness
	 * and Wi-Fi chosen and Wi-Fi enabled, the result is 42 + 43 = 85.
	 */
	public static int calcAfterPlusTime(Context context, boolean bBrightness, boolean bWifi, boolean bAutoSleep, boolean bBluetooth, boolean bData) {
		int nAfterTime = 0;
		if (bBrightness) {
			nAfterTime += 42;
		}
		if (bWifi && DeviceSetting.getWifiEnabled(context)) {
			nAfterTime += 43;
		}
		if (bAutoSleep && DeviceSetting.getScreenTimeout(context) > 45000) {
			nAfterTime += 31;
		}
		if (bBluetooth && DeviceSetting.getBluetoothEnabled(context)) {
			nAfterTime += 43;
		}
		if (bData && DeviceSetting.getMobileDataEnabledMethod(context)) {
			nAfterTime += 123;
		}

		return nAfterTime;
	}

	/**
	 * Compares the whole Locale string, so only exactly "ja" or "ja_JP" match; a locale with a
	 * variant, such as "ja_JP_JP", returns false.
	 */
	public static boolean isJapan() {
		String strLoc = Locale.getDefault().toString();
		if (strLoc.equals("ja") || strLoc.equals("ja_JP")) return true;

		return false;
	}
	
	/**
	 * First clears the temporary flag on every row with one update to the base URI. Then it walks
	 * the whitelist query and sets the flag again row by row, by id.
	 */
	public static void copyWhiteListToTmp(Context context) {
		Cursor cur = context.getContentResolver().query(TAppInfo.getUriWithWhitelist(), null, null, null, null);
		if (cur != null) {
			TAppInfo.Builder buidler = new TAppInfo.Builder();
			buidler.setTmpWhite(false);
			context.getContentResolver().update(TAppInfo.getUri(), buidler.createValues(), null, null);
			if (cur.getCount() > 0) {
				do {
					// Inside this branch IsWhite is true, so the reused builder always writes
					// true, for only the rows flagged white.
					if (TAppInfo.IsWhite(cur))
					{
						buidler.setTmpWhite(TAppInfo.IsWhite(cur));
						context.getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(cur)), buidler.createValues(), null, null);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		}
	}
	
	public static String formatFileSize(Context context, long number) {
		return formatFileSize(context, number, false);
	}

	public static String formatShortFileSize(Context context, long number) {
		return formatFileSize(context, number, true);
	}

	/**
	 * A null context gives an empty string. The value is divided by 1024 while it stays above 900,
	 * up to petabytes. For example, 1000 bytes becomes 0.9766 kilobytes and prints as "0.98"; 5000
	 * bytes becomes 4.88 and prints as "4.9" when shorter, "4.88" otherwise.
	 */
	private static String formatFileSize(Context context, long number, boolean shorter) {
		if (context == null) {
			return "";
		}

		float result = number;
		int suffix = R.string.byteShort;
		if (result > 900) {
			suffix = R.string.kilobyteShort;
			result = result / 1024;
		}
		if (result > 900) {
			suffix = R.string.megabyteShort;
			result = result / 1024;
		}
		if (result > 900) {
			suffix = R.string.gigabyteShort;
			result = result / 1024;
		}
		if (result > 900) {
			suffix = R.string.terabyteShort;
			result = result / 1024;
		}
		if (result > 900) {
			suffix = R.string.petabyteShort;
			result = result / 1024;
		}
		String value;
		// Values under 1 always keep two decimals and values of 100 or more never keep any.
		// Between those, shorter drops one or two decimals. String.format uses the default locale,
		// so the decimal separator follows it.
		if (result < 1) {
			value = String.format("%.2f", result);
		} else if (result < 10) {
			if (shorter) {
				value = String.format("%.1f", result);
			} else {
				value = String.format("%.2f", result);
			}
		} else if (result < 100) {
			if (shorter) {
				value = String.format("%.0f", result);
			} else {
				value = String.format("%.2f", result);
			}
		} else {
			value = String.format("%.0f", result);
		}

		return context.getResources().getString(R.string.fileSizeSuffix,
				value, context.getString(suffix));
	}
	
}
