/*
 * Shows one group's members in a searchable list that loads more pages from the API as the user
 * scrolls. onCreate reads the admin flag and group id from the intent, and getGroupUsers then
 * fills userDataList and a new GroupUsersAdapter with the first page. When the last row is visible
 * and a next-page URL exists, the scroll listener calls loadMore, which appends the page to
 * userDataList and reapplies the current search text. filterClosedQuestions hands the adapter a
 * filtered copy and never shrinks userDataList, so each search runs over every loaded member.
 * flag_loading blocks a second page request while one is pending.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.GroupUsersAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.GetGroupUsersResponse;
import com.belvidex.mysayapp.mysay.model.UserData;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupUsersActivity extends BaseActivity {


    @BindView(R.id.header)
    MySayHeader header;

    @BindView(R.id.search_edit_text)
    EditText          searchEditText;
    @BindView(R.id.users_list_view)
    ListView          usersListView;
    private GroupUsersAdapter groupUsersAdapter;
    private List<UserData>    userDataList;
    private boolean           isAdmin;
    /**
     * Keeps -1 when the intent has no group id; in that case no request is made and the list stays
     * empty.
     */
    private int               groupID        = -1;
    /**
     * Set to true just before loadMore and back to false in both of its callbacks, so repeated
     * onScroll calls at the bottom send only one request.
     */
    private boolean           flag_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_users);
        ButterKnife.bind(this);
        setHeader();
        // The admin flag is read before the fetch starts because the first-page callback passes
        // isAdmin into the adapter.
        if (getIntent() != null) {
            if (getIntent().hasExtra("is_group_admin")) {
                isAdmin = getIntent().getBooleanExtra("is_group_admin", false);
            }
            // The fetch and the screen log key happen only when the group id extra is present.
            if (getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID")) {
                groupID = getIntent().getIntExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", -1);
                getGroupUsers(groupID);
                Util.logKey(this, "group_users_screen");
            }
        }
        // The watcher is attached even without a group id; typing then does nothing, since
        // userDataList stays null.
        setSearchEditTextWatcher();
    }

    /**
     * Requests the first page of members for groupId; the list stays empty until the callback
     * runs.
     */
    public void getGroupUsers(final int groupId) {
        Call<GetGroupUsersResponse> call = MyApplication.getAPI(GroupUsersActivity.this).getGroupUsers(groupId);
        try {
            call.enqueue(new Callback<GetGroupUsersResponse>() {

                @Override
                public void onResponse(Call<GetGroupUsersResponse> call, Response<GetGroupUsersResponse> response) {
                    // A successful HTTP response whose body has a false status counts as an error,
                    // and the toast text is parsed from the error body.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        // The first page replaces userDataList and a new adapter is built, so
                        // calling this again discards any pages already appended.
                        userDataList = response.body().getUsers().getUsersData();
                        groupUsersAdapter = new GroupUsersAdapter(GroupUsersActivity.this, userDataList, isAdmin, groupId);
                        usersListView.setAdapter(groupUsersAdapter);
                        // The listener holds this page's next URL; loadMore installs a new
                        // listener with the following URL, and that is how paging moves forward.
                        setListOnScrollListener(response.body().getUsers().getNextPageUrl());
                    } else {
                        Toast.makeText(GroupUsersActivity.this, Util.ErrorResponseParser.getStatusError(GroupUsersActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetGroupUsersResponse> call, Throwable t) {
                    Toast.makeText(GroupUsersActivity.this, GroupUsersActivity.this.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton("Group Members");

        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setSearchEditTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterClosedQuestions(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-insensitive substring match on username or phone number, skipping null fields; for
     * example, "ann" matches username "Joanne" and "55" matches phone "555-0101". An empty query
     * restores the full list, and nothing happens while the list is null or empty.
     */
    private void filterClosedQuestions(String s) {
        if (userDataList != null && !userDataList.isEmpty()) {
            if (s.isEmpty()) {
                groupUsersAdapter.updateList(userDataList);
            } else {
                // Matches go into a new list, so userDataList is never narrowed and later searches
                // still see every member.
                List<UserData> tempList = new ArrayList<>();
                for (int i = 0; i < userDataList.size(); i++) {
                    if (userDataList.get(i).getUsername() != null && userDataList.get(i).getUsername().toLowerCase().contains(s.toLowerCase()) || (userDataList.get(i).getPhoneNumber() != null && userDataList.get(i).getPhoneNumber().toLowerCase().contains(s.toLowerCase()))) {
                        tempList.add(userDataList.get(i));
                    }
                }
                groupUsersAdapter.updateList(tempList);
            }
        }
    }

    /**
     * Each call replaces the previous listener, so only the newest nextPageUrl is used.
     */
    private void setListOnScrollListener(final String nextPageUrl) {

        usersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The bottom is reached when the first visible index plus the visible count equals
                // the total; with rows 15 to 19 shown out of 20, 15 + 5 = 20. A total of 0 is
                // excluded so an empty list never triggers a load.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
                    // A null or empty URL marks the last page, so no further requests are made.
                    if (flag_loading == false && !TextUtils.isEmpty(nextPageUrl)) {
                        flag_loading = true;
                        loadMore(nextPageUrl);
                    }
                }
            }
        });
    }

    private void loadMore(final String url) {
        Call<GetGroupUsersResponse> call = MyApplication.getAPI(GroupUsersActivity.this).getGroupUsersNext(url);
        try {
            call.enqueue(new Callback<GetGroupUsersResponse>() {

                @Override
                public void onResponse(Call<GetGroupUsersResponse> call, Response<GetGroupUsersResponse> response) {
                    // The flag is cleared on every outcome; after an error response the old
                    // listener keeps the same URL, so the next scroll to the bottom retries that
                    // page.
                    flag_loading = false;
                    if (response.isSuccessful() && response.body().isStatus()) {
                        userDataList.addAll(response.body().getUsers().getUsersData());
                        // Reapplying the current search text means new members appear only if they
                        // match it; with an empty query the whole enlarged list is pushed to the
                        // adapter.
                        filterClosedQuestions(searchEditText.getText().toString());
                        setListOnScrollListener(response.body().getUsers().getNextPageUrl());
                    } else {
                        Toast.makeText(GroupUsersActivity.this, Util.ErrorResponseParser.getStatusError(GroupUsersActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetGroupUsersResponse> call, Throwable t) {
                    flag_loading = false;
                    Toast.makeText(GroupUsersActivity.this, GroupUsersActivity.this.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }
}
