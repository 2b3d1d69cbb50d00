/*
 * Robolectric tests drive the screens of one group from the launcher while a stub server keeps
 * users, groups, questions, answers and invitations in a shared `State`. Each test seeds what it
 * needs, either through the app's own screens or straight into that state, and acts through the
 * views. It then checks both what is shown and what the server recorded. Switching between
 * installs (`newInstall`, `saveInstall`, `restoreInstall`) lets one test play an admin and a
 * member in turn. Every read of the server state holds that state object's monitor, as the two
 * private lookups at the end do.
 */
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

/** The screen of one group, joining it, its questions, leaving and inviting. */
public class GroupContainerTest extends GroupTestBase {

    @Test
    public void secondUserJoinsPrivateGroupByItsInvitationLink() {
        LauncherActivity adminHome = startToHome();
        String name = unique("Family");
        createGroup(adminHome, openGroupsTab(adminHome), name, true, true);
        State.Group group = groupNamed(name);
        State.User admin = me();

        // A fresh install signs in as a second user, and the assertion below confirms it is not
        // the admin, so the invitation link is opened by someone outside the group.
        newInstall();
        LauncherActivity home = startWithLink("https://mysayapp.com/gi/" + group.id + "/" + group.code);
        State.User member = me();
        assertTrue(member.id != admin.id);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        waitFor("the group in the sheet", () -> holdsText(sheet.getWindow().getDecorView(), name));
        // No membership exists before the sheet's join button is tapped, so the membership checked
        // afterwards can only come from that tap.
        assertNull(membership(group, member));

        clickText(sheet.getWindow().getDecorView(), home.getString(R.string.join));
        GroupContainerActivity screen = follow(home, GroupContainerActivity.class);
        // Role 2 is the value these tests also pass when adding a plain member directly, so the
        // link makes the newcomer an ordinary member.
        assertEquals(2, membership(group, member).role);
        waitFor("the member's view", () -> screen.findViewById(R.id.title_tabs_linear_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.group_info_not_member_relative_layout).getVisibility());
    }

    /**
     * Returns the view of one page of the ask-question pager. The test fills page 0 with the
     * question and answers, sets the results switch on page 1 and submits from page 2.
     */
    private static View askPage(CreateGroupQuestionActivity screen, int index) {
        return screen.askQuestionPagerAdapter.getItem(index).getView();
    }

    @Test
    public void adminAsksAndMemberAnswersInTheGroup() {
        LauncherActivity adminHome = startToHome();
        State.Group group = fixtureGroup(unique("Neighbours"), true, me());
        // Keeps the admin's install so that `restoreInstall` can switch back to the admin after
        // the member has answered.
        Map<String, Map<String, ?>> admin = saveInstall();
        GroupContainerActivity adminScreen = openGroup(adminHome, openGroupsTab(adminHome), group.name);
        View fab = adminScreen.findViewById(R.id.fab_button);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        CreateGroupQuestionActivity ask = followForResult(adminScreen, CreateGroupQuestionActivity.class);
        String title = unique("Where shall we meet");
        ((android.widget.EditText) askPage(ask, 0).findViewById(R.id.question_edit_text)).setText(title);
        ((android.widget.EditText) askPage(ask, 0).findViewById(R.id.answer_one_edit_text)).setText("At the park");
        ((android.widget.EditText) askPage(ask, 0).findViewById(R.id.answer_two_edit_text)).setText("At the cafe");
        // Each "next" is followed by an idle so the pager has laid out the following page before
        // its views are looked up.
        askPage(ask, 0).findViewById(R.id.next_relative_layout).performClick();
        idle();
        ((android.widget.Switch) askPage(ask, 1).findViewById(R.id.display_results_switch)).setChecked(true);
        askPage(ask, 1).findViewById(R.id.next_relative_layout).performClick();
        idle();
        askPage(ask, 2).findViewById(R.id.next_relative_layout).performClick();
        waitFor("the question on the server", () -> question(title) != null);
        State.Question question = question(title);
        assertEquals(Integer.valueOf(group.id), question.groupId);
        assertEquals(0, question.confidential);
        // Each poll advances the clock by 500 ms until the result buttons appear, so delayed work
        // after submitting gets to run.
        waitFor("the result", () -> {
            idleFor(500);
            return ask.findViewById(R.id.buttons).getVisibility() == View.VISIBLE;
        });
        ask.findViewById(R.id.button2).performClick();
        // Handing the ask screen's result back to the group screen is what makes it reload and
        // show the new question.
        returnResult(adminScreen, ask);
        waitFor("the question in the group", () -> findText(adminScreen.findViewById(R.id.questions_recycler_view), title) != null);

        newInstall();
        LauncherActivity home = startToHome();
        State.User member = me();
        // The member is added straight into the server state with role 2, not through an
        // invitation.
        addMember(group, member, 2);
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);
        assertEquals(View.GONE, screen.findViewById(R.id.fab_button).getVisibility());
        waitFor("the question", () -> findText(screen.findViewById(R.id.questions_recycler_view), title) != null);
        tapAnswer(screen.findViewById(R.id.questions_recycler_view), "At the cafe");
        passProfileGate(screen);
        waitFor("the answer on the server", () -> answer(member, question) != null);
        State.Response answer = answer(member, question);
        assertEquals(Integer.valueOf(group.id), answer.groupId);
        // The stored answer holds only an option id, which is mapped back through the question's
        // options to its text.
        assertEquals("At the cafe", question.option(answer.items.get(0).answerId).description);
        View answered = screen.findViewById(R.id.questions_recycler_view);
        waitFor("the results shown to the member", () -> {
            layout(answered);
            // The member's answer is the only one, so its option holds 100 of the results.
            return holdsText(answered, "100");
        });

