/*
 * Builds one fragment per bottom-bar entry, in list order, choosing the fragment class from the
 * entry's id. Ids 1 to 5 map to fixed screens, and any other id becomes a web-view fragment
 * loading that entry's URL. Two maps translate between entry ids and page indexes so a bottom-bar
 * id and a pager position can be converted either way. All fragments are created in the
 * constructor, and getItem hands back those same instances.
 */
package com.belvidex.mysayapp.mysay.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvidex.mysayapp.mysay.activity.AskQuestionFragment;
import com.belvidex.mysayapp.mysay.fragment.DynamicWebViewFragment;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;
import com.belvidex.mysayapp.mysay.fragment.TrendingFragment;
import com.belvidex.mysayapp.mysay.fragment.VoteFragment;
import com.belvidex.mysayapp.mysay.model.BottomBarDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private int size;
    /**
     * For entries with ids [1, 3, 7], idIndexHashMap holds 1→0, 3→1, 7→2 and indexIdHashMap the
     * reverse; if two entries share an id, the later put overwrites, so that id maps to the last
     * index.
     */
    private HashMap<Integer, Integer> idIndexHashMap = new HashMap<>();
    private HashMap<Integer, Integer> indexIdHashMap = new HashMap<>();

    public LauncherViewPagerAdapter(FragmentManager fm, ArrayList<BottomBarDataObject> bottomBarDataObjects) {
        super(fm);
        // Equals the number of fragments, since the loop adds exactly one fragment per entry.
        size = bottomBarDataObjects.size();
        for (int i = 0; i < bottomBarDataObjects.size(); i++) {
            idIndexHashMap.put(bottomBarDataObjects.get(i).getId(), i);
            indexIdHashMap.put(i, bottomBarDataObjects.get(i).getId());
            switch (bottomBarDataObjects.get(i).getId()) {
                case 1:
                    fragments.add(new TrendingFragment());
                    break;
                case 2:
                    fragments.add(new VoteFragment());
                    break;
                case 3:
                    fragments.add(new GroupsFragment());
                    break;
                case 4:
                    fragments.add(new SettingsFragment());
                    break;
                case 5:
                    fragments.add(new AskQuestionFragment());
                    break;
                // Any id outside 1 to 5, including zero or negative ids, gets a web-view fragment
                // built from the entry's URL.
                default:
                    fragments.add(new DynamicWebViewFragment(bottomBarDataObjects.get(i).getUrl()));
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return size;
    }

    /**
     * Get the index according to the id.
     */
    public int getIndexForId(int id) {
        // Returns -1 when no entry has that id; callers must check for it before using the result
        // as a page position.
        if (idIndexHashMap.containsKey(id)) {
            return idIndexHashMap.get(id);
        } else {
            return -1;
        }

    }

    /**
     * Get the id according to the index
     */
    public int getIdForIndex(int index) {
        if (indexIdHashMap.containsKey(index)) {
            return indexIdHashMap.get(index);
        } else {
            return -1;
        }

    }
}
