/*
 * Lets the user search groups by name and open one they are not already in. Each edit of the
 * search box cancels the queued search message and any running call, then posts message 0 to
 * searchHandler with a 150 ms delay, so only the last edit within that window reaches doSearch.
 * doSearch sends the trimmed text and the user id to the API and shows the results through one
 * adapter. Tapping a result sets skipTextChange before writing the group name into the box, so
 * that write does not start a search, and then opens GroupContainerActivity for the group. A
 * RESULT_OK coming back from that screen runs the search again.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.MyGroupsAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.fragment.SubmitRevealFragment;
import com.belvidex.mysayapp.mysay.model.Group;
import com.belvidex.mysayapp.mysay.model.GroupSearchResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinGroupActivity extends BaseActivity {
    @BindView(R.id.search_results)
    ListView searchResults;
    @BindView(R.id.submit_layout)
    View submitLayout;
    @BindView(R.id.img_clear)
    View clr;
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.edt_search)
    EditText editTextSearch;
    @BindView(R.id.no_results_text_view)
    TextView noResultsTextView;
    @BindView(R.id.start_searching_text_view)
    TextView startSearchingTextView;
    @BindView(R.id.search_progress_bar)
    ProgressBar searchProgressBar;
    /**
     * Set just before the code writes to the search box itself; the next text-change callback
     * clears it and returns without searching.
     */
    boolean skipTextChange = false;
    boolean pendingFlag = false;
    /**
     * Runs doSearch on the main thread when message 0 arrives; onGroupNameChanged posts that
     * message with a delay to debounce typing.
     */
    Handler searchHandler;
    private MyGroupsAdapter adapter;
    /**
     * The result last tapped; it is cleared whenever the user edits the text or a search fails.
     */
    private Group chosenItem;
    /**
     * Holds the latest search request, so a newer edit or onDestroy can cancel it.
     */
    Call<GroupSearchResponse> searchCall;
    SubmitRevealFragment submitRevealFragment;

    /**
     * Must match the check in onActivityResult, or a result from the group screen is ignored.
     */
    private static final int OPEN_GROUP_REQUEST_CODE = 654;
    /**
     * onItemClick reads from this list by list position, so it must hold the items the list is
     * showing.
     */
    private List<Group> results;

    @OnClick(R.id.img_clear)
    public void onClearClicked() {
        editTextSearch.setText("");
    }


    /**
     * Replaces searchCall with the new request, so later cancels reach the newest one. onCreate
     * calls this once before any typing, so the list fills with the box's current text.
     */
    public void doSearch() {
        searchProgressBar.setVisibility(View.VISIBLE);
        searchCall = MyApplication.getAPI(this).searchForGroup(editTextSearch.getText().toString().trim(), MyApplication.userId);
        try {
            searchCall.enqueue(new Callback<GroupSearchResponse>() {
                @Override
                public void onFailure(Call<GroupSearchResponse> call, Throwable t) {
                    // A cancelled call also lands here; skipping it keeps a replaced search from
                    // showing an error or clearing the list.
                    if (!call.isCanceled()) {
                        searchProgressBar.setVisibility(View.GONE);
                        Toast.makeText(JoinGroupActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                        chosenItem = null;
                        // On a real failure the list is reset to empty with a fresh adapter, and
                        // chosenItem is dropped.
                        results = new ArrayList<>();
                        adapter = new MyGroupsAdapter(JoinGroupActivity.this, results, true);
                        // attach the new adapter so later searches update the visible list
                        searchResults.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(Call<GroupSearchResponse> call, Response<GroupSearchResponse> response) {
                    searchProgressBar.setVisibility(View.GONE);
                    // Only a successful response whose body reports status true counts as results;
                    // anything else shows the parsed error message.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        // show results of group search
                        results = response.body().getGroupSearchDataItems();
                        // A missing list becomes empty, so the adapter and onItemClick never
                        // receive null.
                        if (results == null) results = new ArrayList<>();
                        // The first successful response creates the adapter, sets the empty view
                        // and hides the start-searching hint; later responses only swap the list.
                        if (adapter == null) {
                            adapter = new MyGroupsAdapter(JoinGroupActivity.this, results, true);
                            searchResults.setAdapter(adapter);
                            searchResults.setEmptyView(noResultsTextView);
                            startSearchingTextView.setVisibility(View.GONE);
                        } else {
                            adapter.updateList(results);
                        }

                    } else {

                        Toast.makeText(JoinGroupActivity.this, Util.ErrorResponseParser.getStatusError(JoinGroupActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group screen returned OK, so this screen also reports OK to its caller and reloads
        // the results.
        if (resultCode == RESULT_OK && requestCode == OPEN_GROUP_REQUEST_CODE) {

            setResult(RESULT_OK);
            doSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whether or not a group was joined.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        ButterKnife.bind(this);
        setHeader();
        Util.logKey(this, "groups_search_screen");
        editTextSearch.requestFocus();
        Util.toggleSoftKeyboard(this, editTextSearch);
        doSearch();
        clr.setVisibility(View.GONE);
        // Must exist before any text change, since onGroupNameChanged and onDestroy use it without
        // a null check.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (m.what == 0) {
                    doSearch();
                }
            }
        };

        searchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A member gets a toast and stays on this screen; nothing is selected.
                if (results.get(position).isInGroup()) {
                    Toast.makeText(JoinGroupActivity.this, R.string.already_a_member, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before setText so the text-change callback that follows is swallowed instead
                // of starting a search.
                skipTextChange = true;
                chosenItem = results.get(position);
                editTextSearch.setText(chosenItem.getName());
                Util.logKey(JoinGroupActivity.this, "groups_search_select_button");
                Util.hideSoftKeyboard(JoinGroupActivity.this);
                Intent intent = new Intent(JoinGroupActivity.this, GroupContainerActivity.class);
                intent.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", chosenItem.getGroupId());
                intent.putExtra("group_name", chosenItem.getName());
                intent.putExtra("from_join", true);
                startActivityForResult(intent, OPEN_GROUP_REQUEST_CODE);


            }
        });

        // Puts a SubmitRevealFragment into submit_layout, replacing whatever the container held.
        submitRevealFragment = new SubmitRevealFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.submit_layout, submitRevealFragment).commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a queued search message and cancels the running call, so no search starts or
        // updates views after the activity is destroyed.
        searchHandler.removeMessages(0);
        if (searchCall != null) searchCall.cancel();
    }

    @OnTextChanged(R.id.edt_search)
    public void onGroupNameChanged(CharSequence text, int start, int before, int count) {
        // avoid automatic searching if item was chosen
        if (skipTextChange) {
            skipTextChange = false;
            return;
        }
        // Debounce. If the user types "a" at time t and "b" at t+50 ms, the message for "a" is
        // removed and a new one fires at t+200 ms, so one search runs, for "ab".
        searchHandler.removeMessages(0);
        if (searchCall != null) searchCall.cancel();
        chosenItem = null;
        searchHandler.sendEmptyMessageDelayed(0, 150);
    }

    /*press_back_icon*/
    public void setHeader() {
        // Shows a back arrow in the header that routes to onBackPressed, so it also reports
        // RESULT_OK.
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setStartClickListener(view -> onBackPressed());
    }

}
