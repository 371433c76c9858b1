package jp.pridatra.ilibrary.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.pridatra.ilibrary.doc.GDocNotificationInfo;

/**
 * iLibrary Notification出力クラス 
 * 
 */
public class GNotification {
	/**
	 * Notificationの表示
	 * @param csContext コンテキスト
	 * @param nNotificationID 識別ID
	 * @param csDocNotificationInfo 設定
	 */
	public void dispNotification(Context csContext, int nNotificationID, GDocNotificationInfo csDocNotificationInfo)  {
		NotificationCompat.Builder csBuilder = new NotificationCompat.Builder(csContext);
		csBuilder.setSmallIcon(csDocNotificationInfo.mnIconResorceID);
		//ContentTitle
		csBuilder.setContentTitle(csDocNotificationInfo.mstrTitle);
		//メッセージ内容
		csBuilder.setContentText(csDocNotificationInfo.mstrMessage);
		//一瞬だけ通知バーに表示される
		csBuilder.setTicker(csDocNotificationInfo.mstrMessage);
		//ユーザーが通知パネルを展開したときに消えるようにする
		csBuilder.setAutoCancel(true);
		//振動
		if(csDocNotificationInfo.mlVibrate != null)
			csBuilder.setVibrate(csDocNotificationInfo.mlVibrate);
		//変更時間
		try {
			csBuilder.setWhen(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse("2010/5/20").getTime());
		} catch (Exception e) {
			// Reached only if the parse throws; the notification is then stamped with the current
			// time.
			csBuilder.setWhen(System.currentTimeMillis());
		}
		//NotificationIntent---
		PendingIntent pend = PendingIntent.getActivity(
				csContext, 
				0, 
				csDocNotificationInfo.mcsIntent, 
				csDocNotificationInfo.mnPendingIntentFlag
		);
		// The request code is always 0, so equal intents share one PendingIntent across
		// notifications. mnPendingIntentFlag decides what happens to an existing one's extras.
		csBuilder.setContentIntent(pend);
		NotificationManagerCompat csManager = NotificationManagerCompat.from(csContext);
		// Posting with an nNotificationID already on screen replaces that notification.
		csManager.notify(nNotificationID, csBuilder.build());

	}
	/**
	 * Notificationのキャンセル
	 * @param csContext コンテキスト
	 * @param nNotificationID 識別ID
	 */
	public static void cancelNotification(Context csContext, int nNotificationID) {
		NotificationManager csManager = (NotificationManager) csContext.getSystemService(Context.NOTIFICATION_SERVICE);
		csManager.cancel(nNotificationID); 
	}
}
