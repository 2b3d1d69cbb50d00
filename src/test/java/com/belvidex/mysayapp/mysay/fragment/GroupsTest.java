/*
 * Tests the groups tab against the stub server. Each test seeds the server state (users, groups,
 * questions, invitations) through GroupTestBase helpers and the local invite, opens the tab from
 * the home screen, then finds rows of groups_list_view by their text and taps them. Replies arrive
 * on other threads, so every effect of a tap is checked with waitFor, which runs the main looper
 * until the server state or the list shows the change. The server thread reads the same state
 * objects, so writes to them are made under its monitor.
 */
package com.belvidex.mysayapp.mysay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.GroupContainerActivity;
import com.belvidex.mysayapp.mysay.activity.GroupTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** The groups tab: my groups, invitations (accept, decline), trending groups. */
public class GroupsTest extends GroupTestBase {

    /**
     * Adds the invitation straight to the server's state while holding its monitor, since the
     * server thread iterates the same list. The object is returned so that a test can watch its
     * status field change once the app answers it.
     */
    private static State.Invitation invite(State.Group group, State.User from, State.User to) {
        synchronized (server.state()) {
            State.Invitation invitation = new State.Invitation();
            invitation.groupId = group.id;
            invitation.inviterId = from.id;
            invitation.userId = to.id;
            server.state().invitations.add(invitation);
            return invitation;
        }
    }

    @Test
    public void acceptsOneInvitationAndDeclinesAnother() {
        LauncherActivity home = startToHome();
        State.User ada = otherUser("ada");
        State.Group quiz = fixtureGroup(unique("Quiz night"), true, ada);
        State.Group karaoke = fixtureGroup(unique("Karaoke"), true, ada);
        fixtureQuestion(quiz, ada, "Which theme next week?", "Films", "Sports");
        invite(quiz, ada, me());
        State.Invitation declined = invite(karaoke, ada, me());
        GroupsFragment groups = openGroupsTab(home);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);

        // Before any answer, the user belongs to no group: the list shows the invitations title
        // and no my-groups title. The invited row shows the accept and decline buttons and the
        // lock icon.
        assertNotNull(row(list, home.getString(R.string.invitations_groups)));
        assertNull(row(list, home.getString(R.string.my_groups)));
        assertEquals(View.VISIBLE, row(list, quiz.name).findViewById(R.id.accept_decline_invitation_relative_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, quiz.name).findViewById(R.id.lock_image_view).getVisibility());

        row(list, quiz.name).findViewById(R.id.accept_image_view).performClick();
        // The membership is polled on the server side, because the accept tap only starts a
        // network call.
        waitFor("the membership", () -> membership(quiz, me()) != null);
        assertEquals(2, membership(quiz, me()).role);
        // The list is rebuilt after the reply, so all three conditions are awaited together: the
        // my-groups title appears, the row is still there, and its accept and decline buttons are
        // now gone.
        waitFor("the group under my groups", () -> row(list, home.getString(R.string.my_groups)) != null
                && row(list, quiz.name) != null
                && row(list, quiz.name).findViewById(R.id.accept_decline_invitation_relative_layout).getVisibility() == View.GONE);
        View joined = row(list, quiz.name);
        assertEquals("2 members", ((TextView) joined.findViewById(R.id.participants_text_view)).getText().toString());
        // The question seeded for this group before the invitation is what makes the new-questions
        // dot visible. The user joined by invitation, so the admin icon stays hidden.
        assertEquals(View.VISIBLE, joined.findViewById(R.id.new_questions_red_circle_view).getVisibility());
        assertEquals(View.GONE, joined.findViewById(R.id.admin_icon_image_view).getVisibility());

        // The decline path is awaited in two steps: first the invitation's status on the server
        // becomes "declined", then the row leaves the list. No membership is created, and with no
        // invitations left the invitations title disappears.
        row(list, karaoke.name).findViewById(R.id.decline_image_view).performClick();
        waitFor("the invitation declined", () -> "declined".equals(declined.status));
        waitFor("the invitation gone", () -> row(list, karaoke.name) == null);
        assertNull(membership(karaoke, me()));
        assertNull(row(list, home.getString(R.string.invitations_groups)));
    }

    @Test
    public void trendingGroupOpensAndAPublicGroupIsJoinedWithoutCode() {
        LauncherActivity home = startToHome();
        // The group is created with false where the invited groups used true, and the user is not
        // a member. The tab therefore starts on its empty text, and this group can only be reached
        // through the trending strip.
        State.Group football = fixtureGroup(unique("Sunday football"), false, otherUser("ada"));
        GroupsFragment groups = openGroupsTab(home);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        assertEquals(View.VISIBLE, groups.getView().findViewById(R.id.empty_text_view).getVisibility());

        LinearLayout strip = groups.getView().findViewById(R.id.trending_linear_layout);
        waitFor("the trending strip", () -> findText(strip, football.name) != null);
        View item = findText(strip, football.name);
        // findText returns the inner text view. Climbing parents until a direct child of the strip
        // is reached means the tap lands on the strip item itself, not on its label.
        while (item.getParent() != strip) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The group screen is opened for a result. returnResult later hands that result back to
        // home, after which the test waits for the group to appear in the list.
        GroupContainerActivity screen = followForResult(home, GroupContainerActivity.class);
        waitFor("the group's card", () -> screen.findViewById(R.id.group_info_not_member_relative_layout).getVisibility() == View.VISIBLE);
        assertEquals(football.name, ((TextView) screen.findViewById(R.id.group_name_text_view_not_admin)).getText().toString());
        // For a non-member of this group, the code field is hidden (joining needs no code) and the
        // member tabs are hidden as well.
        assertEquals(View.GONE, screen.findViewById(R.id.code_edit_text).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.title_tabs_linear_layout).getVisibility());

        // Joining is awaited twice: first the server must record the membership, then the screen
        // must switch to the member view with its tabs.
        screen.findViewById(R.id.join_relative_layout).performClick();
        waitFor("the membership", () -> membership(football, me()) != null);
        waitFor("the member's view", () -> screen.findViewById(R.id.title_tabs_linear_layout).getVisibility() == View.VISIBLE);
        // The screen is finished before its result is returned, as on a device, so that home's
        // result handling runs with this screen gone.
        screen.finish();
        returnResult(home, screen);
        waitFor("the group under my groups", () -> row(list, football.name) != null);
        assertEquals(View.GONE, groups.getView().findViewById(R.id.empty_text_view).getVisibility());
    }

    @Test
    public void titleAndInvitationRowsOpenNoGroupOnceTheListScrolled() {
        LauncherActivity home = startToHome();
        State.User ada = otherUser("ada");
        State.Group chess = fixtureGroup(unique("Chess"), true, ada);
        invite(chess, ada, me());
        List<String> names = new ArrayList<>();
        // Twelve groups, each with the user as a member, make the list long enough to scroll.
        // Every one of them must still be found by row.
        for (int i = 0; i < 12; i++) {
            names.add(fixtureGroup(unique("Team " + i), false, ada, me()).name);
        }
        ListView list = openGroupsTab(home).getView().findViewById(R.id.groups_list_view);
        for (String name : names) {
            assertNotNull(row(list, name));
        }
        // These three taps cover the invitations title, an invitation row and the my-groups title.
        row(list, home.getString(R.string.invitations_groups)).performClick();
        row(list, chess.name).performClick();
        row(list, home.getString(R.string.my_groups)).performClick();
        // Null here means none of the three taps started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
