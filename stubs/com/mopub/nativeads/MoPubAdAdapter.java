// Stand-in for the MoPub SDK's ad adapter: shows the content adapter's rows and no ads.
package com.mopub.nativeads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class MoPubAdAdapter extends BaseAdapter {
    private final Adapter mAdapter;

    public MoPubAdAdapter(Activity activity, Adapter adapter, MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        mAdapter = adapter;
    }

    public void setOnClickListener(ListView listView, AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    public void loadAds(String unitId) {
    }

    public void destroy() {
    }

    /**
     * Positions pass straight to the content adapter, whereas MoPub's adapter offsets them by the
     * ad rows placed before each one.
     */
    @Override public int getCount() { return mAdapter.getCount(); }
    @Override public Object getItem(int position) { return mAdapter.getItem(position); }
    @Override public long getItemId(int position) { return mAdapter.getItemId(position); }
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        return mAdapter.getView(position, convertView, parent);
    }
}
