package apps.ignisamerica.bluelight.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.InnerLib.JsonLoading;
import apps.ignisamerica.bluelight.InnerLib.RIntentManager;
import apps.ignisamerica.bluelight.InnerLib.Utils;
import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.battery.AppInfoLoader;

import java.util.Locale;

import jp.pridatra.ilibrary.base.GSplashActivity;

public class SplashActivity extends GSplashActivity {
    //Application
    private BlueLightApplication mBlueLightApplication = null;

    //準備完了か否か
    private boolean mbReady = false;

    /**
     * 生成
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //jp用画像切り替え
        String strLocale = Locale.getDefault().toString();
        // Locale.toString gives language_COUNTRY, such as "ja_JP", or just "ja" when no country is
        // set. Both get the Japanese text image, and every other locale keeps the layout's default
        // image.
        if(strLocale.equals("ja_JP") || strLocale.equals("ja")){
            ImageView image = (ImageView)findViewById(R.id.image_splash_text);
            image.setImageResource(R.drawable.text_jp_splash);
        }

        //Copyright
        TextView copyright = (TextView)findViewById(R.id.text_copyright);
        copyright.setText(R.string.copyright);

        //バージョン
        try {
            TextView version = (TextView) findViewById(R.id.text_ver);
            // Utils.getVersionName can throw NameNotFoundException; when it does, the exception is
            // only logged and the version label keeps its layout text.
            version.setText(getString(R.string.ver_text, Utils.getVersionName(this)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //広告の予め読み込み
        JsonLoading jload = new JsonLoading();
        // Ad info is requested through the base class's mcsActivity before the animations start.
        jload.loadingAdInfo(mcsActivity);

        //アニメーションの開始
        startAnimation();

        //Application
        mBlueLightApplication = (BlueLightApplication)mcsActivity.getApplication();



        //準備完了
        mbReady = true;

        //読み込み開始
        getSupportLoaderManager().initLoader(R.id.token_appinfo_loader, null, new AppInfoCallback());
    }

    @Override
    protected void onStart() {
        // mBlueLightApplication was assigned in onCreate, which always runs before onStart, so the
        // screen view can be sent here.
        super.onStart();

        // トラッキングの送信
        mBlueLightApplication.sendScreenView(getClass().getName());
    }

    /**
     * 準備できた
     * @return
     */
    @Override
    public boolean isReady() {
        // Becomes true at the end of onCreate's setup, just before the loader starts.
        return mbReady;
    }

    /**
     * 完了
     */
    @Override
    public void onSplashFinishProcess() {
        // Hands control to the main activity through RIntentManager.
        RIntentManager.execIntentMainActivity(mcsActivity);
    }

    /**
     * スプラッシュ画像
     * @return
     */
    @Override
    public int getSplashImageResourceID() {
        return R.drawable.bgd_splash;
    }

    /**
     * スプラッシュアニメーション
     */
    private void startAnimation(){
        //アイコンの所
        setIconAnimation(this);

        //テキストの所
        setTextAnimation(this);
    }

    /**
     * アイコンアニメーションを実行
     * @param context
     */
    private void setIconAnimation(Context context){
        Animation icon = AnimationUtils.loadAnimation(context, R.anim.splash_icon_anim);

        ImageView view = (ImageView)findViewById(R.id.image_icon);
        // The view is made visible just before the animation is started on it.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(icon);
    }

    /**
     * テキストアニメーションを実行
     * @param context
     */
    private void setTextAnimation(Context context){
        Animation text = AnimationUtils.loadAnimation(context, R.anim.splash_text_anim);

        ImageView view = (ImageView)findViewById(R.id.image_splash_text);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(text);
    }

    //################################################################################//
    //ロード
    private class AppInfoCallback implements LoaderManager.LoaderCallbacks<Integer>{

        @Override
        public Loader<Integer> onCreateLoader(int i, Bundle bundle) {
            // The loader gets the application context rather than this activity.
            return new AppInfoLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<Integer> loader, Integer integer) {
            // The Integer result is ignored. The loader is destroyed on its first delivery, so it
            // does not deliver to this activity again.
            mcsActivity.getSupportLoaderManager().destroyLoader(R.id.token_appinfo_loader);
        }

        @Override
        public void onLoaderReset(Loader<Integer> loader) {

        }
    }
}
