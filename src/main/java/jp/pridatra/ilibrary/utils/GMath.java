/*
 * Builds random alphanumeric strings by drawing each character from a 62-character table with
 * SecureRandom.
 */
package jp.pridatra.ilibrary.utils;

import java.security.SecureRandom;

/**
 * iLibrary 計算クラス
 * 
 */
public class GMath {
	private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * ランダムな英数字の文字列を作る
	 * @param nLength 文字数
	 * @return 文字列
	 */
	public static String getRandomString(int nLength){
		SecureRandom csRandom = new SecureRandom();
		StringBuilder sb = new StringBuilder(nLength);
		for(int i = 0; i < nLength; i++){
			// nextInt(62) gives 0 to 61, each table entry equally likely; an nLength of 0 yields
			// an empty string.
			sb.append(RANDOM_CHARS.charAt(csRandom.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}
}
