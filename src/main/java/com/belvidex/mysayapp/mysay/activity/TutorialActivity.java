/*
 * Shows an onboarding pager whose dot tabs and single action button follow the current page, then
 * hands off to LauncherActivity. onCreate binds the views, installs the pager adapter and keeps
 * pageSelected in step with swipes through a page-change listener. The action button reads that
 * value to step forward one page or, at position 5, to leave. The skip button and that final
 * action both mark the tutorial done in DataStore, redirect the incoming intent to
 * LauncherActivity so its extras carry along, and finish this activity.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.DemoCollectionPagerAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.utils.Util;

public class TutorialActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tabDots)
    TabLayout tabLayout;

    @BindView(R.id.done_text_view)
    TextView doneTextView;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.skip_button)
    TextView skipButton;

    /**
     * Index of the page now shown, starting at 0 to match the pager's first page; only
     * onPageSelected updates it, and the action button reads it.
     */
    private int pageSelected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Must follow setContentView, since the lookups search the inflated layout.
        ButterKnife.bind(this);

        DemoCollectionPagerAdapter mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(mDemoCollectionPagerAdapter);

        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // torn down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager, true);

        // Sets the first label here because the listener is added afterwards and so never reports
        // the starting page.
        changeButtonText(pageSelected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                changeButtonText(i);
                pageSelected = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        if (Util.isRTL()) {
            // Mirrors the pager horizontally in right-to-left locales so the page order follows
            // the reading direction.
            viewPager.setRotationY(180);
        }

        skipButton.setOnClickListener(view -> {
            // Reuses the intent that started this activity instead of building a new one, so every
            // extra it carried also reaches LauncherActivity.
            Intent launcherIntent = getIntent();
            if (getIntent() != null && getIntent().hasExtra("share_url")) {
                launcherIntent.putExtra("share_url", getIntent().getStringExtra("share_url"));
            }

            launcherIntent.setClass(this, LauncherActivity.class);

            DataStore.setTutorialDone(true);

            startActivity(launcherIntent);

            // Finishing removes the tutorial from the back stack, so Back from the launcher does
            // not return here.
            finish();
        });

        doneTextView.setOnClickListener(view -> {
            // Positions 0 to 4 each advance by one page; for example, on page 2 a tap moves to
            // page 3. Position 5 leaves the same way the skip button does, and any other position
            // does nothing.
            switch (pageSelected) {
                case 0:
                    viewPager.setCurrentItem(1);
                    break;
                case 1:
                    viewPager.setCurrentItem(2);
                    break;
                case 2:
                    viewPager.setCurrentItem(3);
                    break;
                case 3:
                    viewPager.setCurrentItem(4);
                    break;
                case 4:
                    viewPager.setCurrentItem(5);
                    break;
                case 5:
                    Intent launcherIntent = getIntent();

                    if (getIntent() != null && getIntent().hasExtra("share_url")) {
                        launcherIntent.putExtra("share_url", getIntent().getStringExtra("share_url"));
                    }

                    launcherIntent.setClass(this, LauncherActivity.class);

                    DataStore.setTutorialDone(true);

                    startActivity(launcherIntent);

                    finish();
                    break;
            }
        });
    }

    /**
     * Shows the next string for positions 0 to 4 and get_started for 5; any other index leaves the
     * current label as it was.
     */
    private void changeButtonText(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                doneTextView.setText(getResources().getString(R.string.next));
                break;
            case 5:
                doneTextView.setText(getResources().getString(R.string.get_started));
                break;
        }
    }
}
