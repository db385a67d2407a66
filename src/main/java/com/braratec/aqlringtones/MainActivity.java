/*
 * Hosts the app's navigation: it picks a light or dark theme from saved preferences, then wires
 * the toolbar, side drawer and a custom row of top tabs to one NavController. Drawer items and top
 * tabs both go through setTab, which recolors the tabs and navigates, so the two stay in step. Ads
 * come from two sources: a helper that is asked first, then a plain interstitial that is preloaded
 * and reloaded after each close. Fragments reach this class through MainInterface to show ads,
 * lock the drawer, toggle the top tabs or ask for the contact permission.
 */
package com.braratec.aqlringtones;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.braratec.aqlringtones.admob.InterstitialHelperNativeAdOnly;
import com.braratec.aqlringtones.data.SharedPreferencesData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements MainInterface {

    /**
     * Request code passed to requestPermissions in contactPermision and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 123;
    /**
     * Theme mode values compared with the stored preference; any stored value other than
     * LIGHT_THEME selects the dark theme.
     */
    public static final int LIGHT_THEME = 1;
    public static final int DARK_THEME = 2;
    private AppBarConfiguration mAppBarConfiguration;
    private DrawerLayout drawer;
    private InterstitialAd interstitialAd;
    /**
     * These three timer fields are static, so the count, the wait and the last show time are
     * shared by every instance of this activity and survive its recreation within the same
     * process.
     */
    private static int brojReklama;
    /**
     * Minimum gap in milliseconds between timed ads; adsTimer raises it to 70000 once the count
     * passes 1.
     */
    private static long vremeCekanja = 30000;
    public static long lasttime;
    private InterstitialHelperNativeAdOnly interstitialHelperNativeAdOnly;
    private SharedPreferencesData sharedPreferencesData;
    /**
     * Tabs 1 to 4 stand for positions 0 to 3; tab 5 is not a destination and opens the store
     * search instead.
     */
    private LinearLayout tab1, tab2, tab3, tab4, tab5;
    private ImageView tabImage1, tabImage2, tabImage3, tabImage4, tabImage5;
    private TextView tabText1, tabText2, tabText3, tabText4, tabText5;
    private NavigationView navigationView;
    /**
     * Position of the highlighted top tab; it starts at 0, so home counts as selected and a first
     * tap on it does nothing.
     */
    private int currentPosition;
    private LinearLayout topNavigation;
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sharedPreferencesData = new SharedPreferencesData(this);

        // The theme must be set before super.onCreate and setContentView, so the inflated views
        // and later attribute lookups resolve against the chosen theme.
        if (sharedPreferencesData.getThemeMode() == LIGHT_THEME) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }

        Log.e("main!!!!!!", "onCreate: main");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);


        // Passing each menu ID as a set of Ids because each
// menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_latest, R.id.nav_popular, R.id.nav_favorite
        )
                .setDrawerLayout(drawer)
                .build();
         // Kept in a field because setSelectedTab, showFavorite and onOptionsItemSelected navigate
         // with it later.
         navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);


            MobileAds.initialize(this, BuildConfig.AdMob_key);


        // Runs after the drawer has been found, because setStatusBar inside initialize sets the
        // drawer's status bar color.
        initialize();
        setNavView();

        setRunCount();

        setInterstitialHelper();
        // setInterstitialAd must come before loadInterstitialAd, which reads the interstitialAd
        // field it creates.
        setInterstitialAd();
        loadInterstitialAd();
        // Must follow initialize, since the click listeners attach to tab views looked up there.
        initializeTopNavigation();
    }

    /**
     * Counts launches up to a cap of 20: a stored 19 becomes 20, and from 20 on the value is left
     * as is.
     */
    private void setRunCount() {
        if (sharedPreferencesData.getRunCount() < 20) {
            sharedPreferencesData.setRunCount(sharedPreferencesData.getRunCount() + 1);
        }
    }

    /**
     * The helper gets empty callbacks, so its events trigger nothing here; it is told to start
     * loading its ads right away.
     */
    private void setInterstitialHelper() {
        interstitialHelperNativeAdOnly = new InterstitialHelperNativeAdOnly(this);
        interstitialHelperNativeAdOnly.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly.InterstitialHelperInterface() {
            @Override
            public void ImageUseInterstitialFinished() {

            }

            @Override
            public void InterstitialClosed() {

            }

            @Override
            public void OnNativeOpened() {

            }
        });
        interstitialHelperNativeAdOnly.LoadAllInterstititalsOnStart();
    }

    private void setInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(BuildConfig.AdMob_Interstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.e("!!!!!!!!!!!!!123", "onAdClosed: ");
                // Requests the next ad as soon as this one closes and restores the action bar that
                // was hidden when the ad was shown.
                loadInterstitialAd();
                getSupportActionBar().show();
            }
        });

    }

    private void loadInterstitialAd() {
        // Skips the request while one is pending or an ad is already waiting, so repeated calls
        // never start duplicate loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

        }
    }

    /**
     * Decides whether a timed ad may show and records the show time when it may. The first call
     * returns true and only stamps the time. Later calls return true only once more than
     * vremeCekanja ms have passed. Trace: true at 0 s; true at 31 s with count 1, wait still 30 s;
     * true at 62 s with count 2, wait now 70 s; after that nothing until past 132 s.
     */
    public boolean adsTimer() {
        if (lasttime == 0) {
            lasttime = System.currentTimeMillis();
            return true;
        } else {
            if (System.currentTimeMillis() - lasttime > vremeCekanja) {
                lasttime = System.currentTimeMillis();
                brojReklama = brojReklama + 1;
                if (brojReklama > 1) {
                    vremeCekanja = 70000;
                }
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Shows an ad at once, with no timer, on the UI thread because callers may come from other
     * threads.
     */
    @Override
    public void showInterstitial() {
        Log.e("interstitial", "showInterstitial: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The helper gets the first chance; only when it reports it showed nothing is the
                // plain interstitial tried, and if that is not ready a load is started and the
                // action bar kept visible.
                if (!interstitialHelperNativeAdOnly.CallInterstitial(MainActivity.this, "not used")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        getSupportActionBar().hide();
                    } else {
                        loadInterstitialAd();
                        getSupportActionBar().show();
                    }
                } else {
                    getSupportActionBar().hide();
                }
            }
        });
    }

    /**
     * Same ad choice as showInterstitial, but only when adsTimer allows it; the timer is checked
     * on the calling thread before posting to the UI thread.
     */
    @Override
    public void showInterstitialWithTimeout() {
        if (adsTimer()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!interstitialHelperNativeAdOnly.CallInterstitial(MainActivity.this, "not used")) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            getSupportActionBar().hide();
                        } else {
                            loadInterstitialAd();
                            getSupportActionBar().show();
                        }
                    } else {
                        getSupportActionBar().hide();
                    }
                }
            });
        }
    }


    private void initialize() {
        setStatusBar();
        topNavigation = findViewById(R.id.topNavigation);

        tab1 = findViewById(R.id.tab_1);
        tab2 = findViewById(R.id.tab_2);
        tab3 = findViewById(R.id.tab_3);
        tab4 = findViewById(R.id.tab_4);
        tab5 = findViewById(R.id.tab_5);

        tabImage1 = findViewById(R.id.tab_image_1);
        tabImage2 = findViewById(R.id.tab_image_2);
        tabImage3 = findViewById(R.id.tab_image_3);
        tabImage4 = findViewById(R.id.tab_image_4);
        tabImage5 = findViewById(R.id.tab_image_5);

        tabText1 = findViewById(R.id.tab_text_1);
        tabText2 = findViewById(R.id.tab_text_2);
        tabText3 = findViewById(R.id.tab_text_3);
        tabText4 = findViewById(R.id.tab_text_4);
        tabText5 = findViewById(R.id.tab_text_5);

        currentPosition = 0;
    }


    /**
     * Tries the store app's market scheme first and falls back to the web store search when no
     * activity can handle it.
     */
    private void openMoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Audio+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example+Audio+Studio")));
        }
    }

    /**
     * Paints the first four tabs in the inactive color so that only the tab chosen next ends up
     * highlighted.
     */
    private void refreshTopNavigation() {
        tabImage1.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)), PorterDuff.Mode.SRC_IN);
        tabImage2.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)), PorterDuff.Mode.SRC_IN);
        tabImage3.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)), PorterDuff.Mode.SRC_IN);
        tabImage4.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)), PorterDuff.Mode.SRC_IN);

        tabText1.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)));
        tabText2.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)));
        tabText3.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)));
        tabText4.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationColor)));
    }

    private View.OnClickListener getTabNavigationListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            setTab(position);
            }
        };
    }

    /**
     * Ignores a repeat of the current position; otherwise resets all tab colors, highlights and
     * navigates to the new one, then records it.
     */
    private void setTab(final int position) {
        if (position == currentPosition) {
            return;
        }
        refreshTopNavigation();
        setSelectedTab(position);
        currentPosition = position;
    }

    private void initializeTopNavigation() {
        tab1.setOnClickListener(getTabNavigationListener(0));
        tab2.setOnClickListener(getTabNavigationListener(1));
        tab3.setOnClickListener(getTabNavigationListener(2));
        tab4.setOnClickListener(getTabNavigationListener(3));
        tab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreApps();
            }
        });
    }

    /**
     * Maps a position to its tab and action: 0 home, 1 popular, 2 latest, 3 favorite. Any other
     * position changes no color and no destination.
     */
    private void setSelectedTab(int position) {
        switch (position) {
            case 0:
                tabImage1.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)), PorterDuff.Mode.SRC_IN);
                tabText1.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)));
                navController.navigate(R.id.action_nav_home);
                break;
            case 1:
                tabImage2.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)), PorterDuff.Mode.SRC_IN);
                tabText2.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)));
                navController.navigate(R.id.action_nav_popular);
                break;
            case 2:
                tabImage3.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)), PorterDuff.Mode.SRC_IN);
                tabText3.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)));
                navController.navigate(R.id.action_nav_latest);
                break;
            case 3:
                tabImage4.setColorFilter(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)), PorterDuff.Mode.SRC_IN);
                tabText4.setTextColor(getResources().getColor(getAttributeColor(this, R.attr.navigationActiveColor)));
                navController.navigate(R.id.action_nav_favorite);
                break;
        }
    }



    /**
     * Runs only on Lollipop and later, where the window may draw the system bar backgrounds. The
     * window background comes from the theme's generalColor attribute, and the drawer paints a
     * fixed translucent color behind the status bar.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable backgroundHeader = getResources().getDrawable(getAttributeColor(this, R.attr.generalColor));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawable(backgroundHeader);
            drawer.setStatusBarBackgroundColor(Color.parseColor("#20111111"));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Resolves a theme attribute, following references, and returns the id of the resource it
     * points to, not a color value; callers turn that id into a color or drawable with getColor or
     * getDrawable.
     */
    public static int getAttributeColor(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(id, typedValue, true);
        return typedValue.resourceId;
    }

    private void setNavView() {
        // Setting this listener replaces the one installed by setupWithNavController, so every
        // drawer tap goes through this switch. Destination items go through setTab to keep the top
        // tabs in sync, and any id not listed is used directly as a navigation destination.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Log.e("!!!!!!!!!!", "onNavigationItemSelected test: ");
                switch (menuItem.getItemId()) {
                    case R.id.nav_about:
                        about();
                        break;
                    case R.id.nav_home:
                        setTab(0);
                        break;
                    case R.id.nav_popular:
                        setTab(1);
                        break;
                    case R.id.nav_latest:
                        setTab(2);
                        break;
                    case R.id.nav_favorite:
                        setTab(3);
                        break;
                    case R.id.nav_rate:
                        rate();
                        break;
                    case R.id.nav_share:
                        share();
                        break;
                    case R.id.nav_more_apps:
                        openMoreApps();
                        break;
                    default:
                        NavController navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment);
                        navController.navigate(menuItem.getItemId());
                }

                drawer.closeDrawer(GravityCompat.START);
                // Returning false tells the NavigationView not to mark the tapped item as
                // selected.
                return false;
            }
        });
    }

    /**
     * Opens the sounds destination with a bundle that holds category -5 and the favorite title,
     * under the keys category and title.
     */
    private void showFavorite() {
        Bundle bundle = new Bundle();
        bundle.putInt("category", -5);
        bundle.putString("title", getResources().getString(R.string.menu_favorite));
        navController.navigate(R.id.action_nav_sounds, bundle);
    }

    /**
     * Opens this package's store page through an https link built from the runtime package name.
     */
    private void rate() {
        startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                        getApplicationContext().getPackageName())));
    }

    /**
     * Sends a plain-text store link through a chooser; the flag clears the chosen app from this
     * task when the task is reset.
     */
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Animal sound ringtones: ");
        String sAux = "https://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(intent, "Share link!"));
    }

    /**
     * Opens the system settings page that shows details for this app's package.
     */
    private void about() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is empty when the request was cancelled
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0) {
            // Only the first result is read, matching the single permission requested in
            // contactPermision.
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The info action opens the disclaimer destination; other items fall through to the
        // default handling.
        if (id == R.id.action_info) {
            navController.navigate(R.id.action_nav_disclaimer);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void contactPermision() {
        Log.e("test!!!", "insertContact: 3");
        // Runtime permission checks exist from Android M onward; on older versions the permission
        // is granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int PermissionStatus = checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            Log.e("test!!!", "insertContact: ");
            if (PermissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_WRITE_PERMISSION);
                Log.e("test!!!", "insertContact: 2");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the helper reports that it handled back, the default back behavior is skipped.
        if (!interstitialHelperNativeAdOnly.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void lockDrawer() {
        // Locked closed, so the drawer can be neither swiped nor opened until unlockDrawer runs.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void showTopNavigation() {
        topNavigation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTopNavigation() {
        // GONE rather than INVISIBLE, so the row stops taking up layout space while hidden.
        topNavigation.setVisibility(View.GONE);
    }

    @Override
    public void callContactPermision() {
        contactPermision();
    }

    @Override
    public void saveContactRingtone() {

    }
}