        restoreInstall(admin);
        chooseFromMenu(adminScreen, R.string.my_questions);
        MyGroupQuestionsActivity mine = followForResult(adminScreen, MyGroupQuestionsActivity.class);
        android.widget.ListView list = mine.findViewById(R.id.my_questions_list_view);
        waitFor("the question in my questions", () -> row(list, title) != null);
        tapRow(list, title);
        GroupQuestionStatisticsActivity statistics = followForResult(mine, GroupQuestionStatisticsActivity.class);
        waitFor("the member's answer in the statistics", () -> holdsText(statistics.findViewById(R.id.question_layout), "100"));
    }

    @Test
    public void memberSearchesSeesInfoAndMembersReadOnlyAndLeaves() {
        LauncherActivity home = startToHome();
        State.User admin = otherUser("ada");
        State.Group group = fixtureGroup(unique("Cyclists"), true, admin, me());
        fixtureQuestion(group, admin, "Road or gravel?", "Road", "Gravel");
        fixtureQuestion(group, admin, "Morning or evening rides?", "Morning", "Evening");
        GroupsFragment groups = openGroupsTab(home);
        GroupContainerActivity screen = openGroup(home, groups, group.name);
        View questions = screen.findViewById(R.id.questions_recycler_view);
        waitFor("both questions", () -> {
            layout(questions);
            return findText(questions, "Road or gravel?") != null && findText(questions, "Morning or evening rides?") != null;
        });

        android.widget.EditText search = screen.findViewById(R.id.edt_search);
        // Upper-case "GRAVEL" still matches "Road or gravel?", so the filter ignores case and
        // hides the question that lacks the word.
        search.setText("GRAVEL");
        layout(questions);
        assertNotNull(findText(questions, "Road or gravel?"));
        assertNull(findText(questions, "Morning or evening rides?"));
        search.setText("tennis");
        // A search that matches nothing shows the empty text, and clearing the field brings the
        // full list back before the menu checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.active_empty_text_view).getVisibility());
        search.setText("");

        // A plain member's menu offers the members list but neither settings nor inviting friends.
        java.util.List<String> menu = menuItems(screen);
        assertTrue(menu.contains(screen.getString(R.string.group_container_members)));
        assertTrue(!menu.contains(screen.getString(R.string.settings)));
        assertTrue(!menu.contains(screen.getString(R.string.invite_freinds)));

        chooseFromMenu(screen, R.string.group_container_group_info);
        GroupInfoActivity info = followForResult(screen, GroupInfoActivity.class);
        waitFor("the read-only card", () -> info.findViewById(R.id.group_info_not_admin_relative_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.group_info_admin_layout).getVisibility());
        assertEquals(group.name, ((TextView) info.findViewById(R.id.group_name_text_view_not_admin)).getText().toString());
        info.finish();

        chooseFromMenu(screen, R.string.group_container_members);
        GroupUsersActivity users = followForResult(screen, GroupUsersActivity.class);
        android.widget.ListView members = users.findViewById(R.id.users_list_view);
        waitFor("the members", () -> row(members, "ada") != null);
        // Rows seen by a member show no controls for removing users or changing their role.
        assertEquals(View.GONE, row(members, "ada").findViewById(R.id.delete_user_image_view).getVisibility());
        assertEquals(View.GONE, row(members, "ada").findViewById(R.id.remove_or_set_admin_text_view).getVisibility());
        users.finish();

        chooseFromMenu(screen, R.string.group_container_leave_group);
        pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor("the member gone", () -> membership(group, me()) == null);
        waitFor("the group screen closed", screen::isFinishing);
        // Passing the finished group screen's result to the launcher lets the groups list drop the
        // group that was left.
        returnResult(home, screen);
        android.widget.ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("the group gone from my groups", () -> row(list, group.name) == null);
    }

    @Test
    public void adminInvitesContactsAfterVerifyingHisNumber() {
        contacts("Bob", "+961 70 111 222", "Carla", "+961 70 333 444");
        grantContacts();
        LauncherActivity home = startToHome();
        State.Group group = fixtureGroup(unique("Dinner club"), true, me());
        GroupContainerActivity screen = openGroup(home, openGroupsTab(home), group.name);

        // The first invite choice only asks the user to verify a phone number, so the menu entry
        // is chosen again to reach the contact chooser.
        chooseFromMenu(screen, R.string.invite_freinds);
        verifyPhone(screen, "71555666");
        chooseFromMenu(screen, R.string.invite_freinds);
        ContactChooserActivity chooser = followForResult(screen, ContactChooserActivity.class);
        chooseContacts(chooser, "Bob");
        returnResult(screen, chooser);
        waitFor("the invitation sent", () -> "1 invitation sent".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            java.util.List<String> invited = new java.util.ArrayList<>();
            for (State.Invitation i : server.state().invitations) {
                if (i.groupId == group.id) {
                    // Each invitation is flattened to phone, inviter and status, so a single list
                    // comparison checks all three together.
                    invited.add(i.phone + "/" + i.inviterId + "/" + i.status);
                }
            }
            // Only Bob was chosen, and his number is stored as digits only: "+961 70 111 222"
            // becomes "96170111222".
            assertEquals(java.util.List.of("96170111222/" + me().id + "/pending"), invited);
        }
    }

    /**
     * Scans every stored question and returns the first one whose title matches, or null. The
     * tests make titles unique with `unique`, so one match is expected.
     */
    private static State.Question question(String title) {
        synchronized (server.state()) {
            for (State.Question q : server.state().questions.values()) {
                if (title.equals(q.title)) {
                    return q;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the answer of this user to this question in the server state, under the same lock.
     */
    private static State.Response answer(State.User user, State.Question question) {
        synchronized (server.state()) {
            return server.state().response(user.id, question.id);
        }
    }
}
