package jp.pridatra.ilibrary.utils;

import android.util.Log;

/**
 * iLibrary ログ出力クラス
 * 
 */
public class GLog {

	/** デバッグ権限 */
	private static boolean stbDebug = false;
	
	/**
	 * ログの設定
	 * @param bdebug true=ログを出力する
	 */
	public static void setDebugFlag(boolean bdebug){
		// Static and shared by all callers. It is false by default, so v, d and e write nothing
		// until this is set to true.
		stbDebug = bdebug;
	}
	
	
	/**
	 * VEB出力(ログ)
	 * @param tag タイトルのタグ
	 * @param msg メッセージ
	 */
	public static void v(String tag , String msg)
	{
		if(stbDebug)
		{
			Log.v(tag, msg);
		}
	}
	/**
	 * DEB出力(ログ)
	 * @param tag タイトルのタグ
	 * @param msg メッセージ
	 */
	public static void d(String tag , String msg)
	{
		if(stbDebug)
		{
			Log.d(tag, msg);
		}
	}
	/**
	 * ERR出力(ログ)
	 * @param tag タイトルのタグ
	 * @param msg メッセージ
	 */
	public static void e(String tag , String msg)
	{
		if(stbDebug)
		{
			Log.e(tag, msg);
		}
	}
}
