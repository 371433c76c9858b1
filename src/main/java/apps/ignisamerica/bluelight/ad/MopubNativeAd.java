/*
 * Wraps a ListView in a MoPub ad adapter so native ads are placed at server-chosen positions among
 * the rows supplied by MopubNativeAdAdapter. The constructor does all the wiring, in this order:
 * row-layout binding, renderer, click listener and touch filter, then it installs the adapter on
 * the list. load then fetches ads for the stored unit id, and destroy releases the adapter. Any
 * item click sets a boolean flag in the "preFilter" preferences.
 */
package apps.ignisamerica.bluelight.ad;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.adapter.MopubNativeAdAdapter;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * ネイティブ広告
 */
public class MopubNativeAd {

    //ListView
    private ListView mListView              = null;

    //アダプター
    private MoPubAdAdapter mAdAdapter       = null;

    //広告ユニーク
    private String mstrUnitId               = "";

    //Pre
    private GPreferences csRPre             = null;

    /**
     * コンストラクタ
     * @param activity
     * @param listView
     * @param unitId
     */
    public MopubNativeAd( Activity activity, ListView listView, String unitId ) {
        //Preの設定
        csRPre = new GPreferences(activity, "preFilter",
                Context.MODE_PRIVATE);

        //ユニークID
        mstrUnitId = unitId;

        //調整
        mListView = listView;
        // The vertical scrollbar is turned off; the touch listener below also blocks drag
        // scrolling.
        mListView.setVerticalScrollBarEnabled(false);

        //バインド
        ViewBinder csViewBinder =  new ViewBinder.Builder(R.layout.row_mopub_native_ad)
                .iconImageId(R.id.ivIconImage)
                .privacyInformationIconImageId(R.id.image_ad_info)
                .titleId(R.id.tvTitle)
                .textId(R.id.tvDescription)
                .build();

        //ポジショニング
        MoPubNativeAdPositioning.MoPubServerPositioning csPositioning = MoPubNativeAdPositioning.serverPositioning();

        //レンダラー
        MoPubStaticNativeAdRenderer csRenderer = new MoPubStaticNativeAdRenderer( csViewBinder );

        //アダプタ
        mAdAdapter = new MoPubAdAdapter( activity, new MopubNativeAdAdapter(activity), csPositioning );

        // The position, id and view are not inspected, so every item click sets the same
        // preference to true.
        mAdAdapter.setOnClickListener(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                csRPre.setPreferencesBoolean("pre_key_battery_market_idou_end", true);
            }
        });

        //登録
        mAdAdapter.registerAdRenderer( csRenderer );

        //リストタッチ
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean bRet = false;

                // Each ACTION_MOVE is rewritten to ACTION_CANCEL, handed to the view and consumed
                // by returning true, so dragging cannot scroll the list. Other actions return
                // false and are handled normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(motionEvent);

                    bRet = true;
                }

                return bRet;
            }
        });

        //リストに適用
        mListView.setAdapter( mAdAdapter );
    }

    /**
     * 読み込み開始
     */
    public void load(){
        // Fetches ads for the unit id given to the constructor, into the adapter the constructor
        // has already attached to the list.
        if( mAdAdapter != null ) {
            mAdAdapter.loadAds(mstrUnitId);
        }
    }

    /**
     * 破棄する
     */
    public void destroy(){
        if(mAdAdapter != null) {
            mAdAdapter.destroy();
        }
    }
}
