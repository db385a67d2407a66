/*
 * Gives fragments a shared base that inflates a common layout and forwards ad, drawer,
 * top-navigation and contact-permission requests to the hosting activity. The host is stored in
 * onAttach as a MainInterface, so the forwarding methods rely on the fragment having been attached
 * first; before that the field is still null.
 */
package com.braratec.aqlringtones;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    private MainInterface mainInterface;

    public BaseFragment() {
        // Required empty public constructor
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Casting here makes an activity that lacks MainInterface fail as soon as the fragment
            // attaches, rather than at the first forwarded call.
            mainInterface = (MainInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BottomSheetBehaviorInterface");
        }
    }


    public void callContactPermision(){
        mainInterface.callContactPermision();
    }

    public void showInterstitial() {
        mainInterface.showInterstitial();
    }

    public void lockDrawer() {
        mainInterface.lockDrawer();
    }

    public void unlockDrawer() {
        mainInterface.unlockDrawer();
    }

    public void showTopNavigation() {
        mainInterface.showTopNavigation();
    }

    public void hideTopNavigation() {
        mainInterface.hideTopNavigation();
    }
}
