/*
 * Static helpers that check whether a companion battery app is installed, record a one-time
 * analytics event once it is, detect a Japanese default locale, scale bitmaps and read this app's
 * version name.
 */
package apps.ignisamerica.bluelight.InnerLib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import apps.ignisamerica.bluelight.BlueLightApplication;

import java.util.Locale;

import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GPreferences;

public class Utils {

	/**
	 * バッテリーセーバーがインストールされているか確認する
	 * 
	 * @param context:
	 *            context
	 * @return:boolean
	 */
	public static boolean isExistBattery(Context context) {
		return GDeviceManager.isExistApp(context, "apps.ignisamerica.batterysaver");
	}

	/**
	 * Acts only once the preference "pre_key_battery_market_idou_end" is true. If the package is
	 * then installed and "pre_key_battery_market_install_end" is still false, it sets that flag
	 * first and then sends one event through the application. Repeated calls therefore send it at
	 * most once while the preference lasts.
	 */
	public static void checkInstallBattery(Activity activity) {
		GPreferences csRPre = new GPreferences(activity, "preFilter", Context.MODE_PRIVATE);
		if (csRPre.getPreferencesBoolean("pre_key_battery_market_idou_end", false)) {
			if (Utils.isExistBattery(activity)) {
				if (!csRPre.getPreferencesBoolean("pre_key_battery_market_install_end", false)) {
					csRPre.setPreferencesBoolean("pre_key_battery_market_install_end", true);
					BlueLightApplication app = (BlueLightApplication)activity.getApplication();
					// The category and action are fixed strings, the label is empty and the value
					// is 0.
					app.sendEvent("\u4f53\u9a13\u578b\u8a98\u5c0e",
							"\u30d0\u30c3\u30c6\u30ea\u30fc\u304c\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb\u3055\u308c\u305f\u56de\u6570",
							"", 0L);

				}
			}
		}
	}

	public static boolean isJapan() {
		// Compares the whole Locale string, so only "ja" and "ja_JP" match. A locale with a
		// variant, or another language such as "en_US", gives false.
		String country = Locale.getDefault().toString();
		if(country.equals("ja") || country.equals("ja_JP")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Scales both axes by the same factor, so the result covers the requested size in both
	 * dimensions without cropping. For example, a 400x200 source for 100x100 gives ratios 0.25 and
	 * 0.5; 0.5 is chosen, so the result is 200x100.
	 */
	public static Bitmap scaleImage(Bitmap bmpSrc, int nWidth, int nHeight) {
		Matrix matrix = new Matrix();
		// bmpの幅
		int bmpWidth = bmpSrc.getWidth();
		// bmpの高さ
		int bmpHeight = bmpSrc.getHeight();

		// 表示するImageViewの幅を設定しておく
		int ivWidth = nWidth;

		// 表示するImageViewの高さを設定しておく
		int ivHeight = nHeight;

		// 縦横の比を計算しておく
		float scaleWidth = (float) ivWidth / (float) bmpWidth;
		float scaleHeight = (float) ivHeight / (float) bmpHeight;

		// 縦横比の大きい方に合わせる
		if (scaleWidth > scaleHeight){
			matrix.postScale(scaleWidth, scaleWidth);
		}else{
			matrix.postScale(scaleHeight, scaleHeight);
		}

		// 決定し加えた情報を元にbitMapをセットする
		return Bitmap.createBitmap(bmpSrc, 0, 0, bmpSrc.getWidth(), bmpSrc.getHeight(), matrix, true);
	}

	/**
	 * バージョン名を取得する
	 * 
	 * @param context:
	 *            context
	 * @return:String
	 */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		// Reads versionName from this app's own package info; NameNotFoundException is passed on
		// to the caller.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionName;
	}
}
