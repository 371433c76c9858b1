/*
 * Drives the main screen of a screen-filter app. It reads and writes settings through one
 * GPreferences store named preFilter, and pushes each change to the running BuleLightService
 * whenever getBuleLightService returns an instance. onCreate wires the filter on/off button, six
 * color buttons, the brightness and opacity seek bars and three setting switches. It then starts
 * the service, schedules the notification service and shows an estimated battery gain that
 * dispOptimizeOperation and calcAfterRemaint work out from device settings. A collapsible battery
 * panel is animated by ExpandAnimator objects kept in an ExpandAnimatorManager under two string
 * keys, and its open state is stored so the next launch restores it.
 */
package apps.ignisamerica.bluelight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.DefBule;
import apps.ignisamerica.bluelight.InnerLib.DeviceSetting;
import apps.ignisamerica.bluelight.InnerLib.ReviewDialog;
import apps.ignisamerica.bluelight.InnerLib.RIntentManager;
import apps.ignisamerica.bluelight.InnerLib.Utils;
import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.ad.MopubNativeAd;
import apps.ignisamerica.bluelight.expandanimator.ExpandAnimator;
import apps.ignisamerica.bluelight.expandanimator.ExpandAnimatorManager;
import apps.ignisamerica.bluelight.service.BuleLightNotificationService;
import apps.ignisamerica.bluelight.service.BuleLightService;

import com.mopub.mobileads.MoPubConversionTracker;

