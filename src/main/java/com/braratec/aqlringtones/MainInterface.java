/*
 * Host callbacks for fragments: ads, drawer locking, top-tab visibility, contact permission.
 */
package com.braratec.aqlringtones;

public interface MainInterface {
    void showInterstitial();
    void showInterstitialWithTimeout();
    void saveContactRingtone();
    void lockDrawer();
    void unlockDrawer();
    void showTopNavigation();
    void hideTopNavigation();
    void callContactPermision();
}
