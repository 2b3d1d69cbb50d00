/*
 * Feeds the tutorial pager a fresh DemoObjectFragment for each page it asks for, filling its
 * arguments from parallel resource tables. The context passed in resolves the string ids when a
 * page is created, so the texts follow the configuration at that moment. The page count comes from
 * TITLES alone.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.fragment.DemoObjectFragment;

/**
 * The six tutorial pages, shown by the tutorial and by help. Each page has a title, a text and the
 * placeholder Lottie animation of the app's assets.
 */
public class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * TITLES and TEXTS are read at the same index, so both must keep the same length and order. A
     * longer TITLES would make getItem throw ArrayIndexOutOfBoundsException on TEXTS.
     */
    private static final int[] TITLES = {R.string.tutorial_title_1, R.string.tutorial_title_2,
            R.string.tutorial_title_3, R.string.tutorial_title_4, R.string.tutorial_title_5,
            R.string.tutorial_title_6};
    private static final int[] TEXTS = {R.string.tutorial_text_1, R.string.tutorial_text_2,
            R.string.tutorial_text_3, R.string.tutorial_text_4, R.string.tutorial_text_5,
            R.string.tutorial_text_6};
    /**
     * Every page receives this one asset name, so all six pages play the same animation.
     */
    private static final String ANIMATION = "tutorial.json";

    private Context context;

    public DemoCollectionPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment and argument bundle are built on each call rather than cached. A page the
        // pager has dropped and asks for again is rebuilt the same way.
        Fragment fragment = new DemoObjectFragment();
        Bundle args = new Bundle();
        args.putString(DemoObjectFragment.TITLE, context.getString(TITLES[position]));
        args.putString(DemoObjectFragment.TEXT, context.getString(TEXTS[position]));
        args.putString(DemoObjectFragment.ANIMATIONS, ANIMATION);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
