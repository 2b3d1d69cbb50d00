/*
 * Steps the user through help pages in a swipeable pager with dot indicators and a bottom button.
 * The page-change listener keeps pageSelected equal to the pager's current page and updates the
 * button text, which reads "next" on positions 0 to 4 and "done" on 5. A button click uses
 * pageSelected to move one page forward, or closes the activity on position 5. In right-to-left
 * locales the pager is mirrored.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.DemoCollectionPagerAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.view_pager)
    ViewPager   viewPager;
    @BindView(R.id.tabDots)
    TabLayout   tabLayout;
    @BindView(R.id.done_text_view)
    TextView    doneTextView;
    /**
     * Starts at 0 to match the pager's first page and changes only in onPageSelected, so the click
     * handler follows swipes as well as taps.
     */
    private int pageSelected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        setHeader();

        viewPager.setAdapter(new DemoCollectionPagerAdapter(this,getSupportFragmentManager()));
        // Keeps up to six pages on each side of the current one alive, so they are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(6);
        // With true, the dot indicators refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        // Set directly because onPageSelected is not called for the starting page.
        changeButtonText(pageSelected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeButtonText(position);
                pageSelected=position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Turning the pager 180 degrees on the Y axis mirrors it, so page order runs right to
        // left.
        if (Util.isRTL())
            viewPager.setRotationY(180);

        doneTextView.setOnClickListener(view -> {
            // Each tap moves exactly one page forward; position 5 finishes the activity, and any
            // other position does nothing.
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
                    finish();
                    break;
            }
        });
    }

    /**
     * Positions 0 to 4 show the "next" string and 5 shows "done"; any other position leaves the
     * text as it was.
     */
    private void changeButtonText(int position) {
        switch (position) {
            case 0:
                doneTextView.setText(getResources().getString(R.string.next));
                break;

            case 1:
                doneTextView.setText(getResources().getString(R.string.next));
                break;

            case 2:
                doneTextView.setText(getResources().getString(R.string.next));
                break;

            case 3:
                doneTextView.setText(getResources().getString(R.string.next));
                break;

            case 4:
                doneTextView.setText(getResources().getString(R.string.next));
                break;

            case 5:
                doneTextView.setText(getResources().getString(R.string.done));
                break;
        }
    }

    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.help));
        header.setStartClickListener(view -> {
            onBackPressed();
        });
    }
}
