/*
 * Holds the Intent and delay in milliseconds that GService schedules.
 */
package jp.pridatra.ilibrary.doc;

import android.content.Intent;

//
//	サービス起動用ドキュメントクラス
//
public class GDocService {
	public Intent	mcsIntent	=	null;	// 起動するサービスのIntent
	public int		mnExecTime	=	0;		// 現在から起動までのミリ秒
}
