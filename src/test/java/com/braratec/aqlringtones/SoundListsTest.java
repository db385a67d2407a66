/*
 * Checks the sound list screens: a category's rows, play and stop, favourites, and the popular and
 * latest tabs. Play state is read from the play button's tag, 1 while playing and 0 otherwise, and
 * from the resource id each row drawable was built from. Every sound is given a length of SOUND_MS
 * in AppTestBase, so moving the main looper's clock past it ends playback without waiting in real
 * time.
 */
package com.braratec.aqlringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.braratec.aqlringtones.utils.ImageStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 3 to 7: a category's sounds, play and stop, favourites, popular and latest. */
@RunWith(RobolectricTestRunner.class)
public class SoundListsTest extends AppTestBase {

    private ImageView playButton(int row) {
        return row(row).findViewById(R.id.button_play_sound);
    }

    private View animation(int row) {
        return row(row).findViewById(R.id.sound_animation);
    }

    /**
     * getCreatedFromResId gives the drawable's resource id, so the icon can be checked by its
     * drawable name.
     */
    private int drawableOf(int row, int id) {
        return shadowOf(((ImageView) row(row).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTileOpensItsCategoryWithTheTitlesInOrder() {
        launchHome();
        openCategory(2);

        // The list's title is the third category string, matching tile index 2.
        assertEquals(activity.getString(R.string.t3), activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, find(R.id.rv_ringtones_list).getVisibility());
        assertEquals(View.GONE, find(R.id.progress_bar).getVisibility());
        assertArrayEquals(titlesOf(ImageStrings.getImagesByCategory(2)), rowTitles());
        assertEquals(R.drawable.button_like_off, drawableOf(0, R.id.favorite_sound));
    }

    @Test
    public void playStopsOnASecondTapOrAnotherRowAndResetsAtTheEnd() {
        launchHome();
        openCategory(0);

        click(playButton(0));
        // Row 0 of category 0 is weaver; starting it sets the pause icon, shows the animation and
        // stores a latest time above 0.
        assertEquals(1, playButton(0).getTag());
        assertEquals(R.drawable.button_pause, drawableOf(0, R.id.button_play_sound));
        assertEquals(View.VISIBLE, animation(0).getVisibility());
        assertTrue(prefs.getisLatest("weaver") > 0);

        click(playButton(0));
        assertEquals(0, playButton(0).getTag());
        assertEquals(R.drawable.button_play, drawableOf(0, R.id.button_play_sound));
        assertEquals(View.GONE, animation(0).getVisibility());

        click(playButton(0));
        // Starting row 1 while row 0 plays stops row 0, so only one row plays at a time.
        click(playButton(1));
        assertEquals(0, playButton(0).getTag());
        assertEquals(View.GONE, animation(0).getVisibility());
        assertEquals(1, playButton(1).getTag());

        // Advancing the clock 10 ms past the sound's length runs the completion, which resets row
        // 1 to stopped.
        ShadowLooper.idleMainLooper(SOUND_MS + 10, TimeUnit.MILLISECONDS);
        assertEquals(0, playButton(1).getTag());
        assertEquals(View.GONE, animation(1).getVisibility());
    }

    @Test
    public void favouritesStayMarkedAndListInAllImagesOrder() {
        launchHome();
        openTab(R.id.tab_4);
        assertEquals(0, rowCount());

        openTab(R.id.tab_1);
        openCategory(0);
        // Rows 15 and 0 are marked; row 1 is tapped twice, so it ends unmarked.
        click(row(15).findViewById(R.id.favorite_sound));
        click(row(0).findViewById(R.id.favorite_sound));
        click(row(1).findViewById(R.id.favorite_sound));
        click(row(1).findViewById(R.id.favorite_sound));
        assertEquals(R.drawable.button_like_on, drawableOf(0, R.id.favorite_sound));
        assertEquals(R.drawable.button_like_off, drawableOf(1, R.id.favorite_sound));

        // Going back up and reopening the category rebuilds the rows, and row 15 is still marked,
        // so the mark comes from stored prefs.
        activity.onSupportNavigateUp();
        idle();
        openCategory(0);
        assertEquals(R.drawable.button_like_on, drawableOf(15, R.id.favorite_sound));

        openTab(R.id.tab_4);
        // The favourites list has weaver before cuckoo although cuckoo was marked first: it
        // follows the order of all images, not the order of taps.
        assertArrayEquals(titlesOf(new String[]{"weaver", "cuckoo"}), rowTitles());
    }

    @Test
    public void popularListsTheTwelvePopularSoundsAndPlaysThem() {
        launchHome();
        openTab(R.id.tab_2);

        // The popular tab lists the popular names in ImageStrings order.
        assertArrayEquals(titlesOf(ImageStrings.getPopularSounds()), rowTitles());
        click(playButton(3));
        assertEquals(1, playButton(3).getTag());
    }

    @Test
    public void latestListsThePlayedSoundsNewestFirst() {
        launchHome();
        openTab(R.id.tab_3);
        assertEquals(0, rowCount());

        openTab(R.id.tab_2);
        click(playButton(0));
        // The 5 ms real waits give each play a later stored time; playing rows 0, 4 and 2 (canary,
        // kiwi, rooster) lists them rooster, kiwi, canary.
        waitFor(5);
        click(playButton(4));
        waitFor(5);
        click(playButton(2));
        openTab(R.id.tab_3);

        assertArrayEquals(titlesOf(new String[]{"rooster", "kiwi", "canary"}), rowTitles());
    }

    @Test
    public void everyListScreenPlaysOneRowAtATime() {
        // Two favourites and two latest entries give those tabs at least two rows each; the
        // popular tab and category 7 already have more.
        prefs.setFavorite("owl", true);
        prefs.setFavorite("crow", true);
        prefs.setLatest("owl", 2);
        prefs.setLatest("crow", 1);
        launchHome();
        for (int tab : new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_1}) {
            openTab(tab);
            if (tab == R.id.tab_1) {
                openCategory(7);
            }
            click(playButton(0));
            click(playButton(1));
            assertEquals(0, playButton(0).getTag());
            assertEquals(1, playButton(1).getTag());
            click(playButton(1));
            assertEquals(0, playButton(1).getTag());
        }
    }
}