import jp.goddd.promotion.GodddPromotion;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * Acts as the shared click listener for the power button, the optimizer text and the six color
 * buttons, and onClick tells them apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Keys under which the open and close animators for the battery panel are registered in the
     * ExpandAnimatorManager; the same strings are used to look them up again in the click
     * handlers.
     */
    private static final String CONTAINER_TRRIGAER_OPEN = "1";
    private static final String CONTAINER_TRRIGAER_CLOSE = "2";
    /**
     * Created in onCreate, loaded in each onResume and destroyed in onDestroy.
     */
    private MopubNativeAd mMopubNativeAd;
    /**
     * Every preference read and write in this class goes through this store, so it must be built
     * in onCreate before any listener or show method runs.
     */
    private GPreferences mcsRPre=null;
    private BlueLightApplication mBlueLightApplication=null;
    /**
     * These five flags start false and are set to true only by dispOptimizeOperation; nothing
     * resets them, and calcAfterRemaint reads them to decide which savings to add.
     */
    private boolean mbBrightnessOff=false;
    private boolean mbScreenTimeoutOff=false;
    private boolean mbWifiOff=false;
    private boolean mbBlutoothOff=false;
    private boolean mbGpsOff=false;
    private SwitchCompat mStatusbarSwitch;
    private SwitchCompat mLaunchStartupSwitch;
    private SwitchCompat mKeepStatusbarSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.app_name));
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        }

        // Cast is needed for sendScreenView, sendEvent and the nAppStoreNotifi count used by the
        // menu.
        this.mBlueLightApplication = (BlueLightApplication)getApplication();
        // Opened with the application context so the store does not hold on to this activity.
        this.mcsRPre = new GPreferences(getApplicationContext(), "preFilter", Context.MODE_PRIVATE);

        ListView mopubAdListView = (ListView)findViewById(R.id.list_ad_mopub);
        // The ad fills the list view found just above; loading is deferred to onResume.
        mMopubNativeAd = new MopubNativeAd(this, mopubAdListView, "YOUR_MOPUB_AD_UNIT_ID");

        findViewById(R.id.tvOptimizer).setOnClickListener(this);
        findViewById(R.id.ivBlueLight).setOnClickListener(this);
        findViewById(R.id.ivGray).setOnClickListener(this);
        findViewById(R.id.ivYellow).setOnClickListener(this);
        findViewById(R.id.ivBrawn).setOnClickListener(this);
        findViewById(R.id.ivRed).setOnClickListener(this);
        findViewById(R.id.ivBlack).setOnClickListener(this);
        findViewById(R.id.ivBlue).setOnClickListener(this);

        mStatusbarSwitch = (SwitchCompat) findViewById(R.id.statusBarSwitch);
        mStatusbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is written first because showStatusBarWidget reads it back from
                // preferences rather than taking isChecked.
                mcsRPre.setPreferencesBoolean("pre_key_setting_status_bar_onoff", isChecked);

                showStatusBarWidget();
            }
        });

        mLaunchStartupSwitch =(SwitchCompat) findViewById(R.id.launchStartupSwitch);
        mLaunchStartupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mcsRPre.setPreferencesBoolean("pre_key_setting_launch_on_startup", isChecked);

                showLaunchOnStartup();
            }
        });

        mKeepStatusbarSwitch = (SwitchCompat) findViewById(R.id.keepStatusbarSwitch);
        mKeepStatusbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mcsRPre.setPreferencesBoolean("pre_key_setting_keep_status_bar", isChecked);

                showKeepStatusBarColor();
            }
        });

        // These run after the listeners are attached, so setChecked inside them can fire a
        // listener once when the stored value differs from the layout's state; that listener
        // writes the same value and calls back, and the nested setChecked changes nothing, so it
        // stops there. They also run before startService below, so they reach the service only if
        // getBuleLightService already returns one.
        showStatusBarWidget();
        showLaunchOnStartup();
        showKeepStatusBarColor();

        SetBrightSeekBar();
        SetAlpheSeekBar();

        //フィルターON/OFFボタンの設定
        boolean bBlueLightOnOff= mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true);
        // The button image follows the stored on/off value, which defaults to on when nothing was
        // saved.
        if(bBlueLightOnOff){
            ((ImageView)findViewById(R.id.ivBlueLight)).setImageResource(R.drawable.selector_btn_on);
        }else{
            ((ImageView)findViewById(R.id.ivBlueLight)).setImageResource(R.drawable.selector_btn_off);
        }

        //サービスを開始する
        Intent intent = new Intent(this,BuleLightService.class);
        // Started on each onCreate whether or not the filter is on; the filter state itself lives
        // in preferences.
        startService(intent);
        //毎日のお知らせを予約する
        BuleLightNotificationService.StartBuleLightNotificationService(this);

        //前回フィルター番号にあったカラー設定をする。
        int nCurColor= mcsRPre.getPreferencesInt("pre_key_filter_number", DefBule.DEFALUT_COLOR_NUMBER);
        // Passing the stored number makes changeColor switch that button off and then on again, so
        // it ends highlighted and the bar image and service are brought in line with it.
        changeColor(nCurColor);


        //メインボタンのサイズを合わせる
        final ViewTreeObserver observer = findViewById(R.id.ivBlueLight).getViewTreeObserver();
        // The listener is never removed, so on each layout pass the drawable is decoded and scaled
        // to the button's current size, and the button height is set to the scaled bitmap's
        // height.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ImageView ivMainButton = (ImageView) findViewById(R.id.ivBlueLight);
                Bitmap image = Utils.scaleImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_button_hit),ivMainButton.getWidth(),ivMainButton.getHeight());
                ivMainButton.getLayoutParams().height = image.getHeight();
            }
        });

        // Reports an app open to MoPub on each onCreate.
        MoPubConversionTracker mopubConversionTracker = new MoPubConversionTracker();
        mopubConversionTracker.reportAppOpen(this);


        // Must run before calcAfterRemaint, which reads the flags this sets; called the other way
        // round, only the 26-minute term could be counted.
        dispOptimizeOperation();

        //Battery　の残り時間を表示する
        int nAfterTime = calcAfterRemaint();
        // The total is in minutes and split into hours and minutes; for example, Wi-Fi and
        // Bluetooth on with no recent kill give 43 + 43 + 26 = 112, shown as 1 hour and 52
        // minutes.
        String strAfterTime = String.format("%d" + getString(R.string.text_hr) + " %d " + getString(R.string.text_min), (nAfterTime / 60), (nAfterTime % 60));
        ((TextView) findViewById(R.id.tvBattery)).setText(strAfterTime);

        // ExpandAnimatorManager の生成
        final ExpandAnimatorManager manager = new ExpandAnimatorManager();

        // トリガーを押した時にコンテナがアニメーションの種類を登録
        addExpandAnimator(
                R.id.ivOpenBattery, R.id.llBattery, CONTAINER_TRRIGAER_OPEN, manager);
        // Registers a 700 ms animator and a toggle listener for each key; the two init calls below
        // then set new click listeners on the same two trigger views, and setOnClickListener keeps
        // only the last one.
        addExpandAnimator(
                R.id.ivCloseBattery, R.id.llBattery, CONTAINER_TRRIGAER_CLOSE, manager);

        // Both init methods attach their animators to llBattery, so the open and close keys drive
        // the same container.
        initOpenBattery(manager);
        initCloseBattery(manager);

        //一回開けたか否かのフラグを取得して、ボタンをセットする
        {
            // Defaults to true, so on a first launch the panel is shown and the open button
            // hidden.
            boolean isOpenBattery = mcsRPre.getPreferencesBoolean("pre_key_battery_use_open_flag", true);

            if (isOpenBattery) {
                findViewById(R.id.llBattery).setVisibility(View.VISIBLE);
                findViewById(R.id.ivOpenBattery).setVisibility(View.GONE);
            } else {
                findViewById(R.id.llBattery).setVisibility(View.GONE);
                findViewById(R.id.ivOpenBattery).setVisibility(View.VISIBLE);
            }
        }

        View statusbarWidgetLayout = findViewById(R.id.layout_statusbar_widget);
        statusbarWidgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the switch, which in turn fires its change
                // listener and saves the value.
                mStatusbarSwitch.toggle();
            }
        });

        View keepStatusbarLayout = findViewById(R.id.layout_keep_statusbar_color);
        keepStatusbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeepStatusbarSwitch.toggle();
            }
        });

        View launchOnStartupLayout = findViewById(R.id.layout_launch_on_startup);
        launchOnStartupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLaunchStartupSwitch.toggle();
            }
        });

        // Reviewダイアログ表示
        if (savedInstanceState == null) {
            // Only on a fresh start, so the review prompt and promotion setup are skipped when the
            // activity is recreated with saved state, such as after rotation.
            ReviewDialog reviewDialog = new ReviewDialog();
            reviewDialog.setTitle(getString(R.string.app_name));
            reviewDialog.reviewPlease(this, getSupportFragmentManager());

            // アプリ プロモーション
            GodddPromotion.Settings promoSettings =
            GodddPromotion.Settings.createSettingsFromXmlResources(this);
            GodddPromotion.init(this, promoSettings);
        }
    }


    /**
     * Adds fixed minute amounts for each saving that is both requested by its flag and still
     * possible on the device; brightness is counted on the flag alone, while Wi-Fi, Bluetooth and
     * mobile data also need to be currently enabled and the timeout must exceed 45000 ms. Returns
     * 0 when every flag is false.
     */
    public static int calcAfterPlusTime( Context context ,boolean bright ,boolean wifi , boolean scTimeOut ,boolean bluetooth,boolean data)
    {
        int nAfterTime=0;
        if(bright) nAfterTime +=42;
        if(wifi && (DeviceSetting.getWifiEnabled(context)))  nAfterTime +=43;
        if(scTimeOut && (DeviceSetting.getScreenTimeout(context)>45000)) nAfterTime +=31;
        if(bluetooth && (DeviceSetting.getBluetoothEnabled(context))) nAfterTime +=43;
        if(data && (DeviceSetting.getMobileDataEnabledMethod(context))) nAfterTime +=123;

        return nAfterTime;
    }

    /**
     * Combines the per-setting gains with a bonus for not having killed tasks recently; the result
     * is in minutes and is formatted by onCreate.
     */
    private int calcAfterRemaint()
    {
        int nAfterTime=0;
        // The GPS flag is passed in the data position, so the 123 minutes are added only when GPS
        // is on and mobile data is enabled.
        nAfterTime+=calcAfterPlusTime(this, mbBrightnessOff, mbWifiOff, mbScreenTimeoutOff, mbBlutoothOff, mbGpsOff);
        // 5分間のタスクの変化を確認しているので、26分UPする
        {
            long lPreUseKilledTime= mcsRPre.getPreferencesLong("pre_key_task_kill_time", -1);
            // TASK_KILL_INTERBAL is 5 minutes. -1 means no kill time was ever stored, which also earns the
            // 26 minutes. With every term the total is 282 + 26 = 308.
            if (lPreUseKilledTime == -1 || System.currentTimeMillis() - lPreUseKilledTime > DefBule.TASK_KILL_INTERBAL) {
                nAfterTime += 26;
            }
        }
        return nAfterTime;
    }


    /**
     * Inspects current device settings and sets a flag for each one that could be turned down; a
     * flag once set stays true for the life of the activity.
     */
    private void dispOptimizeOperation()
    {
        {
            boolean bAutoBrightness = DeviceSetting.getBrightnessAutoEnabled( getApplicationContext() );
            int nModeBrightness = 80; //希望状態
            int nCurBrightness =0; //現在の値
            // With automatic brightness on, the manual percentage is not checked and the
            // brightness flag stays false.
            if(!bAutoBrightness){
                nCurBrightness =DeviceSetting.getBrightnessPersent( getApplicationContext() );
                // For example, a manual brightness of 80 or more sets the flag, while 79 does not.
                if(nModeBrightness<=nCurBrightness){
                    mbBrightnessOff=true;
                }
            }
        }

        {
            int nModeScrennTimeout = 60000;
            int nCurScreenTimeout = DeviceSetting.getScreenTimeout(getApplicationContext()); //無操作の時間
            // Only timeouts longer than 60000 ms count, which also satisfies the 45000 ms check in
            // calcAfterPlusTime.
            if (nModeScrennTimeout < nCurScreenTimeout) {
                mbScreenTimeoutOff = true;
            }
        }
        {
            boolean bWifi =DeviceSetting.getWifiEnabled(getApplicationContext());
            // Each radio flag simply mirrors whether that radio is on right now.
            if(bWifi)  mbWifiOff=true;
        }

        {
            boolean bBluetooth = DeviceSetting.getBluetoothEnabled(getApplicationContext()); //Bluetooth
            if(bBluetooth)  mbBlutoothOff=true;
        }

        {
            boolean bGPS=DeviceSetting.getGpsEnabled(getApplicationContext());
            if(bGPS) mbGpsOff=true;
        }
    }


    @Override
    protected void onResume() {

        // Runs before super.onResume on every return to the screen.
        Utils.checkInstallBattery(this);
        super.onResume();
        Handler handler = new Handler();
        // Posting to a handler made on the main thread runs the ad load after the current message,
        // so after onResume has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mMopubNativeAd != null) {
                    mMopubNativeAd.load();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen by class name each time the activity becomes visible.
        mBlueLightApplication.sendScreenView(getClass().getName());
    }

    //----------------------------------
    // 画面の輝度を設定する
    //----------------------------------
    private void SetBrightSeekBar()
    {
        // Both percentage labels and the bar start from the device's current brightness, on a 0 to
        // 100 scale.
        int nPersent= DeviceSetting.getLightPersent(this);
        ((TextView) findViewById(R.id.tvBrightness)).setText(String.format("%d%%", nPersent));
        ((TextView)findViewById(R.id.tvSmallBrightness)).setText(String.format("%d%%", nPersent));

        final SeekBar sbLight = (SeekBar)findViewById(R.id.sbBright);
        sbLight.setMax(100);
        sbLight.setProgress(nPersent);

        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // A progress of 0 is ignored, so the labels, the device setting and the window
                // brightness keep their last non-zero value.
                if( progress > 0 ){
                ((TextView) findViewById(R.id.tvBrightness)).setText(String.format("%d%%", progress));
                ((TextView)findViewById(R.id.tvSmallBrightness)).setText(String.format("%d%%", progress));
                  DeviceSetting.setLightPersent(MainActivity.this,progress);

                    // The percentage is scaled to 0 to 255 and back with integer truncation; 50
                    // gives 127 and then about 0.498, so the window value moves in steps of 1/255.
                    int nBrightNess=(int)((progress/100f) * 255);
                    float fBrightness = nBrightNess / 255f;

                    //一時的にアクティビティーのスクリーンの値を変える
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Sets brightness only for this activity's window, on top of the device value
                    // written by setLightPersent above.
                    lp.screenBrightness = fBrightness;
                    getWindow().setAttributes(lp);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void SetAlpheSeekBar()
    {
        int nPersent= mcsRPre.getPreferencesInt("pre_key_setting_bluelight_persent", DefBule.DEFALUT_FILTER_PERSENT);
        ((TextView) findViewById(R.id.tvOpacity)).setText(String.format("%d%%", nPersent));
        ((TextView)findViewById(R.id.tvSmallOpacity)).setText(String.format("%d%%", nPersent));

        final SeekBar sbAlphe = (SeekBar)findViewById(R.id.sbAlplhe);
        sbAlphe.setMax(100);
        // Set before the listener is attached below, so this initial value triggers no save or
        // service update.
        sbAlphe.setProgress(nPersent);

        sbAlphe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Time of the last saved change in milliseconds and the filter on/off state read at
            // touch start, both kept per listener instance.
            private long lPreTouch=0;
            private boolean bON=false;
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                lPreTouch=System.currentTimeMillis();
                // The on/off value is captured once per touch. Changes made without a touch see
                // bON false and lPreTouch 0, so they save the value but skip UpdateView().
                bON= mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                //前回と現在の差が400ms以上ある場合に設定する
                long lCur=System.currentTimeMillis();
                // Saves and updates the service at most once per 400 ms while dragging; after a
                // touch starting at 1000 ms, a change at 1100 is skipped and one at 1400 is saved.
                // The labels below are updated on every change either way.
                if( lCur-lPreTouch>=400 ){
                    lPreTouch=System.currentTimeMillis();
                    // Reads the bar's own progress, which matches the progress argument here.
                    mcsRPre.setPreferencesInt("pre_key_setting_bluelight_persent", sbAlphe.getProgress());
                    if(bON && BuleLightService.getBuleLightService()!=null)
                    { BuleLightService.getBuleLightService().UpdateView();}

                }
                ((TextView) findViewById(R.id.tvOpacity)).setText(String.format("%d%%", sbAlphe.getProgress()));
                ((TextView)findViewById(R.id.tvSmallOpacity)).setText(String.format("%d%%", sbAlphe.getProgress()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the final value on release with no throttle, so a last move skipped within
                // 400 ms is not lost.
                mcsRPre.setPreferencesInt("pre_key_setting_bluelight_persent", sbAlphe.getProgress());
                if(bON && BuleLightService.getBuleLightService()!=null){BuleLightService.getBuleLightService().UpdateView();}

                ((TextView) findViewById(R.id.tvOpacity)).setText(String.format("%d%%", sbAlphe.getProgress()));
                ((TextView)findViewById(R.id.tvSmallOpacity)).setText(String.format("%d%%", sbAlphe.getProgress()));
            }
        });
    }


    //----------------------------------
    // クリックイベント
    //----------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ivBlueLight:
            {
                // Toggles the stored state, swaps the button image and tells the service to hide
                // or show the filter, in that order; without a running service only the preference
                // and image change.
                boolean bBlueLightOnOff= mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true);
                if(bBlueLightOnOff){
                    mcsRPre.setPreferencesBoolean("pre_key_setting_bule_light_onoff", false);
                    ((ImageView)findViewById(R.id.ivBlueLight)).setImageResource(R.drawable.selector_btn_off);
                    if(BuleLightService.getBuleLightService()!=null){
                        BuleLightService.getBuleLightService().filterOff();
                    }
                }
                else{
                    mcsRPre.setPreferencesBoolean("pre_key_setting_bule_light_onoff", true);
                    ((ImageView)findViewById(R.id.ivBlueLight)).setImageResource(R.drawable.selector_btn_on);
                    if(BuleLightService.getBuleLightService()!=null){
                        BuleLightService.getBuleLightService().filterON();
                    }
                }

                // This counter goes up on every tap, whether the filter was turned on or off.
                int nCount= mcsRPre.getPreferencesInt("pre_key_kidou_count", 0);
                nCount++;
                mcsRPre.setPreferencesInt("pre_key_kidou_count", nCount);
            }
            break;
            case R.id.tvOptimizer:
            {
             //ちゃんとバッテリー最適化アプリがインストールされているかを判断する必要がある。
                if (Utils.isExistBattery(this)) {
                    // If the separate battery app is installed, it is launched directly; otherwise
                    // a screen is chosen from a stored count that this method reads but never
                    // raises.
                    mBlueLightApplication.sendEvent("体験型誘導", "ブルーライトからバッテリーアプリを起動した回数", "", 0);
                    RIntentManager.execAppsBatterySaver(this);
                } else {
                    int nCount = mcsRPre.getPreferencesInt("pre_key_battery_use_remaing_count", 0);

                    // At 10 or more the limit screen opens instead of the battery screen; for
                    // example, a stored 9 still opens the battery screen.
                    if (nCount >= 10) {
                        mBlueLightApplication.sendEvent("体験型誘導", "節電機能制限画面に遷移した回数", "", 0);
                        RIntentManager.execIntentOptimizeEndActivity(this);
                    } else {
                        mBlueLightApplication.sendEvent("体験型誘導", "節電画面に遷移した回数", "", 0);
                        RIntentManager.execIntentBatteryActivity(this);
                    }
                }
            }
            break;
            case R.id.ivGray:
                changeColor(DefBule.COLOR_GRAY);
                break;
            case R.id.ivYellow:
                changeColor(DefBule.COLOR_YELLOW);
                break;
            case R.id.ivBrawn:
                changeColor(DefBule.COLOR_BRAWN);
                break;
            case R.id.ivRed:
                changeColor(DefBule.COLOR_RED);
                break;
            case R.id.ivBlack:
                changeColor(DefBule.COLOR_BLACK);
                break;
            case R.id.ivBlue:
                changeColor(DefBule.COLOR_BULE);
                break;

        }
    }

    private void changeColor(int nColor){
//カラーの設定を変更する。
            int nCurColor=mcsRPre.getPreferencesInt("pre_key_filter_number",DefBule.DEFALUT_COLOR_NUMBER);

            // The old number must be read before it is overwritten at the end, so its button can
            // be switched off; if old and new are equal, the same view gets the off image and then
            // the on image.
            ImageView ivOld=(ImageView)findViewById( getColorImageView(nCurColor));
            ivOld.setImageResource(DefBule.getColorImageOFF(nCurColor));

            ImageView ivNew=(ImageView)findViewById( getColorImageView(nColor));
            // The image for each state comes from DefBule, keyed by the same filter number.
            ivNew.setImageResource(DefBule.getColorImageON(nColor));

            //フィルターのカラー部分の色を変更
            ((ImageView)findViewById(R.id.ivFilterColor)).setImageResource(DefBule.getColorImageBar(nColor));

            // Saved before the service update so that UpdateView, called only when the filter is
            // on, can pick up the new color.
            mcsRPre.setPreferencesInt("pre_key_filter_number",nColor);
            if(mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true) && BuleLightService.getBuleLightService()!=null){ BuleLightService.getBuleLightService().UpdateView();}
    }

    /**
     * Maps a filter number to the id of its color button; numbers not listed return 0.
     */
    public static int getColorImageView(int nFileterNo) {
        int nResID = 0;
        switch (nFileterNo) {
            case DefBule.COLOR_GRAY:
                nResID =  R.id.ivGray;
                break;
            case DefBule.COLOR_YELLOW:
                nResID =   R.id.ivYellow;
                break;
            case DefBule.COLOR_BRAWN:
                nResID =  R.id.ivBrawn;
                break;
            case DefBule.COLOR_RED:
                nResID =    R.id.ivRed;
                break;
            case DefBule.COLOR_BLACK:
                nResID =   R.id.ivBlack;
                break;
            case DefBule.COLOR_BULE:
                nResID =   R.id.ivBlue;
                break;
        }

        return nResID;
    }

    /**
     * Showing status bar widget.
     */
    private void showStatusBarWidget() {
        // Defaults to on, and the switch is set to match so the UI always shows the stored value.
        boolean bSetting = mcsRPre.getPreferencesBoolean("pre_key_setting_status_bar_onoff", true);
        mStatusbarSwitch.setChecked(bSetting);
        if(bSetting){
            if(BuleLightService.getBuleLightService()!=null){
                BuleLightService.getBuleLightService().StartForegroundService();
            }
        }
        else
        {
            if(BuleLightService.getBuleLightService()!=null){
                BuleLightService.getBuleLightService().StopForegroundService();
                }
        }

    }

    private void showLaunchOnStartup() {
        // Uses the same start and stop calls as the other two switches, so whichever show method
        // ran last decides whether the service is in the foreground.
        boolean bSetting = mcsRPre.getPreferencesBoolean("pre_key_setting_launch_on_startup", true);
        mLaunchStartupSwitch.setChecked( bSetting);
        if(bSetting){
            if(BuleLightService.getBuleLightService()!=null){
                BuleLightService.getBuleLightService().StartForegroundService();
            }
        }
        else
        {
            if(BuleLightService.getBuleLightService()!=null){
                BuleLightService.getBuleLightService().StopForegroundService();
            }
        }

        // Refreshes the filter view only when the filter is on and a service instance exists.
        if(mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true) && BuleLightService.getBuleLightService()!=null){ BuleLightService.getBuleLightService().UpdateView();}
    }

    private void showKeepStatusBarColor() {
        boolean bSetting = mcsRPre.getPreferencesBoolean("pre_key_setting_keep_status_bar", true);
        mKeepStatusbarSwitch.setChecked(bSetting);
        if(bSetting){
            if(BuleLightService.getBuleLightService()!=null){
                BuleLightService.getBuleLightService().StartForegroundService();
            }
        }
        else
        {
            if(BuleLightService.getBuleLightService()!=null){
                BuleLightService.getBuleLightService().StopForegroundService();
            }
        }

        // Calls the static starter only when an instance already exists and the filter is on.
        if(mcsRPre.getPreferencesBoolean("pre_key_setting_bule_light_onoff", true) && BuleLightService.getBuleLightService()!=null){
            BuleLightService.StartFilterService(this);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * メニューアイテムが初期化されるたびに呼ばれる.
     */
    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        // メニュー項目の再設定
        boolean isAdInvisible = mcsRPre.getPreferencesBoolean("pre_key_ad_noen_disp_flag", false);
        // The more-apps icon is cleared when the stored hide flag or the pro_flag resource is
        // true.
        if (isAdInvisible || getResources().getBoolean(R.bool.pro_flag)) {
            // アプリプロモーション情報を非表示
            menu.findItem( R.id.item ).setIcon( null );
        }
        else {
            // ノーティフィケーションのカウントを保持・取得
            int nCurrentStoreNotify = mcsRPre.getPreferencesInt("pre_key_app_store_notify", 0);
            // A stored count below the application's count shows the badged icon;
            // onOptionsItemSelected copies the application's count into the store, so the badge
            // goes away until that count grows.
            if(nCurrentStoreNotify < mBlueLightApplication.nAppStoreNotifi) {
                // アプリプロモーション情報を表示
                menu.findItem( R.id.item ).setIcon( R.drawable.icon_moreapps_plus );
            } else {
                // アプリプロモーション情報を表示
                menu.findItem( R.id.item ).setIcon( R.drawable.icon_moreapps );
            }
        }
        return true;
    }

    /**
     * オプションメニューの制御.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch( item.getItemId() ) {
            case R.id.item:{
                // ノーティフィケーションのカウントを保持・更新
                mcsRPre.setPreferencesInt("pre_key_app_store_notify", mBlueLightApplication.nAppStoreNotifi);
                // Logs the tap and opens the market screen after the count is stored.
                mBlueLightApplication.sendEvent( "MoreApps In", "MoreAPPS画面を表示するためのボタンをタップした回数", "", 0 );
                RIntentManager.execIntentIgnisAmericaMarketActivity(MainActivity.this);

                // ノーティフィケーションのアイコンを通常表示に戻す
                item.setIcon( R.drawable.icon_moreapps );
                // Returning true marks the item as handled, so the superclass is not called for
                // it.
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected( item );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad object is checked for null in case onCreate did not get far enough to build it.
        if (mMopubNativeAd != null) {
            mMopubNativeAd.destroy();
        }
    }


    private void initCloseBattery(final ExpandAnimatorManager manager) {
        // Replaces the listener addExpandAnimator set on this trigger; it calls exclusiveExpand
        // when the close animator reports expanded and unexpand otherwise.
        ImageView trigger = (ImageView)findViewById(R.id.ivCloseBattery);
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( manager.get(CONTAINER_TRRIGAER_CLOSE).isExpand()) {
                    manager.exclusiveExpand(CONTAINER_TRRIGAER_CLOSE);
                }else{
                    manager.unexpand(CONTAINER_TRRIGAER_CLOSE);
                }
            }
        });

        View v = findViewById(R.id.llBattery);
        ExpandAnimator animator = new ExpandAnimator(v, new ExpandAnimator.OnAnimationListener() {
            @Override
            public void onStartExpand(ExpandAnimator e) {
            }

            @Override
            public void onExpanded(ExpandAnimator e) {
                // For this animator the open flag is saved only once expansion has finished, and
                // the open button is hidden rather than removed from the layout.
                mcsRPre.setPreferencesBoolean("pre_key_battery_use_open_flag", true);
                findViewById(R.id.ivOpenBattery).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStartUnexpand(ExpandAnimator e) {
            }

            @Override
            public void onUnexpanded(ExpandAnimator e) {
                mcsRPre.setPreferencesBoolean("pre_key_battery_use_open_flag", false);
                findViewById(R.id.ivOpenBattery).setVisibility(View.VISIBLE);
            }
        });
        // Both panel animators use 1200 ms with a bounce, unlike the 700 ms default from
        // createAnimator.
        animator.setDuration(1200);
        animator.setInterpolator(new BounceInterpolator());

        manager.put(CONTAINER_TRRIGAER_CLOSE, animator);
    }

    private void initOpenBattery(final ExpandAnimatorManager manager) {


        ImageView trigger = (ImageView)findViewById(R.id.ivOpenBattery);
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel may be GONE from the startup state, so it is made visible before the
                // animator is asked to expand it.
                findViewById(R.id.llBattery).setVisibility(View.VISIBLE);
                   // The open trigger toggles as expected: unexpand when already expanded,
                   // otherwise expand this key exclusively.
                   if ( manager.get(CONTAINER_TRRIGAER_OPEN).isExpand()) {
                    manager.unexpand(CONTAINER_TRRIGAER_OPEN);
                }else{
                    manager.exclusiveExpand(CONTAINER_TRRIGAER_OPEN);
                }
            }
        });

        View v = findViewById(R.id.llBattery);
        ExpandAnimator animator = new ExpandAnimator(v, new ExpandAnimator.OnAnimationListener() {
            @Override
            public void onStartExpand(ExpandAnimator e) {
                // Here the flag is saved as soon as expansion starts, so the state survives even
                // if the activity ends mid-animation.
                mcsRPre.setPreferencesBoolean("pre_key_battery_use_open_flag", true);
                findViewById(R.id.ivOpenBattery).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onExpanded(ExpandAnimator e) {
            }

            @Override
            public void onStartUnexpand(ExpandAnimator e) {
            }

            @Override
            public void onUnexpanded(ExpandAnimator e) {
                mcsRPre.setPreferencesBoolean("pre_key_battery_use_open_flag", false);
                findViewById(R.id.ivOpenBattery).setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(1200);
        animator.setInterpolator(new BounceInterpolator());

        manager.put(CONTAINER_TRRIGAER_OPEN, animator);
    }


    private void addExpandAnimator(int triggerId, int containerId, final String key,
                                   final ExpandAnimatorManager manager) {

        // Registers the animator first so that the listener below can always find it by key.
        manager.put(key, createAnimator(findViewById(containerId)));

        // Toggles the container between expanded and collapsed on each tap of the trigger.
        findViewById(triggerId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( manager.get(key).isExpand()) {
                    manager.unexpand(key);
                } else {
                    manager.expand(key);
                }
            }
        });
    }

    /**
     * Builds an animator for the given view with empty callbacks, so nothing is saved or hidden
     * when it runs; it lasts 700 ms and eases in and out.
     */
    private ExpandAnimator createAnimator(View v) {
        ExpandAnimator animator = new ExpandAnimator(v, new ExpandAnimator.OnAnimationListener() {
            @Override
            public void onStartExpand(ExpandAnimator e) { }
            @Override
            public void onExpanded(ExpandAnimator e) { }
            @Override
            public void onStartUnexpand(ExpandAnimator e) { }
            @Override
            public void onUnexpanded(ExpandAnimator e) { }
        });
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }
}
