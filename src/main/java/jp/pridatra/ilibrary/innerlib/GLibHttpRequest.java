/*
 * Wraps the inherited HTTP helper for a small set of library endpoints. Each GET method builds a
 * request document from only the context and URL, runs it as a GET through the superclass and
 * hands the response back to the superclass to turn into a string. postGCMRegAPI instead assembles
 * a list of device form fields, POSTs it and returns the HTTP status code rather than a body. The
 * instance holds no state of its own, so the methods may be called in any order.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import jp.pridatra.ilibrary.doc.GDocHttpRequest;
import jp.pridatra.ilibrary.doc.GDocHttpResponse;
import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.utils.GDeviceManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * iLibrary Http出力クラス
 *
 */
public class GLibHttpRequest extends GHttpRequest{

    /**
     * appInfoのHttpGetリクエスト
     * @param csContext コンテキスト
     * @param strURL　リクエストURL
     * @return 取得文字列
     */
    public String getAppInfo(Context csContext, String strURL){
        // No form parameters are attached (third argument null), unlike the POST in postGCMRegAPI,
        // which passes its name-value list in this slot.
        GDocHttpRequest csDocRequest = new GDocHttpRequest(csContext, strURL, null, null);
        GDocHttpResponse csDocRespons = super.httpRequestExecute(csDocRequest, REQUEST_TYPE_GET);
        // The response is handed on unchecked; whatever the superclass returns for a failed or
        // empty response is what the caller gets.
        return super.getStringFromResponseInfo(csDocRespons);
    }

    /**
     * AdInfoのHttpGetリクエスト
     * @param csContext コンテキスト
     * @param strURL リクエストURL
     * @return 取得文字列
     */
    public String getAdInfo(Context csContext, String strURL) {
        // Same GET pattern as getAppInfo; only the caller-supplied URL differs.
        GDocHttpRequest csDocRequest = new GDocHttpRequest(csContext, strURL, null, null);
        GDocHttpResponse csDocRespons =  super.httpRequestExecute(csDocRequest, REQUEST_TYPE_GET);
        return super.getStringFromResponseInfo(csDocRespons);
    }
    
    /**
     * GetForceUpdateInfoのHttpGetリクエスト
     * @param csContext コンテキスト
     * @param strURL リクエストURL
     * @return 取得文字列
     */
    public String getForceUpdateInfo(Context csContext, String strURL) {
    	// Same GET pattern as getAppInfo.
    	GDocHttpRequest csDocRequest = new GDocHttpRequest(csContext, strURL, null, null);
        GDocHttpResponse csDocRespons =  super.httpRequestExecute(csDocRequest, REQUEST_TYPE_GET);
        return super.getStringFromResponseInfo(csDocRespons);
    }

    /**
     * GCMRegIDをPostするリクエスト
     * @param csContext コンテキスト
     * @param strRegURL リクエストURL
     * @param strRegID GCMから取得したID
     * @return ReponseCode
     */
    public int postGCMRegAPI(Context csContext, String strRegURL, String strRegID) {
        // The initial capacity of seven matches the seven fields added below; each key uses the
        // bracketed device[...] form-field naming.
        List<NameValuePair> aryNameValue = new ArrayList<NameValuePair>(7);
        // The package name identifies which app the registration belongs to.
        aryNameValue.add(new BasicNameValuePair("device[package]", csContext.getPackageName()));
        //Gcm
        aryNameValue.add(new BasicNameValuePair("device[registration_id]", strRegID));
        //UUID
        aryNameValue.add(new BasicNameValuePair("device[uuid]", GDeviceManager.getUUID(csContext)));
        //タイムゾーン取得
        aryNameValue.add(new BasicNameValuePair("device[timezone]", TimeZone.getDefault().getID()));
        //キャリア用の取得
        aryNameValue.add(new BasicNameValuePair("device[carrier]", Build.BRAND));
        // 機種情報
        aryNameValue.add(new BasicNameValuePair ("device[model_name]", Build.MANUFACTURER + " " + Build.MODEL));
        //OS情報
        aryNameValue.add(new BasicNameValuePair ("device[version]", String.format("%d", Build.VERSION.SDK_INT)));
        // Returned unchanged when there is no response or status line, or when
        // IllegalStateException is thrown, so callers see the same value for a real 401 and for a
        // failed request.
        int nStatus = GHttpRequest.REQUEST_STATUS_UNAUTHORIZED;
        try {
            GDocHttpRequest csDocRequest = new GDocHttpRequest(csContext, strRegURL, aryNameValue, null);
            GDocHttpResponse csDocRespons =  super.httpRequestExecute(csDocRequest, REQUEST_TYPE_POST);
            // Each link of the chain is checked because any of them may be null after a failed
            // execution.
            if(csDocRespons != null && csDocRespons.mhttpResponse != null
                    && csDocRespons.mhttpResponse.getStatusLine() != null) {
                // The raw status code is returned, for example 200 on success.
                nStatus = csDocRespons.mhttpResponse.getStatusLine().getStatusCode();
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here; any other runtime exception reaches the
            // caller.
            e.printStackTrace();
        }
        return nStatus;
    }

	
	/**
	 * Same GET pattern as getAppInfo.
	 */
	public String getLocalNotificationInfo(Context csContext, String strURL) {
        GDocHttpRequest csDocRequest = new GDocHttpRequest(csContext, strURL, null, null);
        GDocHttpResponse csDocRespons =  super.httpRequestExecute(csDocRequest, REQUEST_TYPE_GET);
        return super.getStringFromResponseInfo(csDocRespons);
    }
}
