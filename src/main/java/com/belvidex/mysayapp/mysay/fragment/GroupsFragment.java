/*
 * Shows the groups screen: one vertical list that merges pending invitations and joined groups
 * under section headers, and a horizontal strip of trending groups, each fetched asynchronously
 * through the app's API client. Loading starts when the page becomes visible or is pulled to
 * refresh. getGroups and getTrendingGroups each show an inline progress bar on a first load and
 * the shared swipe spinner once their data is already on screen. A deep link can arrive before the
 * groups have loaded; it is parked in groupId, questionId and pendingLoadingGroups and replayed
 * after getGroups succeeds. Accepting or declining an invitation, and some results from screens
 * opened here, end in a refreshing reload of the list.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.CreateGroupActivity;
import com.belvidex.mysayapp.mysay.activity.GroupContainerActivity;
import com.belvidex.mysayapp.mysay.activity.JoinGroupActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.model.AcceptGroupInvitationResponse;
import com.belvidex.mysayapp.mysay.model.DeclineGroupInvitationResponse;
import com.belvidex.mysayapp.mysay.model.Group;
import com.belvidex.mysayapp.mysay.model.GroupsResponse;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupsFragment extends TransitionHelper.BaseFragment {

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult. 991,
     * 543 and 125 trigger a reload only with RESULT_OK, while 1234 is judged by the
     * "refresh_groups" extra in its result data.
     */
    public final int SEARCH_FOR_GROUP_ACTIVITY_REQUEST = 991;
    private static final int OPEN_GROUP_REQUEST_CODE = 543;
    private final int CREATE_GROUP_REQUEST = 1234;
    @BindView(R.id.fab_button)
    FloatingActionButton createGroupFAB;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.groups_list_view)
    ListView groupsListView;
    @BindView(R.id.my_groups_progress_bar)
    ProgressBar myGroupsProgressBar;
    @BindView(R.id.trending_linear_layout)
    LinearLayout trendingLinearLayout;
    @BindView(R.id.trending_progress_bar)
    ProgressBar trendingProgressBar;
    @BindView(R.id.empty_text_view)
    TextView emptyTextView;
    @BindView(R.id.trending_relative_layout)
    RelativeLayout trendingRelativeLayout;
    @BindView(R.id.trending_scroll_view)
    HorizontalScrollView trendingScrollView;
    /**
     * Replaced by a new adapter on every parseGroups call, so it always wraps the latest
     * displayedGroups list.
     */
    private MyGroupsAdapter myGroupsAdapter;
    /**
     * Flattened rows for the list: header rows of type 2, invitation rows of type 1, then joined
     * groups. Whether it is non-empty decides if the next load counts as a refresh.
     */
    private List<Group> displayedGroups;
    /**
     * Deep link target saved by checkDeepLinkAction while myGroups is still null. It is cleared
     * again at the start of handleDeepLinkAction.
     */
    private String groupId;
    private String questionId;
    /**
     * True while a deep link waits for the first successful getGroups response to arrive.
     */
    private boolean pendingLoadingGroups;
    /**
     * Only set by parseTrending for a non-empty response, so an empty response leaves the previous
     * value in place.
     */
    private List<Group> trendingGroups;
    /**
     * Stays null until getGroups gets a successful response; checkDeepLinkAction uses that null to
     * decide between acting now and deferring.
     */
    private List<Group> myGroups;
    private List<Group> invitedGroups;
    private static final int GROUP_DETAILS_ACTIVITY = 125;

    /**
     * Always returns false, so this page never consumes a back press itself.
     */
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Fetches joined groups and invitations in one call. `refreshing` picks the indicator and must
     * match on both sides of the callback, because the callback hides whichever indicator was
     * shown.
     */
    private void getGroups(final boolean refreshing) {
        Call<GroupsResponse> call = MyApplication.getAPI(getActivity()).getMyGroupsAndInvitations();
        if (!refreshing) {
            myGroupsProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Skips setRefreshing when a user pull has already started the spinner.
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
        }

        try {
            // enqueue runs the request in the background and delivers onResponse or onFailure on
            // the main thread, where the views can be touched.
            call.enqueue(new Callback<GroupsResponse>() {
                @Override
                public void onResponse(Call<GroupsResponse> call, Response<GroupsResponse> response) {
                    // The indicator is stopped before the detached-activity check, so it stops
                    // even when the result is thrown away.
                    if (!refreshing) {
                        myGroupsProgressBar.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The fragment is no longer attached, so there is no context for parsing or
                    // toasts.
                    if (getActivity() == null)
                        return;
                    if (response.isSuccessful()) {
                        // The raw lists are kept; a non-null myGroups marks the groups as loaded
                        // for later deep links.
                        myGroups = response.body().getMyGroups();
                        invitedGroups = response.body().getInvitedGroups();
                        parseGroups(response.body().getInvitedGroups(), response.body().getMyGroups());
                        // Replays a deep link that arrived before this load. It is skipped when
                        // the response carries no joined-group list, and the pending flag then
                        // stays set.
                        if (pendingLoadingGroups && myGroups != null)
                            handleDeepLinkAction(groupId, questionId);
                    } else {
                        // A non-2xx response has its error body parsed into a message for the
                        // toast.
                        Toast.makeText(getActivity(), Util.ErrorResponseParser.getStatusError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GroupsResponse> call, Throwable t) {
                    if (!refreshing) {
                        myGroupsProgressBar.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A network or conversion failure shows a generic message, and only while
                    // attached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Clears the pending deep link state first, so a replay runs at most once. It then parses
     * groupId to an int and compares it with each joined group's id. For example, "42" matching a
     * group with id 42 and userRole 0 opens the invitation dialog; any other role opens the group
     * details. If no group matches, nothing happens.
     */
    private void handleDeepLinkAction(String groupId, String questionId) {
        Util.hideSoftKeyboard(getActivity());
        pendingLoadingGroups = false;
        this.groupId = null;
        this.questionId = null;
        if (groupId != null) {
            for (int i = 0; i < myGroups.size(); i++) {
                if (myGroups.get(i).getGroupId() == Integer.parseInt(groupId)) {
                    if (myGroups.get(i).getUserRole() == 0) {
                        showNextInvitationDialog(getActivity(), myGroups.get(i).getGroupId(), myGroups.get(i));
                    } else {
                        // Both branches open the same details screen; the question id is only
                        // added to the intent when present.
                        if (questionId != null)
                            showDetailsFragment(myGroups.get(i), questionId);
                        else showDetailsFragment(myGroups.get(i), null);
                    }
                }
            }
        }
    }

    /**
     * Builds the sectioned row list. For example, 2 invitations and 3 groups give 7 rows: header,
     * invite, invite, header, group, group, group. A header is added only for a non-empty,
     * non-null section, and an empty result shows emptyTextView.
     */
    private void parseGroups(List<Group> invitedGroups, List<Group> myGroups) {
        displayedGroups = new ArrayList<>();
        if (invitedGroups != null && invitedGroups.size() > 0) {
            // The two-argument Group constructor builds a header row: a section title with type 2.
            displayedGroups.add(new Group(getString(R.string.invitations_groups), 2));
            for (int i = 0; i < invitedGroups.size(); i++) {
                // Marks each invitation as type 1 so the adapter renders accept and decline
                // controls for it. Joined groups are added with the type they already carry.
                invitedGroups.get(i).type = 1;
            }
            displayedGroups.addAll(invitedGroups);
        }
        if (myGroups != null && myGroups.size() > 0) {
            displayedGroups.add(new Group(getString(R.string.my_groups), 2));
            displayedGroups.addAll(myGroups);
        }

        // The search flag is false, so joined-group rows show their badges and member counts.
        myGroupsAdapter = new MyGroupsAdapter(getActivity(), displayedGroups, false);
        groupsListView.setAdapter(myGroupsAdapter);

        if (displayedGroups.size() > 0)
            emptyTextView.setVisibility(View.GONE);
        else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables pull-to-refresh only when the list is scrolled fully to the top. It slides the
     * create button out of view while scrolling down and back while scrolling up.
     */
    private void setOnListViewScrolledListener() {
        groupsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers the previous first visible position so the scroll direction can be told
            // from one callback to the next.
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top offset of the first visible child; it is 0 for an empty list, so refresh
                // stays possible with no rows.
                int topRowVerticalPosition = (groupsListView == null || groupsListView.getChildCount() == 0) ? 0 : groupsListView.getChildAt(0).getTop();
                // For example, firstVisibleItem 0 with the first row's top at -20 is not fully at
                // the top yet, so swipe refresh is disabled.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    // Scrolling down moves the button 300 px downward, out of view, over 250 ms.
                    createGroupFAB.animate().translationY(300).setDuration(250).start();
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    // Scrolling up animates the button back to its resting position.
                    createGroupFAB.animate().translationY(0).setDuration(200).start();
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void setSwipeRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each list reloads as a refresh only if it already has rows; otherwise its inline
                // progress bar is used.
                getGroups(displayedGroups != null && displayedGroups.size() > 0);
                getTrendingGroups(trendingGroups != null && trendingGroups.size() > 0);
            }
        });
    }

    /**
     * Shows a progress dialog, then asks the API to accept the invitation for
     * MyApplication.userId. Only a 2xx response whose body reports a true status reloads the list
     * with the swipe spinner; otherwise the error is toasted.
     */
    public void acceptInvitation(Context context, int groupId) {
        final AlertDialog progressDialog = new AlertDialog.Builder(context).setView(R.layout.dialog_progress).show();
        // The callback closes the dialog before anything else, so it is dismissed on both
        // outcomes.
        MyApplication.getAPI(context).acceptGroupInvitation(MyApplication.userId, groupId).enqueue(new Callback<AcceptGroupInvitationResponse>() {
            @Override
            public void onResponse(Call<AcceptGroupInvitationResponse> call, Response<AcceptGroupInvitationResponse> response) {
                progressDialog.cancel();
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    getGroups(true);
                } else {
                    Toast.makeText(getActivity(), Util.ErrorResponseParser.getStatusError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AcceptGroupInvitationResponse> call, Throwable t) {
                progressDialog.cancel();
                Toast.makeText(context, R.string.accept_invitation_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Entry point for deep links; a null groupId is ignored. The link is handled now if groups are
     * loaded, or stored for the getGroups callback.
     */
    public void checkDeepLinkAction(String groupId, String questionId) {
        if (groupId != null) {
            if (this.myGroups != null) {
                handleDeepLinkAction(groupId, questionId);
            } else {
                pendingLoadingGroups = true;
                this.groupId = groupId;
                this.questionId = questionId;
            }
        }
    }

    /**
     * Mirrors acceptInvitation for declining. The progress dialog cannot be dismissed with back
     * while the request is running.
     */
    public void declineInvitation(Context context, final int groupId) {
        final AlertDialog progressDialog = new AlertDialog.Builder(context).setView(R.layout.dialog_progress).setCancelable(false).show();

        Call<DeclineGroupInvitationResponse> call = MyApplication.getAPI(context).declineGroupInvitation(MyApplication.userId, groupId);
        try {
            call.enqueue(new Callback<DeclineGroupInvitationResponse>() {
                @Override
                public void onResponse(Call<DeclineGroupInvitationResponse> call, Response<DeclineGroupInvitationResponse> response) {
                    progressDialog.cancel();
                    if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                        // After a decline succeeds, the reload drops the invitation from the list.
                        getGroups(true);
                    } else {
                        Toast.makeText(getActivity(), Util.ErrorResponseParser.getStatusError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeclineGroupInvitationResponse> call, Throwable t) {
                    progressDialog.cancel();
                    Toast.makeText(context, R.string.decline_invitation_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Loads the trending strip with the same indicator rules as getGroups. It shares the swipe
     * spinner with it, so whichever call finishes first stops the spinner for both.
     */
    public void getTrendingGroups(final boolean refreshing) {
        Call<GroupsResponse> call = MyApplication.getAPI(getActivity()).getTrendingGroups();
        if (!refreshing) {
            trendingProgressBar.setVisibility(View.VISIBLE);
        } else {
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
        }
        try {
            call.enqueue(new Callback<GroupsResponse>() {
                @Override
                public void onResponse(Call<GroupsResponse> call, Response<GroupsResponse> response) {
                    if (!refreshing) {
                        trendingProgressBar.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (response.isSuccessful()) {
                        // Rebuilds the horizontal strip from the response's trending list.
                        parseTrending(response.body().getTrendingGroups());
                    } else {
                        Toast.makeText(getActivity(), Util.ErrorResponseParser.getStatusError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GroupsResponse> call, Throwable t) {
                    if (!refreshing) {
                        trendingProgressBar.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Reloads the list after a group, search or details screen returns RESULT_OK. The create
     * screen's result code is not checked; its data must carry the "refresh_groups" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == GROUP_DETAILS_ACTIVITY || requestCode == OPEN_GROUP_REQUEST_CODE || requestCode == SEARCH_FOR_GROUP_ACTIVITY_REQUEST) && resultCode == Activity.RESULT_OK) {
            getGroups(true);
        } else if (requestCode == CREATE_GROUP_REQUEST && data != null) {
            // hasExtra makes a missing extra mean no reload; the default of true is used only if
            // the extra is present but not a boolean.
            if (data.hasExtra("refresh_groups") && data.getBooleanExtra("refresh_groups", true))
                getGroups(true);
        }
    }

    /**
     * Inflates the layout, binds views and wires listeners. No data is requested here; loading
     * happens when setUserVisibleHint reports the page as visible.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_groups_layout, container, false);
        // Fills every @BindView field from rootView; the listener setup below depends on these
        // fields being set.
        ButterKnife.bind(this, rootView);

        setOnListViewScrolledListener();
        setSwipeRefreshListener();
        // Adds an overscroll bounce effect to the horizontal trending strip.
        OverScrollDecoratorHelper.setUpOverScroll(trendingScrollView);
        // Opens group creation; its result comes back under CREATE_GROUP_REQUEST.
        createGroupFAB.setOnClickListener(view -> {
            startActivityForResult(new Intent(getActivity(), CreateGroupActivity.class), CREATE_GROUP_REQUEST);
            Util.logKey(getActivity(), "groups_landing_creategroup_button");
        });
        // The search entry opens the join screen, whose RESULT_OK triggers a list reload.
        rootView.findViewById(R.id.search_groups_text_view).setOnClickListener(view ->
                startActivityForResult(new Intent(getActivity(), JoinGroupActivity.class), SEARCH_FOR_GROUP_ACTIVITY_REQUEST));

        return rootView;
    }

    /**
     * A non-empty list shows the trending section and recreates one item view per group. A null or
     * empty list hides the section.
     */
    public void parseTrending(List<Group> trendingGroups) {
        if (trendingGroups != null && trendingGroups.size() > 0) {
            trendingRelativeLayout.setVisibility(View.VISIBLE);
            this.trendingGroups = trendingGroups;
            // Clears the old items so repeated loads don't append duplicates.
            trendingLinearLayout.removeAllViews();
            for (int i = 0; i < this.trendingGroups.size(); i++) {
                final Group group = this.trendingGroups.get(i);
                try {
                    // Items are only inflated while attached, since the inflater needs the
                    // activity.
                    if (getActivity() != null) {
                        View trendingItemView = LayoutInflater.from(getActivity()).inflate(R.layout.trending_groups_item, trendingLinearLayout, false);
                        ImageView groupImageView = (ImageView) trendingItemView.findViewById(R.id.image_view);
                        ImageView lockImageView = (ImageView) trendingItemView.findViewById(R.id.lock_image_view);
                        TextView textView = (TextView) trendingItemView.findViewById(R.id.title_view);
                        // The lock icon marks private groups.
                        lockImageView.setVisibility(group.isGroupPrivate() ? View.VISIBLE : View.GONE);
                        textView.setText(group.getName());
                        try {
                            // Loads the group picture cropped to a circle, with a grey ring shown
                            // while loading and on error.
                            Picasso.get().load(group.getPicture()).transform(new CropCircleTransformation())
                                    .placeholder(R.drawable.bg_grey_circular_transparent_stroke)
                                    .error(R.drawable.bg_grey_circular_transparent_stroke)
                                    .fit()
                                    .centerCrop()
                                    .into(groupImageView);
                        } catch (Exception e) {

                        }
                        trendingLinearLayout.addView(trendingItemView);
                        trendingItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(getActivity(), GroupContainerActivity.class);
                                // Opens the group by id and name; RESULT_OK under
                                // OPEN_GROUP_REQUEST_CODE reloads the list.
                                i.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", group.getGroupId());
                                i.putExtra("group_name", group.getName());
                                startActivityForResult(i, OPEN_GROUP_REQUEST_CODE);
                                Util.logKey(getActivity(), "groups_landing_trending_button");
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        } else {
            trendingRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a caller reload only the groups list, choosing the indicator through isRefresh.
     */
    public void refresh(boolean isRefresh) {
        getGroups(isRefresh);
    }

    /**
     * Each time the page becomes visible, both lists reload and a screen-view key is logged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first visible load uses the progress bars; later ones use the swipe spinner.
            getGroups(displayedGroups != null && displayedGroups.size() > 0);
            getTrendingGroups(trendingGroups != null && trendingGroups.size() > 0);
            Util.logKey(getActivity(), "groups_landing_screen");
        }
    }

    /**
     * Opens a group from a whole Group object rather than an id, adding "question_id" only when a
     * question is targeted. A RESULT_OK return reloads the list.
     */
    public void showDetailsFragment(Group group, String questionId) {
        Intent i = new Intent(getActivity(), GroupContainerActivity.class);
        i.putExtra("group", group);
        if (questionId != null)
            i.putExtra("question_id", questionId);
        startActivityForResult(i, GROUP_DETAILS_ACTIVITY);
    }

    /**
     * Asks whether to join, decline or postpone an invitation. Join and Decline start the matching
     * request and close the dialog; Later only closes it.
     */
    public void showNextInvitationDialog(Context context, final int groupId, Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The message is the invitation text resource followed directly by the group name.
        builder.setTitle(context.getResources().getString(R.string.invited))
                .setMessage(getResources().getString(R.string.invitation_message) + group.getName())

                .setPositiveButton(context.getResources().getString(R.string.join), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        acceptInvitation(context, groupId);
                        dialog.dismiss();
                    }
                })

                .setNegativeButton(context.getResources().getString(R.string.decline), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        declineInvitation(context, groupId);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
        ;
        final AlertDialog dialog = builder.create();
        // Dialog buttons exist only after show(), so they are looked up and recolored afterwards.
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        positiveButton.setTextColor(getResources().getColor(R.color.black));
        // The Decline button is tinted red, while Join and Later are tinted black.
        negativeButton.setTextColor(getResources().getColor(R.color.red));
        neutralButton.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Renders the three row types from one shared layout by toggling its header, group and
     * invitation parts. The search flag hides per-group badges and counts; this fragment always
     * passes false.
     */
    public class MyGroupsAdapter extends BaseAdapter {
        private Context context;
        private List<Group> groupList;
        private boolean search;

        public MyGroupsAdapter(Context context, List<Group> groupList, boolean search) {
            this.context = context;
            this.groupList = groupList;
            this.search = search;
        }

        /**
         * Swaps the backing list reference and redraws without creating a new adapter.
         */
        public void updateList(List<Group> userList) {
            this.groupList = userList;
            notifyDataSetChanged();
        }

        /**
         * Caches the child views of one row; it is stored with setTag and reused when the row is
         * recycled.
         */
        class MyGroupsViewHolder {
            ImageView groupImageView;
            ImageView lockImageView;
            TextView participantsTextView;
            TextView groupNameTextView;
            View newQuestionsRedCircleView;
            ImageView adminIconImageView;
            RelativeLayout groupRelativeLayout;
            TextView sectionTitleTextView;
            RelativeLayout acceptDeclineRelativeLayout;
            ImageView acceptImageView;
            ImageView declineImageView;
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Group getItem(int position) {
            return groupList.get(position);
        }

        /**
         * Returns the row's type field: 0 for a joined group, 1 for an invitation, 2 for a section
         * header.
         */
        @Override
        public int getItemViewType(int position) {
            return groupList.get(position).type;
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled view's holder when one is given, and otherwise inflates the layout and
         * looks up its children. Every row type then sets its own visibilities, because a recycled
         * view may come from another type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final Group group = getItem(position);
            MyGroupsViewHolder holder = null;

            // All three cases inflate the same layout, so any recycled view carries a complete
            // holder.
            switch (getItemViewType(position)) {
                case 0: // my groups
                    if (convertView == null) {
                        holder = new MyGroupsViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.my_groups_list_item, parent, false);
                        holder.groupImageView = (ImageView) view.findViewById(R.id.group_image_view);
                        holder.lockImageView = (ImageView) view.findViewById(R.id.lock_image_view);
                        holder.participantsTextView = (TextView) view.findViewById(R.id.participants_text_view);
                        holder.groupNameTextView = (TextView) view.findViewById(R.id.group_name_text_view);
                        holder.newQuestionsRedCircleView = view.findViewById(R.id.new_questions_red_circle_view);
                        holder.adminIconImageView = (ImageView) view.findViewById(R.id.admin_icon_image_view);
                        holder.sectionTitleTextView = (TextView) view.findViewById(R.id.section_title_text_view);
                        holder.groupRelativeLayout = (RelativeLayout) view.findViewById(R.id.group_relative_layout);
                        holder.acceptDeclineRelativeLayout = (RelativeLayout) view.findViewById(R.id.accept_decline_invitation_relative_layout);
                        holder.acceptImageView = (ImageView) view.findViewById(R.id.accept_image_view);
                        holder.declineImageView = (ImageView) view.findViewById(R.id.decline_image_view);
                        view.setTag(holder);
                    } else holder = (MyGroupsViewHolder) convertView.getTag();

                    // Resets the parts that header and invitation rows may have changed on this
                    // recycled view.
                    holder.sectionTitleTextView.setVisibility(View.GONE);
                    holder.groupRelativeLayout.setVisibility(View.VISIBLE);
                    holder.acceptDeclineRelativeLayout.setVisibility(View.GONE);

                    if (!search) {

                        // The red dot shows when the group has questions, counted by
                        // getNbQuestions.
                        holder.newQuestionsRedCircleView.setVisibility(group.getNbQuestions() > 0 ? View.VISIBLE : View.GONE);
                        holder.adminIconImageView.setVisibility(group.isUserAdmin() ? View.VISIBLE : View.GONE);
                        holder.lockImageView.setVisibility(group.isGroupPrivate() ? View.VISIBLE : View.GONE);
                        // For example, 1 gives "1 member" and 5 gives "5 members"; 0 also falls
                        // into the singular form, "0 member".
                        holder.participantsTextView.setText(group.getNumberOfUsers() > 1 ? group.getNumberOfUsers() + " members" : group.getNumberOfUsers() + " member");
                    } else {
                        holder.newQuestionsRedCircleView.setVisibility(View.GONE);
                        holder.adminIconImageView.setVisibility(View.GONE);
                        holder.adminIconImageView.setBackground(context.getResources().getDrawable(R.drawable.join_label_background));
                        holder.lockImageView.setVisibility(View.GONE);
                        holder.participantsTextView.setVisibility(View.GONE);
                    }
                    holder.groupNameTextView.setText(group.getName());

                    // Opens the group by id and name, logging the tap; a RESULT_OK return reloads
                    // the list.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, GroupContainerActivity.class);
                            i.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", group.getGroupId());
                            i.putExtra("group_name", group.getName());
                            startActivityForResult(i, OPEN_GROUP_REQUEST_CODE);
                            Util.logKey(getActivity(), "groups_landing_my_groups_button");
                        }
                    });

                    // An empty or null picture URL shows the local placeholder instead of a
                    // network load.
                    if (!TextUtils.isEmpty(group.getPicture())) {
                        try {
                            Picasso.get().load(group.getPicture()).transform(new CropCircleTransformation())
                                    .placeholder(R.drawable.bg_grey_circular_transparent_stroke)
                                    .error(R.drawable.bg_grey_circular_transparent_stroke)
                                    .fit()
                                    .centerCrop()
                                    .into(holder.groupImageView);
                        } catch (Exception ex) {

                        }
                    } else
                        holder.groupImageView.setImageResource(R.drawable.users_place_holder);

                    break;

                case 1: // invitations
                    if (convertView == null) {
                        holder = new MyGroupsViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.my_groups_list_item, parent, false);
                        holder.groupImageView = (ImageView) view.findViewById(R.id.group_image_view);
                        holder.lockImageView = (ImageView) view.findViewById(R.id.lock_image_view);
                        holder.participantsTextView = (TextView) view.findViewById(R.id.participants_text_view);
                        holder.groupNameTextView = (TextView) view.findViewById(R.id.group_name_text_view);
                        holder.newQuestionsRedCircleView = view.findViewById(R.id.new_questions_red_circle_view);
                        holder.adminIconImageView = (ImageView) view.findViewById(R.id.admin_icon_image_view);
                        holder.sectionTitleTextView = (TextView) view.findViewById(R.id.section_title_text_view);
                        holder.groupRelativeLayout = (RelativeLayout) view.findViewById(R.id.group_relative_layout);
                        holder.acceptDeclineRelativeLayout = (RelativeLayout) view.findViewById(R.id.accept_decline_invitation_relative_layout);
                        holder.acceptImageView = (ImageView) view.findViewById(R.id.accept_image_view);
                        holder.declineImageView = (ImageView) view.findViewById(R.id.decline_image_view);
                        view.setTag(holder);
                    } else holder = (MyGroupsViewHolder) convertView.getTag();

                    holder.sectionTitleTextView.setVisibility(View.GONE);
                    holder.groupRelativeLayout.setVisibility(View.VISIBLE);
                    holder.newQuestionsRedCircleView.setVisibility(View.GONE);
                    holder.adminIconImageView.setVisibility(View.GONE);
                    // Invitation rows hide the new-question dot and admin badge but keep the lock
                    // icon and member count.
                    holder.lockImageView.setVisibility(group.isGroupPrivate() ? View.VISIBLE : View.GONE);
                    holder.participantsTextView.setText(group.getNumberOfUsers() > 1 ? group.getNumberOfUsers() + " members" : group.getNumberOfUsers() + " member");
                    holder.groupNameTextView.setText(group.getName());
                    holder.acceptDeclineRelativeLayout.setVisibility(View.VISIBLE);
                    // Clears any row click listener left from a joined-group row, so tapping an
                    // invitation's body does nothing.
                    view.setOnClickListener(null);

                    // Accept and decline both end, on success, in a refreshing reload through
                    // getGroups.
                    holder.acceptImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            acceptInvitation(context, group.getGroupId());
                            Util.logKey(getActivity(), "groups_landing_accept_invitation_button");
                        }
                    });
                    holder.declineImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            declineInvitation(context, group.getGroupId());
                            Util.logKey(getActivity(), "groups_landing_decline_invitation_button");
                        }
                    });

                    if (!TextUtils.isEmpty(group.getPicture()))
                        try {
                            Picasso.get().load(group.getPicture()).transform(new CropCircleTransformation())
                                    .placeholder(R.drawable.bg_grey_circular_transparent_stroke)
                                    .error(R.drawable.bg_grey_circular_transparent_stroke)
                                    .fit()
                                    .centerCrop()
                                    .into(holder.groupImageView);
                        } catch (Exception ex) {

                        }
                    else
                        holder.groupImageView.setImageResource(R.drawable.users_place_holder);
                    break;
                case 2: // section titles
                    if (convertView == null) {
                        holder = new MyGroupsViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.my_groups_list_item, parent, false);
                        holder.groupImageView = (ImageView) view.findViewById(R.id.group_image_view);
                        holder.lockImageView = (ImageView) view.findViewById(R.id.lock_image_view);
                        holder.participantsTextView = (TextView) view.findViewById(R.id.participants_text_view);
                        holder.groupNameTextView = (TextView) view.findViewById(R.id.group_name_text_view);
                        holder.newQuestionsRedCircleView = view.findViewById(R.id.new_questions_red_circle_view);
                        holder.adminIconImageView = (ImageView) view.findViewById(R.id.admin_icon_image_view);
                        holder.sectionTitleTextView = (TextView) view.findViewById(R.id.section_title_text_view);
                        holder.groupRelativeLayout = (RelativeLayout) view.findViewById(R.id.group_relative_layout);
                        holder.acceptDeclineRelativeLayout = (RelativeLayout) view.findViewById(R.id.accept_decline_invitation_relative_layout);
                        holder.acceptImageView = (ImageView) view.findViewById(R.id.accept_image_view);
                        holder.declineImageView = (ImageView) view.findViewById(R.id.decline_image_view);
                        view.setTag(holder);
                    } else holder = (MyGroupsViewHolder) convertView.getTag();

                    // Header rows show only the section title, which is stored in the group's
                    // name, and take no clicks.
                    holder.sectionTitleTextView.setVisibility(View.VISIBLE);
                    holder.groupRelativeLayout.setVisibility(View.GONE);
                    holder.sectionTitleTextView.setText(group.getName());
                    view.setOnClickListener(null);
                    holder.acceptDeclineRelativeLayout.setVisibility(View.GONE);

                    break;
                default:
                    return null;
            }
            return view;
        }
    }
}
