/*
 * Activity counterpart of the fragment ad base. It keeps the list of ad areas and shows or hides
 * them synchronously in onStart. It enables JavaScript on their WebViews on resume and destroys
 * them before the base class's onDestroy runs. Unlike the fragment, refresh also passes a reload
 * flag set through setRefleashAdFlag. onResume also schedules a window redraw 500 ms later.
 */
package jp.pridatra.ilibrary.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.pridatra.ilibrary.ad.GAdNetworkView;
import jp.pridatra.ilibrary.doc.GDocAdInfo;

public class GFragmentActivity extends FragmentActivity {

    //////////////////////////////////////
    // public Val
    //////////////////////////////////////
    public FragmentActivity mcsActivity = null;

    //////////////////////////////////////
    // private Val
    //////////////////////////////////////
    private ArrayList<GDocAdInfo> maryAdInfo    = null;     // 広告表示用情報リスト
    private boolean mbAdVisible                 = true;     // 広告表示ON/OFF
    /**
     * Passed as the last argument to dispAdNetwork on every refresh, and keeps its value until
     * changed.
     */
    private boolean mbRefleash                  = false;

    private Handler mhHandler = null;

    public void addAdView(int viewid, String strAdURL){
        // Defaults the transparency flag to false.
        addAdView(viewid, strAdURL, false);
    }

    /**
     * 広告表示エリア情報の追加
     * @param viewid リソースID
     * @param strAdURL 広告のURL
     * @param bTrance 背景を透過するなら true
     */
    public void addAdView(int viewid, String strAdURL,boolean bTrance){
        GDocAdInfo dDoc = new GDocAdInfo();
        dDoc.mnViewID   = viewid;
        dDoc.mstrAdURL  = strAdURL;
        dDoc.mbTrancelation= bTrance;
        dDoc.mcsAdView  = new GAdNetworkView(this);
        // Call only after super.onCreate, which creates maryAdInfo; the ad view is built with this
        // activity as context.
        maryAdInfo.add(dDoc);
    }

    /**
     * 広告更新フラグを変更する。
     * @param bRefleash
     */
    public void setRefleashAdFlag(boolean bRefleash){
        mbRefleash = bRefleash;
    }

    /**
     * すべての広告を更新する。
     */
    public void refreshAd(){
        // Runs directly on the caller's thread and finds containers with findViewById, so the
        // content view must contain each registered id by the time onStart runs.
        for(GDocAdInfo dDoc:maryAdInfo){
            if (mbAdVisible) {
                dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
                dDoc.mcsAdView.dispAdNetwork(this, (LinearLayout) findViewById(dDoc.mnViewID), dDoc.mstrAdURL,mbRefleash);
            } else {
                LinearLayout llAd = (LinearLayout) findViewById(dDoc.mnViewID);
                llAd.setVisibility(LinearLayout.GONE);
            }
        }
    }

    /**
     * すべての広告を破棄する。
     */
    public void destroyAd(){
        for(GDocAdInfo dDoc:maryAdInfo){
            if(dDoc.mcsAdView!=null && dDoc.mcsAdView.getWebView() != null){
               dDoc.mcsAdView.onDestroy((LinearLayout)findViewById(dDoc.mnViewID));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcsActivity = this;
        maryAdInfo  = new ArrayList<GDocAdInfo>();
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(maryAdInfo.size() > 0){
            for(int i=0;i<maryAdInfo.size();i++){
                if(maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(true);
                }
            }
        }
        // A new Handler is created on each resume; 500 ms later it invalidates the decor view,
        // forcing the whole window to redraw.
        mhHandler = new Handler();
        mhHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().invalidate();
            }
        }, 500);
    }

    @Override
    protected void onRestart(){
        super.onRestart();

    }

    @Override
    protected void onStart(){
        super.onStart();
        refreshAd();
    }

    @Override
    protected void onPause(){
        super.onPause();
        if(maryAdInfo.size() > 0){
            for(int i=0;i<maryAdInfo.size();i++){
                if(maryAdInfo.get(i).mcsAdView.getWebView() != null){
                }
            }
        }
    }

    @Override
    protected void onStop(){
        super.onStop();

    }


    @Override
    protected void onDestroy(){
        mhHandler = null;
        // Ads are destroyed while the activity's views can still be looked up by id, before the
        // base class's onDestroy.
        destroyAd();
        super.onDestroy();
    }

}
