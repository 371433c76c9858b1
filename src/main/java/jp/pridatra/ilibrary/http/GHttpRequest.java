/*
 * Runs one POST, GET, PUT or DELETE through a new Apache HTTP client per call and wraps the reply
 * in a GDocHttpResponse. The URL, headers, cookie, user agent and form fields are copied from a
 * GDocHttpRequest. On failure httpRequestExecute returns null and stores a negative code in
 * mnRequestStatus. Its result is then passed to the reader methods, which take the body as a
 * stream, string or integer, or pick out headers. Each reader returns its failure value for a null
 * response or a status other than 200. setCookieFromResponseInfo chains the header lookups and
 * stores the first Set-Cookie value in the WebView cookie store.
 */
package jp.pridatra.ilibrary.http;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import jp.pridatra.ilibrary.doc.GDocHttpRequest;
import jp.pridatra.ilibrary.doc.GDocHttpResponse;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//////////////////////////////////////////////////////////////////////////////
//
//			ＨＴＴＰリクエストクラス
//
//////////////////////////////////////////////////////////////////////////////
public class GHttpRequest {

    //http request type
    public	static	final	int		REQUEST_TYPE_POST		=	0x00;
    public	static	final	int		REQUEST_TYPE_GET		=	0x01;
    public	static	final	int		REQUEST_TYPE_PUT		=	0x02;
    public	static	final	int		REQUEST_TYPE_DELETE		=	0x03;

    // http result status
    public	static	int		REQUEST_STATUS_OK						=	HttpStatus.SC_OK;
    public	static	int		REQUEST_STATUS_UNAUTHORIZED				=	HttpStatus.SC_UNAUTHORIZED;
    public	static	int		REQUEST_STATUS_UNKNOW_PAGE				=	HttpStatus.SC_NOT_FOUND;

    /**
     * Failure codes are negative so they never collide with an HTTP status such as 200 or 404.
     * Connect and socket timeouts share -9999, so the two can't be told apart by value.
     */
    public	static	int		REQUEST_STATUS_CONNECT_TIMEOUT			=	-9999;
    public	static	int		REQUEST_STATUS_SOCKET_TIMEOUT			=	REQUEST_STATUS_CONNECT_TIMEOUT;
    public	static	int		REQUEST_STATUS_UNSUPPORT_ENCODING		=	-9997;
    public	static	int		REQUEST_STATUS_IOEXCEPTION				=	-9996;
    public	static	int		REQUEST_STATUS_NO_NETWORK				=	-9995;

    /**
     * Written only by the failure branches of httpRequestExecute, so after a success it still
     * holds its earlier value. Check the returned response for null first.
     */
    public	int			mnRequestStatus				=	REQUEST_STATUS_IOEXCEPTION;

