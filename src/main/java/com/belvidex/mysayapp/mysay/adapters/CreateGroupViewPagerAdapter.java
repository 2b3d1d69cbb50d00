/*
 * Builds the four create-group step fragments once, in the constructor, and serves them by index
 * to the pager. The page count is the list size, so adding or removing a step fragment here
 * changes the wizard's length. The same fragment instance is returned every time a position is
 * asked for, and a position outside 0 to 3 throws IndexOutOfBoundsException from the list.
 */
package com.belvidex.mysayapp.mysay.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvidex.mysayapp.mysay.fragment.CreateGroupInfoFragment;
import com.belvidex.mysayapp.mysay.fragment.CreateGroupInviteFragment;
import com.belvidex.mysayapp.mysay.fragment.CreateGroupPreviewFragment;
import com.belvidex.mysayapp.mysay.fragment.CreateGroupSettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the create-group steps, in wizard order: info, settings, invite, preview. Fragments
 * are created once and returned by position.
 */
public class CreateGroupViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public CreateGroupViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new CreateGroupInfoFragment());
        fragments.add(new CreateGroupSettingsFragment());
        fragments.add(new CreateGroupInviteFragment());
        fragments.add(new CreateGroupPreviewFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
