package jp.pridatra.ilibrary.gps;

/**
 * iLibrary カモフラチェッククラス
 * この版ではチェックを開始しない
 */
public class GCamouflage {
	/**
	 * カモフラチェックの停止 (開始していないので何もしない)
	 */
	public void stopCamouflageCheck(){
	}
}
