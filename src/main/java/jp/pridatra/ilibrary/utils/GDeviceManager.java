/*
 * Static device helpers covering dp/pixel conversion, bitmap resizing, display size, wake and
 * keyguard locks, network and GPS checks, soft-keyboard control, package lookup, storage
 * statistics and a persisted device identifier. The wake lock and keyguard lock are process-wide
 * static fields. Each acquire call acts only while its field is null, and the matching release
 * call clears it, so the calls must be paired. All resize overloads funnel into resizeBmp, and the
 * four storage getters funnel into getTotalMem or getUsableMem. getUUID generates its identifier
 * once, stores it in preferences and returns the stored value on later calls.
 */
package jp.pridatra.ilibrary.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * iLibrary デバイス関係の制御を行うクラス
 * 
 */
public class GDeviceManager {
	/**
	 * Non-null exactly while a wake lock taken by wakeUpCpuWakeLock is held; releaseCpuLock resets
	 * it to null.
	 */
	private static PowerManager.WakeLock st_m_csCpuWakeLock = null; 
	/**
	 * Non-null while disableKeyGuard's lock is in effect; reEnableKeyGuard resets it to null.
	 */
	private static KeyguardManager.KeyguardLock st_m_cskeylock = null; 
	//Guard
	private final static String KEY_GUARD_TAG = "RoukiruKeyGuard";
	
	/**
	 * DPをピクセルに変換
	 * @param csContext コンテキスト
	 * @param nDip DP値
	 * @return ピクセル
	 */
	public static int changeDip(Context csContext, int nDip){
		float scale = csContext.getResources().getDisplayMetrics().density;
		// The cast truncates: 10 dp at density 1.5 gives 15 px, but 3 dp gives 4.5, which becomes
		// 4.
		return (int)(nDip * scale);
	}
	
	/**
	 * ピクセルをDPに変換
	 * @param csContext コンテキスト
	 * @param nPixel ピクセル
	 * @return dp値
	 */
	public static int changePx(Context csContext, int nPixel){
		float scale = csContext.getResources().getDisplayMetrics().density;
		// Truncates as well: 25 px at density 1.5 gives 16.66, which becomes 16 dp.
		return (int)(nPixel / scale);
	}
	
	/**
	 * Bitmapのりサイズを行う
	 * @param csContext コンテキスト
	 * @param nResorceID 画像のリソースID
	 * @param nResizeWidth リサイズ後の横幅
	 * @param nResizeHeight リサイズ後の縦幅
	 * @return リサイズ後のBitmap
	 * @throws OutOfMemoryError
	 * @exception NullPointerException
	 * @exception IOException
	 */
	public static Bitmap resizeBmpResorceID(Context csContext, int nResorceID, int nResizeWidth, int nResizeHeight)
			throws OutOfMemoryError, NullPointerException, IOException{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Disabling density scaling decodes the resource at its stored pixel size, so the resize
		// ratios below are computed against real pixels.
		opt.inScaled = false;
		opt.inPurgeable = true;  // 再利用を許可
		opt.inInputShareable = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888; // カラーモード
		// decodeResource returns null when the resource cannot be decoded; resizeBmp then throws
		// NullPointerException.
		Bitmap bmpRetImg = BitmapFactory.decodeResource(csContext.getResources(), nResorceID, opt);
		return resizeBmp(bmpRetImg, nResizeWidth, nResizeHeight);
	}
	
	/**
	 * Bitmapのりサイズを行う
	 * @param csContext コンテキスト
	 * @param nResourceID 画像のリソースID
	 * @param nResizeWidth リサイズ後の横幅
	 * @return リサイズ後のBitmap
	 * @throws OutOfMemoryError
	 * @exception NullPointerException
	 * @exception IOException
	 */
	public static Bitmap resizeBmpResourceID(Context csContext, int nResourceID, int nResizeWidth)
			throws OutOfMemoryError, NullPointerException, IOException{
		// A height of -1 tells resizeBmp to scale by width alone.
		return resizeBmpResorceID(csContext, nResourceID, nResizeWidth, -1);
	}
	
