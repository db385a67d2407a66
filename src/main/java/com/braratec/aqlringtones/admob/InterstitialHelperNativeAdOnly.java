/*
 * Wraps the full-screen native ad overlay for one activity: it finds the overlay view by id,
 * attaches callbacks and requests an ad. CallInterstitial shows the ad when one is loaded;
 * otherwise it starts a new load and returns false. Closing the ad drops the stored reference, so
 * the next call finds the view again and requests a fresh ad. isLoading is true from a request
 * until the ad loads or fails.
 */
package com.braratec.aqlringtones.admob;

import android.app.Activity;
import android.util.Log;

import com.braratec.aqlringtones.R;

public class InterstitialHelperNativeAdOnly {




    InterstitialHelperInterface interstitialHelperInterface;

    public interface InterstitialHelperInterface {


        void InterstitialClosed();

        void ImageUseInterstitialFinished();

        void OnNativeOpened();
    }


    public Activity activityInstance = null;
    public boolean isLoading = false;


    public InterstitialHelperNativeAdOnly(Activity instance) {
        activityInstance = instance;
        System.currentTimeMillis();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }


    /**
     * Returns true only when an ad was actually shown; the activity and requestFrom arguments are
     * not read.
     */
    public boolean CallInterstitial(Activity activity, String requestFrom) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }


    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    private void loadNativeFullScreenInterstitial() {

        if (activityInstance != null) {
            if (adMobNativeFullScreenInterstitial == null) {
                // The activity's layout must contain native_fullscreen_interstitial. Callbacks are
                // attached only when the view is looked up, after start-up or after a close.
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial);
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialClosed() {

                        interstitialHelperInterface.InterstitialClosed();
                        // Dropping the reference makes the next show attempt look up the view
                        // again, attach new callbacks and load a new ad instead of showing the
                        // closed one again.
                        adMobNativeFullScreenInterstitial = null;
                    }

                    @Override
                    public void onInterstitalShown() {
                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                        isLoading = false;
                        Log.e("!!!!!", "onInterstitialFailedToLoad: " );
                    }

                    @Override
                    public void OnNativeOpened() {
                        interstitialHelperInterface.OnNativeOpened();
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        isLoading = false;
                    }
                });

            }

            isLoading = true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "ca-app-pub-0000000000000000/0000000000");
        }

    }

    /**
     * For example, a call made before the first load finishes finds isNativeAdLoaded false and
     * starts another request, which destroys any earlier ad first.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeFullScreenInterstitial != null) {
            if (adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
                adMobNativeFullScreenInterstitial.ShowInterstitial();
                return true;
            }

        }
        loadNativeFullScreenInterstitial();
        return false;
    }


    /**
     * Returns true when the back press closed a visible overlay, so the caller can treat the press
     * as handled.
     */
    public boolean onBackPressed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        } else {
            return false;
        }
    }
}
