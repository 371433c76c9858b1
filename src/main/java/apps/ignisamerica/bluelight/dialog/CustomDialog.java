/*
 * Builds a full-screen dialog with a transparent background from the dialog_normal layout. The
 * title and message come from fragment arguments, and OK or cancel is reported to a
 * DialogEventListener. Callers construct it with the hosting Activity, set the arguments and the
 * listener, then call show, which waits 250 ms and skips showing if the activity is finishing by
 * then. Only the positive button is visible, and the back key counts as cancel.
 */
package apps.ignisamerica.bluelight.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apps.ignisamerica.bluelight.R;

@SuppressLint("ValidFragment") public class CustomDialog extends DialogFragment {
	//表示モード
	public static final String EXTRA_DIALOG_TITLE = "extra_dialog_title";
	public static final String EXTRA_DIALOG_MESSAGE  = "extra_dialog_message";
	public static final String EXTRA_DIALOG_MODE = "extra_dialog_mode";
	public static final String EXTRA_DIALOG_BUTTON = "extra_dialog_button";

	public static final int MODE_START = 0;
	public static final int MODE_STOP = 1;
	public static final int MODE_NORMAL = 2;

	//DialogButton
	public static final int DIALOG_BUTTON_OK = 1;
	public static final int DIALOG_BUTTON_OK_CANCEL = 2;

	//ダイアログ
	private  Dialog mdialog = null;
	//コールバック
	private DialogEventListener mListenr = null;

	private Activity mcsActivity = null;
	private Handler handler = null;
	private CustomDialog mMyDialog = null;

	/**
	 * Handler() binds to the constructing thread's Looper, so construct this on the main thread to
	 * have the delayed show run there.
	 */
	public CustomDialog(Activity csActivity){
		mMyDialog = this;
		handler = new Handler();
		mcsActivity = csActivity;
	}

	/**
	 * Must be set before the user presses OK or back, since both callbacks call the listener
	 * directly.
	 */
	public void SetListner(DialogEventListener lis){
		mListenr = lis;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		getArguments().getInt(EXTRA_DIALOG_MODE);

		//テンプレート
		mdialog = new Dialog(getActivity());
		mdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mdialog.setContentView(R.layout.dialog_normal);

		// A null or empty title hides the title view entirely instead of leaving it blank.
		String strTitle = getArguments().getString(EXTRA_DIALOG_TITLE);
		if(strTitle != null && strTitle.length() > 0){
			((TextView)mdialog.findViewById(R.id.tvTitle)).setText(strTitle);
		}else{
			((TextView)mdialog.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
		}
		String strMessage = getArguments().getString(EXTRA_DIALOG_MESSAGE);
		((TextView)mdialog.findViewById(R.id.tvMessage)).setText(strMessage);

		
		//スクリーンモードに入れてみる
		mdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		//コールバック
		mdialog.findViewById(R.id.tvPositive).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			mListenr.onOK();
			CustomDialog.this.dismiss();
			}
		});

		//OKのみ表示してみる。
			mdialog.findViewById(R.id.tvNegative).setVisibility(View.GONE);
			//コールバック
			mdialog.findViewById(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListenr.onCancel();
					CustomDialog.this.dismiss();
				}


			});

		//戻るキーはキャンセル扱い
		mdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean ret = false;
				// Only BACK is consumed by returning true; other keys return false and keep their
				// default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mListenr.onCancel();
					CustomDialog.this.dismiss();
					ret = true;
				}
				return ret;
			}
		});


		return mdialog;
	}

	/**
     * ダイアログを表示
     */
	@Override
	public void show(final FragmentManager manager, final String tag) {
		// The finishing check runs when the delayed task fires, not when show is called, so an
		// activity that starts closing during the 250 ms never gets the fragment added.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!mcsActivity.isFinishing())
					CustomDialog.super.show(manager, tag);
			}
		}, 250);
    }
	
	/**
	 * イベントリスナー
	 */
	public interface DialogEventListener{
		/**
		 * 決定ボタン
		 */
		public void onOK();

		/**
		 * キャンセルボタン
		 */
		public void onCancel();
	}
}
