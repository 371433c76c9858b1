/*
 * Splash-screen base that shows an image supplied by the subclass and uses a timer to poll whether
 * to move on. The poll timer first fires 1.8 s after start and then every 0.5 s, calling
 * StartNextActivity. StartNextActivity finishes the activity only when the subclass reports ready
 * and the application status and a stored preference allow it. A separate 5 s timer sets a timeout
 * flag that overrides the preference check and status 1, but not status 2. Polling stops in onStop
 * and restarts in onRestart; onDestroy cancels both timers and any camouflage check.
 * CheckBaseSplashInfo shows manifest and configuration problems as a toast in debuggable builds.
 */
package jp.pridatra.ilibrary.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import jp.pridatra.ilibrary.GApplicationInfo;
import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.gps.GCamouflage;
import jp.pridatra.ilibrary.utils.GAppManager;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * <p>Title: スプラッシュベースクラス</p>
 * <p>Description: スプラッシュのベースクラス</p>
 */
public abstract class GSplashActivity extends GFragmentActivity{

    //////////////////////////////////////
    // private Val
    //////////////////////////////////////
    private Timer m_csTimer            = null;          // 次画面遷移起動のタイマー
    private Timer mcsTimeOutTimer      = null;          // タイムアウトのタイマー
    private GCamouflage mcsCamouflage  = null;
    /**
     * Stays 0 until the first poll tick sets it to 1; getBaseProcessStatus exposes it.
     */
    private int mnStatus               = 0;

    private GApplicationInfo mcsAppInfo = null;
    private boolean mbTimeOut          = false;

    /**
     * Private preferences file "preiLibrary"; StartNextActivity reads the info-dialog flag from
     * it.
     */
    private GPreferences mcsRPre       = null;

    public int getBaseProcessStatus(){
        return mnStatus;
    }

    //---------------
    // タイマー停止
    //---------------
    public synchronized void stopTimer() {
        // The null guard makes repeated calls harmless, since the field is cleared after cancel.
        if(m_csTimer!=null) {
            m_csTimer.cancel();
            m_csTimer = null;
        }
    }