	/**
	 * Bitmapをリサイズする
	 * @param bmp　元画像
	 * @param nResizeWidth リサイズ後の横幅
	 * @param nResizeHeight リサイズ後の縦幅
	 * @return リサイズ後のBitmap
	 * @throws OutOfMemoryError
	 * @exception NullPointerException
	 * @exception IOException
	 */
	public static Bitmap resizeBmpBitmap(Bitmap bmp, int nResizeWidth, int nResizeHeight)
			throws OutOfMemoryError, NullPointerException, IOException{
		return resizeBmp(bmp, nResizeWidth, nResizeHeight);
	}
	
	/**
	 * Bitmapをリサイズする
	 * @param bmp　元画像
	 * @param nResizeWidth リサイズ後の横幅
	 * @return リサイズ後のBitmap
	 * @throws OutOfMemoryError
	 * @exception NullPointerException
	 * @exception IOException
	 */
	public static Bitmap resizeBmpBitmap(Bitmap bmp, int nResizeWidth)
			throws OutOfMemoryError, NullPointerException, IOException{
		// -1 again selects width-only scaling.
		return resizeBmpBitmap(bmp, nResizeWidth, -1);
	}
	
	/**
	 * Bitmapのリサイズ
	 * @param bmpOriImg 元画像
	 * @param nResizeWidth リサイズ後の横幅
	 * @param nResizeHeight リサイズ後の縦幅 (-1で横幅のみ基準)
	 * @return リサイズ後のBitmap
	 */
	private static Bitmap resizeBmp(Bitmap bmpOriImg, int nResizeWidth, int nResizeHeight) 
			throws OutOfMemoryError, NullPointerException, IOException{
		if(bmpOriImg == null)
			throw new NullPointerException();
		int width = bmpOriImg.getWidth();
		int height = bmpOriImg.getHeight();
		
		// Float division keeps fractional ratios; integer division would turn 100/200 into 0.
		float scaleWidth = ((float) nResizeWidth / width);
		float scaleHeight = 0;
		// Both the -1 sentinel and a requested height of 0 leave scaleHeight at 0, which the
		// branch below treats as "no height limit".
		if(nResizeHeight != -1){
			scaleHeight = ((float) nResizeHeight / height);
		}

		Matrix matrix = new Matrix();
		if(scaleHeight != 0){
			//縦のリサイズ率が有効の場合
			if((height * scaleWidth) > nResizeHeight){
				matrix.postScale(scaleHeight, scaleHeight);
			}else{
				matrix.postScale(scaleWidth, scaleWidth);
			}
		}else{
			matrix.postScale(scaleWidth, scaleWidth);
		}
		
		// Applies the uniform scale to the whole source with bilinear filtering enabled.
		return Bitmap.createBitmap(bmpOriImg, 0, 0, width, height, matrix, true);

	}
	
	/**
	 * 高さを固定して画像をリサイズする
	 * @param bmpOriImg 元画像
	 * @param nResizeHeight リサイズ後の縦幅
	 * @return リサイズ後のBitmap
	 * @throws OutOfMemoryError
	 * @exception NullPointerException
	 * @exception IOException
	 */
	public static Bitmap resizeBmpFromHeight(Bitmap bmpOriImg, int nResizeHeight) 
			throws OutOfMemoryError, NullPointerException, IOException{
		if(bmpOriImg == null)
			throw new NullPointerException();
		int width = bmpOriImg.getWidth();
		int height = bmpOriImg.getHeight();
		// Despite its name, this ratio comes from the height and is applied to both axes: a
		// 300x100 image resized to height 50 becomes 150x50.
		float scaleWidth = ((float) nResizeHeight / height);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		return Bitmap.createBitmap(bmpOriImg, 0, 0, width, height, matrix, true);
	}
	
