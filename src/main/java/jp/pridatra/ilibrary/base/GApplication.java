/*
 * Application base that creates one GGoogleAnalytics tracker in onCreate from the analytics XML
 * resource id the subclass supplies, then forwards screen views and events to that tracker.
 */
package jp.pridatra.ilibrary.base;

import android.app.Application;

import jp.pridatra.ilibrary.google.GGoogleAnalytics;

public abstract class GApplication extends Application {

    //////////////////////////////////////
    // Private Val
    //////////////////////////////////////
    private GGoogleAnalytics mAnalytics             = null;

    /**
     * 期初処理
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //GAnalyticsの初期化
        mAnalytics = new GGoogleAnalytics(this,getAnalyticsXml());
    }

    /**
     * Callable only after onCreate has run, because mAnalytics stays null until then.
     */
    public void sendScreenView(String strPath){
        mAnalytics.sendScreenView(strPath);
    }

    public void sendEvent(String strCategory,String  strAction,String strLabel,long lValue){
        mAnalytics.sendEvent( strCategory,strAction,strLabel,lValue);
    }

    /**
     * アプリ毎にオーバーライドしてanalytics用のxmlファイルのResourceIDをセットせよ
     */
    public abstract int getAnalyticsXml();
}
