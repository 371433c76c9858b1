package jp.pridatra.ilibrary.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import jp.pridatra.ilibrary.doc.GDocService;

/**
 * iLibrary サービス起動クラス
 * 
 */
public class GService {
	/**
	 * AlarmManagerでmnExecTimeミリ秒後にサービスを起動する
	 * @param csContext コンテキスト
	 * @param dDocService 起動情報
	 */
	public void execRService(Context csContext, GDocService dDocService){
		// Request code 0 with FLAG_UPDATE_CURRENT: a new call for the same service replaces its
		// pending alarm.
		PendingIntent csPending = PendingIntent.getService(csContext, 0, dDocService.mcsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager csAlarm = (AlarmManager) csContext.getSystemService(Context.ALARM_SERVICE);
		csAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + dDocService.mnExecTime, csPending);
	}
}
