/*
 * Scans launchable apps in the background and writes each app's name, package and running state to
 * a content provider in one batch. loadInBackground queries launcher activities and skips system
 * apps and this app. For each remaining app it starts a thread that caches the icon in
 * GImageCache, checks running processes to record the pid and CPU ticks, and queues one update.
 * applyBatch then writes all queued updates together. The Integer result is always 1, and
 * onStartLoading forces a new load every time loading starts.
 */
package apps.ignisamerica.bluelight.battery;

import android.app.ActivityManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import jp.pridatra.ilibrary.GImageCache;

/**
 * インストールされているアプリのLoader
 */
public class AppInfoLoader  extends AsyncTaskLoader<Integer> {

    private Context mcsContext = null;

    /**
     * Context
     * @param context
     */
    public AppInfoLoader(Context context) {
        super(context);
        mcsContext = context;
    }

    @Override
    protected void onStartLoading() {
        try {
            // forceLoad starts the background task at once. If the executor rejects the task, the
            // exception is swallowed and no result is delivered.
            forceLoad();
        }catch(RejectedExecutionException e){

        }
    }

    @Override
    public Integer loadInBackground() {
        //パッケージマネージャー
        PackageManager csPackageManager = mcsContext.getPackageManager();

        //アクティビティマネージャー
        final ActivityManager csActivityManager = (ActivityManager)mcsContext.getSystemService(Context.ACTIVITY_SERVICE);

        //実行中のアプリケーションを取得
        List<ActivityManager.RunningAppProcessInfo> csRunningAppList = csActivityManager.getRunningAppProcesses();

        //インテント
        Intent intent = new Intent();
        // MAIN combined with LAUNCHER matches launcher entry activities, so only apps with a
        // launcher entry are scanned.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        //起動可能なアプリを取得
        List<ResolveInfo> appInfoList = csPackageManager.queryIntentActivities(intent, 0);

        //処理
        final int nSize = appInfoList.size();
        // Updates are collected here and applied together after the loop instead of one provider
        // call per app.
        final ArrayList<ContentProviderOperation> aryOperations = new ArrayList<ContentProviderOperation>();

        //一覧更新
        for(int nIndex = 0 ; nIndex <  nSize ; nIndex++ ){
            //アプリ一覧
            final ResolveInfo csResolove = appInfoList.get(nIndex);

            //アプリのパッケージ情報を取得
            try {
                ApplicationInfo csApplicationInfo = csPackageManager.getApplicationInfo(csResolove.activityInfo.packageName, 0);

                //フラグチェック
                if( (csApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                        || csApplicationInfo.packageName.equals(mcsContext.getPackageName()) ){
                    // The FLAG_SYSTEM bit test drops system apps, and the package-name test drops
                    // this app itself.
                    continue;
                }

                //アイコンのキャッシュ
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each icon is cached on its own thread, keyed by package name. An
                            // icon that is not a BitmapDrawable throws ClassCastException and is
                            // simply not cached.
                            GImageCache.setImage( csResolove.activityInfo.packageName,
                                    ((BitmapDrawable)csResolove.loadIcon(mcsContext.getPackageManager())).getBitmap());
                        } catch (IllegalArgumentException e) {

                        } catch (ClassCastException e) {

                        }
                    }
                }).start();

                //アプリ名称
                String strAppName = csApplicationInfo.loadLabel(csPackageManager).toString();

                //パッケージ名称
                String strPackName = csApplicationInfo.packageName;

                //アプリビルダー
                TAppInfo.Builder builder = new TAppInfo.Builder();

                //アプリ名称
                builder.setAppName( strAppName );

                //パッケージ名
                builder.setPackageName( strPackName );

                //動作の調整
                builder.setRunning( false );

                //動作中のアプリ
                for(ActivityManager.RunningAppProcessInfo csProcessInfo : csRunningAppList){
                    // A process counts as this app's only when its process name equals the package
                    // name exactly.
                    if(csProcessInfo.processName.equals( strPackName ) ){
                        //動作中
                        builder.setRunning( true );

                        //プロセスID
                        builder.setProcessId( csProcessInfo.pid );

                        //CPUチック
                        long lCpuTime = BatteryCalc.getTick(csProcessInfo.pid, 0);

                        // A tick count of 0 is not stored, so CPU time stays unset on the builder.
                        if( lCpuTime != 0 ) {
                            builder.setCpuTime(lCpuTime);
                        }
                    }
                }

                //更新の追加
                if( strPackName.length() > 0 && strAppName.length() > 0 ) {
                    // Each app becomes an update to the row addressed by its package URI. Apps
                    // with an empty name or package are left out.
                    aryOperations.add(ContentProviderOperation
                            .newUpdate(TAppInfo.getUriWithPackageName(csApplicationInfo.packageName))
                            .withValues(builder.createValues()).build());
                }

            } catch (PackageManager.NameNotFoundException e) {
                // A failure for one app is only logged, and the loop continues with the next app.
                e.printStackTrace();
            }catch (Exception e ){
                e.printStackTrace();
            }
        }

        //保存
        try {
            // All updates go to the named authority in a single call. Remote or operation failures
            // are only logged, and the method still returns 1.
            mcsContext.getContentResolver().applyBatch("apps.ignisamerica.bluelight.battert.bluelightprovider", aryOperations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return 1;
    }


    @Override
    protected void onReset() {
    }

    @Override
    protected void onAbandon() {
        //no op
    }

    @Override
    protected void onStopLoading() {
    }

    @Override
    public void deliverResult(Integer data) {
        // Passes straight to the base class; the reset, stop and cancel hooks in this loader do
        // nothing.
        super.deliverResult(data);
    }

    @Override
    public void onCanceled(Integer data) {
    }
}
