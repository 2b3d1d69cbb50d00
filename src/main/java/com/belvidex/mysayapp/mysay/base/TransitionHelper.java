package com.belvidex.mysayapp.mysay.base;

import androidx.fragment.app.Fragment;

/**
 * Holds the common parent of the app's fragments.
 */
public class TransitionHelper {

    /**
     * Common parent of the app's fragments. They use only what the androidx Fragment already gives
     * them.
     */
    public static class BaseFragment extends Fragment {
    }
}
