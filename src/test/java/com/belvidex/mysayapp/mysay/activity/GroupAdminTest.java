package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;

import org.junit.Test;

import stubserver.State;

/** J30-J34: the screens a group's admin reaches from the group's menu. */
public class GroupAdminTest extends GroupTestBase {

    @Test
    public void adminPagesSearchesPromotesRemovesAndRestoresMembers() {
        LauncherActivity home = startToHome();
        State.User maya = otherUser("maya");
        State.Group group = fixtureGroup(unique("Runners"), false, me(), maya);
        for (int i = 0; i < 30; i++) {
            addMember(group, otherUser("runner" + i), 2);
        }
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);
        chooseFromMenu(screen, R.string.group_container_members);
        GroupUsersActivity users = follow(screen, GroupUsersActivity.class);
        ListView list = users.findViewById(R.id.users_list_view);
        waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals(30, list.getAdapter().getCount());
        list.setSelection(29);
        waitFor("the second page", () -> {
            layout(list);
            return list.getAdapter().getCount() == 32;
        });

        ((EditText) users.findViewById(R.id.search_edit_text)).setText("MAY");
        assertEquals(1, list.getAdapter().getCount());
        TextView role = row(list, "maya").findViewById(R.id.remove_or_set_admin_text_view);
        assertEquals("Set As Admin", role.getText().toString());
        role.performClick();
        waitFor("maya made admin", () -> membership(group, maya).role == 1);
        waitFor("the row redrawn", () -> "Remove Admin".equals(((TextView) row(list, "maya").findViewById(R.id.remove_or_set_admin_text_view)).getText().toString()));

        row(list, "maya").findViewById(R.id.delete_user_image_view).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("maya removed", () -> membership(group, maya) == null);
        waitFor("the row gone", () -> row(list, "maya") == null);

        waitFor("the undo offer", () -> findText(users.getWindow().getDecorView(), "UNDO") != null);
        clickText(users.getWindow().getDecorView(), "UNDO");
        waitFor("maya restored", () -> membership(group, maya) != null);
        assertEquals(1, membership(group, maya).role);
        waitFor("the row back", () -> row(list, "maya") != null);
    }

    private static GroupSettingsActivity openSettings(GroupContainerActivity screen) {
        chooseFromMenu(screen, R.string.settings);
        GroupSettingsActivity settings = followForResult(screen, GroupSettingsActivity.class);
        waitFor("the settings", () -> settings.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE
                && ((android.widget.RadioButton) settings.findViewById(R.id.private_group_radio_button)).isChecked()
                        != ((android.widget.RadioButton) settings.findViewById(R.id.public_group_radio_button)).isChecked());
        return settings;
    }

    private static boolean checked(android.app.Activity screen, int id) {
        return ((android.widget.RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void adminChangesSettingsResetsTheCodeAndDeletesTheGroup() {
        LauncherActivity adminHome = startToHome();
        State.Group group = fixtureGroup(unique("Book swap"), true, me());
        String oldCode = group.code;
        com.belvidex.mysayapp.mysay.fragment.GroupsFragment groups = openGroupsTab(adminHome);
        GroupContainerActivity screen = openGroup(adminHome, groups, group.name);

        GroupSettingsActivity settings = openSettings(screen);
        assertTrue(checked(settings, R.id.private_group_radio_button));
        assertTrue(checked(settings, R.id.admin_only));
        assertTrue(checked(settings, R.id.closed_group_radio_button));
        assertEquals(oldCode, ((TextView) settings.findViewById(R.id.group_code_text_view)).getText().toString());
        ((android.widget.RadioButton) settings.findViewById(R.id.anyone_in_group)).setChecked(true);
        ((android.widget.RadioButton) settings.findViewById(R.id.opened_group_radio_button)).setChecked(true);
        settings.findViewById(R.id.next_relative_layout).performClick();
        waitFor("the settings saved", settings::isFinishing);
        assertEquals(2, group.privacy);
        assertTrue(group.anyoneCanInvite);
        assertEquals(1, group.type);

        GroupSettingsActivity again = openSettings(screen);
        assertTrue(checked(again, R.id.anyone_in_group));
        assertTrue(checked(again, R.id.opened_group_radio_button));
        again.findViewById(R.id.reset_code_text_view).performClick();
        TextView code = again.findViewById(R.id.group_code_text_view);
        waitFor("a new code", () -> !oldCode.equals(code.getText().toString()));
        assertEquals(group.code, code.getText().toString());

        java.util.Map<String, java.util.Map<String, ?>> admin = saveInstall();
        newInstall();
        LauncherActivity home = startWithLink("https://mysayapp.com/gi/" + group.id + "/" + oldCode);
        State.User member = me();
        android.view.View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the refusal", () -> holdsText(sheet, "not valid"));
        assertNull(findText(sheet, home.getString(R.string.join)));
        assertNull(membership(group, member));

        LauncherActivity homeAgain = startWithLink("https://mysayapp.com/gi/" + group.id + "/" + group.code);
        assertEquals(member.id, me().id);
        android.view.View sheetAgain = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the group in the sheet", () -> holdsText(sheetAgain, group.name));
        clickText(sheetAgain, homeAgain.getString(R.string.join));
        follow(homeAgain, GroupContainerActivity.class);
        assertEquals(2, membership(group, member).role);

        restoreInstall(admin);
        again.findViewById(R.id.delete_group_relative_layout).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the group deleted", () -> groupNamed(group.name) == null);
        waitFor("the settings closed", again::isFinishing);
        returnResult(screen, again);
        assertTrue(screen.isFinishing());
        returnResult(adminHome, screen);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("the group gone from my groups", () -> row(list, group.name) == null);
    }
}
