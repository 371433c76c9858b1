/*
 * An action provider with no action view that exposes only a submenu. Each time the submenu is
 * prepared it is rebuilt from a menu resource, and this object becomes the click listener of every
 * item. Clicks are dispatched by item id to the store page, a feedback mail or a share intent.
 * When no activity can handle a store or mail intent, the error is swallowed and nothing happens.
 */
package apps.ignisamerica.bluelight.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ActionProvider;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import apps.ignisamerica.bluelight.R;

import jp.pridatra.ilibrary.utils.GOtherIntent;

/**
 * ActionProvider that shows the review, feedback and share submenu.
 */
public class TopActionProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener
{
	@SuppressWarnings("unused")
	private static final String TAG = "TopActionProvider";
	/**
	 * Used to inflate the menu, read strings and start activities.
	 */
	private Context context;
	
	public TopActionProvider(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	* Returns null, since this ActionProvider has no view.
	*/
	@Override
	public View onCreateActionView()
	{
		return null;
	}

	/**
	* Yes, we have a submenu.
	*/
	@Override
	public boolean hasSubMenu()
	{
		return true;
	}
	
	@Override
	public void onPrepareSubMenu(SubMenu subMenu)
	{
		// Clearing first keeps repeated prepares from adding the inflated items twice.
		subMenu.clear();
		MenuInflater inflater = new MenuInflater(context);
		inflater.inflate(R.menu.provider_menu, subMenu);
		for (int i = 0; i < subMenu.size(); i++)
		{
		subMenu.getItem(i).setOnMenuItemClickListener(this);
		}
	}
	
	/**
	 * The title is appended to the mailto URI as the subject without encoding.
	 */
	public void shareMail(String strTitle) {
		try {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_SENDTO);
			it.setData(Uri.parse("mailto:feedback@mail.example?subject=" + strTitle));
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * Opens the store detail page for the given package through the market scheme.
	 */
	public static void execIntentAndroidMarketDetail(Context context,
			String strPakageName) {
		try {
			final Uri MARKET_URI = Uri
					.parse("market://details?id=" + strPakageName);
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					MARKET_URI);
			context.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Always returns true, marking the click as handled even for ids that match no case.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.item_review:
				// Reviews this app itself by passing its own package name.
				execIntentAndroidMarketDetail(this.context, context.getPackageName());
				break;
			case R.id.item_feedback:
				shareMail(context.getString(R.string.text_feedback_title_bluelight));
				break;
			case R.id.item_share:
				GOtherIntent.execIntentShareApp(this.context, context.getString(R.string.text_share_apps_bluelight));
				break;
		}

	return true;
	}
}
