/*
 * Shows the device settings that use the most battery, lets the user choose which ones to change,
 * and estimates how many minutes of battery the change would add. onCreate binds the rows and
 * toggles, then dispOptimizeOperation reads the current device settings to decide which rows
 * appear. onResume starts an asynchronous running-app query through MyQueryHandler and redraws the
 * estimate through dispAfterTime and calcAfterRemaint. The optimize button either runs the icon
 * animation loop (startAnimation, deleteRunningApp, dispRunningAppIcon) until the app list is
 * empty and then calls optimeze, or calls optimeze directly. optimeze applies the checked changes,
 * saves counters to preferences and animates the rows away one after another using shared delay
 * counters; after that, mbOptimized makes the same button close the screen.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.DefBule;
import apps.ignisamerica.bluelight.InnerLib.DeviceSetting;
import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.ad.MopubNativeAd;

import java.util.ArrayList;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.base.GAsyncQueryHandler;
import jp.pridatra.ilibrary.base.GFragmentActivity;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

public class OptimizeCleanActivity extends GFragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	/**
	 * Handles the asynchronous running-app list query started in onResume; results arrive in
	 * onQueryCompleted.
	 */
	private MyQueryHandler mMyQuery = null;
	private GPreferences mcsRPre = null;
	/**
	 * Package names of listed apps, rebuilt on each query completion; it stays null until the
	 * first query completes, and startAnimation consumes it five names at a time.
	 */
	private ArrayList<String> maryRunAppPName = null;
	/**
	 * Estimated extra minutes; shown as hours and minutes by dividing by 60 and taking the
	 * remainder.
	 */
	private int mnAfterTime = 0;
	/**
	 * Counts queued slide-in rows so each row starts 400 ms after the previous one; it is never
	 * reset.
	 */
	private int mnSlidInDelayCount = 0;
	/**
	 * Shared step counter for slide-up, slide-out and the final check mark, so these play in the
	 * order they were queued; it is never reset.
	 */
	private int mnSlidOutDelayCount = 0;
	private Handler mhandler = null;
	/**
	 * True when no app kill was recorded within the kill interval; optimeze clears it once apps
	 * are stopped.
	 */
	private boolean mbTaskKillEnable = false;
	private boolean mbBrightness = false;
	private boolean mbScreenTimeout = false;
	private boolean mbWifi = false;
	private boolean mbBlutooth = false;
	private boolean mbRunningApps = true;
	private boolean mbGps = false;
	/**
	 * Once true, dispAfterTime stops recomputing the estimate and the optimize button finishes the
	 * activity.
	 */
	private boolean mbOptimized = false;
	/**
	 * Set by optimeze when GPS was on; this keeps the post-optimization layout that shows the
	 * settings list.
	 */
	private boolean mbDispGpsCloseBtn = false;
	private MopubNativeAd mMopubNativeAd = null;

	private BlueLightApplication mBlueLightApplication = null;

	private ToggleButton mtbTaskKill = null;
	private ToggleButton mtbBrightness = null;
	private ToggleButton mtbScreenTimeout = null;
	private ToggleButton mtbWifi = null;
	private ToggleButton mtbBlutooth = null;
	private ToggleButton mtbRunningApps = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_optimize_clean);

		// Created on the UI thread, so the delayed runnables posted for staggered animations run
		// on the UI thread.
		mhandler = new Handler();

		mMyQuery = new MyQueryHandler(getContentResolver());

	    mcsRPre = new GPreferences(mcsActivity, "preFilter", Context.MODE_PRIVATE);

	    mBlueLightApplication = (BlueLightApplication)mcsActivity.getApplication();


		((LinearLayout)this.findViewById(R.id.llRunningApps)).setOnClickListener(this);
		((LinearLayout)this.findViewById(R.id.llBrightness)).setOnClickListener(this);
		((LinearLayout)this.findViewById(R.id.llScreenTimeOut)).setOnClickListener(this);
		((LinearLayout)this.findViewById(R.id.llWifi)).setOnClickListener(this);
		((LinearLayout)this.findViewById(R.id.llBluetooth)).setOnClickListener(this);
		((LinearLayout)this.findViewById(R.id.llGPS)).setOnClickListener(this);


		((TextView)this.findViewById(R.id.tvOptimizeing)).setOnClickListener(this);
		((TextView)this.findViewById(R.id.tvShare)).setOnClickListener(this);
		((TextView)this.findViewById(R.id.tvDownload)).setOnClickListener(this);

		((ImageView)this.findViewById(R.id.ivAppIcon1)).setOnClickListener(this);
		((ImageView)this.findViewById(R.id.ivAppIcon2)).setOnClickListener(this);
		((ImageView)this.findViewById(R.id.ivAppIcon3)).setOnClickListener(this);
		((ImageView)this.findViewById(R.id.ivAppIcon4)).setOnClickListener(this);
		((ImageView)this.findViewById(R.id.ivAppIcon5)).setOnClickListener(this);
		((ImageView)this.findViewById(R.id.ivArrow)).setOnClickListener(this);


		// This field and mtbRunningApps are bound to the same tbRunningApps view, so they read and
		// write a single checked state.
		mtbTaskKill = ((ToggleButton) this.findViewById(R.id.tbRunningApps));
		mtbBrightness = ((ToggleButton) this.findViewById(R.id.tbBrightness));
		mtbScreenTimeout = ((ToggleButton) this.findViewById(R.id.tbScreenTimeout));
		mtbWifi = ((ToggleButton) this.findViewById(R.id.tbWifi));
		mtbBlutooth = ((ToggleButton) this.findViewById(R.id.tbBluetooth));
		mtbRunningApps = ((ToggleButton) this.findViewById(R.id.tbRunningApps));

		// Listeners must be set before dispOptimizeOperation runs, because its setChecked calls
		// are what fire onCheckedChanged and redraw the estimate.
		mtbTaskKill.setOnCheckedChangeListener(this);
		mtbBrightness.setOnCheckedChangeListener(this);
		mtbScreenTimeout.setOnCheckedChangeListener(this);
		mtbWifi.setOnCheckedChangeListener(this);
		mtbBlutooth.setOnCheckedChangeListener(this);
		mtbRunningApps.setOnCheckedChangeListener(this);

		// Decides which rows are visible and their initial toggle states from the current device
		// settings; this is done once per activity creation.
		dispOptimizeOperation();

		// Builds the native ad into the list view; onResume loads it and onDestroy releases it.
		mMopubNativeAd = new MopubNativeAd(mcsActivity,((ListView)findViewById(R.id.lvMopubNativeAdListView)),"YOUR_MOPUB_AD_UNIT_ID");

		((TextView)this.findViewById(R.id.tvUseCount)).setText(String.format(getString(R.string.format_battery_use_count), 10 - mcsRPre.getPreferencesInt("pre_key_battery_use_remaing_count", 0)));


	}
	@Override
	protected void onResume(){
	    // Asynchronous query; the package names and the running count are filled in later by
	    // MyQueryHandler.onQueryCompleted.
	    mMyQuery.startQuery(R.id.token_appinfo_runningapp_list, null, TAppInfo.getUriWithNoWhitelist(), null, null, null, null);

		// Recomputes the estimate synchronously on each resume, so changes made in other screens
		// are reflected.
		dispAfterTime();
		startAnimationCircle();

		Handler handler = new Handler();
	    // Posting defers the ad load until after onResume has finished, on the main looper.
	    handler.post(new Runnable(){
	    	public void run(){
	    		mMopubNativeAd.load();
	    	}
	    });
		super.onResume();
	}

	@Override
	protected void onDestroy(){
		// The null check covers the case where onCreate stopped before the ad was built.
		if (null != mMopubNativeAd) {
			mMopubNativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
			// After returning from the activity started with request code 7, GPS state is reread:
			// if it is still on, the row stays; if it is off, both the row and its border are
			// hidden.
			case 7:
				boolean bGPS = DeviceSetting.getGpsEnabled(getApplicationContext());
				mbGps = bGPS;
				if(bGPS){
					((LinearLayout)findViewById(R.id.llGPS)).setVisibility(View.VISIBLE);
				}else{
					((LinearLayout)findViewById(R.id.llGPS)).setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.llGPSBorder)).setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Returns minutes gained. Each listed app adds a value from getAppStopRemaingTime, but only
	 * while task killing is allowed and checked; settings gains from Utils.calcAfterPlusTime are
	 * added to that. Example: apps with CPU times 50 and 500 give 8 + 32 = 40 minutes, plus the
	 * settings minutes.
	 */
	private int calcAfterRemaint(){

		int nAfterTime = 0;

		if(mbTaskKillEnable && mtbRunningApps.isChecked()){

		    // Synchronous query on the calling thread; it reads the same URI that onResume queries
		    // asynchronously.
		    Cursor cursor = mcsActivity.getContentResolver().query(TAppInfo.getUriWithNoWhitelist(), null, null, null, null);
		    if(cursor!=null){
		    	if(cursor.getCount()>0){
		    		do{
		    			nAfterTime += getAppStopRemaingTime((int) TAppInfo.getCpuTime(cursor));
		    		}while (cursor.moveToNext());
		    	}
		    	cursor.close();
		    }
		}
		// GPS is passed as its detected state, not a toggle, because the user cannot switch GPS
		// from this screen.
		nAfterTime += Utils.calcAfterPlusTime(mcsActivity, mtbBrightness.isChecked(), mtbWifi.isChecked(), mtbScreenTimeout.isChecked(), mtbBlutooth.isChecked(), mbGps);

	    return nAfterTime;
	}

	private void dispAfterTime(){

		// After optimization the saved-time figure is frozen, so later toggles or clicks only
		// replay the number animation.
		if(!mbOptimized){
			mnAfterTime = calcAfterRemaint();
		}
		startNumberAnimation();
	}

	/**
	 * Animates the current remaining time, taken from the battery level and scale cached on the
	 * application, next to the estimated extra time.
	 */
	private void startNumberAnimation(){

		BlueLightApplication csApp = (BlueLightApplication)mcsActivity.getApplication();
		// Element 0 is shown as hours and element 1 as minutes.
		Integer[] time = BatteryCalc.getBootRemaingTime(this, csApp.nLevel, csApp.nScale);
		((AnimNumTextView)mcsActivity.findViewById(R.id.tvHour)).stopAnimation();
		((AnimNumTextView)mcsActivity.findViewById(R.id.tvMinuits)).stopAnimation();

		((AnimNumTextView)mcsActivity.findViewById(R.id.tvHour)).startAnimation(time[0]);
		((AnimNumTextView)mcsActivity.findViewById(R.id.tvMinuits)).startAnimation(time[1]);

		((AnimNumTextView)mcsActivity.findViewById(R.id.tvAfterHour2)).stopAnimation();
		((AnimNumTextView)mcsActivity.findViewById(R.id.tvAfterMinuits)).stopAnimation();

		((AnimNumTextView)mcsActivity.findViewById(R.id.tvAfterHour2)).startAnimation(mnAfterTime / 60);
		((AnimNumTextView)mcsActivity.findViewById(R.id.tvAfterMinuits)).startAnimation(mnAfterTime % 60);

	}

	/**
	 * Each call increases the delay, so rows slide in 400, 800, 1200 ms after their calls; the row
	 * is hidden until its turn so it does not flash in place.
	 */
	private void startSlideInAnimation(final LinearLayout llAnimLayout){

		mnSlidInDelayCount++;

		llAnimLayout.setVisibility(View.INVISIBLE);

		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				llAnimLayout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mcsActivity, R.anim.list_slide_in);
	    		llAnimLayout.startAnimation(anim);
			}
		},400 * mnSlidInDelayCount);

	}

	/**
	 * Slides an unchanged row upward after its step in the shared sequence; when the animation
	 * ends, the row and its border are removed from layout.
	 */
	private void startSlideUpAnimation(final LinearLayout llAnimLayout,final LinearLayout llBoraderLayout){

		mnSlidOutDelayCount++;
		llAnimLayout.setVisibility(View.VISIBLE);
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation anim = AnimationUtils.loadAnimation(mcsActivity, R.anim.list_slide_out_up);
				anim.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						llAnimLayout.setVisibility(View.GONE);
						llBoraderLayout.setVisibility(View.GONE);
					}


					@Override
					public void onAnimationRepeat(Animation animation) {

					}});
	    		llAnimLayout.startAnimation(anim);
			}
		}, 400 * mnSlidOutDelayCount);
	}

	/**
	 * Same as startSlideUpAnimation but slides right, used for rows whose setting was actually
	 * changed.
	 */
	private void startSlideOutAnimation(final LinearLayout llAnimLayout,final LinearLayout llBoraderLayout){

		mnSlidOutDelayCount++;
		llAnimLayout.setVisibility(View.VISIBLE);
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation anim = AnimationUtils.loadAnimation(mcsActivity, R.anim.list_slide_out_right);
				anim.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						llAnimLayout.setVisibility(View.GONE);
						llBoraderLayout.setVisibility(View.GONE);
					}


					@Override
					public void onAnimationRepeat(Animation animation) {

					}});
	    		llAnimLayout.startAnimation(anim);
			}
		}, 400 * mnSlidOutDelayCount);
	}

	/**
	 * Advances two steps so this runs 800 ms after the last queued slide; for example, with three
	 * slides queued the count becomes 5 and this fires at 2000 ms.
	 */
	private void startCheckMarkDisp(){

		mnSlidOutDelayCount+=2;
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Replays the numbers after the rows are gone, then shows the no-optimize panel
				// and the app family panel.
				startNumberAnimation();


	    		((RelativeLayout)mcsActivity.findViewById(R.id.llNoOptimize)).setVisibility(View.VISIBLE);
	    		((LinearLayout)mcsActivity.findViewById(R.id.llIgnisFamily)).setVisibility(View.VISIBLE);
			}
		}, 400 * mnSlidOutDelayCount);
	}

	private void dispOptimizeOperation(){

		boolean bAutoBrightness = DeviceSetting.getBrightnessAutoEnabled(getApplicationContext());
		if(!bAutoBrightness){

			// Manual brightness at 80 percent or more is offered for change; with auto brightness
			// on, the row is never shown.
			int nModeBrightness = 80;
			int nCurBrightness = DeviceSetting.getBrightnessPersent(getApplicationContext());

			if(nModeBrightness <= nCurBrightness){

				mbBrightness = true;
				mtbTaskKill.setChecked(false);
				((LinearLayout)findViewById(R.id.llBrightness)).setVisibility(View.VISIBLE);
				startSlideInAnimation(((LinearLayout)findViewById(R.id.llBrightness)));
			}else{
				((LinearLayout)findViewById(R.id.llBrightnessBorder)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.llBrightness)).setVisibility(View.GONE);
			}
		}else{
			((LinearLayout)findViewById(R.id.llBrightnessBorder)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.llBrightness)).setVisibility(View.GONE);
		}
		// Timeout in milliseconds; only values strictly above 60 seconds show the row, so exactly
		// 60000 is treated as already optimal.
		int nModeScrennTimeout = 60000;
		int nCurScreenTimeout = DeviceSetting.getScreenTimeout(getApplicationContext());
		if(nModeScrennTimeout < nCurScreenTimeout){

			mbScreenTimeout = true;
			mtbScreenTimeout.setChecked(false);
			((LinearLayout)findViewById(R.id.llScreenTimeOut)).setVisibility(View.VISIBLE);
			startSlideInAnimation(((LinearLayout)findViewById(R.id.llScreenTimeOut)));
		}else{
			((LinearLayout)findViewById(R.id.llScreenTimeOut)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.llScreenTimeoutBorder)).setVisibility(View.GONE);
		}

		boolean bWifi = DeviceSetting.getWifiEnabled(getApplicationContext());
		if(bWifi){

			mbWifi = true;
			// Wi-Fi and screen timeout start unchecked, while Bluetooth below starts checked.
			mtbWifi.setChecked(false);
			((LinearLayout)findViewById(R.id.llWifi)).setVisibility(View.VISIBLE);
			startSlideInAnimation(((LinearLayout)findViewById(R.id.llWifi)));
		}else{
			((LinearLayout)findViewById(R.id.llWifi)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.llWifiBorder)).setVisibility(View.GONE);
		}

		boolean bBluetooth = DeviceSetting.getBluetoothEnabled(getApplicationContext());
		if(bBluetooth){
			mbBlutooth = true;
			mtbBlutooth.setChecked(true);
			((LinearLayout)findViewById(R.id.llBluetooth)).setVisibility(View.VISIBLE);
			startSlideInAnimation(((LinearLayout)findViewById(R.id.llBluetooth)));
		}else{
			((LinearLayout)findViewById(R.id.llBluetooth)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.llBlutoothBorder)).setVisibility(View.GONE);
		}

        boolean bGPS = DeviceSetting.getGpsEnabled(getApplicationContext());
		// GPS has no toggle; the row is informational and tapping it calls
		// DeviceSetting.setGpsEnabled.
		if(bGPS){
			mbGps = true;
			((LinearLayout)findViewById(R.id.llGPS)).setVisibility(View.VISIBLE);
			startSlideInAnimation(((LinearLayout)findViewById(R.id.llGPS)));
		}else{
			((LinearLayout)findViewById(R.id.llGPS)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.llGPSBorder)).setVisibility(View.GONE);
		}

		// The timestamp is written by optimeze after it stops apps.
		long preTime = mcsRPre.getPreferencesLong("pre_key_task_kill_time", -1);
		// -1 means no kill was ever recorded. Within TASK_KILL_INTERBAL (5 minutes) of the last kill, the
		// running-apps row is suppressed.
		if(preTime != -1 && System.currentTimeMillis() - preTime <= DefBule.TASK_KILL_INTERBAL){

			mbTaskKillEnable = false;
			mbRunningApps = false;
			((LinearLayout)mcsActivity.findViewById(R.id.llRunApps)).setVisibility(View.GONE);
			((TextView)mcsActivity.findViewById(R.id.tvRunningAppStatus)).setText(mcsActivity.getString(R.string.text_will_be_non_kill_apps));
		}else{
			mbTaskKillEnable = true;
			mbRunningApps = true;
			mtbRunningApps.setChecked(true);
		}

		// With nothing to offer, the screen goes straight to the finished state and mbOptimized
		// freezes the estimate.
		if(!mbBrightness && !mbScreenTimeout && !mbWifi && !mbBlutooth && !mbGps && !mbTaskKillEnable){
			mbOptimized = true;
			dispFirstNoTask();
		}else{
			((RelativeLayout)findViewById(R.id.llNoOptimize)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.llOptimize)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Differs from dispOptimizeAfterNoTask only by making llOptimize visible again.
	 */
	private void dispOptimizeAfter(){

		((LinearLayout)findViewById(R.id.llOptimize)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tvShare)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tvStatus)).setText(mcsActivity.getString(R.string.text_post_optimization));
		((TextView)findViewById(R.id.tvAddional)).setText(mcsActivity.getString(R.string.text_time_saved));
		((TextView)findViewById(R.id.tvOptimizeing)).setText(mcsActivity.getString(R.string.text_done));

		startAfterAnimation();
	}

	private void dispOptimizeAfterNoTask(){

		((TextView)findViewById(R.id.tvShare)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tvStatus)).setText(mcsActivity.getString(R.string.text_post_optimization));
		((TextView)findViewById(R.id.tvAddional)).setText(mcsActivity.getString(R.string.text_time_saved));
		((TextView)findViewById(R.id.tvOptimizeing)).setText(mcsActivity.getString(R.string.text_done));

		startAfterAnimation();
	}

	/**
	 * Finished state used when nothing needed changing on entry: it hides the optimize lists and
	 * time panel and shows the extra text without the share button.
	 */
	private void dispFirstNoTask(){

    	((RelativeLayout)findViewById(R.id.llNoOptimize)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.llOptimize)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.llOptimizeTime)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.llIgnisFamily)).setVisibility(View.VISIBLE);

		((TextView)findViewById(R.id.tvExtrant)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tvShare)).setVisibility(View.GONE);

		((TextView)findViewById(R.id.tvOptimizeing)).setText(mcsActivity.getString(R.string.text_done));

		startAfterAnimation();
	}

	private void startAfterAnimation(){

		// setAnimation attaches the rotation to be played on the next draw rather than starting it
		// immediately.
		Animation anim = AnimationUtils.loadAnimation(mcsActivity, R.anim.rotate_circle);
		((ImageView)findViewById(R.id.ivCircle)).setAnimation(anim);

		Animation anim2 = AnimationUtils.loadAnimation(mcsActivity,R.anim.anim_list_optimize_finish);
		anim2.setInterpolator(new LinearInterpolator());
		((ImageView)mcsActivity.findViewById(R.id.ivAfterCheck)).setVisibility(View.VISIBLE);
		((ImageView)mcsActivity.findViewById(R.id.ivAfterCheck)).setAnimation(anim2);

		// When the check animation ends, the check image is swapped to the optimized drawable.
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				((ImageView)mcsActivity.findViewById(R.id.ivAfterCheck)).setVisibility(View.VISIBLE);
				((ImageView)mcsActivity.findViewById(R.id.ivAfterCheck)).setImageResource(R.drawable.optimized_inner);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Applies every checked change. Setting mbOptimized first stops dispAfterTime from recomputing
	 * while toggles and rows change below.
	 */
	private void optimeze(){

		mbOptimized = true;
		// Increments the stored use count; from 0 it becomes 1, and the label then shows 10 - 1 =
		// 9.
		mcsRPre.setPreferencesInt("pre_key_battery_use_remaing_count", mcsRPre.getPreferencesInt("pre_key_battery_use_remaing_count", 0) + 1);
		((TextView)findViewById(R.id.tvUseCount)).setText(String.format(getString(R.string.format_battery_use_count), 10 - mcsRPre.getPreferencesInt("pre_key_battery_use_remaing_count", 0)));
		// Estimate is saved before any setting or app list is changed, so it reflects the user's
		// checked choices.
		mcsRPre.setPreferencesInt("pre_key_optimize_add_remaing", calcAfterRemaint());

		// When this branch runs, mbTaskKillEnable is cleared, which lets the final check choose
		// the no-task layout.
		if(mbTaskKillEnable && mtbRunningApps.isChecked()){

			mbTaskKillEnable = false;
			stopApplication();

			// Starts the interval during which dispOptimizeOperation hides the running-apps row on
			// later opens.
			mcsRPre.setPreferencesLong("pre_key_task_kill_time", System.currentTimeMillis());

			startSlideOutAnimation((LinearLayout) mcsActivity.findViewById(R.id.llRunApps),(LinearLayout) mcsActivity.findViewById(R.id.llRunAppsBorder));
		((LinearLayout)mcsActivity.findViewById(R.id.llApps)).setVisibility(View.GONE);
			((TextView)mcsActivity.findViewById(R.id.tvRunningAppStatus)).setText(mcsActivity.getString(R.string.text_will_be_non_kill_apps));
		    ((TextView)mcsActivity.findViewById(R.id.tvRuninngAppCount)).setText(String.format(mcsActivity.getString(R.string.text_format_running_apps), 0));
		}else{
			// Unchecked rows that are still visible slide up instead of right and keep their
			// status text.
			if(((LinearLayout)findViewById(R.id.llApps)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llApps),(LinearLayout)mcsActivity.findViewById(R.id.llRunAppsBorder));
			}
		}

		if(mtbBrightness.isChecked()){

			mbBrightness = false;
			// Switching to auto brightness is how the brightness row is resolved.
			DeviceSetting.setBrightnessAutoEnabled(mcsActivity, true);

			startSlideOutAnimation((LinearLayout) mcsActivity.findViewById(R.id.llBrightness),(LinearLayout) mcsActivity.findViewById(R.id.llBrightnessBorder));
			((LinearLayout)findViewById(R.id.llBrightnessBorder)).setVisibility(View.GONE);

		}else{
			if(((LinearLayout)findViewById(R.id.llBrightness)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llBrightness),(LinearLayout)mcsActivity.findViewById(R.id.llBrightnessBorder));
			((TextView)findViewById(R.id.tvBrightnessStatus)).setTextColor(mcsActivity.getResources().getColor(R.color.text_color_opt_setting_off));
			((TextView)findViewById(R.id.tvBrightnessStatus)).setText(String.format(mcsActivity.getString(R.string.text_optimize_after_brightness),DeviceSetting.getBrightnessPersent(mcsActivity)));
			}
		}

		if(mtbScreenTimeout.isChecked()){

			mbScreenTimeout = false;
			// Sets the timeout to the same 60000 ms threshold that dispOptimizeOperation tests.
			DeviceSetting.setScreenTimeout(mcsActivity, 60000);
			startSlideOutAnimation((LinearLayout) mcsActivity.findViewById(R.id.llScreenTimeOut),(LinearLayout) mcsActivity.findViewById(R.id.llScreenTimeoutBorder));
			((LinearLayout)findViewById(R.id.llScreenTimeoutBorder)).setVisibility(View.GONE);
		}else{
			if(((LinearLayout)findViewById(R.id.llScreenTimeOut)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llScreenTimeOut),(LinearLayout)mcsActivity.findViewById(R.id.llScreenTimeoutBorder));

				// Shown in seconds; for example, 120000 ms displays as 120.
				int nTime = DeviceSetting.getScreenTimeout(mcsActivity);
				((TextView)findViewById(R.id.tvScreenTimeOutStatus)).setTextColor(mcsActivity.getResources().getColor(R.color.text_color_opt_setting_off));
				((TextView)findViewById(R.id.tvScreenTimeOutStatus)).setText(String.format(mcsActivity.getString(R.string.text_optimize_after_screen_timeout),nTime / 1000));
			}
		}

		if(mtbWifi.isChecked()){

			mbWifi = false;
			DeviceSetting.setWifiEnabled(mcsActivity, false);

			startSlideOutAnimation((LinearLayout) mcsActivity.findViewById(R.id.llWifi),(LinearLayout) mcsActivity.findViewById(R.id.llWifiBorder));
			((LinearLayout)findViewById(R.id.llWifiBorder)).setVisibility(View.GONE);
		}else{
			if(((LinearLayout)findViewById(R.id.llWifi)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llWifi),(LinearLayout)mcsActivity.findViewById(R.id.llWifiBorder));
			((TextView)findViewById(R.id.tvWifiStatus)).setTextColor(mcsActivity.getResources().getColor(R.color.text_color_opt_setting_off));
			((TextView)findViewById(R.id.tvWifiStatus)).setText(String.format(mcsActivity.getString(R.string.text_optimize_after),mcsActivity.getString(R.string.text_setting_on)));
			}
		}

		if(mtbBlutooth.isChecked()){

			mbBlutooth = false;
			DeviceSetting.setBluetoothEnabled(mcsActivity, false);

			startSlideOutAnimation((LinearLayout) mcsActivity.findViewById(R.id.llBluetooth),(LinearLayout) mcsActivity.findViewById(R.id.llBlutoothBorder));
			((LinearLayout)findViewById(R.id.llBlutoothBorder)).setVisibility(View.GONE);
		}else{
			if(((LinearLayout)findViewById(R.id.llBluetooth)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llBluetooth),(LinearLayout)mcsActivity.findViewById(R.id.llBlutoothBorder));
			((TextView)findViewById(R.id.tvBluetoothStatus)).setTextColor(mcsActivity.getResources().getColor(R.color.text_color_opt_setting_off));
			((TextView)findViewById(R.id.tvBluetoothStatus)).setText(String.format(mcsActivity.getString(R.string.text_optimize_after),mcsActivity.getString(R.string.text_setting_on)));
			}
		}

		// mbGps is never cleared here, so whenever GPS was on, the final check below always takes
		// the dispOptimizeAfter path.
		if(mbGps){

			mbDispGpsCloseBtn = true;
			((TextView)findViewById(R.id.tvGPSStatus)).setText(mcsActivity.getString(R.string.text_please_turn_off_manually));
			if(((LinearLayout)findViewById(R.id.llGPS)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llGPS),(LinearLayout)mcsActivity.findViewById(R.id.llGPSBorder));
				((TextView)findViewById(R.id.tvGPSStatus)).setTextColor(mcsActivity.getResources().getColor(R.color.text_color_opt_setting_off));
				((TextView)findViewById(R.id.tvGPSStatus)).setText(String.format(mcsActivity.getString(R.string.text_optimize_after),mcsActivity.getString(R.string.text_setting_on)));
			}
		}else{
			if(((LinearLayout)findViewById(R.id.llGPS)).getVisibility() == View.VISIBLE){
				startSlideUpAnimation((LinearLayout)findViewById(R.id.llGPS),(LinearLayout)mcsActivity.findViewById(R.id.llGPSBorder));
			((TextView)findViewById(R.id.tvGPSStatus)).setTextColor(mcsActivity.getResources().getColor(R.color.text_color_opt_setting_off));
			((TextView)findViewById(R.id.tvGPSStatus)).setText(String.format(mcsActivity.getString(R.string.text_optimize_after),mcsActivity.getString(R.string.text_setting_on)));
			}
		}

		// Only when every flag was cleared by an applied change does the layout without llOptimize
		// get used.
		if(!mbBrightness && !mbScreenTimeout && !mbWifi && !mbGps && !mbBlutooth && !mbTaskKillEnable && !mbDispGpsCloseBtn){
			dispOptimizeAfterNoTask();
		}else{
			dispOptimizeAfter();
		}

		// Queued last so the check mark follows all row slides.
		startCheckMarkDisp();
	}

	/**
	 * For each listed app, kills its process by stored pid and marks its row not running through
	 * an update by row id.
	 */
	public void stopApplication(){

	    Cursor cursor = mcsActivity.getContentResolver().query(TAppInfo.getUriWithNoWhitelist(), null, null, null, null);

	    if(cursor!=null){
	    	if(cursor.getCount()>0){
	    		do{
	    			android.os.Process.killProcess(TAppInfo.getProcessId(cursor));

	    			TAppInfo.Builder builder = new TAppInfo.Builder();
		  			builder.setRunning(false);
		        	mcsActivity.getApplicationContext().getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(cursor)), builder.createValues(), null, null);

	    		}while (cursor.moveToNext());
	    	}

	    	cursor.close();
	    }

	}

	@Override
	public void onPause() {

		stopAnimationCircle();
	    super.onPause();
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()){
			case R.id.tvDownload:

					mBlueLightApplication.sendEvent("体験型誘導","全機能をアンロックボタンが押された回数","",0);

					// This flag is stored before leaving for the store detail page.
					mcsRPre.setPreferencesBoolean("pre_key_battery_market_idou_end", true);
					GOtherIntent.execIntentAndroidMarketDetail(this, "apps.ignisamerica.batterysaver");

				break;
			case R.id.llRunningApps:
				// Toggling the row's button also fires onCheckedChanged, so the estimate is
				// recomputed there and again at the end of onClick.
				mtbRunningApps.setChecked(!mtbRunningApps.isChecked());
				break;

			case R.id.llBrightness:

				mtbBrightness.setChecked(!mtbBrightness.isChecked());
				if(mtbBrightness.isChecked()){

					((TextView)findViewById(R.id.tvBrightnessStatus)).setText(getString(R.string.text_will_be_brightness_off));
				}else{

					((TextView)findViewById(R.id.tvBrightnessStatus)).setText(getString(R.string.text_will_be_brightness_not_off));
				}
				break;
			case R.id.llScreenTimeOut:

				mtbScreenTimeout.setChecked(!mtbScreenTimeout.isChecked());
				if(mtbScreenTimeout.isChecked()){

					((TextView)findViewById(R.id.tvScreenTimeOutStatus)).setText(getString(R.string.text_will_be_scrennlock_off));
				}else{

					((TextView)findViewById(R.id.tvScreenTimeOutStatus)).setText(getString(R.string.text_will_be_scrennlock_not_off));
				}
				break;
			case R.id.llWifi:

				mtbWifi.setChecked(!mtbWifi.isChecked());
				if(mtbWifi.isChecked()){

					((TextView)findViewById(R.id.tvWifiStatus)).setText(getString(R.string.text_will_be_wifi_off));
				}else{

					((TextView)findViewById(R.id.tvWifiStatus)).setText(getString(R.string.text_will_be_wifi_not_off));
				}
				break;
			case R.id.llBluetooth:

				mtbBlutooth.setChecked(!mtbBlutooth.isChecked());
				if(mtbBlutooth.isChecked()){

					((TextView)findViewById(R.id.tvBluetoothStatus)).setText(getString(R.string.text_will_be_bluetooth_off));
				}else{

					((TextView)findViewById(R.id.tvBluetoothStatus)).setText(getString(R.string.text_will_be_bluetooth_not_off));
				}
				break;
			case R.id.llGPS:

		        DeviceSetting.setGpsEnabled(mcsActivity);
				break;
			case R.id.tvShare:
				// Share text uses hours and minutes; for example, 95 minutes gives 1 and 35.
				GOtherIntent.execIntentShareApp(mcsActivity,String.format(mcsActivity.getString(R.string.text_share_msg),mnAfterTime / 60,mnAfterTime % 60));
				break;
			case R.id.tvOptimizeing:
				if(!mbOptimized){
					mBlueLightApplication.sendEvent("体験型誘導","オプティマイズボタンを実際にタップした回数","",0);

					// When running apps are checked, the icon kill animation runs first and calls
					// optimeze when the list is used up.
					if(mtbRunningApps.isChecked()){
						startAnimation();
					}else{
						optimeze();
					}
				}else{

					finish();
				}
				break;
			default:
				break;
		}

		// The optimize button is excluded because optimeze already froze and redrew the estimate.
		if(view.getId() != R.id.tvOptimizeing){
			dispAfterTime();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean on) {

		// The running-apps toggle has no case here but still triggers the recompute below.
		switch(compoundButton.getId()){
			case R.id.tbBrightness:
				if(on){
					((TextView)findViewById(R.id.tvBrightnessStatus)).setText(getString(R.string.text_will_be_brightness_off));
				}else{
					((TextView)findViewById(R.id.tvBrightnessStatus)).setText(getString(R.string.text_will_be_brightness_not_off));
				}
				break;

			case R.id.tbScreenTimeout:
				if(on){
					((TextView)findViewById(R.id.tvScreenTimeOutStatus)).setText(getString(R.string.text_will_be_scrennlock_off));
				}else{
					((TextView)findViewById(R.id.tvScreenTimeOutStatus)).setText(getString(R.string.text_will_be_scrennlock_not_off));
				}
				break;
			case R.id.tbWifi:
				if(mtbWifi.isChecked()){
					((TextView)findViewById(R.id.tvWifiStatus)).setText(getString(R.string.text_will_be_wifi_off));
				}else{
					((TextView)findViewById(R.id.tvWifiStatus)).setText(getString(R.string.text_will_be_wifi_not_off));
				}
				break;
			case R.id.tbBluetooth:
				if(mtbBlutooth.isChecked()){
					((TextView)findViewById(R.id.tvBluetoothStatus)).setText(getString(R.string.text_will_be_bluetooth_off));
				}else{
					((TextView)findViewById(R.id.tvBluetoothStatus)).setText(getString(R.string.text_will_be_bluetooth_not_off));
				}
				break;
		}

		dispAfterTime();
	}

	class MyQueryHandler extends GAsyncQueryHandler{


		public MyQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		public void onQueryCompleted(int nToken, Object cookie, Cursor cursor) {
			// Only the running-app list token is handled; other tokens are ignored.
			if (nToken == R.id.token_appinfo_runningapp_list) {

				if(cursor == null){
					return;
				}
				// Rebuilt on each completion, so repeated resumes do not accumulate names.
				maryRunAppPName = new ArrayList<String>();

				if(cursor.getCount()>0){
					do {
						maryRunAppPName.add(TAppInfo.getPackageName(cursor));
					} while (cursor.moveToNext());

			    	// Fills up to five icons before the status text is updated.
			    	dispRunningAppIcon();

		    	// Second synchronous query counting running rows; the status shows the total
		    	// listed apps and the running count.
		    	Cursor runing = mcsActivity.getContentResolver().query(TAppInfo.getUriWithRunning(), null, null, null, null);

		    	if(runing != null){
		    		if(mbTaskKillEnable){
			    		((TextView)mcsActivity.findViewById(R.id.tvRunningAppStatus)).setText(String.format(mcsActivity.getString(R.string.text_will_be_apps_running),cursor.getCount(),runing.getCount()));
		    		}else{
		    			((LinearLayout)mcsActivity.findViewById(R.id.llApps)).setVisibility(View.GONE);
		    		}
		    		runing.close();
		    	}
				}else{
					((LinearLayout)mcsActivity.findViewById(R.id.llApps)).setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onDeleteCompleted(int nToken, Object cookie, int result) {
		}

		@Override
		public void onInsertCompleted(int nToken, Object cookie, Uri uri) {

		}

		@Override
		public void onUpdateCompleted(int nToken, Object cookie, int result) {

		}

	}

	// Estimated minutes gained by stopping an app, by its CPU usage
	private int getAppStopRemaingTime(int nCpuTime){

		// Buckets by CPU time: 50 gives 8, 150 gives 20, 301 gives 32, 2500 gives 42; the integer
		// bounds leave no gap between 300 and 301.
		int nTime = 0;
		if(nCpuTime < 100){
			nTime += 8;
		} else if(100<= nCpuTime && nCpuTime <= 300){
			nTime += 20;
		} else if(301<= nCpuTime && nCpuTime <= 2000){
			nTime += 32;
		} else{
			nTime += 42;
		}
		return nTime;
	}

	/**
	 * Maps slot positions 0 to 4 to the five icon views; any other position returns null.
	 */
	private ImageView getAppIconImageView(int position){

		ImageView iv = null;
		switch(position){
			case 0:
				iv = (ImageView)findViewById(R.id.ivAppIcon1);
				break;
			case 1:
				iv = (ImageView)findViewById(R.id.ivAppIcon2);
				break;
			case 2:
				iv = (ImageView)findViewById(R.id.ivAppIcon3);
				break;
			case 3:
				iv = (ImageView)findViewById(R.id.ivAppIcon4);
				break;
			case 4:
				iv = (ImageView)findViewById(R.id.ivAppIcon5);
				break;
		}
		return iv;
	}

	private void dispRunningAppIcon(){

		// Shows at most the first five names; slots past the list length keep their previous
		// state.
		for(int nIndex=0; nIndex< maryRunAppPName.size() && nIndex< 5;nIndex++){

			Animation anim = AnimationUtils.loadAnimation(mcsActivity, R.anim.anim_app_kill_return);

			getAppIconImageView(nIndex).setImageBitmap(GImageCache.getImage(maryRunAppPName.get(nIndex)));
			getAppIconImageView(nIndex).startAnimation(anim);
			getAppIconImageView(nIndex).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Drops up to five names from the head of the list, ignoring removal failures when fewer
	 * remain, and clears all five icon slots.
	 */
	private void deleteRunningApp(){

		for(int nIndex=0; nIndex< 5;nIndex++){

			try {
				maryRunAppPName.remove(0);
			} catch (Exception e) {
			}
			getAppIconImageView(nIndex).setImageBitmap(null);
			getAppIconImageView(nIndex).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Animates all five icons with a 250 ms offset; only the last slot's listener drives the loop.
	 * For example, with 12 apps the batches are 5, 5 and 2, and then optimeze runs.
	 */
	private void startAnimation(){

		for(int nIndex=0; nIndex< 5;nIndex++){

			final Animation anime = AnimationUtils.loadAnimation(this, R.anim.anim_app_kill);
			anime.setStartOffset(250);

			if(nIndex == 4){
				anime.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						deleteRunningApp();

						// When names remain, the next batch is shown and the layout slides in; the
						// loop restarts when that slide ends.
						if(0< maryRunAppPName.size()){

			    			Animation animeLayout = AnimationUtils.loadAnimation(mcsActivity, R.anim.running_app_slide_in);
			    			animeLayout.setAnimationListener(new Animation.AnimationListener(){

								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {

									startAnimation();
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}});
			    			((LinearLayout)mcsActivity.findViewById(R.id.llAnimLayout)).startAnimation(animeLayout);

							dispRunningAppIcon();
						}else{
							optimeze();
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}});
			}

			getAppIconImageView(nIndex).startAnimation(anime);
		}

	}

	private void startAnimationCircle(){
	}

	private void stopAnimationCircle(){

	}
}
