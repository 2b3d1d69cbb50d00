package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.ui.BottomBar;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import stubserver.State;

/**
 * The group tests' own helpers: the groups tab, rows of lists, two users in one test method (the
 * app's preferences hold the install and the user, so saving and restoring them switches the
 * user as a second install would), and look-ups in the server's state.
 */
public abstract class GroupTestBase extends AppTestBase {

    /** Opens the groups tab of the home screen and waits for the groups to load. */
    protected static GroupsFragment openGroupsTab(LauncherActivity home) {
        BottomBar bar = home.findViewById(R.id.bottom_bar_view);
        bar.getGroupsObject().performClick();
        GroupsFragment groups = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupsFragment) {
                groups = (GroupsFragment) f;
            }
        }
        assertNotNull("the groups tab", groups);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("the groups list", () -> list.getAdapter() != null);
        return groups;
    }

    /** Taps the first row of the list whose view holds the text, as a user would. */
    protected static void tapRow(ListView list, String text) {
        View row = row(list, text);
        if (row == null) {
            fail("no row with " + text);
        }
        if (!row.performClick()) {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    /**
     * The row view of the list that holds the text, laid out as on screen (scrolled to, when the
     * list is longer than it shows); null if none.
     */
    protected static View row(ListView list, String text) {
        layout(list);
        View found = shownRow(list, text);
        for (int p = 0; found == null && list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
            list.setSelection(p);
            layout(list);
            found = shownRow(list, text);
        }
        return found;
    }

    private static View shownRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static boolean holdsText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the shown text view under the view that holds exactly this text. */
    protected static void clickText(View view, String text) {
        View found = findText(view, text);
        if (found == null) {
            fail("nothing shows " + text);
        }
        found.performClick();
        idle();
    }

    protected static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void layout(View view) {
        idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (delayed posts, e.g. the reveal's 2 s). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The start from the launcher as a new user, with a link (e.g. a group invitation). */
    protected static LauncherActivity startWithLink(String link) {
        Activity screen = org.robolectric.Robolectric.buildActivity(SplashActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))).setup().get();
        while (!(screen instanceof LauncherActivity)) {
            Activity next = goOn(screen);
            if (next == null) {
                fail("the start stopped at " + screen.getClass().getName());
            }
            screen = next;
        }
        return (LauncherActivity) screen;
    }

    /** Creates a group in the four steps of CreateGroupActivity from the groups tab. */
    protected static void createGroup(LauncherActivity home, GroupsFragment groups, String name,
                                      boolean privateGroup, boolean anyoneCanAsk) {
        groups.getView().findViewById(R.id.fab_button).performClick();
        CreateGroupActivity screen = followForResult(home, CreateGroupActivity.class);
        View info = screen.createGroupViewPagerAdapter.getItem(0).getView();
        ((android.widget.EditText) info.findViewById(R.id.name_edit_text)).setText(name);
        info.findViewById(R.id.next_relative_layout).performClick();
        idle();
        View settings = screen.createGroupViewPagerAdapter.getItem(1).getView();
        ((android.widget.RadioButton) settings.findViewById(privateGroup ? R.id.private_group_radio_button : R.id.public_group_radio_button)).setChecked(true);
        ((android.widget.RadioButton) settings.findViewById(R.id.admin_only)).setChecked(true);
        ((android.widget.RadioButton) settings.findViewById(anyoneCanAsk ? R.id.opened_group_radio_button : R.id.closed_group_radio_button)).setChecked(true);
        settings.findViewById(R.id.next_relative_layout).performClick();
        idle();
        screen.createGroupViewPagerAdapter.getItem(2).getView().findViewById(R.id.next_relative_layout).performClick();
        idle();
        screen.createGroupViewPagerAdapter.getItem(3).getView().findViewById(R.id.next_relative_layout).performClick();
        waitFor("the group on the server", () -> groupNamed(name) != null);
        waitFor("the result", () -> {
            idleFor(500);
            return screen.findViewById(R.id.buttons).getVisibility() == View.VISIBLE;
        });
        screen.findViewById(R.id.button2).performClick();
        returnResult(home, screen);
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor("the new group in my groups", () -> row(list, name) != null);
    }

    /** Opens a group of the groups tab by tapping its row. */
    protected static GroupContainerActivity openGroup(LauncherActivity home, GroupsFragment groups, String name) {
        ListView list = groups.getView().findViewById(R.id.groups_list_view);
        waitFor(name + " in the groups list", () -> row(list, name) != null);
        tapRow(list, name);
        GroupContainerActivity group = followForResult(home, GroupContainerActivity.class);
        waitFor("the group's questions", () -> group.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return group;
    }

    /** Opens the group screen's menu (the header's end button) and picks the item. */
    protected static void chooseFromMenu(GroupContainerActivity screen, int item) {
        screen.findViewById(R.id.header_end_relative_layout).performClick();
        idle();
        ListView items = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        String text = screen.getString(item);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + text);
    }

    /** The items of the group screen's menu. */
    protected static java.util.List<String> menuItems(GroupContainerActivity screen) {
        screen.findViewById(R.id.header_end_relative_layout).performClick();
        idle();
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            out.add(menu.getListView().getAdapter().getItem(i).toString());
        }
        menu.dismiss();
        idle();
        return out;
    }

    /** Presses a button (e.g. DialogInterface.BUTTON_POSITIVE) of the dialog on screen. */
    protected static void pressDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static final Map<Activity, Integer> REQUEST_CODES = new java.util.WeakHashMap<>();

    /**
     * Like follow, for a screen started for a result: keeps its request code, since Robolectric
     * looks codes up by an intent's component alone, which another start of that screen replaces.
     */
    protected static <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // Robolectric logs every start in both lists; follow() pops only the first.
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started.intent != next[0]);
        T screen = org.robolectric.Robolectric.buildActivity(expected, next[0]).setup().get();
        REQUEST_CODES.put(screen, started.requestCode);
        return screen;
    }

    /** Returns the result of a finished screen to the one that started it (see followForResult). */
    protected static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        assertNotNull("started for a result", REQUEST_CODES.get(finished));
        shadowOf(to).callOnActivityResult(REQUEST_CODES.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    // ---- users ----

        // ---- the server's state ----

    protected static State.User me() {
        synchronized (server.state()) {
            return server.state().user(MyApplication.userId);
        }
    }

    protected static State.Group groupNamed(String name) {
        synchronized (server.state()) {
            for (State.Group g : server.state().groups.values()) {
                if (g.name.equals(name)) {
                    return g;
                }
            }
        }
        return null;
    }

    protected static State.Membership membership(State.Group g, State.User u) {
        synchronized (server.state()) {
            return server.state().membership(g.id, u.id);
        }
    }

    /**
     * A group kept by the server (not made through the app): a test's starting point. Only its
     * admins ask; only they invite.
     */
    protected static State.Group fixtureGroup(String name, boolean privateGroup, State.User admin, State.User... members) {
        State st = server.state();
        synchronized (st) {
            State.Group g = new State.Group();
            g.id = st.nextId();
            g.name = name;
            g.description = "About " + name;
            g.privacy = privateGroup ? 2 : 1;
            g.type = 2;
            g.anyoneCanInvite = false;
            g.creatorId = admin.id;
            g.code = "C" + g.id + "X";
            g.createdAt = System.currentTimeMillis();
            st.groups.put(g.id, g);
            addMember(g, admin, 1);
            for (State.User member : members) {
                addMember(g, member, 2);
            }
            return g;
        }
    }

    protected static void addMember(State.Group g, State.User user, int role) {
        synchronized (server.state()) {
            State.Membership m = new State.Membership();
            m.groupId = g.id;
            m.userId = user.id;
            m.role = role;
            m.since = System.nanoTime();
            server.state().memberships.add(m);
        }
    }

    /** A published single-choice question of the group, asked by the user. */
    protected static State.Question fixtureQuestion(State.Group g, State.User creator, String title, String... answers) {
        State st = server.state();
        synchronized (st) {
            State.Question q = new State.Question();
            q.id = st.nextId();
            q.groupId = g.id;
            q.creatorId = creator.id;
            q.countryCode = creator.currentCountry != null ? creator.currentCountry : st.defaultCountry();
            q.title = title;
            q.createdAt = System.currentTimeMillis();
            for (String answer : answers) {
                State.Option o = new State.Option();
                o.id = st.nextId();
                o.description = answer;
                q.options.add(o);
            }
            st.questions.put(q.id, q);
            return q;
        }
    }

    /** The user's answer to the question: the option at the index. */
    protected static void fixtureAnswer(State.User user, State.Question q, int option) {
        synchronized (server.state()) {
            State.Response r = new State.Response();
            r.userId = user.id;
            r.questionId = q.id;
            r.groupId = q.groupId;
            r.at = System.currentTimeMillis();
            r.items.add(new State.Item(q.options.get(option).id, q.options.get(option).description));
            server.state().responses.add(r);
        }
    }

    /** A user the server knows who is not this install's user. */
    protected static State.User otherUser(String username) {
        synchronized (server.state()) {
            State.User u = server.state().createUser();
            u.username = username;
            return u;
        }
    }

    /** Taps the answer of a question shown under the view (its row, as a user taps it). */
    protected static void tapAnswer(View root, String answer) {
        View view = findText(root, answer);
        if (view == null) {
            fail("no answer " + answer);
        }
        while (view.getId() != R.id.main_layout || !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * A new user's first answer asks for gender, region and year of birth first
     * (PopupRegisterActivity); fills them in as a user would, which sends the answer again.
     */
    protected static void passProfileGate(Activity from) {
        PopupRegisterActivity gate = follow(from, PopupRegisterActivity.class);
        android.widget.Spinner regions = gate.findViewById(R.id.region);
        waitFor("the regions", () -> regions.getAdapter() != null && regions.getAdapter().getCount() > 1);
        ((android.widget.RadioButton) gate.findViewById(R.id.male)).setChecked(true);
        regions.setSelection(1);
        ((android.widget.Spinner) gate.findViewById(R.id.dob)).setSelection(20);
        gate.findViewById(R.id.done_button).performClick();
        waitFor("the profile saved", gate::isFinishing);
    }

    /**
     * Verifies a phone number as the app asks before inviting (EnterNumberActivity, then the
     * code the server sent in VerifyNumberActivity); returns the number as the server keeps it.
     */
    protected static String verifyPhone(Activity from, String number) {
        EnterNumberActivity enter = followForResult(from, EnterNumberActivity.class);
        ((android.widget.EditText) enter.findViewById(R.id.mobile_number)).setText(number);
        enter.findViewById(R.id.done_button).performClick();
        VerifyNumberActivity verify = followForResult(enter, VerifyNumberActivity.class);
        String phone = null;
        synchronized (server.state()) {
            for (String key : server.state().phoneCodes.keySet()) {
                if (key.endsWith(number)) {
                    phone = key;
                }
            }
        }
        assertNotNull("a code sent to " + number, phone);
        String code = server.state().phoneCodes.get(phone).code;
        int[] fields = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        for (int i = 0; i < 4; i++) {
            ((android.widget.EditText) verify.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        waitFor("the number verified", verify::isFinishing);
        returnResult(enter, verify);
        waitFor("the number entry closed", enter::isFinishing);
        returnResult(from, enter);
        return phone;
    }

    /**
     * The device's contacts: name and number pairs that the contacts provider answers with. The
     * app may read them once the user allowed it (grantContacts).
     */
    protected static void contacts(String... nameAndNumber) {
        Contacts.rows = nameAndNumber;
        org.robolectric.Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
    }

    protected static void grantContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    /** The device's contacts provider, answering the phone numbers query. */
    public static class Contacts extends android.content.ContentProvider {
        static String[] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (int i = 0; i + 1 < rows.length; i += 2) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME: row[c] = rows[i]; break;
                        case android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER: row[c] = rows[i + 1]; break;
                        case android.provider.ContactsContract.CommonDataKinds.Phone.TYPE: row[c] = android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE; break;
                        default: row[c] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks contacts in ContactChooserActivity by name and confirms. */
    protected static void chooseContacts(ContactChooserActivity chooser, String... names) {
        androidx.recyclerview.widget.RecyclerView list = chooser.findViewById(R.id.contacts_recycler_view);
        waitFor("the contacts", () -> {
            layout(list);
            return findText(list, names[0]) != null;
        });
        for (String name : names) {
            layout(list);
            View view = findText(list, name);
            for (int p = 0; view == null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                layout(list);
                view = findText(list, name);
            }
            assertNotNull("the contact " + name, view);
            while (view.getId() != R.id.root) {
                view = (View) view.getParent();
            }
            view.performClick();
            idle();
        }
        chooser.findViewById(R.id.btn_create).performClick();
        idle();
    }

    /** A name no earlier test used (the server's state lives across tests). */
    protected static String unique(String prefix) {
        return prefix + " " + Long.toString(System.nanoTime() % 1000000, 36);
    }
}
