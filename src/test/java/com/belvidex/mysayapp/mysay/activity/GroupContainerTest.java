package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.State;

/** J27 and J35: the screen of one group, joining it, its questions, leaving and inviting. */
public class GroupContainerTest extends GroupTestBase {

    @Test
    public void secondUserJoinsPrivateGroupByItsInvitationLink() {
        LauncherActivity adminHome = startToHome();
        String name = unique("Family");
        createGroup(adminHome, openGroupsTab(adminHome), name, true, true);
        State.Group group = groupNamed(name);
        State.User admin = me();

        newInstall();
        LauncherActivity home = startWithLink("https://mysayapp.com/gi/" + group.id + "/" + group.code);
        State.User member = me();
        assertTrue(member.id != admin.id);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        waitFor("the group in the sheet", () -> holdsText(sheet.getWindow().getDecorView(), name));
        assertNull(membership(group, member));

        clickText(sheet.getWindow().getDecorView(), home.getString(R.string.join));
        GroupContainerActivity screen = follow(home, GroupContainerActivity.class);
        assertEquals(2, membership(group, member).role);
        waitFor("the member's view", () -> screen.findViewById(R.id.title_tabs_linear_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.group_info_not_member_relative_layout).getVisibility());
    }
}
