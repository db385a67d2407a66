/*
 * Shows the home screen as a grid of categories, with a banner ad that retries a limited number of
 * times. onCreateView binds the views first, then sets the title, fills the grid and starts the
 * ad. The grid stays behind a progress bar until a background thread has waited briefly. Tapping a
 * category sends its index and a localized title to the sounds destination. The ad view bound here
 * is destroyed again with the fragment's view.
 */
package com.braratec.aqlringtones.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.braratec.aqlringtones.BaseFragment;
import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.adapter.CategoriesAdapter;
import com.braratec.aqlringtones.data.SharedPreferencesData;
import com.braratec.aqlringtones.utils.ImageStrings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;


public class HomeFragment extends BaseFragment {

    private HomeViewModel homeViewModel;


    public SharedPreferencesData sharedPreferencesData;
    public NavController navController;
    private GridView gridView;
    private CategoriesAdapter adapter;
    private AdView adView;
    private ProgressBar progressBar;
    /**
     * Counts failed ad loads since the last setAdView call; a new request is sent only while it is
     * below 3.
     */
    private int loadCount=0;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Must come first, because the later calls use gridView, progressBar and adView, which
        // stay null until it runs.
        initialize(root);
        setTitle(getResources().getString(R.string.menu_categories));
        showCategories();
        setAdView();
        unlockDrawer();
        showTopNavigation();


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having bound adView.
        adView.destroy();
    }



    private void setActionBar() {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) actionBar.show();
    }

    /**
     * Assumes the host activity is an AppCompatActivity; with no support action bar the title is
     * left unchanged.
     */
    private void setTitle(String title) {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(title);
    }

    private void showCategories() {
        setCategories();

        // Built on the thread running onCreateView, normally the main thread, so posted work runs
        // where views may be changed.
        final Handler uiHandler = new Handler();
        final Runnable runnableUi = new Runnable() {
            @Override
            public void run() {
                gridView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 300 ms on the worker thread; if interrupted, it still shows the grid
                    // right away.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.post(runnableUi);
            }
        };
        new Thread(runnable).start();
    }
    private void initialize(View root) {
        gridView = root.findViewById(R.id.categories_grid_view);
        adView=root.findViewById(R.id.baner_categories);
        progressBar= root.findViewById(R.id.progress_bar);
    }

    // CONFIGURACION GRIDVIEW
    private void setCategories() {
        sharedPreferencesData=new SharedPreferencesData(getContext());
        // Needs a nav_host_fragment in the host activity's layout.
        navController= Navigation.findNavController(getActivity(),R.id.nav_host_fragment);
        adapter=new CategoriesAdapter(getContext(), ImageStrings.getCategories());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Ignores clicks at positions beyond the category array.
                if(position>=ImageStrings.getCategories().length) return;
                Bundle bundle = new Bundle();
                bundle.putInt("category",position);
                // The category entry is used as a string resource name, so the title is the
                // localized text.
                bundle.putString("title",getStringResourceByName(ImageStrings.getCategories()[position]));
                navController.navigate(R.id.action_nav_sounds,bundle);

            }
        });
    }
    private String getStringResourceByName(String aString) {
        String packageName = getContext().getPackageName();
        // getIdentifier gives 0 when no string resource has this name, so every category entry
        // must match one.
        int resId = getContext().getResources().getIdentifier(aString, "string", packageName);
        return getContext().getString(resId);
    }

    private void setAdView(){
        loadCount = 0;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("loaded!!!", "onAdLoaded: " );
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("loaded!!!", "onAdLoaded: error"+i );
                AdRequest request=new AdRequest.Builder().build();
                // After the first load fails, count is 1 and a retry is sent; after the third
                // failure it is 3 and loading stops.
                loadCount++;
                if(loadCount<3)
                adView.loadAd(request);

            }
        });
        adView.loadAd(adRequest);
    }

}
