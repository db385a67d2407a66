/*
 * Drives the main activity under Robolectric to check the native full-screen interstitial, its
 * timed shows and the banners' retries. Each test launches the home screen and sets the native
 * view's adLoaded flag where the SDK's loaded callback would. It then calls the activity's show
 * methods and calls idle() before checking the ad's visibility and the action bar. The timed test
 * shares the static MainActivity.lasttime, and the banner test swaps in CountingAdView so each
 * banner's loadAd calls are counted.
 */
package com.braratec.aqlringtones.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.braratec.aqlringtones.AppTestBase;
import com.braratec.aqlringtones.MainActivity;
import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.ui.splash.SplashFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 14 and 15: interstitials, the native full-screen ad and the banners. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    private AdMobNativeFullScreenInterstitial nativeAd() {
        return activity.findViewById(R.id.native_fullscreen_interstitial);
    }

    private boolean barShown() {
        return activity.getSupportActionBar().isShowing();
    }

    @Test
    public void withNothingLoadedANewAdIsRequestedAndTheBarStays() {
        launchHome();
        // Kept so the test can show that showInterstitial replaced the loader, that is, asked for
        // a fresh ad, because nothing was loaded.
        AdLoader before = nativeAd().adLoader;

        activity.showInterstitial();
        idle();

        assertNotSame(before, nativeAd().adLoader);
        assertEquals(View.GONE, nativeAd().getVisibility());
        assertTrue(barShown());
    }

    @Test
    public void aLoadedNativeAdCoversTheScreenUntilTapOrBack() {
        launchHome();
        // The helper is private to the activity, so it is read by field name, and renaming that
        // field breaks this test.
        InterstitialHelperNativeAdOnly helper = ReflectionHelpers.getField(activity, "interstitialHelperNativeAdOnly");
        // A one-element array lets the anonymous listener bump a count that the test method can
        // read.
        int[] closed = {0};
        helper.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly.InterstitialHelperInterface() {
            public void InterstitialClosed() {
                closed[0]++;
            }

            public void ImageUseInterstitialFinished() {
            }

            public void OnNativeOpened() {
            }
        });
        // What the ads SDK's loaded callback leaves behind; its servers can't be reached here.
        nativeAd().adLoaded = true;

        activity.showInterstitial();
        idle();
        assertEquals(View.VISIBLE, nativeAd().getVisibility());
        assertFalse(barShown());
        click(R.id.tap_to_continue_label);
        assertEquals(View.GONE, nativeAd().getVisibility());
        assertTrue(barShown());
        assertEquals(1, closed[0]);

        // After a close the helper asks for a new ad first.
        AdLoader before = nativeAd().adLoader;
        activity.showInterstitial();
        idle();
        assertNotSame(before, nativeAd().adLoader);
        nativeAd().adLoaded = true;
        activity.showInterstitial();
        idle();
        // While the ad covers the screen, back only closes it, which is the second close, and the
        // current screen stays.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, nativeAd().getVisibility());
        assertTrue(barShown());
        assertEquals(2, closed[0]);
        assertNotSame(SplashFragment.class, screen().getClass());

        // With no ad showing, a second back press leaves the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Moves the last pass back by the given time, as if it had gone by, then asks for a timed show. */
    private boolean timedShowPasses(long afterMs) {
        // lasttime is static and shared with the activity, so subtracting makes the last pass look
        // older. The ad is hidden afterwards so the next call can show it again.
        MainActivity.lasttime -= afterMs;
        activity.showInterstitialWithTimeout();
        idle();
        boolean shown = nativeAd().isVisible();
        if (shown) {
            nativeAd().setVisibility(View.GONE);
        }
        return shown;
    }

    @Test
    public void timedShowsWaitThirtyThenSeventySeconds() {
        launchHome();
        nativeAd().adLoaded = true;
        MainActivity.lasttime = 0;

        // Gaps since the last pass are 29 s (refused), 31 s (shown), 31 s (shown), 69 s (refused)
        // and 71 s (shown). Those sums work only if a refused call leaves lasttime unchanged.
        assertTrue(timedShowPasses(0));
        assertFalse(timedShowPasses(29000));
        assertTrue(timedShowPasses(2000));
        assertTrue(timedShowPasses(31000));
        assertFalse(timedShowPasses(69000));
        assertTrue(timedShowPasses(2000));
    }

    private void assertRetriedUpToThreeRequests(int bannerId) {
        AdView banner = (AdView) find(bannerId);
        // One request comes from the banner's first load. Three failures end at three requests,
        // not four, so retries stop once the total reaches three.
        assertEquals(1, (int) CountingAdView.requests.get(banner));
        for (int failures = 1; failures <= 3; failures++) {
            banner.getAdListener().onAdFailedToLoad(2);
        }
        assertEquals(3, (int) CountingAdView.requests.get(banner));
    }

    @Test
    @Config(shadows = CountingAdView.class)
    public void bannersAreAskedAgainAfterFailuresUpToThreeRequests() {
        launchHome();
        assertRetriedUpToThreeRequests(R.id.baner_categories);
        // requests is static and keyed by view, so the check for one request holds only if each
        // tab shows a banner view not counted before.
        for (int tab : new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4}) {
            openTab(tab);
            assertRetriedUpToThreeRequests(R.id.baner_sounds);
        }
        openTab(R.id.tab_1);
        openCategory(5);
        assertRetriedUpToThreeRequests(R.id.baner_sounds);
    }
}
