/*
 * Starts with no items, and any row added would be drawn with the platform's one-line text layout
 * from the item's toString.
 */
package apps.ignisamerica.bluelight.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * ネイティブ広告リストの元アダプター(広告だけを並べるので、自前の行は持たない)
 */
public class MopubNativeAdAdapter extends ArrayAdapter<Object> {

    public MopubNativeAdAdapter(Activity activity) {
        super(activity, android.R.layout.simple_list_item_1);
    }
}
