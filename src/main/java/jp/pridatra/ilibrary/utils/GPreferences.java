/*
 * Wraps one SharedPreferences file, opened in the constructor, with typed getters that return the
 * caller's default when the key is absent and setters that each write one key.
 */
package jp.pridatra.ilibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * iLibrary プリファレンス読み書きクラス
 * 
 */
public class GPreferences {
	/** 同じファイル名なら全インスタンスが同じSharedPreferencesを共有する */
	private SharedPreferences mcsPref = null;

	/**
	 * @param csContext コンテキスト
	 * @param strFileName プリファレンスのファイル名
	 * @param nMode モード (Context.MODE_PRIVATE 等)
	 */
	public GPreferences(Context csContext, String strFileName, int nMode){
		mcsPref = csContext.getSharedPreferences(strFileName, nMode);
	}

	public boolean getPreferencesBoolean(String strKey, boolean bDefault){
		return mcsPref.getBoolean(strKey, bDefault);
	}

	public int getPreferencesInt(String strKey, int nDefault){
		// A key stored under a different type makes SharedPreferences throw ClassCastException
		// rather than return the default.
		return mcsPref.getInt(strKey, nDefault);
	}

	public long getPreferencesLong(String strKey, long lDefault){
		return mcsPref.getLong(strKey, lDefault);
	}

	public String getPreferencesStr(String strKey, String strDefault){
		return mcsPref.getString(strKey, strDefault);
	}

	// 書き込みはcommitで即時反映する
	public void setPreferencesBoolean(String strKey, boolean bValue){
		// Each setter opens its own editor, so two calls are two separate disk writes rather than
		// one atomic update; the boolean from commit is dropped.
		mcsPref.edit().putBoolean(strKey, bValue).commit();
	}

	public void setPreferencesInt(String strKey, int nValue){
		mcsPref.edit().putInt(strKey, nValue).commit();
	}

	public void setPreferencesLong(String strKey, long lValue){
		mcsPref.edit().putLong(strKey, lValue).commit();
	}

	public void setPreferencesStr(String strKey, String strValue){
		mcsPref.edit().putString(strKey, strValue).commit();
	}
}
