/*
 * Shows the settings screen with a night-mode switch and a disclaimer row that opens the
 * disclaimer destination. onCreateView first runs initialize to look up the preferences store, the
 * nav controller and the two views, because changeThemeMode and the disclaimer listener both use
 * them. The switch shows the stored theme mode, and each toggle writes a new mode back and then
 * recreates the activity.
 */
package com.braratec.aqlringtones.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.braratec.aqlringtones.BaseFragment;
import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.data.SharedPreferencesData;

public class SettingsFragment extends BaseFragment {

    public SharedPreferencesData sharedPreferencesData;
    public NavController navController;
    private Switch switchThemeMode;
    private LinearLayout disclaimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment and can hide the info
        // item.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        initialize(root);
        changeThemeMode();
        lockDrawer();
        hideTopNavigation();
        disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_nav_disclaimer);
            }
        });
        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Assumes the menu built by the host contains action_info; if it did not, findItem would
        // return null and setVisible would throw.
        MenuItem menuItem = menu.findItem(R.id.action_info);
        menuItem.setVisible(false);

    }

    private void initialize(View root) {
        sharedPreferencesData = new SharedPreferencesData(getContext());
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        switchThemeMode = root.findViewById(R.id.switch_theme_mode);
        disclaimer = root.findViewById(R.id.settings_disclaimer);
    }

    private void changeThemeMode() {
        // Any stored mode other than MODE_NIGHT_NO, such as follow-system, counts as night here,
        // so the switch starts checked for it.
        boolean isNightMode = sharedPreferencesData.getThemeMode() != AppCompatDelegate.MODE_NIGHT_NO;
        // The checked state is set before the listener is attached, so this first setChecked
        // neither saves a mode nor recreates the activity.
        switchThemeMode.setChecked(isNightMode);
        switchThemeMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int mode = isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
                sharedPreferencesData.setThemeMode(mode);
                // Recreating rebuilds the activity and this fragment, and changeThemeMode then
                // reads the switch state back from the mode saved just above.
                getActivity().recreate();
            }
        });
    }
}
