// Stand-in for the MoPub SDK's conversion tracker: no report is sent.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
    public void reportAppOpen(Context context) {
    }
}
