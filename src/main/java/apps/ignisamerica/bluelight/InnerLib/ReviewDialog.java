/*
 * Shows a rate-this-app prompt on every fourth call to reviewPlease, using counters and a choice
 * flag kept in private preferences under the preiLibrary file. reviewPlease must run first: it
 * stores the Activity and preferences that the dialog's buttons later use, and it calls show,
 * which leads the fragment framework to onCreateDialog and dispReviewDialog. Each button records
 * the user's choice and dismisses the dialog. Review and no thanks stop all further prompts, while
 * later lets the launch count keep running.
 */
package apps.ignisamerica.bluelight.InnerLib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.bluelight.R;

import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

public class ReviewDialog extends DialogFragment
{
    private static final String REVIEW_TAG = "review_tag";
    /**
     * Values stored under pre_key_review_select: 0 when never answered, 1 after "later", and 2
     * after review or no thanks; 2 stops all further counting and prompting.
     */
    private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE = 1;
    private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_DEFAULT = 0;
    private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_END = 2;
    
    private Activity activity = null;
    private GPreferences pref = null;
    
    /**
     * An empty text keeps whatever the review_dialog layout already shows; the setters take effect
     * only if called before the dialog is built.
     */
    private String title = "";
    private String message = "";
    private String review = "";
    private String nothanks = "";
    private String later = "";
    
    private Typeface buttonTypeface = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setNothanks(String nothanks) {
		this.nothanks = nothanks;
	}

	public void setLater(String later) {
		this.later = later;
	}
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog              dialog = null;

        // The dialog is built only while the fragment is attached, since dispReviewDialog needs
        // getActivity().
        if (isAdded()) {
            dialog = dispReviewDialog();
        }

        return dialog;
    }
    
    /**
     * Counts calls in preferences and shows the dialog when the count reaches a multiple of four,
     * unless the stored choice is already 2.
     */
    public void reviewPlease(Activity activity, FragmentManager fragmentManager)
    {
		this.activity = activity;
    	pref = new GPreferences(activity, "preiLibrary", Context.MODE_PRIVATE);
    	int reviewSelect = pref.getPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_DEFAULT);
    	
    	if (reviewSelect != RLIB_IGNIS_REVIEW_SELECT_DISP_END)
    	{
    		// Worked case: a stored count of 3 becomes 4, and 4 % 4 == 0, so the dialog is
    		// offered; counts of 1, 2 and 3 are just saved.
    		int kidouCount = pref.getPreferencesInt("pre_key_review_kidou_count", 0);
    		kidouCount++;

    		// Show the dialog on every fourth launch
    		if (kidouCount % 4 == 0)
    		{
    			// Without a network the count is not saved, so the next call reaches the same
    			// multiple of four again and retries the prompt.
    			if (GDeviceManager.isNetWorkConnected(activity)) {
    				show(fragmentManager, REVIEW_TAG);
        			pref.setPreferencesInt("pre_key_review_kidou_count", kidouCount);
    			}
    		}
    		else {
    			pref.setPreferencesInt("pre_key_review_kidou_count", kidouCount);
    		}
    	}
    }
    
    private Dialog dispReviewDialog()
    {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
    	
        // The activity field is set only by reviewPlease; without it the bare themed dialog is
        // returned with no layout and no buttons.
        if (activity != null)
        {
            // requestFeature must come before setContentView, or the window throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            dialog.setContentView(R.layout.review_dialog);
            
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        	
        	TextView titleTextView = (TextView)dialog.findViewById(R.id.title_textview);
        	TextView messageTextView = (TextView)dialog.findViewById(R.id.message_textview);
        	Button reviewButton = (Button)dialog.findViewById(R.id.review_button);
        	Button laterButton = (Button)dialog.findViewById(R.id.later_button);
        	Button nothanksButton = (Button)dialog.findViewById(R.id.nothanks_button);
            
            reviewButton.setTypeface(buttonTypeface);
            laterButton.setTypeface(buttonTypeface);
            nothanksButton.setTypeface(buttonTypeface);

        	if (!TextUtils.isEmpty(title)) titleTextView.setText(title);
        	if (!TextUtils.isEmpty(message)) messageTextView.setText(message);
        	if (!TextUtils.isEmpty(review)) reviewButton.setText(review);
        	if (!TextUtils.isEmpty(later)) laterButton.setText(later);
        	if (!TextUtils.isEmpty(nothanks)) nothanksButton.setText(nothanks);
        	
        	dialog.findViewById(R.id.review_button).setOnClickListener(new View.OnClickListener()
        	{
                @Override
    			public void onClick(View v)
                {
                    // Opens the store page for this app's own package through a market: URI, then
                    // records 2 so reviewPlease never prompts again.
                    GOtherIntent.execIntentBrowser(activity, "market://details?id=" + activity.getPackageName());
                    
                    pref.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_END);
                    
                    ReviewDialog.this.dismiss();
    			}
    		});
    		
        	dialog.findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener()
        	{
                @Override
    			public void onClick(View v)
                {
                    // Records 1, which is not 2, so counting resumes; the count was saved as 4
                    // when shown, so the next prompt comes at 8.
                    pref.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE);

                    ReviewDialog.this.dismiss();
    			}
    		});
    		
        	dialog.findViewById(R.id.nothanks_button).setOnClickListener(new View.OnClickListener()
        	{
                @Override
    			public void onClick(View v)
                {
                    pref.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_END);
                    
                    ReviewDialog.this.dismiss();
    			}
    		});

            // Both the Dialog and the fragment are made non-cancelable, so back presses and
            // outside touches do not close it and only the three buttons dismiss it.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            this.setCancelable(false);
        }

        return dialog;
    }
}
