/*
 * Shows a splash screen that keeps a progress bar up for three seconds and then reveals a continue
 * button leading to the home destination. onCreateView inflates the layout and calls initialize
 * first, because every later step reads the views and navigation controller it stores. It then
 * hides the support action bar, starts the timed swap and wires the button. The wait runs on a
 * plain thread, and the visibility change is handed back to the thread that created the Handler.
 */
package com.braratec.aqlringtones.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.braratec.aqlringtones.BaseFragment;
import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.data.SharedPreferencesData;

public class SplashFragment extends BaseFragment {

    public SharedPreferencesData sharedPreferencesData;

    public NavController navController;

    private Button continueButton;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        initialize(view);
        setActionBar();
        startSplash();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation is requested before showInterstitial is called; navigate throws if
                // action_nav_home cannot be reached from the current destination.
                navController.navigate(R.id.action_nav_home);
                showInterstitial();

            }
        });

        //disable drawer
        lockDrawer();
        hideTopNavigation();
        return view;
    }

    // Waits 3 seconds on a background thread, then swaps the progress bar for the continue button
    private void startSplash() {
        // Made with no looper argument during onCreateView, so it binds to the main thread's
        // looper and the posted runnable may change view visibility.
        final Handler handler = new Handler();

        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
            }
        };

        Runnable background = new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // If the sleep is interrupted, the trace is printed and the swap is posted at once
                // rather than after the full three seconds.
                handler.post(runnableCode);
            }
        };
        new Thread(background).start();
    }

    private void initialize(View view) {

        sharedPreferencesData = new SharedPreferencesData(getContext());
        // Resolves the controller through the host activity's nav_host_fragment view, not through
        // this fragment's own view.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        continueButton = view.findViewById(R.id.continue_btn);
        progressBar = view.findViewById(R.id.splash_progress);
    }

    private void setActionBar() {
        // The cast requires the host to be an AppCompatActivity; if it has no support action bar,
        // nothing is hidden.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }
}
