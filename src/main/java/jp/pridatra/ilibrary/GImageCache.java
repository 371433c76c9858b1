package jp.pridatra.ilibrary;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * iLibrary 画像キャッシュクラス
 * プロセス内で共有し、複数スレッドから読み書きできる
 */
public class GImageCache {
	private static Map<String, Bitmap> stmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * 画像をキャッシュする (同じキーは上書き)
	 * @param strKey キー
	 * @param bmpImage 画像
	 */
	public static void setImage(String strKey, Bitmap bmpImage){
		stmapCache.put(strKey, bmpImage);
	}

	/**
	 * キャッシュした画像を取得する
	 * @param strKey キー
	 * @return 画像 (無い場合はnull)
	 */
	public static Bitmap getImage(String strKey){
		return stmapCache.get(strKey);
	}
}
