/*
 * Creates groups through the four-page create-group screen (details, privacy and asking rules,
 * invitations, preview) and checks what the server stores and what the groups tab then shows.
 * Small helpers reach each page through the screen's pager adapter, click a page's next button and
 * idle the main looper, and tick radio buttons on the second page. The tests cover the full path,
 * each page's refusals, the contact chooser's selection when the search and the chips interact,
 * and inviting contacts once the phone number is verified. Server data is read back through
 * groupNamed, membership and the invitations list under the state's lock.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Creating a group in four steps from the groups tab, and the checks of each step. */
public class CreateGroupTest extends GroupTestBase {

    /**
     * Returns the view of the fragment at that index in the adapter, so a page can be filled or
     * clicked whether or not the pager is showing it.
     */
    private static View page(CreateGroupActivity screen, int index) {
        return screen.createGroupViewPagerAdapter.getItem(index).getView();
    }

    private static int currentPage(CreateGroupActivity screen) {
        return ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.create_group_bottom_section_view_pager)).getCurrentItem();
    }

    /**
     * Every step, including the last one that sends the group, advances by the same next button;
     * idling afterwards lets the click's posted work run before the current page is checked.
     */
    private static void next(CreateGroupActivity screen, int page) {
        page(screen, page).findViewById(R.id.next_relative_layout).performClick();
        idle();
    }

    /**
     * Only the second page holds radio buttons, so the id is looked up there; idling lets
     * visibility changes caused by the check take effect, such as the who-can-invite block.
     */
    private static void check(CreateGroupActivity screen, int id) {
        ((RadioButton) page(screen, 1).findViewById(id)).setChecked(true);
        idle();
    }

    /**
     * Opens the screen from the groups tab's floating button; it is started for a result, which
     * the tests later hand back to the home screen.
     */
    private static CreateGroupActivity startCreating(LauncherActivity home, GroupsFragment groups) {
        groups.getView().findViewById(R.id.fab_button).performClick();
        return followForResult(home, CreateGroupActivity.class);
    }

    @Test
    public void createsPrivateGroupInFourStepsAndListsIt() {
        LauncherActivity home = startToHome();
        GroupsFragment groups = openGroupsTab(home);
        CreateGroupActivity screen = startCreating(home, groups);
        String name = unique("Chess");

        ((EditText) page(screen, 0).findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) page(screen, 0).findViewById(R.id.description_edit_text)).setText("Openings and endgames");
        // A description is filled here, but the refusal test shows it is optional.
        next(screen, 0);
        assertEquals(1, currentPage(screen));

        // Private, admins-only invites and open asking: the server stores these as privacy 2,
        // anyoneCanInvite false and type 1, as asserted below.
        check(screen, R.id.private_group_radio_button);
        check(screen, R.id.admin_only);
        check(screen, R.id.opened_group_radio_button);
        next(screen, 1);
        assertEquals(2, currentPage(screen));

        // The invitation step goes on with nobody picked, and the preview then says no invitations
        // will be sent.
        next(screen, 2);
        assertEquals(3, currentPage(screen));
        View preview = page(screen, 3);
        assertEquals(name, ((TextView) preview.findViewById(R.id.group_name_text_view)).getText().toString());
        assertEquals(screen.getString(R.string.this_group_is_accessed_by_invite_only),
                ((TextView) preview.findViewById(R.id.privacy_text_view)).getText().toString());
        assertEquals(screen.getString(R.string.no_invitations_will_be_sent),
                ((TextView) preview.findViewById(R.id.invitation_text_view)).getText().toString());

        // The last next sends the group; the server entry is then looked up by its unique name.
        next(screen, 3);
        waitFor("the group on the server", () -> groupNamed(name) != null);
        State.Group group = groupNamed(name);
        assertEquals(2, group.privacy);
        assertFalse(group.anyoneCanInvite);
        assertEquals(1, group.type);
        assertEquals("Openings and endgames", group.description);
        // The creator joins as role 1, the admin.
        assertEquals(1, membership(group, me()).role);

        // Each check idles half a second, repeating until the result buttons are visible.
        waitFor("the result", () -> {
            idleFor(500);
            return screen.findViewById(R.id.buttons).getVisibility() == View.VISIBLE;
        });
        TextView viewGroups = screen.findViewById(R.id.button2);
        assertEquals(screen.getString(R.string.view_groups), viewGroups.getText().toString());
        viewGroups.performClick();
        assertTrue(screen.isFinishing());
        // The groups tab is expected to list the group only after the creation screen's result
        // reaches the home screen.
        returnResult(home, screen);

        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("the new group in my groups", () -> row(list, name) != null);
        // The admin icon shows because the creator is admin, and the lock because the group is
        // private.
        assertEquals(View.VISIBLE, row(list, name).findViewById(R.id.admin_icon_image_view).getVisibility());
        assertEquals(View.VISIBLE, row(list, name).findViewById(R.id.lock_image_view).getVisibility());
    }

    @Test
    public void eachStepRefusesWhatIsMissing() {
        LauncherActivity home = startToHome();
        CreateGroupActivity screen = startCreating(home, openGroupsTab(home));

        // The name is the only required field on the first step: without it the pager stays on
        // page 0, and with a name but no description it moves on.
        next(screen, 0);
        assertEquals(screen.getString(R.string.name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, currentPage(screen));
        ((EditText) page(screen, 0).findViewById(R.id.name_edit_text)).setText("No description");
        next(screen, 0);
        assertEquals(1, currentPage(screen));

        // On the second step each missing choice gives its own toast in order: privacy, then who
        // can invite (only once private reveals that block), then who can ask.
        next(screen, 1);
        assertEquals(screen.getString(R.string.please_choose_group_privacy), ShadowToast.getTextOfLatestToast());
        check(screen, R.id.private_group_radio_button);
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.who_can_invite_relative_layout).getVisibility());
        next(screen, 1);
        assertEquals(screen.getString(R.string.please_choose_who_can_invite), ShadowToast.getTextOfLatestToast());
        check(screen, R.id.anyone_in_group);
        next(screen, 1);
        assertEquals(screen.getString(R.string.please_choose_who_can_ask), ShadowToast.getTextOfLatestToast());
        assertEquals(1, currentPage(screen));

        // A public group asks nobody who may invite.
        check(screen, R.id.public_group_radio_button);
        // With the invite block gone, the next refusal goes straight to who can ask.
        assertEquals(View.GONE, page(screen, 1).findViewById(R.id.who_can_invite_relative_layout).getVisibility());
        next(screen, 1);
        assertEquals(screen.getString(R.string.please_choose_who_can_ask), ShadowToast.getTextOfLatestToast());
        check(screen, R.id.closed_group_radio_button);
        next(screen, 1);
        // Page 2 is reached but nothing has been sent yet: the server has no group by that name.
        assertEquals(2, currentPage(screen));
        assertNull(groupNamed("No description"));
    }

    @Test
    public void aContactUntickedFromTheChipsWhileTheSearchHidesItIsNotInvited() {
        // Contacts are given as name and number pairs; permission is granted before the chooser
        // starts, so it lists them without asking.
        contacts("Bob", "+961 70 111 222", "Carla", "+961 70 333 444");
        grantContacts();
        LauncherActivity home = startToHome();
        ContactChooserActivity chooser = org.robolectric.Robolectric.buildActivity(ContactChooserActivity.class,
                new android.content.Intent(home, ContactChooserActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView all = chooser.findViewById(R.id.contacts_recycler_view);
        waitFor("the contacts", () -> {
            layout(all);
            return findText(all, "Bob") != null;
        });
        View bob = findText(all, "Bob");
        // The matched text view sits inside the row; walking up to the ancestor with id root puts
        // the click on the row itself.
        while (bob.getId() != R.id.root) {
            bob = (View) bob.getParent();
        }
        bob.performClick();
        ((EditText) chooser.findViewById(R.id.edt_search)).setText("ca");
        // The search for ca hides Bob from the list, but his chip stays in the selected strip.
        androidx.recyclerview.widget.RecyclerView chips = chooser.findViewById(R.id.selected_contacts_recycler_view);
        layout(chips);
        // Bob is the only chip, at position 0; clicking it unticks him while the search hides him.
        chips.getChildAt(0).performClick();

        chooser.findViewById(R.id.btn_create).performClick();
        // With Bob unticked, the chooser returns an empty numbers array.
        assertEquals(0, shadowOf(chooser).getResultIntent().getStringArrayExtra("numbers_selected").length);
    }

    @Test
    public void invitesContactsFromTheInviteStepOnceTheNumberIsVerified() {
        contacts("Bob", "+961 70 111 222", "Carla", "+961 70 333 444", "Dan", "+961 70 555 666");
        LauncherActivity home = startToHome();
        CreateGroupActivity screen = startCreating(home, openGroupsTab(home));
        String name = unique("Reunion");
        ((EditText) page(screen, 0).findViewById(R.id.name_edit_text)).setText(name);
        next(screen, 0);
        // Public with open asking: no who-can-invite choice is needed, so the invitation step
        // comes next.
        check(screen, R.id.public_group_radio_button);
        check(screen, R.id.opened_group_radio_button);
        next(screen, 1);

        page(screen, 2).findViewById(R.id.open_your_contact_list).performClick();
        ContactChooserActivity chooser = followForResult(screen, ContactChooserActivity.class);
        // The chooser asks for the contacts first: refused, it says so; allowed, it lists
        // them, found by name.
        int asked = shadowOf(chooser).getLastRequestedPermission().requestCode;
        shadowOf(chooser).getNextStartedActivity(); // the system's permission dialog
        String[] permission = {android.Manifest.permission.READ_CONTACTS};
        // Denied first, which shows the cannot-read toast; then, with the permission actually
        // granted, the same request code is answered as granted.
        chooser.onRequestPermissionsResult(asked, permission, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(chooser.getString(R.string.unable_to_read_contacts), ShadowToast.getTextOfLatestToast());
        grantContacts();
        chooser.onRequestPermissionsResult(asked, permission, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        androidx.recyclerview.widget.RecyclerView all = chooser.findViewById(R.id.contacts_recycler_view);
        // All three seeded contacts are listed; typing ca leaves one, and clearing the search
        // brings all three back before picking.
        waitFor("the contacts", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        ((EditText) chooser.findViewById(R.id.edt_search)).setText("ca");
        assertEquals(1, all.getAdapter().getItemCount());
        ((EditText) chooser.findViewById(R.id.edt_search)).setText("");
        chooseContacts(chooser, "Bob", "Dan");
        returnResult(screen, chooser);
        // The invite step's count reads the added-contacts text followed by 2).
        assertEquals(screen.getString(R.string.added_contacts) + "2)",
                ((TextView) page(screen, 2).findViewById(R.id.edit_new_invites_text_view)).getText().toString());

        // Next alone does not leave the invitation step while the phone number is unverified.
        next(screen, 2);
        assertEquals(2, currentPage(screen));
        // once verified, the step goes on by itself
        verifyPhone(screen, "71222333");
        assertEquals(3, currentPage(screen));
        // The preview's count reads 2 followed by the will-be-sent text.
        assertEquals("2" + screen.getString(R.string.invitation_will_be_sent),
                ((TextView) page(screen, 3).findViewById(R.id.invitation_text_view)).getText().toString());

        next(screen, 3);
        waitFor("the group on the server", () -> groupNamed(name) != null);
        State.Group group = groupNamed(name);
        // Public is stored as privacy 1, against 2 for private in the first test.
        assertEquals(1, group.privacy);
        // A sorted set compares the invited numbers without regard to their order.
        java.util.Set<String> invited = new java.util.TreeSet<>();
        synchronized (server.state()) {
            for (State.Invitation invitation : server.state().invitations) {
                if (invitation.groupId == group.id) {
                    invited.add(invitation.phone);
                }
            }
        }
        // Numbers are stored as digits only: +961 70 111 222 becomes 96170111222. Carla was not
        // chosen and has no invitation.
        assertEquals(new java.util.TreeSet<>(java.util.List.of("96170111222", "96170555666")), invited);
    }
}
