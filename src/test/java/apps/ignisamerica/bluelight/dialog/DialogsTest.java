/*
 * Checks two pieces of UI hosted by MainActivity: CustomDialog and the TopActionProvider menu.
 * show builds a dialog the way callers must, with arguments and listener set before show(), and
 * returns the platform Dialog behind it. Every listener callback is appended to calls, so one
 * string records their order across a test. The provider test drives a host menu item and checks
 * the intent each submenu entry starts.
 */
package apps.ignisamerica.bluelight.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.bluelight.R;
import apps.ignisamerica.bluelight.activity.MainActivity;
import apps.ignisamerica.bluelight.provider.TopActionProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new test object per test, so each test gets its own activity and an empty call
     * log.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

    /** Shows a CustomDialog the way its API asks: arguments and listener first, then show(). */
    private Dialog show(String title, String message) {
        CustomDialog dialog = new CustomDialog(activity);
        Bundle args = new Bundle();
        args.putString(CustomDialog.EXTRA_DIALOG_TITLE, title);
        args.putString(CustomDialog.EXTRA_DIALOG_MESSAGE, message);
        args.putInt(CustomDialog.EXTRA_DIALOG_MODE, CustomDialog.MODE_NORMAL);
        dialog.setArguments(args);
        dialog.SetListner(new CustomDialog.DialogEventListener() {
            public void onOK() { calls.append("ok "); }
            public void onCancel() { calls.append("cancel "); }
        });
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // The dialog fragment is added through a fragment transaction, so the looper must run
        // before getDialog returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Null when the fragment produced no dialog, as with a finishing host.
        return dialog.getDialog();
    }

    @Test
    public void customDialogShowsTextAndReportsOkAndBack() {
        Dialog dialog = show("Title", "Message");
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // Normal mode hides the negative button.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNegative).getVisibility());
        dialog.findViewById(R.id.tvPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK dismisses the dialog and records "ok ".
        assertFalse(dialog.isShowing());

        // no title hides the title view; back counts as cancel
        dialog = show("", "Message");
        // An empty title hides the title view instead of showing it blank.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvTitle).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one OK and one cancel, in that order, across both dialogs.
        assertEquals("ok cancel ", calls.toString());

        // a finishing host shows nothing
        activity.finish();
        // With the host finishing, no dialog is produced and getDialog gives null.
        assertNull(show("Title", "Message"));
    }

    @Test
    public void topActionProviderMenuOpensReviewFeedbackAndShare() {
        // a host menu item carrying the provider: tapping it prepares the provider's submenu
        MenuBuilder menu = new MenuBuilder(activity);
        MenuItem item = menu.add("more");
        MenuItemCompat.setActionProvider(item, new TopActionProvider(activity));
        menu.performItemAction(item, 0);
        menu.performItemAction(item, 0);
        // After the two item actions the provider's submenu holds three entries.
        assertEquals(3, item.getSubMenu().size());

        item.getSubMenu().performIdentifierAction(R.id.item_review, 0);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // Review opens the store page of the app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), review.getDataString());

        item.getSubMenu().performIdentifierAction(R.id.item_feedback, 0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback opens a mail draft whose subject is the feedback title string.
        assertEquals("mailto:feedback@mail.example?subject=" + activity.getString(R.string.text_feedback_title_bluelight),
                mail.getDataString());

        item.getSubMenu().performIdentifierAction(R.id.item_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser wrapping a plain SEND that carries the share text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.text_share_apps_bluelight), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
