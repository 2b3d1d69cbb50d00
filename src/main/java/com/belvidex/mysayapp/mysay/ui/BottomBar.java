/*
 * Builds a bottom tab bar from a list of data objects and tracks which tab is active.
 * initializeItems turns each data object into a BottomBarItem and places it in one of two
 * arrangements: a split row with left and right halves around a middle slot for private access, or
 * a single full row otherwise. activeTabId survives rebuilds and is reapplied to the new items.
 * Tab clicks are reported through TabClicked, but the caller must call setActiveTab to change the
 * selection.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.BottomBarDataObject;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    Context context;
    TabClicked tabClickedListener;
    LinearLayout leftBarLayout, rightBarLayout, middleBarLayout, leftParentLayout, rightParentLayout, fullBarLayout, fullParentLayout;
    /**
     * -1 means no active tab. Only positive ids are reapplied after a rebuild.
     */
    int activeTabId = -1;
    List<BottomBarItem> items = new ArrayList<>();

    public BottomBar(Context context) {
        super(context);
        this.context = context;
        inflate(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context);
    }

    /**
     * For private access the items split around middleIndex, and with an odd count the left side
     * takes the extra item. Four items give 0 and 1 left and 2 and 3 right; five items give 0 to 2
     * left and 3 and 4 right.
     */
    private void arrangeBottomBarIcons(List<BottomBarItem> items, boolean isPrivateAccess) {
        if (items != null && items.size() > 0) {
            int middleIndex = items.size() / 2;
            for (int i = 0; i < items.size(); i++) {
                if (isPrivateAccess) {
                    if (items.size() % 2 == 0) {
                        //check if even
                        if (i < middleIndex)
                            leftParentLayout.addView(items.get(i));
                        else
                            rightParentLayout.addView(items.get(i));
                    } else {
                        //it is odd number of icons
                        if (i <= middleIndex)
                            leftParentLayout.addView(items.get(i));
                        else
                            rightParentLayout.addView(items.get(i));
                    }
                } else
                    fullParentLayout.addView(items.get(i));
                // An effectively final copy of the loop index is needed for the anonymous listener
                // to capture it.
                int position = i;
                items.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the already active tab is ignored.
                        if (activeTabId != items.get(position).getId()) {
                            if (tabClickedListener != null)
                                tabClickedListener.tabClicked(items.get(position).getId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Create new item of the bottom bar.
     */
    private BottomBarItem createBottomBarItem(BottomBarDataObject bottomBarDataObject) {
        BottomBarItem mbi = new BottomBarItem(context, bottomBarDataObject);
        // Zero width with weight 1 gives every item an equal share of its row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        mbi.setLayoutParams(params);
        return mbi;
    }

    /**
     * Initialize the view layout.
     */
    private void inflate(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.launcher_bottom_bar, this);
        leftBarLayout = findViewById(R.id.left_bottom_bar_linear_layout);
        rightBarLayout = findViewById(R.id.right_bottom_bar_linear_layout);
        middleBarLayout = findViewById(R.id.middle_bottom_bar_linear_layout);
        leftParentLayout = findViewById(R.id.left_bottom_bar_parent_layout);
        rightParentLayout = findViewById(R.id.right_bottom_bar_parent_layout);
        fullParentLayout = findViewById(R.id.full_bottom_bar_parent_layout);
        fullBarLayout = findViewById(R.id.full_bottom_bar_layout);
    }

    public void decreaseGroupsCount() {
        getGroupsObject().decreaseCount();
    }

    public void decreaseVoteCount() {
        getVoteObject().decreaseCount();
    }

    public int getActiveTabID() {
        return activeTabId;
    }

    /**
     * Returns the first item whose view id is 3, or null if there is none. Callers such as
     * decreaseGroupsCount use the result directly.
     */
    public BottomBarItem getGroupsObject() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 3) {
                return items.get(i);
            }
        }
        return null;
    }

    public BottomBarItem getSettingsObject() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 4) {
                return items.get(i);
            }
        }
        return null;
    }

    public BottomBarItem getVoteObject() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 2) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Rebuild the bar items from the given data objects and arrange them in the layout.
     */
    public void initializeItems(List<BottomBarDataObject> bottomBarDataObjects, boolean isPrivateAccess) {
        // Every container and the item list are cleared first so repeated calls do not stack
        // duplicate views.
        leftParentLayout.removeAllViews();
        rightParentLayout.removeAllViews();
        middleBarLayout.removeAllViews();
        fullParentLayout.removeAllViews();
        items.clear();
        // A null or empty list leaves the bar empty and does not change container visibility.
        if (bottomBarDataObjects != null && bottomBarDataObjects.size() > 0) {
            if (isPrivateAccess) {
                leftBarLayout.setVisibility(VISIBLE);
                rightBarLayout.setVisibility(VISIBLE);
                middleBarLayout.setVisibility(VISIBLE);
                fullBarLayout.setVisibility(GONE);
            } else {
                leftBarLayout.setVisibility(GONE);
                rightBarLayout.setVisibility(GONE);
                middleBarLayout.setVisibility(GONE);
                fullBarLayout.setVisibility(VISIBLE);
            }
            for (int i = 0; i < bottomBarDataObjects.size(); i++) {
                BottomBarItem tab = createBottomBarItem(bottomBarDataObjects.get(i));
                items.add(tab);
            }
            arrangeBottomBarIcons(items, isPrivateAccess);
        }
        //set current active tab
        if (activeTabId > 0)
            setActiveTab(activeTabId);
    }

    /*Updates the profile pic shown on the settings tab*/
    public void loadProfilePic(String imageUrl) {
        if (getSettingsObject() != null)
            getSettingsObject().updateProfilePic(imageUrl);
    }

    /**
     * Toggles only the middle slot, independently of the visibility set in initializeItems.
     */
    public void microAppPresent(boolean isPrivateAccess) {
        middleBarLayout.setVisibility(isPrivateAccess ? VISIBLE : GONE);
    }

    /**
     * Any id is stored even if no item has it; in that case every item is unselected.
     */
    public void setActiveTab(int tabId) {
        this.activeTabId = tabId;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == tabId)
                items.get(i).selectTab();

            else
                items.get(i).unSelectTab();

        }
    }

    public void setTabClickedListener(TabClicked tabClickedListener) {
        this.tabClickedListener = tabClickedListener;
    }

    public void updateGetFreePointsBadge() {
        if (getSettingsObject() != null)
            getSettingsObject().updateGetFreePointsBadge();

    }

    public void updateProfilePic() {
        if (getSettingsObject() != null)
            getSettingsObject().updateProfilePic();

    }

    public interface TabClicked {
        void tabClicked(int itemId);
    }
}
