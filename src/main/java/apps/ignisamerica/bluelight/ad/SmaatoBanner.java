/*
 * Adapts a Smaato BannerView to MoPub's custom banner event. MoPub calls loadBanner, the view
 * loads asynchronously, and onReceiveAd reports either the loaded view or a mapped MoPub error to
 * the stored listener. Landing-page open and close are passed on as expand and collapse events,
 * and onInvalidate detaches and drops the view.
 */
package apps.ignisamerica.bluelight.ad;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.exception.ClosingLandingPageFailed;

import java.util.Map;

public class SmaatoBanner extends CustomEventBanner implements AdListenerInterface, BannerStateListener {

    /**
     * Reused across loadBanner calls until onInvalidate clears it, so the ad settings and
     * listeners are attached only once per view.
     */
    private BannerView mBanner;
    private CustomEventBannerListener mBannerListener;

    @Override
    protected void loadBanner(Context context,CustomEventBannerListener customEventBannerListener,Map<String, Object> localExtras,Map<String, String> serverExtras) {

        // Stored first because every later callback reports through this listener.
        mBannerListener = customEventBannerListener;
        Activity activity = null;
        if(context instanceof  Activity)
            activity = (Activity)context;
        // A non-Activity context fails at once with a null error code and loads nothing.
        if(activity == null) {
            mBannerListener.onBannerFailed(null);
            return;
        }
        // Instantiate a BannerView if needed
        if (null == mBanner) {
            mBanner = new BannerView(context);

            // Fixed publisher and adspace ids and the default size apply to every banner this
            // adapter loads.
            mBanner.getAdSettings().setPublisherId(1001000138);
            mBanner.getAdSettings().setAdspaceId(101000707);
            mBanner.getAdSettings().setAdDimension(AdDimension.DEFAULT);

            mBanner.addAdListener(this);
            mBanner.setBannerStateListener(this);
        }
        // The result arrives later through onReceiveAd.
        mBanner.asyncLoadNewBanner();
    }


    @Override
    protected void onInvalidate() {
        if (mBanner != null) {
            // Unhooks the state listener and removes the view from its layout; the next loadBanner
            // then builds a fresh view.
            mBanner.setBannerStateListener(null);
            Views.removeFromParent(mBanner);
            mBanner = null;
        }
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) throws AdReceiveFailed {
        ErrorCode errorCode = receivedBannerInterface.getErrorCode();
        // A null error code counts as success, the same as NO_ERROR.
        if (errorCode != null && errorCode != ErrorCode.NO_ERROR) {
            // Codes not listed stay UNSPECIFIED; for example, NO_AD_AVAILABLE maps to NO_FILL and
            // NO_CONNECTION_ERROR maps to NETWORK_INVALID_STATE.
            MoPubErrorCode moPubErrorCode = MoPubErrorCode.UNSPECIFIED;

            if(errorCode == ErrorCode.NO_CONNECTION_ERROR)
                moPubErrorCode = MoPubErrorCode.NETWORK_INVALID_STATE;
            else if(errorCode == ErrorCode.PARSING_ERROR)
                moPubErrorCode = MoPubErrorCode.INTERNAL_ERROR;
            else if(errorCode == ErrorCode.NO_AD_AVAILABLE)
                moPubErrorCode = MoPubErrorCode.NO_FILL;
            else if(errorCode == ErrorCode.UNKNOWN_PUBLISHER_OR_ADSPACE_ID)
                moPubErrorCode = MoPubErrorCode.UNSPECIFIED;

            mBannerListener.onBannerFailed(moPubErrorCode);
        } else {
            mBannerListener.onBannerLoaded(mBanner);
        }
    }

    @Override
    public void onWillOpenLandingPage(BaseView baseView) {
        // Opening the landing page is reported as an expand, and closing it as a collapse.
        mBannerListener.onBannerExpanded();
    }

    @Override
    public void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed {
        mBannerListener.onBannerCollapsed();
    }
}