	/**
	 *　現アプリのDisplayの幅を取得する
	 * @param csContext コンテキスト
	 * @return 幅 (取得できない場合は-1)
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getDeviceDisplayWidth(Context csContext){
		// Stays -1 if the window manager or the default display is unavailable.
		int nWidth = -1;
		WindowManager wmWindowManager = (WindowManager) csContext.getSystemService(Context.WINDOW_SERVICE);
		if(wmWindowManager != null){
			Display dDisplay = wmWindowManager.getDefaultDisplay();
			if(dDisplay != null){
				// getSize is used from API 13 on; older releases fall back to the deprecated
				// getWidth.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
					Point csPoint = new Point(0, 0);
					dDisplay.getSize(csPoint);
					nWidth = csPoint.x;
				}else{
					nWidth = dDisplay.getWidth();
				}
			}
		}
		return nWidth;
	}
	
	/**
	 *　現アプリのDisplayの高さを取得する
	 * @param csContext コンテキスト
	 * @return 高さ (取得できない場合は-1)
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getDeviceDisplayHight(Context csContext){
		// Stays -1 if the window manager or the default display is unavailable.
		int nHight = -1;
		WindowManager wmWindowManager = (WindowManager) csContext.getSystemService(Context.WINDOW_SERVICE);
		if(wmWindowManager != null){
			Display dDisplay = wmWindowManager.getDefaultDisplay();
			if(dDisplay != null){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
					Point csPoint = new Point(0, 0);
					dDisplay.getSize(csPoint);
					nHight = csPoint.y;
				}else{
					nHight = dDisplay.getHeight();
				}
			}
		}
		return nHight;
	}
	/**
	 * WakeLock状態にする
	 */
	@SuppressWarnings("deprecation")
	public static void wakeUpCpuWakeLock(Context context){
		//既にCPUがWakeLock状態にになっているかチェック
		if(st_m_csCpuWakeLock == null){
			// Skipped entirely when a lock is already held, so repeated calls never stack locks.
			PowerManager pmPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if(pmPowerManager != null){
				if(st_m_csCpuWakeLock == null){
					// The screen-dim flag keeps the screen on but dimmed, ACQUIRE_CAUSES_WAKEUP
					// turns the screen on at acquire time, and ON_AFTER_RELEASE keeps it on
					// briefly after release.
					st_m_csCpuWakeLock = 
							pmPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK 
					                | PowerManager.ACQUIRE_CAUSES_WAKEUP
					                | PowerManager.ON_AFTER_RELEASE, 
					                "");
					// Acquired without a timeout, so the lock stays held until releaseCpuLock is
					// called.
					st_m_csCpuWakeLock.acquire();
				}
			}
		}
	}
	/**
	 * スリープ状態に戻す
	 */
	public static void releaseCpuLock() {
		if (st_m_csCpuWakeLock != null){
			st_m_csCpuWakeLock.release();
			// Clearing the field lets the next wakeUpCpuWakeLock create a fresh lock; calling this
			// when nothing is held does nothing.
			st_m_csCpuWakeLock = null;
		}
	}
	
	/**
	 * キーガード状態を無効化する
	 * 
	 * @param context コンテキスト
	 * @return 有効化か否か true=無効化 false=解除済み
	 */
	@SuppressWarnings("deprecation")
	public static boolean disableKeyGuard(Context context){
		// Returns false when the service is missing or a lock is already held, so a second call
		// before reEnableKeyGuard changes nothing.
		boolean bRt = false;
		KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if(keyguard!= null) {
			if(st_m_cskeylock == null){
				st_m_cskeylock = keyguard.newKeyguardLock(KEY_GUARD_TAG);
				if(st_m_cskeylock != null) {
					st_m_cskeylock.disableKeyguard();
					bRt = true;
				}
			}
		}
		return bRt;
	}
	
	/**
	 * キーガードを元に戻す
	 * @param context コンテキスト
	 * @return true 正常有効化
	 * 			false 既に有効化されていた or 解除失敗
	 */
	public static boolean reEnableKeyGuard(Context context){
		boolean bRt = false;
		KeyguardManager keyguard = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguard != null) {
			// Only a lock created by disableKeyGuard can be re-enabled; otherwise the method
			// returns false.
			if (st_m_cskeylock != null) {
				st_m_cskeylock.reenableKeyguard();
				st_m_cskeylock = null;
				bRt = true;
			}
		}
		return bRt;
	}
	
	/**
	 * ネットワークに接続しているかチェックする
	 * この関数では、接続しているネットワークを確認しチェックする<br>
	 * 
	 * @param csContext contextクラス
	 * @return true=接続中　false=非接続中
	 */
	public static boolean isNetWorkConnected(Context csContext){
		ConnectivityManager csConnectivityManager = 
				(ConnectivityManager)csContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean bConnected = false;
		// Returns false when there is no connectivity service or no active network.
		if (csConnectivityManager != null) {
			//現在のネットワークを取得
			NetworkInfo csNetworkInfo = csConnectivityManager.getActiveNetworkInfo();
			if (csNetworkInfo != null){
				//接続中か否かを取得 (接続中ならtureを返す)
				bConnected = csNetworkInfo.isConnected();
			}
		}
		return bConnected;
	}
	
	/**
	 * GPSの可否 
	 * @param csContext コンテキスト
	 * @return 可否 true=可能 false=不可
	 */
	public static boolean isGpsEnable(Context csContext){
		LocationManager csLocationManager = 
				(LocationManager) csContext.getSystemService(Context.LOCATION_SERVICE);
		return csLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * キーボードを表示させる
	 * @param csActivity　activityクラス
	 * @param csView 表示させるEditTextなどのView
	 */
	public static void showKeyBoard(Activity csActivity, View csView){
		InputMethodManager immKeyBoard = (InputMethodManager) csActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(immKeyBoard != null)
			immKeyBoard.showSoftInput(csView, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * キーボードを降ろす
	 * @param csActivity 設定するactivityクラス
	 */
	public static void hideKeyBoard(Activity csActivity){
		try{
			InputMethodManager immKeyBoard = (InputMethodManager) csActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(immKeyBoard != null)
				immKeyBoard.hideSoftInputFromWindow(csActivity.getCurrentFocus().getWindowToken(), 0);
		}catch(NullPointerException cNull){
			// フォーカスが無い場合は何もしない
		}
	}
	
	/**
	 * アプリの存在判定
	 * パッケージ名を入れて、アプリの存在を判定する
	 * @param csContext コンテキスト
	 * @param strPackageName パッケージ名
	 * @return true=アプリは存在する
	 */
	public static boolean isExistApp(Context csContext, String strPackageName){
		boolean bExist = false;
		PackageManager packageManager = csContext.getPackageManager();
		PackageInfo packegeInfo;
		try {
			// An uninstalled package makes getPackageInfo throw NameNotFoundException, which is
			// logged, and the result stays false.
			packegeInfo = packageManager.getPackageInfo(strPackageName, PackageManager.GET_ACTIVITIES);
			if(packegeInfo != null){
				bExist = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bExist;
	}
	
	/**
	 * 内部の使用可能容量取得
	 * @return 使用可能バイト数
	 */
	public static long getInternalUsableMem(){
		File path = Environment.getDataDirectory(); 
		return getUsableMem(path);
	}
	
	/**
	 * ExternalTotalMemの取得
	 * @return 合計バイト数
	 */
	public static long getExternalTotalMem(){
		File path = Environment.getExternalStorageDirectory(); 
		return getTotalMem(path);
	}
	
	/**
	 * InternalTotalの取得
	 * @return 合計バイト数
	 */
	public static long getInternalTotalMem(){
		File path = Environment.getDataDirectory(); 
		return getTotalMem(path);
	}

	/**
	 * GetExternalUsableMem
	 * @return 使用可能バイト数
	 */
	public static long getExternalUsableMem(){
		File path = Environment.getExternalStorageDirectory(); 
		return getUsableMem(path);
	}

	/**
	 * 合計バイト数取得
	 * @param item 対象のパス
	 * @return 合計バイト数 (取得できない場合は0)
	 */
	@SuppressWarnings("deprecation")
	private static long getTotalMem(File item){
		// Stays 0 when StatFs rejects the path with IllegalArgumentException.
		long size = 0;
		try {
			StatFs fs = new StatFs(item.getAbsolutePath()); 
			// Casting to long before multiplying avoids int overflow: 4096-byte blocks times
			// 1,000,000 blocks is 4,096,000,000, which exceeds the int range.
			size = (long)fs.getBlockSize() * fs.getBlockCount();
		} catch (IllegalArgumentException e) {}
		return size;
	}
	
	/**
	 * 使用可能サイズ取得
	 * @param item 対象のパス
	 * @return 使用可能バイト数 (取得できない場合は0)
	 */
	@SuppressWarnings("deprecation")
	private static long getUsableMem(File item){
		long size = 0;
		try {
			StatFs fs = new StatFs(item.getAbsolutePath()); 
			// Counts only the blocks available to ordinary apps, not the full free count.
			size = (long)fs.getBlockSize() * fs.getAvailableBlocks();
		} catch (IllegalArgumentException e) {}
		return size;
	}
	
	
	/**
	 * 
	 * UUIDの取得
	 * @param csContext 変更を行うContext
	 * @return UUID
	 * 			(既に取得していた場合はそのUUIDを、
	 * 			未取得の場合は生成して取得する
	 * 			生成失敗の場合はランダムな文字列を生成して取得する
	 */
	public static String getUUID(Context csContext) {
		// The identifier is kept under key pre_key_uuid in the preferences file preiLibrary; an
		// empty value means it has not been generated yet.
		GPreferences csPre = new GPreferences(csContext, "preiLibrary", Context.MODE_PRIVATE);
		//PUUIDの取得
		String strUUID = csPre.getPreferencesStr("pre_key_uuid", "");
		//UUIDが存在しない場合
		if (strUUID.length() <= 0) {
			String strGmail = "";
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			// Takes the first account of type com.google whose name matches the email pattern.
			Account[] accounts = AccountManager.get(csContext).getAccountsByType("com.google");
			//Gmailアドレスの取得
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					strGmail = account.name;
					break;
				}
			}
			//Gmailが存在する場合
			if (strGmail.length() > 0) {
				// The Android ID is appended to the account name, and the MD5 of that combined
				// string becomes the identifier, so it is reproducible on the same device and
				// account.
				String strAndroidID = Settings.Secure.getString(csContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					//Gmail＋ANDROID_IDをハッシュ値とする。
					strUUID = crypt(strGmail + strAndroidID);
				} catch (NoSuchAlgorithmException e) {
					//アルゴリズムに失敗した場合は通常のランダム値を作成
					strUUID = GMath.getRandomString(48);
				}
			}
			//Gmailが存在しない場合
			else {
				// Without a matching account, a random string from GMath is stored instead.
				strUUID = GMath.getRandomString(48);
			}
			//データを保存
			csPre.setPreferencesStr("pre_key_uuid", strUUID);
		}
		// Output appears only when GLog's debug flag has been set to true.
		GLog.d("iLibrary", "uuid = " + strUUID);
		return strUUID;
	}
	
	/**
	 * MD5ハッシュ化
	 * 
	 * @param str  ハッシュ化する文字列
	 * @return MD5の16進文字列
	 * @throws NoSuchAlgorithmException
	 */
	public static String crypt(String str) throws NoSuchAlgorithmException {
		// Rejects null or empty input with an unchecked exception. getUUID calls this only with a
		// non-empty account name, so the exception is not reached there.
		if (str == null || str.length() == 0) {
			throw new IllegalArgumentException("String to encript cannot be null or zero length");
		}
		MessageDigest md = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// encoding.
		md.update(str.getBytes());
		byte[] hash = md.digest();
		// A 16-byte MD5 digest always becomes a 32-character lowercase hex string.
		return hashByte2MD5(hash);
	}
	/**
	 * ハッシュのバイト列を16進文字列に変換する
	 * 
	 * @param hash ハッシュのバイト列
	 * @return MD5
	 */
	private static String hashByte2MD5(byte[] hash) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Masking with 0xff turns a signed byte such as -1 into 255 ("ff"); values below 0x10
			// get a leading zero, so 0x0a becomes "0a" and every byte stays two characters.
			if ((0xff & hash[i]) < 0x10) {
				hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
			} else {
				hexString.append(Integer.toHexString(0xFF & hash[i]));
			}
		}
		return hexString.toString();
	}
}
