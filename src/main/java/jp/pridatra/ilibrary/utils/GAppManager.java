package jp.pridatra.ilibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * iLibrary アプリ情報クラス
 * 
 */
public class GAppManager {
	/**
	 * デバッグビルドか否か
	 * @param csContext コンテキスト
	 * @return true=android:debuggable
	 */
	public static boolean isDebuggable(Context csContext){
		return (csContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 権限が許可されているか
	 * @param csContext コンテキスト
	 * @param strPermission 権限名
	 * @return true=許可
	 */
	public static boolean checkPermission(Context csContext, String strPermission){
		return csContext.getPackageManager().checkPermission(strPermission, csContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
