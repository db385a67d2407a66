package com.braratec.aqlringtones;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratec.aqlringtones.data.SharedPreferencesData;
import com.braratec.aqlringtones.utils.ImageStrings;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Drives the app as a person would: launch, wait for the splash, tap views, read the lists.
 */
public abstract class AppTestBase {

    protected static final int SOUND_MS = 500;

    protected Context context;
    protected SharedPreferencesData prefs;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpHost() {
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesData(context);
        // Robolectric's MediaPlayer plays a data source only once it is told its length.
        for (String name : ImageStrings.getAllImages()) {
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        }
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Lets real time pass for the app's background threads, then runs what they posted. */
    protected void waitFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches, waits out the splash and taps Continue. */
    protected MainActivity launchHome() {
        launch();
        waitFor(3100);
        click(R.id.continue_btn);
        waitFor(350);
        return activity;
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected Fragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected View find(int id) {
        return screen().getView().findViewById(id);
    }

    /** Opens a top navigation tab and waits for its list. */
    protected void openTab(int tabId) {
        click(tabId);
        waitFor(300);
    }

    /** Taps a category tile on the home screen and waits for its list. */
    protected void openCategory(int category) {
        GridView grid = (GridView) find(R.id.categories_grid_view);
        grid.performItemClick(grid.getAdapter().getView(category, null, grid), category, 0);
        idle();
        waitFor(300);
    }

    /** The rows of the current list, all laid out at the screen's width. */
    protected View row(int index) {
        RecyclerView list = (RecyclerView) find(R.id.rv_ringtones_list);
        int width = list.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 100000);
        return list.getLayoutManager().findViewByPosition(index);
    }

    protected int rowCount() {
        return ((RecyclerView) find(R.id.rv_ringtones_list)).getAdapter().getItemCount();
    }

    protected String[] rowTitles() {
        String[] titles = new String[rowCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) row(i).findViewById(R.id.sound_title)).getText().toString();
        }
        return titles;
    }

    protected String[] titlesOf(String[] names) {
        String[] titles = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            titles[i] = context.getString(context.getResources().getIdentifier(names[i], "string", context.getPackageName()));
        }
        return titles;
    }
}
