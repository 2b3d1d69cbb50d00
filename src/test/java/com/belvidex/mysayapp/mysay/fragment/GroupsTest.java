package com.belvidex.mysayapp.mysay.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.ui.BottomBar;

import org.junit.Test;

public class GroupsTest extends AppTestBase {
    @Test
    public void smoke() {
        LauncherActivity home = startToHome();
        BottomBar bar = home.findViewById(R.id.bottom_bar_view);
        bar.getGroupsObject().performClick();
        ListView list = home.findViewById(R.id.groups_list_view);
        waitFor("groups", () -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() >= 0);
    }
}
