/*
 * Shows one group, and what it shows depends on the answer to a getGroupInfo call. That answer
 * either fills the non-member card or turns on the member views and loads the open and closed
 * questions. The group id and name come from the intent, with the GROUP_ID and group_name extras
 * overriding a whole Group's values. Both question lists are kept whole and filtered by the search
 * text each time they are shown, and the question_id scroll target is used after the first
 * open-questions load. Every sub-screen is started for a result, and most OK results mark this
 * screen's result OK and reload the group info. Leaving the group or a deletion in group settings
 * finishes with a flag. A local "group question answered" broadcast also reloads the lists.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.MyGroupQuestionsAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.GetGroupClosedQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupInfoResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupOpenedQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.Group;
import com.belvidex.mysayapp.mysay.model.InviteToGroupResponse;
import com.belvidex.mysayapp.mysay.model.JoinGroupResponse;
import com.belvidex.mysayapp.mysay.model.LeaveGroupResponse;
import com.belvidex.mysayapp.mysay.model.StatQuestion;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestionsAdapter;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Constants;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen of one group. Members see the active questions (answered in place, with the group
 * id) and the closed ones (tap opens their statistics) in two tabs, with a local title search and
 * pull to refresh; the header's end button lists the group's other screens, invite and leave.
 * Non-members see the group's card and join it, with the group code when the group is private.
 * Started with the int extra GROUP_ID and "group_name", or with a whole Group under "group" (and
 * an optional "question_id" to scroll to). Returns RESULT_OK when the group list may have changed.
 */
