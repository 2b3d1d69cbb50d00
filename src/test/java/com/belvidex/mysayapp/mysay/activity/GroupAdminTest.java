/*
 * Exercises the admin's screens reached from a group's menu against the stub server. These cover
 * member list paging, search, promotion, removal and undo, group settings, code reset and
 * deletion, group info editing and a failed picture upload, notification switches, and the admin's
 * own questions with their statistics and closing. Each test seeds a group with fixtureGroup and
 * other users, opens it from the groups tab, picks a menu entry and follows the screen it starts.
 * Changes are checked on the same State objects the server holds, and the tests wait for them
 * because the app's requests finish apart from the test's own steps. Failures are arranged with
 * failNext on a server path before the action.
 */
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

/** The screens a group's admin reaches from the group's menu. */
public class GroupAdminTest extends GroupTestBase {

    @Test
    public void adminPagesSearchesPromotesRemovesAndRestoresMembers() {
        LauncherActivity home = startToHome();
        State.User maya = otherUser("maya");
        // Me and maya plus the 30 runners below make 32 members.
        State.Group group = fixtureGroup(unique("Runners"), false, me(), maya);
        // Role 2 adds each runner as a plain member.
        for (int i = 0; i < 30; i++) {
            addMember(group, otherUser("runner" + i), 2);
        }
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);
        chooseFromMenu(screen, R.string.group_container_members);
        GroupUsersActivity users = follow(screen, GroupUsersActivity.class);
        ListView list = users.findViewById(R.id.users_list_view);
        waitFor("the first page", () -> list.getAdapter() != null);
        // The first page holds 30 of the 32 members.
        assertEquals(30, list.getAdapter().getCount());
        // Selecting the last loaded row, index 29, is followed by the second page: the remaining 2
        // members bring the count to 32.
        list.setSelection(29);
        waitFor("the second page", () -> {
            layout(list);
            return list.getAdapter().getCount() == 32;
        });

        ((EditText) users.findViewById(R.id.search_edit_text)).setText("MAY");
        // MAY matches maya regardless of case and matches none of the runners.
        assertEquals(1, list.getAdapter().getCount());
        TextView role = row(list, "maya").findViewById(R.id.remove_or_set_admin_text_view);
        assertEquals("Set As Admin", role.getText().toString());
        // Maya is a member, so her row offers Set As Admin; the click sets role 1 on the server
        // and the row then offers Remove Admin.
        role.performClick();
        waitFor("maya made admin", () -> membership(group, maya).role == 1);
        waitFor("the row redrawn", () -> "Remove Admin".equals(((TextView) row(list, "maya").findViewById(R.id.remove_or_set_admin_text_view)).getText().toString()));

        // Removal asks for confirmation; the positive button sends it.
        row(list, "maya").findViewById(R.id.delete_user_image_view).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("maya removed", () -> membership(group, maya) == null);
        waitFor("the row gone", () -> row(list, "maya") == null);

