/*
 * Drives what surrounds the screens: the top tabs, the drawer's menu items, the settings theme
 * switch and the toolbar's info action. Each test starts at the home screen through launchHome,
 * then checks which fragment is primary in the nav host, which colours the tab labels carry, or
 * which intent the activity started. Started intents are read from the activity's shadow in the
 * order the clicks made them, so each call to started() takes the next one.
 */
package com.braratec.aqlringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.braratec.aqlringtones.ui.favorite.FavoriteFragment;
import com.braratec.aqlringtones.ui.home.HomeFragment;
import com.braratec.aqlringtones.ui.latest.LatestFragment;
import com.braratec.aqlringtones.ui.popular.PopularFragment;
import com.braratec.aqlringtones.ui.settings.SettingsFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10 to 13: top navigation, the drawer, the settings screen and the info action. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestBase {

    /**
     * The store page is expected both from the rate item and as the text of the share intent.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.braratec.aqlringtones";

    /**
     * getAttributeColor gives a colour resource id for the current theme; resolving it here yields
     * the colour value a tab label's text should have.
     */
    private int color(int attr) {
        return activity.getResources().getColor(MainActivity.getAttributeColor(activity, attr));
    }

    /**
     * Reads the label's current text colour, so it shows which tab the app painted as chosen.
     */
    private int tabColor(int textId) {
        return ((TextView) activity.findViewById(textId)).getCurrentTextColor();
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Opens the drawer first so the item runs as it would from a tap, then checks that the item's
     * handler closed the drawer again.
     */
    private void drawerItem(int id) {
        drawer().openDrawer(GravityCompat.START);
        idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean infoShown() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_info).isVisible();
    }

    /**
     * Tabs are visited in the order 2, 3, 4, 1 so each is entered from another tab; after each one
     * only its own label has the active colour and the other three have the plain navigation
     * colour.
     */
    @Test
    public void tabsSwitchScreensAndPaintTheChosenOne() {
        launchHome();
        int[] tabs = {R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_1};
        int[] texts = {R.id.tab_text_2, R.id.tab_text_3, R.id.tab_text_4, R.id.tab_text_1};
        Class<?>[] screens = {PopularFragment.class, LatestFragment.class, FavoriteFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            openTab(tabs[i]);
            assertSame(screens[i], screen().getClass());
            for (int text : texts) {
                assertEquals(text == texts[i] ? color(R.attr.navigationActiveColor) : color(R.attr.navigationColor), tabColor(text));
            }
        }

        // Tapping the tab that is already shown keeps the same fragment instance instead of
        // navigating to a new copy of the home screen.
        Fragment home = screen();
        openTab(R.id.tab_1);
        assertSame(home, screen());
    }

    @Test
    public void moreAppsOpensTheStoreAndFallsBackToTheWeb() {
        launchHome();
        click(R.id.tab_5);
        // With activity checks off, the shadow records any started intent, so the store app's
        // search is what the first tap starts.
        assertEquals(Uri.parse("market://search?q=pub:Example+Audio+Studio"), started().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example+Audio+Studio"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checks on, starting an intent that nothing resolves throws; only the web search is
        // registered, so the store intent fails and the app's fallback starts the web search.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerItem(R.id.nav_more_apps);
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void drawerItemsNavigateAndOpenTheSystemPages() {
        launchHome();
        // Drawer items also move the tab highlight: opening the latest screen from the drawer
        // paints the third tab's label as chosen.
        drawerItem(R.id.nav_latest);
        assertSame(LatestFragment.class, screen().getClass());
        assertEquals(color(R.attr.navigationActiveColor), tabColor(R.id.tab_text_3));
        drawerItem(R.id.nav_favorite);
        assertSame(FavoriteFragment.class, screen().getClass());
        drawerItem(R.id.nav_popular);
        assertSame(PopularFragment.class, screen().getClass());
        drawerItem(R.id.nav_home);
        assertSame(HomeFragment.class, screen().getClass());

        drawerItem(R.id.nav_about);
        // About opens the system's application details page for this package.
        Intent about = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, about.getAction());
        assertEquals(Uri.parse("package:com.braratec.aqlringtones"), about.getData());

        drawerItem(R.id.nav_rate);
        assertEquals(Uri.parse(STORE), started().getData());

        drawerItem(R.id.nav_share);
        // Share wraps a plain text send intent in a chooser; the inner intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        drawerItem(R.id.nav_settings);
        assertSame(SettingsFragment.class, screen().getClass());
    }

    @Test
    public void theThemeSwitchStoresTheModeAndRecreatesTheActivity() {
        launchHome();
        drawerItem(R.id.nav_settings);
        Switch themeSwitch = (Switch) find(R.id.switch_theme_mode);
        // The switch starts unchecked because no dark mode is stored in this test.
        assertFalse(themeSwitch.isChecked());

        // Checking the switch stores the dark mode and recreates the activity, which the idle call
        // lets finish.
        themeSwitch.setChecked(true);
        idle();
        // Recreation replaces the activity held by the controller, so the field is read again; the
        // old instance would still report the light theme's colours.
        activity = controller.get();
        assertEquals(MainActivity.DARK_THEME, prefs.getThemeMode());
        assertEquals(R.color.dark_navigation_active, MainActivity.getAttributeColor(activity, R.attr.navigationActiveColor));

        // find goes through the new activity's nav host, which shows settings again, so the switch
        // has to be fetched anew before it is unchecked.
        themeSwitch = (Switch) find(R.id.switch_theme_mode);
        assertTrue(themeSwitch.isChecked());
        themeSwitch.setChecked(false);
        idle();
        activity = controller.get();
        assertEquals(MainActivity.LIGHT_THEME, prefs.getThemeMode());
        assertEquals(R.color.light_navigation_active, MainActivity.getAttributeColor(activity, R.attr.navigationActiveColor));

        // The disclaimer link in settings leads to the BaseFragment screen.
        click(find(R.id.settings_disclaimer));
        assertSame(BaseFragment.class, screen().getClass());
    }

    @Test
    public void theInfoItemOpensTheDisclaimerAndHidesOnSettingsAndSounds() {
        launchHome();
        assertTrue(infoShown());
        // The info action shows on the home screen but hides on a category's sound list and on
        // settings.
        openCategory(0);
        assertFalse(infoShown());

        // Navigating up returns from the category to the home screen before settings is opened
        // from the drawer.
        activity.onSupportNavigateUp();
        idle();
        drawerItem(R.id.nav_settings);
        assertFalse(infoShown());

        activity.onSupportNavigateUp();
        idle();
        assertTrue(infoShown());
        // clickMenuItem runs the toolbar item's handler directly; it opens the same BaseFragment
        // screen as the disclaimer link.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        idle();
        assertSame(BaseFragment.class, screen().getClass());
    }
}