public class GroupContainerActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult tells apart. SUB_SCREEN_REQUEST is shared by the
     * members, my questions and notification settings screens, which are handled alike.
     */
    private static final int GROUP_INFO_REQUEST = 301;
    private static final int GROUP_SETTINGS_REQUEST = 302;
    private static final int SUB_SCREEN_REQUEST = 303;
    private static final int CREATE_QUESTION_REQUEST = 304;
    private static final int QUESTION_STAT_REQUEST = 305;
    private static final int CHOOSE_CONTACTS_REQUEST = 306;

    /**
     * Values of currentTab, which switchTab sets and the swipe-refresh scroll check reads.
     */
    private static final int ACTIVE = 1;
    private static final int CLOSED = 2;

    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.active_questions_linear_layout)
    LinearLayout activeQuestionsLinearLayout;
    @BindView(R.id.closed_questions_linear_layout)
    LinearLayout closedQuestionsLinearLayout;
    @BindView(R.id.active_questions_layout)
    RelativeLayout activeQuestionsLayout;
    @BindView(R.id.closed_questions_layout)
    RelativeLayout closedQuestionsLayout;
    @BindView(R.id.active_questions_text_view)
    TextView activeQuestionTextView;
    @BindView(R.id.closed_questions_text_view)
    TextView closedQuestionsTextView;
    @BindView(R.id.edt_search)
    EditText searchEditText;
    @BindView(R.id.closed_questions_list_view)
    ListView closedQuestionsListView;
    @BindView(R.id.questions_recycler_view)
    RecyclerView activeQuestionsRecyclerView;
    @BindView(R.id.expanded_image_view)
    ImageView expandedImageView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.active_empty_text_view)
    TextView activeEmptyTextView;
    @BindView(R.id.closed_empty_text_view)
    TextView closedEmptyTextView;
    @BindView(R.id.fab_button)
    FloatingActionButton createQuestionFAButton;
    @BindView(R.id.group_info_not_member_relative_layout)
    RelativeLayout groupInfoNotMemberRelativeLayout;
    @BindView(R.id.group_image_view_not_admin)
    ImageView groupImageViewNotMember;
    @BindView(R.id.group_name_text_view_not_admin)
    TextView groupNameNotMemberTextView;
    @BindView(R.id.group_description_text_view_not_admin)
    TextView groupDescriptionNotMemberTextView;
    @BindView(R.id.code_edit_text)
    EditText codeEditText;
    @BindView(R.id.join_relative_layout)
    RelativeLayout joinRelativeLayout;
    @BindView(R.id.separator)
    View separator;
    @BindView(R.id.questions_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.title_tabs_linear_layout)
    LinearLayout titleTabsLinearLayout;

    /**
     * Stays -1 when no extra gives an id, and every API call then uses -1.
     */
    private int groupID = -1;
    private String groupName = "";
    /**
     * A question to scroll to once the active questions have loaded (deep links); used once.
     */
    private String questionIdToShow;
    /**
     * Null until the first successful group info; the receiver, joinGroup and showGroupMenu check
     * it.
     */
    private Group group;
    /**
     * isAdmin and canAsk are set only in getGroupInfo for members, so they stay false for
     * non-members.
     */
    private boolean isAdmin;
    private boolean canAsk;
    private int currentTab = ACTIVE;

    /**
     * Full lists as the server sent them. They are never filtered in place; showActiveQuestions
     * and showClosedQuestions build filtered copies for the adapters.
     */
    private List<DynamicQuestion> activeQuestions = new ArrayList<>();
    private List<StatQuestion> closedQuestions = new ArrayList<>();
    private DynamicQuestionsAdapter activeQuestionsAdapter;
    private MyGroupQuestionsAdapter closedQuestionsAdapter;

    /**
     * An answer given to a group question (here or elsewhere) changes the group's lists.
     */
    private final BroadcastReceiver groupQuestionAnsweredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result is marked OK even for non-members; only members' lists are reloaded.
            GroupContainerActivity.this.setResult(RESULT_OK);
            if (group != null && !group.isUserNotMember()) {
                getOpenedQuestions();
                getClosedQuestions();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_container);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // The Group extra is read first, so the GROUP_ID and GROUP_NAME extras override it: a
            // Group with id 7 plus GROUP_ID 9 loads group 9.
            if (getIntent().hasExtra("group")) {
                Group extraGroup = (Group) getIntent().getSerializableExtra("group");
                if (extraGroup != null) {
                    groupID = extraGroup.getGroupId();
                    groupName = extraGroup.getName();
                }
            }
            if (getIntent().hasExtra(Constants.EXTRA_GROUP_ID)) {
                groupID = getIntent().getIntExtra(Constants.EXTRA_GROUP_ID, -1);
            }
            if (getIntent().hasExtra(Constants.GROUP_NAME)) {
                groupName = getIntent().getStringExtra(Constants.GROUP_NAME);
            }
            // Null when the extra is absent, and then no scroll is attempted.
            questionIdToShow = getIntent().getStringExtra("question_id");
        }

        // setHeader shows groupName and setQuestionLists passes groupID to the adapter, so both
        // run after the extras are read.
        setHeader();
        setTabs();
        setQuestionLists();
        setSearchEditTextWatcher();
        // Pull to refresh reloads the group info, which for members reloads both lists.
        swipeRefreshLayout.setOnRefreshListener(this::getGroupInfo);
        createQuestionFAButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, CreateGroupQuestionActivity.class);
            // CreateGroupQuestionActivity reads the group id as a String.
            intent.putExtra(Constants.EXTRA_GROUP_ID, String.valueOf(groupID));
            startActivityForResult(intent, CREATE_QUESTION_REQUEST);
        });
        joinRelativeLayout.setOnClickListener(view -> joinGroup());
        expandedImageView.setOnClickListener(view -> expandedImageView.setVisibility(View.GONE));

        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(groupQuestionAnsweredReceiver,
                new IntentFilter(Constants.INTENT_GROUP_QUESTION_ANSWERED));

        // The member views stay hidden until getGroupInfo reports membership; the FAB is hidden
        // too because member is false.
        showMemberViews(false);
        progressBar.setVisibility(View.VISIBLE);
        getGroupInfo();
        Util.logKey(this, "group_screen");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(groupQuestionAnsweredReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (expandedImageView.getVisibility() == View.VISIBLE) {
            expandedImageView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void setHeader() {
        header.hidePointsLayout();
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setStartClickListener(view -> onBackPressed());
        // A null name shows an empty title until the group info supplies one.
        header.setCenterButton(groupName == null ? "" : groupName);
    }

    /**
     * The end button and the name open the group's other screens; members only.
     */
    private void setMemberHeader() {
        // Called only after membership is confirmed, so non-members get no end button and no
        // tappable title.
        header.setEndButton(getString(R.string.group_container_more));
        header.setEndClickListener(view -> showGroupMenu());
        header.setCenterClickListener(view -> openGroupInfo());
    }

    private void setTabs() {
        activeQuestionsLinearLayout.setOnClickListener(view -> switchTab(ACTIVE));
        closedQuestionsLinearLayout.setOnClickListener(view -> switchTab(CLOSED));
        switchTab(ACTIVE);
    }

    private void switchTab(int tab) {
        currentTab = tab;
        boolean active = tab == ACTIVE;
        // Left and right tab drawables are swapped between selected and plain, and the text
        // colours flip with them.
        activeQuestionsLinearLayout.setBackground(getResources().getDrawable(active ? R.drawable.tab_selector_left_selected : R.drawable.tab_selector_left));
        closedQuestionsLinearLayout.setBackground(getResources().getDrawable(active ? R.drawable.tab_selector_right : R.drawable.tab_selector_right_selected));
        activeQuestionTextView.setTextColor(getResources().getColor(active ? R.color.white : R.color.black));
        closedQuestionsTextView.setTextColor(getResources().getColor(active ? R.color.black : R.color.white));
        activeQuestionsLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        closedQuestionsLayout.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    private void setQuestionLists() {
        activeQuestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Its callbacks open the tapped image full screen, mark this screen's result OK, and
        // scroll the list to a question by target id.
        activeQuestionsAdapter = new DynamicQuestionsAdapter(this, null,
                (view, url) -> showExpandedImage(url),
                () -> setResult(RESULT_OK),
                this::scrollToQuestion,
                true, groupID, false);
        activeQuestionsRecyclerView.setAdapter(activeQuestionsAdapter);

        closedQuestionsAdapter = new MyGroupQuestionsAdapter(this, new ArrayList<>());
        closedQuestionsListView.setAdapter(closedQuestionsAdapter);
        closedQuestionsListView.setOnItemClickListener((list, view, position, id) -> {
            StatQuestion question = closedQuestionsAdapter.getItem(position);
            // The statistics screen is started for a result, so a change there reloads the group.
            Intent intent = new Intent(this, GroupQuestionStatisticsActivity.class);
            // GroupQuestionStatisticsActivity reads the question and group ids as Strings.
            intent.putExtra("question_id", String.valueOf(question.getQuestionId()));
            intent.putExtra("is_active", question.isActive());
            intent.putExtra(Constants.EXTRA_GROUP_ID, String.valueOf(groupID));
            intent.putExtra("can_ask", canAsk);
            intent.putExtra("is_group_admin", isAdmin);
            startActivityForResult(intent, QUESTION_STAT_REQUEST);
        });

        // The refresh gesture only starts when the list of the shown tab is at its top.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> currentTab == ACTIVE
                ? activeQuestionsRecyclerView.canScrollVertically(-1)
                : closedQuestionsListView.canScrollVertically(-1));
    }

    private void setSearchEditTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters both lists from the full lists, so deleting text
                // brings hidden questions back.
                showActiveQuestions();
                showClosedQuestions();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean matchesSearch(String title) {
        // A query of " Vote " becomes "vote" and matches the title "Best VOTE ever". An empty
        // query matches every question, null titles included; a null title never matches a
        // non-empty query.
        String query = searchEditText.getText().toString().trim().toLowerCase();
        return query.isEmpty() || (title != null && title.toLowerCase().contains(query));
    }

    private void showActiveQuestions() {
        List<DynamicQuestion> shown = new ArrayList<>();
        for (DynamicQuestion question : activeQuestions) {
            if (matchesSearch(question.getTitle())) {
                shown.add(question);
            }
        }
        activeQuestionsAdapter.updateList(shown);
        // The empty text shows whenever the filter leaves nothing, both when nothing matches and
        // when the group has no active questions.
        activeEmptyTextView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showClosedQuestions() {
        List<StatQuestion> shown = new ArrayList<>();
        for (StatQuestion question : closedQuestions) {
            if (matchesSearch(question.getTitle())) {
                shown.add(question);
            }
        }
        closedQuestionsAdapter.updateList(shown);
        closedEmptyTextView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Tabs, search and lists for members; the group card with the join button otherwise.
     */
    private void showMemberViews(boolean member) {
        int memberVisibility = member ? View.VISIBLE : View.GONE;
        titleTabsLinearLayout.setVisibility(memberVisibility);
        searchEditText.setVisibility(memberVisibility);
        separator.setVisibility(memberVisibility);
        swipeRefreshLayout.setVisibility(memberVisibility);
        // The FAB needs both membership and canAsk; getGroupInfo sets canAsk before calling this
        // with true.
        createQuestionFAButton.setVisibility(member && canAsk ? View.VISIBLE : View.GONE);
    }

    private void showNotMember(Group group) {
        showMemberViews(false);
        groupInfoNotMemberRelativeLayout.setVisibility(View.VISIBLE);
        groupNameNotMemberTextView.setText(group.getName());
        groupDescriptionNotMemberTextView.setText(group.getDescription());
        // An empty picture keeps the placeholder icon.
        if (!TextUtils.isEmpty(group.getPicture())) {
            Util.ImageLoader.loadImage(this, group.getPicture(), groupImageViewNotMember);
        } else {
            groupImageViewNotMember.setImageResource(R.drawable.group_icon_placeholder);
        }
        // A public group is joined without a code.
        codeEditText.setVisibility(group.isPrivate() ? View.VISIBLE : View.GONE);
    }

    /**
     * The group's record says whether the user is a member (user_role 0 is not), an admin (1),
     * and who may ask and invite; the questions are loaded for members only.
     */
    private void getGroupInfo() {
        MyApplication.getAPI(this).getGroupInfo(groupID).enqueue(new Callback<GetGroupInfoResponse>() {
            @Override
            public void onResponse(Call<GetGroupInfoResponse> call, Response<GetGroupInfoResponse> response) {
                // A failed call, a false status or a missing group stops here. The toast uses the
                // body's message when the call succeeded with a message, otherwise the parsed
                // error body.
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus() || response.body().getGroup() == null) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    String message = response.isSuccessful() && response.body() != null && response.body().getMessage() != null
                            ? response.body().getMessage()
                            : Util.ErrorResponseParser.getStatusError(GroupContainerActivity.this, response.errorBody()).getMessage();
                    Toast.makeText(GroupContainerActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored for the receiver, joinGroup and the menu.
                group = response.body().getGroup();
                // An empty name from the server keeps the title from the extras.
                if (!TextUtils.isEmpty(group.getName())) {
                    groupName = group.getName();
                    header.setCenterButton(groupName);
                }
                // Non-members stop here with no question loads, so the progress and refresh
                // indicators are cleared here instead of by getOpenedQuestions.
                if (group.isUserNotMember()) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    showNotMember(group);
                    return;
                }
                isAdmin = group.isUserAdmin();
                // canAsk is computed before showMemberViews(true) so the FAB's visibility uses it.
                canAsk = isAdmin || group.isAnyOneCanAsk();
                groupInfoNotMemberRelativeLayout.setVisibility(View.GONE);
                showMemberViews(true);
                setMemberHeader();
                // Both loads run at once. Only the open-questions response clears the progress and
                // refresh indicators, and a failed closed-questions load is silent.
                getOpenedQuestions();
                getClosedQuestions();
            }

            @Override
            public void onFailure(Call<GetGroupInfoResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(GroupContainerActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getOpenedQuestions() {
        MyApplication.getAPI(this).getGroupOpenedQuestions(groupID).enqueue(new Callback<GetGroupOpenedQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetGroupOpenedQuestionsResponse> call, Response<GetGroupOpenedQuestionsResponse> response) {
                // Cleared for any response, successful or not.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()) {
                    Toast.makeText(GroupContainerActivity.this, Util.ErrorResponseParser.getStatusError(GroupContainerActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null list from the server becomes empty, so the empty text shows.
                activeQuestions = response.body().getQuestions() != null ? response.body().getQuestions() : new ArrayList<>();
                showActiveQuestions();
                // The match is by question id but the scroll is by target id. The target is
                // cleared whether or not it was found, so later reloads do not scroll again. If
                // the call fails, it stays for the next load.
                if (questionIdToShow != null) {
                    for (DynamicQuestion question : activeQuestions) {
                        if (questionIdToShow.equals(question.getQuestionId())) {
                            scrollToQuestion(question.getTargetId());
                            break;
                        }
                    }
                    questionIdToShow = null;
                }
            }

            @Override
            public void onFailure(Call<GetGroupOpenedQuestionsResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(GroupContainerActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getClosedQuestions() {
        MyApplication.getAPI(this).getGroupClosedQuestions(groupID).enqueue(new Callback<GetGroupClosedQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetGroupClosedQuestionsResponse> call, Response<GetGroupClosedQuestionsResponse> response) {
                // A failed load keeps the previous closed list on screen.
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()) {
                    return;
                }
                closedQuestions = response.body().getQuestions() != null ? response.body().getQuestions() : new ArrayList<>();
                showClosedQuestions();
            }

            @Override
            public void onFailure(Call<GetGroupClosedQuestionsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Scrolls the active list to the shown question whose target id is given.
     */
    private void scrollToQuestion(String targetId) {
        // Rebuilds the same filtered list that the adapter shows, so the index found is the
        // adapter position. For example, if the search hides the first of three questions, the
        // third in the full list is at shown index 1.
        List<DynamicQuestion> shown = new ArrayList<>();
        for (DynamicQuestion question : activeQuestions) {
            if (matchesSearch(question.getTitle())) {
                shown.add(question);
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getTargetId() != null && shown.get(i).getTargetId().equals(targetId)) {
                // When no shown question has this target id, for example because the search hides
                // it, nothing scrolls.
                activeQuestionsRecyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    private void showExpandedImage(String url) {
        // An empty or null url leaves the expanded image hidden.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Util.ImageLoader.loadImage(this, url, expandedImageView);
        expandedImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Joins with the typed code (sent for private groups only); on success the group reloads as
     * a member's.
     */
    private void joinGroup() {
        Util.hideSoftKeyboard(this);
        // Public groups, and a join before the group info has arrived, send a null code; a private
        // group sends the trimmed typed text.
        String code = group != null && group.isPrivate() ? codeEditText.getText().toString().trim() : null;
        progressBar.setVisibility(View.VISIBLE);
        MyApplication.getAPI(this).joinGroup(groupID, MyApplication.userId, code).enqueue(new Callback<JoinGroupResponse>() {
            @Override
            public void onResponse(Call<JoinGroupResponse> call, Response<JoinGroupResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()) {
                    // An HTTP 200 with a body shows the server's message; anything else shows the
                    // parsed error body.
                    String message = response.code() == 200 && response.body() != null
                            ? response.body().getMessage()
                            : Util.ErrorResponseParser.getStatusError(GroupContainerActivity.this, response.errorBody()).getMessage();
                    Toast.makeText(GroupContainerActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // RESULT_OK lets the caller refresh its group list. The reload then finds the user
                // a member and switches to the member views.
                setResult(RESULT_OK);
                codeEditText.setText("");
                progressBar.setVisibility(View.VISIBLE);
                getGroupInfo();
            }

            @Override
            public void onFailure(Call<JoinGroupResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GroupContainerActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists the group's other screens; settings for admins, invite for admins or when anyone may
     * invite.
     */
    private void showGroupMenu() {
        if (group == null || isFinishing()) {
            return;
        }
        // Invite is offered to admins, or to anyone when the group allows it.
        final boolean canInvite = isAdmin || group.isAnyOneCanInvite();
        List<String> items = new ArrayList<>();
        // items and actions are parallel lists: the tapped row's index picks the action at the
        // same position, so every item must be added together with its action.
        final List<Runnable> actions = new ArrayList<>();
        items.add(getString(R.string.group_container_group_info));
        actions.add(this::openGroupInfo);
        items.add(getString(R.string.group_container_members));
        actions.add(() -> startSubScreen(GroupUsersActivity.class));
        items.add(getString(R.string.my_questions));
        actions.add(() -> startSubScreen(MyGroupQuestionsActivity.class));
        items.add(getString(R.string.group_container_notification_settings));
        actions.add(() -> startSubScreen(GroupNotificationSettingsActivity.class));
        if (isAdmin) {
            items.add(getString(R.string.settings));
            actions.add(() -> {
                Intent intent = new Intent(this, GroupSettingsActivity.class);
                intent.putExtra(Constants.EXTRA_GROUP_ID, groupID);
                intent.putExtra(Constants.GROUP_NAME, groupName);
                startActivityForResult(intent, GROUP_SETTINGS_REQUEST);
            });
        }
        if (canInvite) {
            items.add(getString(R.string.invite_freinds));
            actions.add(() -> {
                // Inviting needs a verified phone, as in the create-group invite step; the check
                // opens the number entry screen when it is missing.
                if (Util.checkPhoneVerificationStatus(this, true)) {
                    startActivityForResult(new Intent(this, ContactChooserActivity.class), CHOOSE_CONTACTS_REQUEST);
                }
            });
        }
        items.add(getString(R.string.group_container_leave_group));
        actions.add(this::showLeaveConfirmation);

        // Rows appear as group info, members, my questions, notifications, then settings and
        // invite when allowed, and leave last.
        new AlertDialog.Builder(this)
                .setItems(items.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    private void openGroupInfo() {
        Intent intent = new Intent(this, GroupInfoActivity.class);
        intent.putExtra(Constants.EXTRA_GROUP_ID, groupID);
        startActivityForResult(intent, GROUP_INFO_REQUEST);
    }

    /**
     * Members, my questions and notification settings all read the int group id, the admin flag
     * and (my questions) whether the user may ask.
     */
    private void startSubScreen(Class<?> screen) {
        // Every sub-screen shares one request code, so an OK result from any of them reloads the
        // group the same way.
        Intent intent = new Intent(this, screen);
        intent.putExtra(Constants.EXTRA_GROUP_ID, groupID);
        intent.putExtra("is_group_admin", isAdmin);
        intent.putExtra("can_ask", canAsk);
        startActivityForResult(intent, SUB_SCREEN_REQUEST);
    }

    private void showLeaveConfirmation() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.group_container_leave_confirmation)
                .setPositiveButton(R.string.group_container_leave, (dialog, which) -> leaveGroup())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void leaveGroup() {
        progressBar.setVisibility(View.VISIBLE);
        MyApplication.getAPI(this).leaveGroup(groupID).enqueue(new Callback<LeaveGroupResponse>() {
            @Override
            public void onResponse(Call<LeaveGroupResponse> call, Response<LeaveGroupResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()) {
                    String message = response.code() == 200 && response.body() != null
                            ? response.body().getMessage()
                            : Util.ErrorResponseParser.getStatusError(GroupContainerActivity.this, response.errorBody()).getMessage();
                    Toast.makeText(GroupContainerActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // LEAVE_GROUP tells the caller this group is gone from the user's list.
                setResult(RESULT_OK, new Intent().putExtra(Constants.LEAVE_GROUP, true));
                finish();
            }

            @Override
            public void onFailure(Call<LeaveGroupResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GroupContainerActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Invites the phone numbers picked in ContactChooserActivity, joined with commas as the
     * create-group step sends them.
     */
    private void inviteToGroup(String[] numbers) {
        // Nothing picked makes no call.
        if (numbers == null || numbers.length == 0) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Two picked numbers n1 and n2 are sent as "n1,n2".
        MyApplication.getAPI(this).inviteToGroup(groupID, MyApplication.userId, TextUtils.join(",", numbers)).enqueue(new Callback<InviteToGroupResponse>() {
            @Override
            public void onResponse(Call<InviteToGroupResponse> call, Response<InviteToGroupResponse> response) {
                progressBar.setVisibility(View.GONE);
                String message;
                // On success the server's message is shown, or a default text if it has none. An
                // HTTP 200 failure shows the server's message, and anything else the parsed error
                // body.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    message = response.body().getMessage() != null ? response.body().getMessage() : getString(R.string.group_container_invitations_sent);
                } else if (response.code() == 200 && response.body() != null) {
                    message = response.body().getMessage();
                } else {
                    message = Util.ErrorResponseParser.getStatusError(GroupContainerActivity.this, response.errorBody()).getMessage();
                }
                Toast.makeText(GroupContainerActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<InviteToGroupResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GroupContainerActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request, contact picking included.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GROUP_SETTINGS_REQUEST:
                // A deleted group passes GROUP_DELETED to the caller and closes this screen
                // without reloading.
                if (data != null && data.getBooleanExtra(Constants.GROUP_DELETED, false)) {
                    setResult(RESULT_OK, new Intent().putExtra(Constants.GROUP_DELETED, true));
                    finish();
                    return;
                }
                setResult(RESULT_OK);
                getGroupInfo();
                break;
            case CHOOSE_CONTACTS_REQUEST:
                if (data != null) {
                    // The chooser returns the picked numbers under numbers_selected, and an absent
                    // array is skipped by inviteToGroup.
                    inviteToGroup(data.getStringArrayExtra("numbers_selected"));
                }
                break;
            case GROUP_INFO_REQUEST:
            case SUB_SCREEN_REQUEST:
            case CREATE_QUESTION_REQUEST:
            case QUESTION_STAT_REQUEST:
                setResult(RESULT_OK);
                getGroupInfo();
                break;
        }
    }
}
