/*
 * Supplies a ViewPager with one TopicScreensFragment per TopicScreen in the list, passing the
 * screen's title, text, animation, image, callback URL and button label as fragment arguments.
 * FragmentStatePagerAdapter may destroy off-screen fragments and call getItem again, so each page
 * is rebuilt from the list at that position. Page titles are always empty.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvidex.mysayapp.mysay.fragment.TopicScreensFragment;
import com.belvidex.mysayapp.mysay.model.TopicScreen;

import java.util.List;

public class TopicScreensPagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;
    List<TopicScreen> topicScreens;


    public TopicScreensPagerAdapter(Activity activity, FragmentManager fm, List<TopicScreen> topicScreens) {
        super(fm);
        this.activity = activity;
        this.topicScreens = topicScreens;
    }

    @Override
    public int getCount() {
        return topicScreens.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is made on each call; all it gets from the adapter is the Bundle below.
        TopicScreensFragment topicScreensFragment = new TopicScreensFragment();

        Bundle args = new Bundle();
        // These keys, such as "titles" and "callback_url", must stay the same as the ones the
        // fragment reads from its arguments.
        args.putString("titles", topicScreens.get(position).getTitle());
        args.putString("texts", topicScreens.get(position).getText());
        args.putString("animation", topicScreens.get(position).getLottie());
        args.putString("image", topicScreens.get(position).getImage());
        args.putString("callback_url", topicScreens.get(position).getCallback());
        args.putString("button_text", topicScreens.get(position).getButton());

        topicScreensFragment.setArguments(args);

        return topicScreensFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Empty titles keep any attached tab strip or title view blank for every page.
        return "";
    }
}
