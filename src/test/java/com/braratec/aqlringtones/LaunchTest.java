/*
 * Checks the launch and the step from the splash to the home screen through the helpers of
 * AppTestBase. Each test starts MainActivity under Robolectric, reads the stored run count and
 * theme mode through prefs, and lets real time pass with waitFor so the splash's delayed work can
 * post back to the main looper. The splash checks run before and after a 3100 ms wait, while the
 * home check goes through launchHome, which also taps Continue.
 */
package com.braratec.aqlringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.braratec.aqlringtones.utils.ImageStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launch, the splash and Continue to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /**
     * The START side's lock mode shows whether the menu can be opened: it stays locked closed
     * while the splash shows and is unlocked once the home screen is up.
     */
    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    @Test
    public void launchUsesLightThemeCountsTheRunAndShowsTheSplash() {
        // launch does not wait, so the splash is still running here and the run count read next
        // was stored during setup.
        launch();

        assertEquals(R.color.light_navigation_active, MainActivity.getAttributeColor(activity, R.attr.navigationActiveColor));
        // With no stored count, one launch stores 1.
        assertEquals(1, prefs.getRunCount());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.topNavigation).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.START));
        assertEquals(View.VISIBLE, find(R.id.splash_progress).getVisibility());
        assertEquals(View.GONE, find(R.id.continue_btn).getVisibility());

        // waitFor sleeps and then idles the main looper, so the swap from the progress bar to
        // Continue, posted after the splash wait, has run by the next check.
        waitFor(3100);
        assertEquals(View.GONE, find(R.id.splash_progress).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.continue_btn).getVisibility());
    }

    @Test
    public void anyOtherStoredModeGivesTheDarkThemeAndTheRunCountStopsAtTwenty() {
        prefs.setThemeMode(MainActivity.DARK_THEME);
        // Starting at 19, one launch gives 20 and a second launch on the same prefs still reads
        // 20, so the count stops there instead of growing.
        prefs.setRunCount(19);
        launch();
        assertEquals(R.color.dark_navigation_active, MainActivity.getAttributeColor(activity, R.attr.navigationActiveColor));
        assertEquals(20, prefs.getRunCount());

        launch();
        assertEquals(20, prefs.getRunCount());
    }

    @Test
    public void continueOpensTheHomeScreenWithTheEightCategories() {
        launchHome();

        GridView grid = (GridView) find(R.id.categories_grid_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, find(R.id.progress_bar).getVisibility());
        // The adapter and ImageStrings must agree on eight tiles; titlesOf turns each category
        // name into its string resource so the titles are compared in ImageStrings order.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(8, ImageStrings.getCategoriesNumber());
        String[] titles = new String[8];
        for (int i = 0; i < 8; i++) {
            // A null convertView makes the adapter build a fresh tile for each position, so no
            // reused view carries another tile's title or image.
            View tile = grid.getAdapter().getView(i, null, grid);
            titles[i] = ((TextView) tile.findViewById(R.id.category_title)).getText().toString();
            assertNotNull(((ImageView) tile.findViewById(R.id.category_image)).getDrawable());
        }
        assertArrayEquals(titlesOf(ImageStrings.getCategories()), titles);
        assertEquals("Songbirds", titles[0]);

        // After Continue the splash state is reversed: the action bar shows with the categories
        // title, the top navigation is visible and the drawer is unlocked.
        assertEquals(activity.getString(R.string.menu_categories), activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topNavigation).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));
    }
}
