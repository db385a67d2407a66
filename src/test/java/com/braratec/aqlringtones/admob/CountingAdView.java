package com.braratec.aqlringtones.admob;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the ads SDK's banner requests, which can't reach AdMob's servers here: it counts
 * each banner's requests instead.
 */
@Implements(className = "com.google.android.gms.ads.BaseAdView", isInAndroidSdk = false)
public class CountingAdView extends ShadowViewGroup {

    static final Map<ViewGroup, Integer> requests = new HashMap<>();

    @RealObject
    private ViewGroup adView;

    @Implementation
    protected void loadAd(AdRequest request) {
        requests.merge(adView, 1, Integer::sum);
    }
}
