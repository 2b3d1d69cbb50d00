/*
 * A single test drives the groups tab's search. It puts a public group and a private one, with the
 * same admin, straight into the stub server's state, and searches for a word both names share. It
 * then opens each result from the search screen: the public group is joined with one press, and
 * the private group is joined only after an empty code and a wrong code are both refused. Finally
 * it backs out to the home screen, where both groups must show under my groups.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Searching groups from the groups tab and joining them, and joining by a group's code. */
public class JoinGroupTest extends GroupTestBase {

    /**
     * Taps the result row and follows the group screen it starts, which must carry from_join set
     * to true. It returns only once the non-member card is visible, so the join button and code
     * field are in place for the caller.
     */
    private static GroupContainerActivity open(JoinGroupActivity search, ListView results, String name) {
        tapRow(results, name);
        GroupContainerActivity screen = follow(search, GroupContainerActivity.class);
        assertEquals(true, screen.getIntent().getBooleanExtra("from_join", false));
        waitFor("the group's card", () -> screen.findViewById(R.id.group_info_not_member_relative_layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void searchesAndJoinsAPublicGroupAndAPrivateOneByItsCode() {
        LauncherActivity home = startToHome();
        // The server's state lives across tests, so a unique word keeps the search to this test's
        // two groups; that is what lets the count below be exactly 2.
        String word = unique("Lake");
        State.User ada = otherUser("ada");
        State.Group open = fixtureGroup(word + " swimmers", false, ada);
        State.Group closed = fixtureGroup(word + " rowers", true, ada);
        GroupsFragment groups = openGroupsTab(home);
        groups.getView().findViewById(R.id.search_groups_text_view).performClick();
        // Started for a result, so the search screen's result can be handed back to the home
        // screen with returnResult at the end.
        JoinGroupActivity search = followForResult(home, JoinGroupActivity.class);

        ((EditText) search.findViewById(R.id.edt_search)).setText(word);
        // Runs the main looper's clock on 200 ms so that any delayed work posted after the text
        // change has run before polling begins.
        idleFor(200);
        ListView results = search.findViewById(R.id.search_results);
        waitFor("both groups found", () -> results.getAdapter() != null
                && row(results, open.name) != null && row(results, closed.name) != null);
        assertEquals(2, results.getAdapter().getCount());

        GroupContainerActivity openScreen = open(search, results, open.name);
        // A public group's card hides the code field, so the first press joins without a code.
        assertEquals(View.GONE, openScreen.findViewById(R.id.code_edit_text).getVisibility());
        openScreen.findViewById(R.id.join_relative_layout).performClick();
        waitFor("joined the public group", () -> membership(open, me()) != null);
        waitFor("the member's view", () -> openScreen.findViewById(R.id.title_tabs_linear_layout).getVisibility() == View.VISIBLE);
        openScreen.finish();

        GroupContainerActivity closedScreen = open(search, results, closed.name);
        EditText code = closedScreen.findViewById(R.id.code_edit_text);
        assertEquals(View.VISIBLE, code.getVisibility());
        closedScreen.findViewById(R.id.join_relative_layout).performClick();
        // Pressing join while the code field is still empty is refused with this toast, and no
        // wrong code has been tried yet.
        waitFor("the refusal", () -> "This group is private, enter its code to join".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("WRONG1");
        closedScreen.findViewById(R.id.join_relative_layout).performClick();
        waitFor("the refusal", () -> "The code is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(membership(closed, me()));
        assertEquals(View.VISIBLE, closedScreen.findViewById(R.id.group_info_not_member_relative_layout).getVisibility());
        // The right code is typed in lower case. A group with id 7 has the code "C7X", so "c7x" is
        // typed here, and the join is still expected to succeed.
        code.setText(closed.code.toLowerCase());
        closedScreen.findViewById(R.id.join_relative_layout).performClick();
        waitFor("joined the private group", () -> membership(closed, me()) != null);
        // Role 2 is the role that fixtureGroup gives to plain members; the admin gets 1.
        assertEquals(2, membership(closed, me()).role);
        waitFor("the member's view", () -> closedScreen.findViewById(R.id.title_tabs_linear_layout).getVisibility() == View.VISIBLE);
        closedScreen.finish();

        // Backing out finishes the search screen, which returnResult's isFinishing assertion
        // requires before the result can reach the home screen.
        search.onBackPressed();
        returnResult(home, search);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("both groups under my groups", () -> row(list, open.name) != null && row(list, closed.name) != null);
        assertNotNull(row(list, home.getString(R.string.my_groups)));
    }
}