    //////////////////////////////////////////////////////////////////////////////
    //
    //			http通信	実行部
    //	@param :	dRequest		:	リクエスト情報
    //	@param :	nRequestType	:	リクエストタイプ
    //	@return 			レスポンス情報（失敗時はnull）
    //
    //////////////////////////////////////////////////////////////////////////////
    public GDocHttpResponse httpRequestExecute( GDocHttpRequest dRequest, int nRequestType ){

        // Made before any network call; it carries the request's context and URL for the cookie
        // helper later. nRequestType must be one of the REQUEST_TYPE constants: any other value
        // skips every branch and this object is returned without a request.
        GDocHttpResponse dResponse = new GDocHttpResponse(dRequest.mcsContext, dRequest.mstrRequestURL);

        DefaultHttpClient httpclient;

        try{
            // A new client for each call, so no connection state is shared between requests; only
            // the headers and cookie string set below are sent.
            httpclient	=	new DefaultHttpClient();
            HttpParams	httpParms = new BasicHttpParams();
            // 10,000 ms each to get a connection from the connection manager, to connect, and
            // to wait for data.
            httpParms.setIntParameter(ConnManagerPNames.TIMEOUT, 1000 * 10);
            HttpConnectionParams.setConnectionTimeout(httpParms, 1000 * 10);
            HttpConnectionParams.setSoTimeout(httpParms, 1000 * 10);
            // An empty user agent string leaves the client's default in place.
            if(dRequest.mstrUserAgent.length() > 0){
                httpParms.setParameter(CoreProtocolPNames.USER_AGENT, dRequest.mstrUserAgent);
            }

            if( nRequestType == REQUEST_TYPE_POST){
                HttpPost		httpPost	= new HttpPost(dRequest.mstrRequestURL);

                // Headers are copied as given, then a non-empty cookie string is added as one more
                // Cookie header. The same steps repeat for every request type.
                for( String strKey: dRequest.mhttpHeader.keySet() ){
                    String	strValue	=	dRequest.mhttpHeader.get(strKey);
                    httpPost.addHeader(strKey,strValue);
                }

                if(dRequest.mstrCookie.length() > 0){
                    httpPost.addHeader("Cookie", dRequest.mstrCookie );
                }

                // Form fields are sent as a UTF-8 url-encoded body only for POST and PUT; GET and
                // DELETE ignore maryNameValue.
                if(dRequest.maryNameValue != null){
                    httpPost.setEntity(new UrlEncodedFormEntity( dRequest.maryNameValue , "UTF-8"));
                }

                // The params are set on the request itself, so the timeouts and user agent apply
                // even though the client was created without them.
                httpPost.setParams(httpParms);
                dResponse.mhttpResponse	= httpclient.execute(httpPost);
            }
            else if( nRequestType == REQUEST_TYPE_GET){
                HttpGet httpGet	= new HttpGet(dRequest.mstrRequestURL);
                for( String strKey: dRequest.mhttpHeader.keySet() ){
                    String	strValue = dRequest.mhttpHeader.get(strKey);
                    httpGet.addHeader(strKey,strValue);
                }

                if(dRequest.mstrCookie.length() > 0 ){
                    httpGet.addHeader("Cookie", dRequest.mstrCookie );
                }

                httpGet.setParams(httpParms);
                dResponse.mhttpResponse	= httpclient.execute(httpGet);
            }
            else if( nRequestType == REQUEST_TYPE_PUT){
                HttpPut httpPut	= new HttpPut(dRequest.mstrRequestURL);
                for( String strKey: dRequest.mhttpHeader.keySet() ){
                    String strValue	= dRequest.mhttpHeader.get(strKey);
                    httpPut.addHeader(strKey, strValue);
                }

                if(dRequest.mstrCookie.length() > 0){
                    httpPut.addHeader("Cookie", dRequest.mstrCookie );
                }

                if(dRequest.maryNameValue != null){
                    httpPut.setEntity(new UrlEncodedFormEntity( dRequest.maryNameValue , "UTF-8"));
                }

                httpPut.setParams(httpParms);
                dResponse.mhttpResponse	= httpclient.execute( httpPut );
            }
            else if( nRequestType == REQUEST_TYPE_DELETE){
                HttpDelete httpDelete	= new HttpDelete(dRequest.mstrRequestURL);
                for( String strKey: dRequest.mhttpHeader.keySet() ){
                    String	strValue	= dRequest.mhttpHeader.get(strKey);
                    httpDelete.addHeader(strKey,strValue);
                }

                if(dRequest.mstrCookie.length() > 0 ){
                    httpDelete.addHeader("Cookie",dRequest.mstrCookie );
                }

                httpDelete.setParams(httpParms);
                dResponse.mhttpResponse	= httpclient.execute(httpDelete);
            }
        }
        catch (ConnectTimeoutException e){
            // The timeout and encoding exceptions are IOException subclasses, so they must be
            // caught before the general IOException clause; listing that clause first would not
            // compile.
            mnRequestStatus	=	REQUEST_STATUS_CONNECT_TIMEOUT;
            e.printStackTrace();
            return null;
        }
        catch (SocketTimeoutException e){
            mnRequestStatus	=	REQUEST_STATUS_SOCKET_TIMEOUT;
            e.printStackTrace();
            return null;
        }
        catch (UnsupportedEncodingException e) {
            mnRequestStatus	=	REQUEST_STATUS_UNSUPPORT_ENCODING;
            e.printStackTrace();
            return null;
        }
        catch (IOException e) {
            mnRequestStatus	=	REQUEST_STATUS_IOEXCEPTION;
            e.printStackTrace();
            return null;
        }
        // Reached after a request ran, or with no request at all for an unknown type.
        return dResponse;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	Responseのリザルトからinputstreamを作る
    //	@param :	dResponse	:	レスポンス情報
    //	@return 			inputstream
    //
    //////////////////////////////////////////////////////////////////////////////
    public InputStream getInputStremFromResponseInfo(GDocHttpResponse dResponse){

        // Returns null for a missing response, a status other than 200, an empty body or a read
        // error.
        if( dResponse == null || dResponse.mhttpResponse	== null){
            return null;
        }
        else if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ){
            try {
                ByteArrayOutputStream baos	=	new ByteArrayOutputStream();
                dResponse.mhttpResponse.getEntity().writeTo(baos);
                // The body's bytes are handed on as they came, so binary data stays intact.
                String strData = baos.toString();

                // The body is decoded only to check that it is not empty; an empty body gives null
                // rather than an empty stream.
                if(strData != null && strData.length() > 0){
                    return new ByteArrayInputStream(baos.toByteArray());
                }

            } catch (IOException e) {
                e.printStackTrace();
                return	null;
            }
        }
        return null;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	Responseのリザルトから	データを受け取る
    //	@param :	dResponse	:	レスポンス情報
    //	@return 			データ（失敗時は空文字が戻る）
    //
    //////////////////////////////////////////////////////////////////////////////
    public String getStringFromResponseInfo( GDocHttpResponse dResponse ){

        // Returns an empty string for a missing response, a non-200 status or a read error, so an
        // empty result can't be told from an empty body.
        if( dResponse == null || dResponse.mhttpResponse 	== null){
            return "";
        }
        else if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ){
            try {
                ByteArrayOutputStream baos =	new ByteArrayOutputStream();
                dResponse.mhttpResponse.getEntity().writeTo(baos);
                // toString decodes with the platform default charset, not with a charset from the
                // response headers.
                String strData = baos.toString();
                if(strData != null){
                    return	strData;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return	"";
            }
        }
        return "";
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //	Responseのリターンから値をとる
    //	@param :	dResponse	:	レスポンス情報
    //	@return 			整数値（失敗時は-1）
    //
    ////////////////////////////////////////////////////////////////////////////////
    public int getIntFromResponseInfo( GDocHttpResponse dResponse ){

        // Returns -1 for a missing response, a non-200 status, a read error or a body that isn't a
        // plain integer, so a real body of -1 looks the same as a failure.
        if( dResponse == null || dResponse.mhttpResponse 	== null){
            return	-1;
        }
        else if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ){
            try {
                ByteArrayOutputStream baos	=	new ByteArrayOutputStream();
                dResponse.mhttpResponse.getEntity().writeTo(baos);
                String strData = baos.toString();
                if(strData != null){
                    try{
                        // The whole body must parse: 42 gives 42, but 42 followed by a newline or
                        // spaces throws NumberFormatException and falls through to -1.
                        return(Integer.parseInt(strData));
                    }catch (NumberFormatException  e) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return	-1;
            }
        }
        return -1;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	ResponseからSet-Cookieヘッダーをとる
    //	@param :	dResponse	:	レスポンス情報
    //	@return 			取得したヘッダー情報（無い場合はnull）
    //
    //////////////////////////////////////////////////////////////////////////////
    public Header getCookieFromResponseInfo( GDocHttpResponse dResponse ){

        if( dResponse == null || dResponse.mhttpResponse 	== null){
            return	null;
        }

        // Only the first Set-Cookie header is returned, because the one-slot array drops later
        // ones. A non-200 reply yields null because the lookup returns null.
        String[]	arystrCookie = {"Set-Cookie"};
        Header[] aryHeader	=	getHeaderFromResponseInfo( dResponse, arystrCookie);
        if(aryHeader != null && aryHeader.length > 0){
            return	aryHeader[0];
        }
        return	null;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	ResponseのクッキーをCookieManagerにセットする
    //	@param :	dResponse	:	レスポンス情報
    //
    //////////////////////////////////////////////////////////////////////////////
    public void setCookieFromResponseInfo( GDocHttpResponse dResponse ){

        if( dResponse == null	||	dResponse.mhttpResponse 	== null){
            return;
        }

        Header hCookie	=	getCookieFromResponseInfo( dResponse );
        // The sync manager must exist before its getInstance call below, so it is created here,
        // even when there is no cookie.
        CookieSyncManager.createInstance( dResponse.mcsContext );

        if(hCookie != null){
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie is stored under the request URL, so a WebView that loads that URL sends
            // it.
            cookieManager.setCookie( dResponse.mstrRequestURL, hCookie.getValue() );
            CookieSyncManager.getInstance().sync();
        }

    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	Responseのリターンからヘッダーをとる
    //	@param :	dResponse	:	レスポンス情報
    //	@param :	arystrGetHeaderName	: 取得したいheaderのname
    //	@return 			取得したヘッダー情報
    //
    //////////////////////////////////////////////////////////////////////////////
    public Header[] getHeaderFromResponseInfo( GDocHttpResponse dResponse, String[] arystrGetHeaderName ){

        // Returns null for a missing response or a non-200 status.
        if( dResponse == null	|| 	dResponse.mhttpResponse 	== null){
            return	null;

        }
        else if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ){
            // Sized to the number of requested names, and matches are stored in response order.
            // Example: names {"A","B"} with only B present gives [B, null]. With names
            // {"Set-Cookie"} and two such headers, only the first is kept. Slots may be null, and
            // the name match ignores case, as HTTP header names do.
            Header[]	aryRtHeader = new Header[arystrGetHeaderName.length];
            Header[] arrHeader		=	dResponse.mhttpResponse.getAllHeaders();
            int	nCount	=	0;
            for( Header header : arrHeader ) {
                String	sHeaderName	=	header.getName();
                for( String strHeaderName : arystrGetHeaderName ) {
                    // 結果配列に空きがある間だけ格納する
                    if( strHeaderName.equalsIgnoreCase(sHeaderName) && nCount < aryRtHeader.length ){
                        aryRtHeader[nCount] = header;
                        nCount++;
                    }
                }
            }
            return	aryRtHeader;

        }else{
            return	null;
        }
    }
}