    //---------------
    // タイマー実行
    //---------------
    public void startTimer(){
        // TimerTask bodies run on this Timer's background thread, so StartNextActivity, isReady
        // and onSplashFinishProcess run off the UI thread.
        m_csTimer = new Timer(false);

        // タイマー実行
        m_csTimer.schedule( new TimerTask(){public void run(){
            // Only the first tick sets status 1 and stops the camouflage check; later ticks only
            // poll.
            if(mnStatus !=1){
                mnStatus = 1;
                if(mcsCamouflage != null){
                    mcsCamouflage.stopCamouflageCheck();
                }
            }
            StartNextActivity();
        }},1800,500 );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain an ImageView with id ivSplash, which is filled below.
        setContentView(R.layout.r_activity_splash);

        mcsRPre= new GPreferences(this, "preiLibrary", Context.MODE_PRIVATE);

        ImageView ivSplash = (ImageView)findViewById(R.id.ivSplash);
        ivSplash.setImageResource(getSplashImageResourceID());

        //アプリケーション状態取得
        mcsAppInfo = new GApplicationInfo(mcsActivity);

        // Example: if isReady is true but status is 1, ticks at 1.8 s through 4.8 s are blocked;
        // the flag set at 5.0 s lets the 5.3 s tick finish.
        mcsTimeOutTimer = new Timer();
        mcsTimeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // タイムアウト処理
                mbTimeOut = true;
            }
        }, 5000);

        startTimer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Polling resumes after onStop stopped it; the timeout timer is not restarted, so
        // mbTimeOut keeps its value.
        startTimer();
    }

    @Override
    public void onStop(){
        super.onStop();

        // No polling happens while the activity is stopped.
        stopTimer();
    }


    @Override
    public void onDestroy(){
        //スレッドが動いているならタイマー殺し
        if(m_csTimer!=null) {
            m_csTimer.cancel();
            m_csTimer = null;
        }
        // Cancelled without a null check, because onCreate always creates it.
        mcsTimeOutTimer.cancel();
        if(mcsCamouflage != null){
            mcsCamouflage.stopCamouflageCheck();
            mcsCamouflage = null;
        }
        super.onDestroy();
    }

    //---------------------
    // 次画面遷移起動処理
    //---------------------
    public final void StartNextActivity(){
        // Status 2 always blocks; status 1 or a true info-dialog preference blocks only until the
        // timeout flag is set.
        if( isReady() &&
           (mbTimeOut || !mcsRPre.getPreferencesBoolean("pre_key_info_dialog_disp_flag", false)) &&
           (mbTimeOut || mcsAppInfo.getStatus()!= 1) &&
            mcsAppInfo.getStatus()!= 2){

            // Cancelling first means no later tick repeats onSplashFinishProcess; ticks cannot
            // overlap, because one Timer runs its tasks on a single thread.
            stopTimer();                //先にタイマーを殺す
            onSplashFinishProcess();    //終了処理
            finish();                   //Activityを殺す
        }
    }

    /**
     * スプラッシュアクティビティでの基本情報チェック
     */
    public void CheckBaseSplashInfo(){
        // Non-debuggable builds skip every check and show no toast.
        if(!GAppManager.isDebuggable(getApplicationContext())) {
            return;
        }

        boolean bFound = false;
        String strMsg = "";

        //----------------------
        // アプリケーションマニフェストファイルチェック
        //----------------------

        // カモフラ有効の場合
        if(GAppManager.isDebuggable(getApplicationContext()) && GApplicationInfo.isCamouflageCheckFlag(getApplicationContext())) {
            //位置情報取得の利用許可チェック
            if(!GAppManager.checkPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                strMsg += "カモフラ用に位置情報取得の権限が必要です";
            }

            //会社で利用できないよ。
            if (GApplicationInfo.isOfficeGpsFlag(getApplicationContext())) {
                strMsg += "カモフラが自社に向いてるよ";
            }
        }
        //Appドメインがセットされていない場合
        if(GApplicationInfo.getAppDomain(getApplicationContext()).isEmpty()){
            strMsg += "アプリ毎のフォルダのURLがセットされていません\n";
        }

        //PackageManager より ManifestFileの情報を取得
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            // This fetch only confirms the package can be read; services are requested separately
            // below.
            info = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(info != null) {

            // Serviceの取得
            try {
                // If this lookup fails, info keeps the earlier result, which carries no service
                // list, so both service checks report missing declarations.
                info = pm.getPackageInfo(getPackageName(), PackageManager.GET_SERVICES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //GNotificationServiceの宣言をチェック
            ServiceInfo[] serviceInfo = info.services;
            // A null array means no services are declared, so the service counts as not found.
            if(serviceInfo!= null) {
                for (int i = 0; i < serviceInfo.length; i++) {
                    // Matches the exact fully qualified class name from the manifest.
                    if (serviceInfo[i].name.equals("jp.pridatra.ilibrary.service.GNotificationService")) {
                        bFound = true;
                        break;
                    }
                }
            }
            if(!bFound){
                strMsg += "jp.pridatra.ilibrary.service.GNotificationServiceが宣言されてないです\n";
            }

            // GGCMIntentServiceの宣言をチェック
            bFound = false;
            if(serviceInfo!= null) {
                for (int i = 0; i < serviceInfo.length; i++) {
                    if (serviceInfo[i].name.equals("jp.pridatra.ilibrary.gcm.GGCMIntentService")) {
                        bFound = true;
                        break;
                    }
                }
            }
            if(!bFound){
                strMsg += "jp.pridatra.ilibrary.gcm.GGCMIntentServiceが宣言されてないです\n";
            }
        }

        // BroadCastの取得
        PackageInfo receiverInfo = null;
        try {
            receiverInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The receiver check runs whether or not the service checks ran.
        if (receiverInfo != null) {
            ActivityInfo [] aryReceiverInfo = receiverInfo.receivers;
            // ブロードキャスト登録チェック
            bFound = false;
            if(aryReceiverInfo!=null) {
                for (int i = 0; i < aryReceiverInfo.length; i++) {
                    if (aryReceiverInfo[i].name.equals("jp.pridatra.ilibrary.gcm.GGCMReceiver")) {
                        bFound = true;
                        break;
                    }
                }
            }
            if (!bFound) {
                strMsg += "jp.pridatra.ilibrary.gcm.GGCMReceiver が宣言されてないです\n";
            }
        }

        // All collected problems are shown together in one long toast, and only if there is at
        // least one.
        if(strMsg.length()>0){
            Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * スプラッシュアクティビティで準備完了かの判断をする。
     */
    public abstract boolean isReady();

    /**
     * 次画面遷移タイミングで行う処理
     */
    public abstract void onSplashFinishProcess();

    /**
     * スプラッシュアクティビティ表示時にセットするリソースのIDを取得
     * @return　スプラッシュアクティビティ表示に使うリソースのID
     */
    public abstract int getSplashImageResourceID();
}
