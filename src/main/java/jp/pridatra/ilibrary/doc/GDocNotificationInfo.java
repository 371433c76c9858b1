/*
 * Holds the settings for building one notification: icon resource, title, message, intent,
 * vibration pattern and flags. It defaults to an update-current pending intent and auto-cancel.
 */
package jp.pridatra.ilibrary.doc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

//
//	通知作成用ドキュメントクラス
//
public class GDocNotificationInfo {
	public int		mnIconResorceID			=	0;
	public int		mnPendingIntentFlag		=	PendingIntent.FLAG_UPDATE_CURRENT;
	public String	mstrTitle				=	"";
	public String	mstrMessage				=	"";
	public int		mnNotificationFlag		=	Notification.FLAG_AUTO_CANCEL;
	public Intent	mcsIntent	=	null;
	public long[]	mlVibrate	=	null;
}
