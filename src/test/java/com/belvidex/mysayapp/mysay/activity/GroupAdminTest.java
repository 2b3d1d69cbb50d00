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
}
