/*
 * Provides a full-screen overlay that shows one native ad and stands in for an interstitial. init
 * inflates the layout, swallows all touches on the wrapper and hides the overlay. LoadNativeAd
 * frees any previous ad and requests a new one; when it arrives, the views are filled, adLoaded
 * becomes true, the interface is told, and a timer is posted to clear adLoaded later.
 * ShowInterstitial makes the overlay visible. CloseInterstititial, reached from the tap label or
 * the ad's close event, hides it and shows the action bar again. The interface must be set before
 * loading, and the activity must be an AppCompatActivity that has a support action bar.
 */
package com.braratec.aqlringtones.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braratec.aqlringtones.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeFullScreenInterstitial extends RelativeLayout {

    public static long interstitialBlockTime = 2000L;

    AdLoader.Builder builder;
    private UnifiedNativeAdView native_unified_ad_wrap;
    private UnifiedNativeAd nativeUnifiedAd;
    AdLoader adLoader;
    boolean adLoaded= false;


    /**
     * A Handler built with no Looper uses the looper of the thread that constructs the view, so
     * the invalidation runnable runs on that thread.
     */
    Handler handlerForAdmobInvalidation= new Handler();

    // Marks the loaded ad as stale once the invalidation delay has passed
    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
        public void run() {
            adLoaded= false;
        }
    };

    /**
     * 1000 * 60 * 59 = 3,540,000 ms, or 59 minutes after the ad has been populated.
     */
    long timeForAdmobInvalidation = 1000*60*59;

   private void StartInvalidationHandler(){
        StopInvalidationHandler();
        // Posts the runnable so that adLoaded turns false after the delay above, and
        // isNativeAdLoaded then reports no ad to show.
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

   private void StopInvalidationHandler(){
    }


    private String nativeAdID;


    private View main_view_wrapper;
    View ad_content_wrap;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;

    View dialog_x;

    Context context;
    private Activity activity;

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;

    public interface AdMobNativeFullScreenInterface {
        void onInterstitialClosed();
        void onInterstitialLoaded();
        void onInterstitalShown();
        void onInterstitialFailedToLoad();
        void OnNativeOpened();

    }

    public AdMobNativeFullScreenInterstitial(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }


    /**
     * Any earlier ad is destroyed first, which also clears adLoaded. With a null activity nothing
     * is requested, but the old ad is still gone.
     */
    public void LoadNativeAd(Activity activity, String nativeAdID) {
        destroyAds();
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = nativeAdID;
            builder = new AdLoader.Builder(this.activity, this.nativeAdID);
            // The load callback stores the ad and fills the overlay right away; the overlay stays
            // hidden until ShowInterstitial.
            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            nativeUnifiedAd = unifiedNativeAd;
                            populateNativeUnifiedAdView();

                        }
                    });
            // Any video in the ad starts muted.
            builder.withNativeAdOptions(new NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.

                    .setVideoOptions(new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build())
                    .build());
            adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    Log.e("!!!!","onAdFailedToLoad: " + errorCode);
                    // The interface is dereferenced without a check, so it must be set before a
                    // load can fail, open or close.
                    adMobNativeFullScreenInterface.onInterstitialFailedToLoad();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad's own screen hides the overlay as well, going through the
                    // same path as the tap label.
                    CloseInterstititial();

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adMobNativeFullScreenInterface.OnNativeOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }


            }).build();
            // The request is marked as not directed at children and not designed for families.
            adLoader.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(false).setIsDesignedForFamilies(false).build());
            StopInvalidationHandler();
        }
    }

    private void init() {

        View mainView = View.inflate(context, R.layout.native_fullscreen_interstitial, this);

        main_view_wrapper = mainView.findViewById(R.id.main_view_wrapper);

        // Consume all touches so nothing behind the interstitial reacts
        main_view_wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        native_unified_ad_wrap = mainView.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = mainView.findViewById(R.id.ad_headline);
        // Selecting each TextView is what starts marquee scrolling, in case the layout sets
        // ellipsize to marquee.
        ad_headline.setSelected(true);
        ad_body = mainView.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = mainView.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = mainView.findViewById(R.id.ad_icon);
        mediaView = mainView.findViewById(R.id.media_view);

        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        // The tap label works as the close control; it is made visible only while the overlay is
        // shown.
        dialog_x = findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        });
        // Starts hidden, so the overlay covers nothing until ShowInterstitial is called.
        setVisibility(View.GONE);

    }
    public void  onDestroy(){
        StopInvalidationHandler();
        destroyAds();
    }



    /**
     * Registers each asset view with the UnifiedNativeAdView, fills the texts, shows the icon only
     * if the ad has one, and then binds the ad with setNativeAd. Only after that does it mark the
     * ad loaded, notify the interface and start the invalidation timer.
     */
    private void populateNativeUnifiedAdView() {
        VideoController vc = nativeUnifiedAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);

        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());

        NativeAd.Image icon = nativeUnifiedAd.getIcon();
        if (icon != null) {
                ad_icon.setImageDrawable(icon.getDrawable());
                ad_icon.setVisibility(View.VISIBLE);

        } else {
            ad_icon.setVisibility(View.GONE);
        }

        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);



        // This is the only place adLoaded becomes true; it goes back to false through the timer or
        // destroyAds.
        adLoaded = true;

        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();
    }

    public  boolean isNativeAdLoaded(){
        return adLoaded;
    }
    /**
     * Reports onInterstitialClosed to the interface; adLoaded stays true, so the same ad can be
     * shown again.
     */
    public void CloseInterstititial() {

        StopInvalidationHandler();
        // The close label is hidden first, so it is not visible the next time the overlay is shown
        // until ShowInterstitial reveals it again.
        dialog_x.setVisibility(View.GONE);
        adMobNativeFullScreenInterface.onInterstitialClosed();
        setVisibility(View.GONE);
        ((AppCompatActivity) activity).getSupportActionBar().show();
    }

    /**
     * Does not check adLoaded itself; the helper calls isNativeAdLoaded before calling this.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(View.VISIBLE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(View.VISIBLE);
    }
    public boolean isVisible(){
        return getVisibility()==VISIBLE;
    }
    /**
     * Only resets adLoaded when an ad exists; with no ad, nothing changes.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
            nativeUnifiedAd = null;
            adLoaded = false;
        }
    }


}
