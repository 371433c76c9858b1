package jp.pridatra.ilibrary.ad;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.webkit.WebView;

/**
 * iLibrary Web広告表示クラス
 * 指定したLinearLayoutにWebViewを置いて広告URLを読み込む
 */
public class GAdNetworkView {
	private WebView mcsWebView = null;
	private boolean mbTrans = false;

	// WebViewはdispAdNetworkに渡されたActivityで作る
	public GAdNetworkView(Activity csActivity){
	}

	/**
	 * 背景の透過設定 (次のdispAdNetworkで反映)
	 * @param bTrans 透過するならtrue
	 */
	public void setTrans(boolean bTrans){
		mbTrans = bTrans;
	}

	public WebView getWebView(){
		return mcsWebView;
	}

	public void dispAdNetwork(Activity csActivity, LinearLayout llAd, String strUrl){
		dispAdNetwork(csActivity, llAd, strUrl, false);
	}

	/**
	 * 広告を表示する
	 * @param csActivity アクティビティ
	 * @param llAd 広告を置くレイアウト
	 * @param strUrl 広告のURL
	 * @param bRefresh 既に表示済みでも読み込み直すならtrue
	 */
	public void dispAdNetwork(Activity csActivity, LinearLayout llAd, String strUrl, boolean bRefresh){
		llAd.setVisibility(LinearLayout.VISIBLE);
		if(mcsWebView == null){
			// The WebView is made once and stays in this layout until onDestroy.
			mcsWebView = new WebView(csActivity);
			mcsWebView.getSettings().setJavaScriptEnabled(true);
			llAd.addView(mcsWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mcsWebView.loadUrl(strUrl);
		}else if(bRefresh){
			mcsWebView.loadUrl(strUrl);
		}
		if(mbTrans){
			mcsWebView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 広告を破棄する
	 * @param llAd 広告を置いたレイアウト
	 */
	public void onDestroy(LinearLayout llAd){
		llAd.removeView(mcsWebView);
		mcsWebView.destroy();
		mcsWebView = null;
	}
}