        // After the removal an UNDO text appears; clicking it restores maya with her admin role
        // kept, checked below as role 1.
        waitFor("the undo offer", () -> findText(users.getWindow().getDecorView(), "UNDO") != null);
        clickText(users.getWindow().getDecorView(), "UNDO");
        waitFor("maya restored", () -> membership(group, maya) != null);
        assertEquals(1, membership(group, maya).role);
        waitFor("the row back", () -> row(list, "maya") != null);
    }

    private static GroupSettingsActivity openSettings(GroupContainerActivity screen) {
        chooseFromMenu(screen, R.string.settings);
        GroupSettingsActivity settings = followForResult(screen, GroupSettingsActivity.class);
        // The settings count as loaded once the progress bar is hidden and exactly one of the
        // private and public buttons is checked; the != on the two states holds only when they
        // differ.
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
        // With true passed, the group opens with private, admins-only invite and closed asking
        // checked, as the asserts below show.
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
        // Saving anyone-in-group and open asking sets anyoneCanInvite to true and type to 1 while
        // privacy stays 2; the screen finishes once the save is done.
        settings.findViewById(R.id.next_relative_layout).performClick();
        waitFor("the settings saved", settings::isFinishing);
        // Read from the server's own group object, which the save changed in place.
        assertEquals(2, group.privacy);
        assertTrue(group.anyoneCanInvite);
        assertEquals(1, group.type);

        GroupSettingsActivity again = openSettings(screen);
        assertTrue(checked(again, R.id.anyone_in_group));
        assertTrue(checked(again, R.id.opened_group_radio_button));
        // Reset asks the server for a new code; the view then shows the group's stored code
        // instead of the old one.
        again.findViewById(R.id.reset_code_text_view).performClick();
        TextView code = again.findViewById(R.id.group_code_text_view);
        waitFor("a new code", () -> !oldCode.equals(code.getText().toString()));
        assertEquals(group.code, code.getText().toString());

        // Keeps the admin's install aside and starts a fresh one, so the links below are opened by
        // a new user.
        java.util.Map<String, java.util.Map<String, ?>> admin = saveInstall();
        newInstall();
        // A link with the old code is refused: the sheet says not valid, offers no join, and no
        // membership is made.
        LauncherActivity home = startWithLink("https://mysayapp.com/gi/" + group.id + "/" + oldCode);
        State.User member = me();
        android.view.View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the refusal", () -> holdsText(sheet, "not valid"));
        assertNull(findText(sheet, home.getString(R.string.join)));
        assertNull(membership(group, member));

        // The same new user opens the link with the current code, joins from the sheet and becomes
        // a member with role 2.
        LauncherActivity homeAgain = startWithLink("https://mysayapp.com/gi/" + group.id + "/" + group.code);
        assertEquals(member.id, me().id);
        android.view.View sheetAgain = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the group in the sheet", () -> holdsText(sheetAgain, group.name));
        clickText(sheetAgain, homeAgain.getString(R.string.join));
        follow(homeAgain, GroupContainerActivity.class);
        assertEquals(2, membership(group, member).role);

        // Back on the admin's install, deleting the group also needs the dialog's positive button.
        restoreInstall(admin);
        again.findViewById(R.id.delete_group_relative_layout).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the group deleted", () -> groupNamed(group.name) == null);
        waitFor("the settings closed", again::isFinishing);
        // Handing the settings' result to the group screen makes that screen finish too, and its
        // result then reaches home, whose groups list drops the group.
        returnResult(screen, again);
        assertTrue(screen.isFinishing());
        returnResult(adminHome, screen);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("the group gone from my groups", () -> row(list, group.name) == null);
    }

    @Test
    public void adminEditsTheGroupInfo() {
        LauncherActivity home = startToHome();
        State.Group group = fixtureGroup(unique("Garden"), false, me());
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);
        GroupInfoActivity info = openAdminsGroupInfo(screen);
        // The non-admin block is hidden for an admin.
        assertEquals(View.GONE, info.findViewById(R.id.group_info_not_admin_relative_layout).getVisibility());
        EditText name = info.findViewById(R.id.name_edit_text);
        assertEquals(group.name, name.getText().toString());

        // An empty name is refused with a toast, and the screen stays open.
        name.setText("");
        info.findViewById(R.id.save_relative_layout).performClick();
        idle();
        assertEquals("Name cannot be empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());

        String newName = unique("Roof garden");
        name.setText(newName);
        // The counter shows 25 minus the name's length: a 14-character name leaves 11.
        assertEquals(String.valueOf(25 - newName.length()),
                ((TextView) info.findViewById(R.id.remaining_characters_text_view)).getText().toString());
        ((EditText) info.findViewById(R.id.description_edit_text)).setText("Tomatoes on the roof");
        info.findViewById(R.id.save_relative_layout).performClick();
        // Saving closes the screen, after which the server has the new name and description.
        waitFor("the info saved", info::isFinishing);
        assertEquals(newName, group.name);
        assertEquals("Tomatoes on the roof", group.description);
        returnResult(screen, info);
        // After the info screen's result is handed back, the group screen's header shows the new
        // name.
        waitFor("the new name in the header", () -> newName.equals(
                ((TextView) screen.findViewById(R.id.header_center_text_view)).getText().toString()));
    }

    /** Opens the group info screen from the group's menu and waits for the admin's form. */
    private GroupInfoActivity openAdminsGroupInfo(GroupContainerActivity screen) {
        chooseFromMenu(screen, R.string.group_container_group_info);
        GroupInfoActivity info = followForResult(screen, GroupInfoActivity.class);
        // Waits until the admin's form is visible before returning the screen.
        waitFor("the admin's form", () -> info.findViewById(R.id.group_info_admin_layout).getVisibility() == View.VISIBLE);
        return info;
    }

    @Test
    public void aGroupPictureThatFailsToUploadKeepsTheEditOpen() throws Exception {
        LauncherActivity home = startToHome();
        State.Group group = fixtureGroup(unique("Pond"), false, me());
        GroupInfoActivity info = openAdminsGroupInfo(openGroup(home, openGroupsTab(home), group.name));
        // Writes a real 40 by 30 JPEG to the cache so the upload has a file to read.
        java.io.File picture = new java.io.File(info.getCacheDir(), "pond.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the crop screen's answer
        info.onActivityResult(69, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("com.yalantis.ucrop.OutputUri", android.net.Uri.fromFile(picture)));

        // Under the state's lock, the stub server is told to fail the next request to the upload
        // path.
        synchronized (server.state()) {
            server.state().failNext("/generic/upload_image", 1);
        }
        info.findViewById(R.id.save_relative_layout).performClick();
        String failed = info.getString(R.string.somethign_went_wrong);
        // Either outcome ends the wait, so a screen that finished anyway fails the assert below
        // instead of leaving the wait hanging.
        waitFor("the upload's answer", () -> org.robolectric.shadows.ShadowToast.showedToast(failed) || info.isFinishing());
        // The failed upload leaves the edit screen open.
        assertTrue(!info.isFinishing());
    }

    @Test
    public void adminSwitchesNotificationsAndAFailedChangeFlipsBack() {
        LauncherActivity home = startToHome();
        State.Group group = fixtureGroup(unique("Choir"), false, me());
        State.Membership mine = membership(group, me());
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);
        chooseFromMenu(screen, R.string.group_container_notification_settings);
        GroupNotificationSettingsActivity settings = follow(screen, GroupNotificationSettingsActivity.class);
        // Waits for the switches' layout; the new-users block is visible for an admin.
        waitFor("the switches", () -> settings.findViewById(R.id.notifications_layout).getVisibility() == View.VISIBLE);
        android.widget.Switch questions = settings.findViewById(R.id.new_question_switch);
        android.widget.Switch users = settings.findViewById(R.id.new_user_switch);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_users_notifications_layout).getVisibility());
        assertTrue(questions.isChecked());
        assertTrue(users.isChecked());

        // Turning off new questions is stored as 0 and leaves new users at 1.
        questions.performClick();
        waitFor("new questions off", () -> mine.notifNewQuestions == 0);
        assertEquals(1, mine.notifNewUsers);

        // The next change to the notification settings is made to fail.
        synchronized (server.state()) {
            server.state().failNext("/v2/groups/mob_edit_notification_settings", 1);
        }
        users.performClick();
        // After the failed change the users switch flips back on, the server still holds 1, and
        // the questions switch stays off.
        waitFor("the switch flipped back", users::isChecked);
        assertEquals(1, mine.notifNewUsers);
        assertTrue(!questions.isChecked());
    }

    @Test
    public void adminSeesStatisticsOfHisQuestionAndClosesIt() {
        LauncherActivity home = startToHome();
        State.User member = otherUser("sam");
        // Sam is the member who answers the admin's question.
        State.Group group = fixtureGroup(unique("Parents"), true, me(), member);
        String title = unique("Which day for the meeting");
        State.Question question = fixtureQuestion(group, me(), title, "Monday", "Friday");
        // A single answer from sam, so the statistics below show 100 together with Friday.
        fixtureAnswer(member, question, 1);
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);
        waitFor("the question in the active tab", () -> findText(screen.findViewById(R.id.questions_recycler_view), title) != null);

        chooseFromMenu(screen, R.string.my_questions);
        MyGroupQuestionsActivity mine = followForResult(screen, MyGroupQuestionsActivity.class);
        ListView list = mine.findViewById(R.id.my_questions_list_view);
        waitFor("my questions", () -> row(list, title) != null);
        // The status reads Active while the question is open.
        assertEquals(mine.getString(R.string.active), ((TextView) row(list, title).findViewById(R.id.status_text_view)).getText().toString());
        ((EditText) mine.findViewById(R.id.search_edit_text)).setText("holiday");
        // The search filters by title regardless of case: holiday matches nothing and MEETING
        // matches the title.
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) mine.findViewById(R.id.search_edit_text)).setText("MEETING");
        assertEquals(1, list.getAdapter().getCount());

        tapRow(list, title);
        GroupQuestionStatisticsActivity statistics = follow(mine, GroupQuestionStatisticsActivity.class);
        waitFor("the statistics", () -> holdsText(statistics.findViewById(R.id.question_layout), "100"));
        assertTrue(holdsText(statistics.findViewById(R.id.question_layout), "Friday"));

        // Closing from the row needs the dialog's positive button; the server then sets active to
        // 0 and the row reads Closed.
        row(list, title).findViewById(R.id.close_question_layout).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the question closed", () -> question.active == 0);
        waitFor("the row closed", () -> mine.getString(R.string.closed).equals(
                ((TextView) row(list, title).findViewById(R.id.status_text_view)).getText().toString()));
        // Ends the my-questions screen and hands its result back, after which the group screen's
        // active tab is empty and the closed tab lists the question.
        mine.finish();
        returnResult(screen, mine);
        waitFor("no active question", () -> screen.findViewById(R.id.active_empty_text_view).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.closed_questions_linear_layout).performClick();
        ListView closed = screen.findViewById(R.id.closed_questions_list_view);
        waitFor("the question in the closed tab", () -> row(closed, title) != null);
    }
}
