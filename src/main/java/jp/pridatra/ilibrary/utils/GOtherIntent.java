package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * iLibrary 他アプリ起動クラス
 * 起動先のアプリが無い場合は何もしない
 */
public class GOtherIntent {

	/**
	 * ブラウザ等でURLを開く
	 * @param csActivity アクティビティ
	 * @param strUrl URL
	 */
	public static void execIntentBrowser(Activity csActivity, String strUrl){
		try {
			csActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * マーケットのアプリ詳細ページを開く
	 * @param csActivity アクティビティ
	 * @param strPackageName パッケージ名
	 */
	public static void execIntentAndroidMarketDetail(Activity csActivity, String strPackageName){
		execIntentBrowser(csActivity, "market://details?id=" + strPackageName);
	}

	/**
	 * テキストを他アプリで共有する
	 * @param csContext コンテキスト
	 * @param strText 共有する文字列
	 */
	public static void execIntentShareApp(Context csContext, String strText){
		Intent csIntent = new Intent(Intent.ACTION_SEND);
		csIntent.setType("text/plain");
		csIntent.putExtra(Intent.EXTRA_TEXT, strText);
		try {
			csContext.startActivity(Intent.createChooser(csIntent, null));
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 位置情報の設定画面を開く (結果はonActivityResultにnRequestCodeで返る)
	 * @param csActivity アクティビティ
	 * @param nRequestCode リクエストコード
	 */
	public static void execIntentGPSSettingForResult(FragmentActivity csActivity, int nRequestCode){
		try {
			csActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), nRequestCode);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 位置情報の設定画面を開く (結果はFragmentのonActivityResultにnRequestCodeで返る)
	 * @param csFragment フラグメント
	 * @param csActivity フラグメントのアクティビティ
	 * @param nRequestCode リクエストコード
	 */
	public static void execIntentGPSSettingForResult(Fragment csFragment, FragmentActivity csActivity, int nRequestCode){
		try {
			csActivity.startActivityFromFragment(csFragment, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), nRequestCode);
		} catch (ActivityNotFoundException e) {
		}
	}
}
