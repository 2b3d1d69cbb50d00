/*
 * Supplies the pages of an ask-question flow as a fixed list of fragments chosen by the requested
 * page count. A count of 4 builds the single-question steps (question, audience, sample, preview),
 * and a count of 3 builds the group steps (question, settings, preview). Each fragment is created
 * once in the constructor, and getItem returns that same instance for its position.
 */
package com.belvidex.mysayapp.mysay.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvidex.mysayapp.mysay.fragment.AskQuestionAddAudienceFragment;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionAddGroupQuestionFragment;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionAddGroupSettingFragment;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionAddQuestionFragment;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionAddSampleFragment;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionGroupPreviewFragment;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionPreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class AskQuestionViewPagerNewAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * getCount returns size as given, so size should be 3 or 4; any other value leaves the list
     * empty, and getItem would then throw IndexOutOfBoundsException.
     */
    private int size;

    public AskQuestionViewPagerNewAdapter(FragmentManager fm, int size) {
        super(fm);
        this.size = size;
        if (size == 4)
        {
            fragments.add(new AskQuestionAddQuestionFragment());
            fragments.add(new AskQuestionAddAudienceFragment());
            fragments.add(new AskQuestionAddSampleFragment());
            fragments.add(new AskQuestionPreviewFragment());
        }
        else if (size == 3)
        {
            fragments.add(new AskQuestionAddGroupQuestionFragment());
            fragments.add(new AskQuestionAddGroupSettingFragment());
            fragments.add(new AskQuestionGroupPreviewFragment());
        }


    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor, not a new fragment each time.
        return fragments.get(position);
    }
}
