/*
 * View model for the home screen that holds no state.
 */
package com.braratec.aqlringtones.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public HomeViewModel() {
    }
}
