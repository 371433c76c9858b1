/*
 * Shows a screen with one tappable text view. A tap records a boolean flag in the "preFilter"
 * preferences and then passes a fixed package name to the library's market-detail intent helper.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.bluelight.R;

import jp.pridatra.ilibrary.base.GFragmentActivity;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
*
* Battery 連携
*
*/
public class OptimizeEndActivity extends GFragmentActivity implements View.OnClickListener{

	/*
	 * Create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize_end);
		
		TextView tvDownload = (TextView) findViewById(R.id.tvDownload);
		tvDownload.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tvDownload:
			// The flag is written before the intent is launched, so it is stored even if the user
			// never returns to this screen.
			GPreferences csRPre = new GPreferences(mcsActivity, "preFilter",
					Context.MODE_PRIVATE);
			csRPre.setPreferencesBoolean(
					"pre_key_battery_market_idou_end", true);

			GOtherIntent.execIntentAndroidMarketDetail(this,
					"apps.ignisamerica.batterysaver");
			break;
		}
	}

}
