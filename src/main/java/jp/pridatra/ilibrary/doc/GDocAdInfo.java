/*
 * Plain data holder for one ad area; mcsAdView stays null until code stores a view.
 */
package jp.pridatra.ilibrary.doc;

import jp.pridatra.ilibrary.ad.GAdNetworkView;

//
//	広告表示エリア情報ドキュメントクラス
//
public class GDocAdInfo {
	public int				mnViewID		=	0;		// 広告を置くLinearLayoutのID
	public String			mstrAdURL		=	null;	// 広告のURL
	public boolean			mbTrancelation	=	false;	// 背景を透過するならtrue
	public GAdNetworkView	mcsAdView		=	null;
}
