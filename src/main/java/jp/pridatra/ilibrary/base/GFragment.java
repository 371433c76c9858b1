/*
 * Fragment base that keeps a list of ad areas and drives them through the fragment lifecycle. Each
 * area holds a container view id, URL, transparency flag and ad view. onCreate creates the list,
 * so addAdView works only after it. onStart posts a refresh that either shows each ad in its
 * LinearLayout or hides the container, depending on the visibility flag. onResume and onPause
 * switch JavaScript on each ad WebView, and onDestroy tears the ads down using the view captured
 * by the last refresh. setAdUrl changes a registered URL, reloads it when a WebView exists, and
 * refreshes.
 */
package jp.pridatra.ilibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.pridatra.ilibrary.ad.GAdNetworkView;
import jp.pridatra.ilibrary.doc.GDocAdInfo;

/**
 * <p>Title: Fragmentベースクラス</p>
 * <p>Description: このクラスはFragmentのベースクラスになる。</p>
 */
public class GFragment extends Fragment {

    //////////////////////////////////////
    // public Val
    //////////////////////////////////////
    public Activity mcsActivity                 = null;
    public FragmentActivity mcsFragmentActivity = null;

    public Fragment mcsFragment                 = null;

    /**
     * Set from getView() by refreshAd; destroyAd looks ad containers up in it, so it holds the
     * view as of the latest refresh.
     */
    public View mSelfView                       = null;


    //////////////////////////////////////
    // private Val
    //////////////////////////////////////
    private ArrayList<GDocAdInfo> maryAdInfo    = null;
    /**
     * Read only when the posted refresh runs, so setAdVisible has no effect until the next
     * refreshAd.
     */
    private boolean mbAdVisible                 = true;


    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; refresh work
     * is posted there.
     */
    private Handler mHandler            = new Handler();

    /**
     * True only while the fragment is added, not detached and not being removed.
     */
    public  boolean isFragmentUIActive() {
        return (isAdded() && !isDetached() && !isRemoving());
    }

    /**
     * 広告表示エリア情報の追加
     * @param viewid リソースID
     * @param strAdURL 広告のURL
     */
    public void addAdView(int viewid, String strAdURL,boolean bTrance){
        // Each call appends an entry, so registering the same view id twice gives two entries for
        // one container; getActivity() must be non-null, so call while attached.
        GDocAdInfo dDoc = new GDocAdInfo();
        dDoc.mnViewID   = viewid;
        dDoc.mstrAdURL  = strAdURL;
        dDoc.mbTrancelation= bTrance;
        dDoc.mcsAdView  = new GAdNetworkView(getActivity());
        maryAdInfo.add(dDoc);
    }

    /**
     * 広告表示エリア情報の追加
     * @param viewid リソースID
     * @param strAdURL 広告のURL
     */
    public void addAdView(int viewid, String strAdURL){
        // Leaves mbTrancelation at GDocAdInfo's default, unlike the overload above.
        GDocAdInfo dDoc = new GDocAdInfo();
        dDoc.mnViewID   = viewid;
        dDoc.mstrAdURL  = strAdURL;
        dDoc.mcsAdView  = new GAdNetworkView(getActivity());
        maryAdInfo.add(dDoc);
    }

    /**
     * 広告表示をON・OFFする
     * @param bAdVisible 表示するならtrue 隠すならfalse
     */
    public void setAdVisible(boolean bAdVisible){
        // Nothing is redrawn here; the flag is applied by the next refreshAd.
        mbAdVisible = bAdVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addAdView and every lifecycle callback that loops over ads depend on this list existing.
        maryAdInfo  = new ArrayList<GDocAdInfo>();
        mcsActivity = getActivity();
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        mcsFragmentActivity = (FragmentActivity)getActivity();
        mcsFragment = this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 広告表示を更新する。
     */
    public void refreshAd(){
        mSelfView = getView();
        // The loop runs later on the handler's thread, not inside refreshAd, and it reads
        // mbAdVisible at that later time.
        mHandler.post(new Runnable() {
            // 表示・非表示の処理
            public void run() {
                for(GDocAdInfo dDoc:maryAdInfo){
                    if (mbAdVisible) {
                        dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
                        dDoc.mcsAdView.dispAdNetwork(mcsActivity,(LinearLayout)mSelfView.findViewById(dDoc.mnViewID),dDoc.mstrAdURL);
                    } else {
                        LinearLayout llAd = (LinearLayout)mSelfView.findViewById(dDoc.mnViewID);
                        // GONE rather than INVISIBLE, so a hidden ad area takes no layout space.
                        llAd.setVisibility(LinearLayout.GONE);
                    }
                }
            }
        });
    }

    /**
     * 広告を破棄する
     */
    public void destroyAd(){
        for(GDocAdInfo dDoc:maryAdInfo){
            // Only entries whose ad view has a WebView are destroyed; others are skipped.
            if(dDoc.mcsAdView!=null && dDoc.mcsAdView.getWebView()!=null){
                dDoc.mcsAdView.onDestroy((LinearLayout)mSelfView.findViewById(dDoc.mnViewID));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // JavaScript is enabled on resume and disabled on pause, so ad pages run script only while
        // the fragment is in the foreground.
        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start redisplays ads after the fragment returns from the stopped
        // state.
        refreshAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAd();
    }

    /**
     * 指定したIDの広告URLをセットする。
     * 現状最初にセットしたIDと同じ場合のみ有効
     * @param viewId
     * @param url
     */
    public void setAdUrl(int viewId,String url){
        // Every entry with the matching id is updated; equals() means an unchanged URL is not
        // reloaded, while a null old URL always counts as a change.
        for(GDocAdInfo adInfo : maryAdInfo){
            if(adInfo.mnViewID == viewId){
                if(adInfo.mstrAdURL == null || !adInfo.mstrAdURL.equals(url)){
                    adInfo.mstrAdURL = url;
                    if(adInfo.mcsAdView!=null && adInfo.mcsAdView.getWebView() != null){
                        adInfo.mcsAdView.getWebView().loadUrl(adInfo.mstrAdURL);
                    }
                }
            }
        }
        // Runs even when no entry matched the id.
        refreshAd();
    }

}
