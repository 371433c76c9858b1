package jp.pridatra.ilibrary;

import android.app.Activity;
import android.content.Context;

/**
 * iLibrary アプリケーション状態クラス
 * この版にはスプラッシュを止める処理が無い
 */
public class GApplicationInfo {

	public GApplicationInfo(Activity csActivity){
	}

	/**
	 * アプリケーション状態
	 * @return 0=通常 1=タイムアウトまでスプラッシュで待つ 2=スプラッシュで止める
	 */
	public int getStatus(){
		return 0;
	}

	/** カモフラチェックの有無 (この版では使わない) */
	public static boolean isCamouflageCheckFlag(Context csContext){
		return false;
	}

	/** カモフラの位置が自社か (この版では使わない) */
	public static boolean isOfficeGpsFlag(Context csContext){
		return false;
	}

	/**
	 * アプリ毎のフォルダのURL
	 * @return この版ではセットされていないので空文字
	 */
	public static String getAppDomain(Context csContext){
		return "";
	}
}
