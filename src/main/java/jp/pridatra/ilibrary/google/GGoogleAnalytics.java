/*
 * Wraps one analytics tracker that is built lazily from a tracker configuration resource id and
 * then used to send screen views and events. Both send methods go through getTracker and catch
 * every exception, so a failed setup or send is only printed and never reaches the caller.
 */
package jp.pridatra.ilibrary.google;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

//////////////////////////////////////////////////////////////////////////////
//
//	Google Analyticsクラス
//
//////////////////////////////////////////////////////////////////////////////
public class GGoogleAnalytics {

    private Context 	mContext		=	null;
    private Tracker 	mTracker 		= 	null;
    private	int			mTrackerXml		= 	0;

    /**
     *
     * Google Analytics の初期値セット
     *
     */
    public GGoogleAnalytics( Context context, int nTrackerXml ) {
        mContext			=	context;

        mTrackerXml			=	nTrackerXml;
    }

    /**
     *
     * トラッカー取得
     *
     */
    synchronized public Tracker getTracker(){
        // Built once and then reused; synchronized so that concurrent first calls create only one
        // tracker. If creation throws, the field stays null and the next call tries again.
        if(mTracker == null){

            try{

                GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);

                mTracker =analytics.newTracker(mTrackerXml);

            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return mTracker;
    }

    /**
     *
     * スクリーンビューの送信
     *
     */
    public void sendScreenView(String strPath){

        try {
            Tracker tracker	=	this.getTracker();
            // A null tracker from a failed setup throws here and is caught below. The screen name
            // is set on the shared tracker before the view hit is built.
            tracker.setScreenName( strPath ) ;
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * カスタムトラッキング
     *
     */
    public void sendEvent( String strCategory , String strAction , String strLabel , long lValue ){

        try{
            Tracker tracker =	this.getTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory( strCategory )
                    .setAction( strAction )
                    .setLabel( strLabel )
                    .setValue( lValue )
                    .build());
        }catch(NullPointerException e){
            e.printStackTrace();
        }catch(IllegalStateException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
