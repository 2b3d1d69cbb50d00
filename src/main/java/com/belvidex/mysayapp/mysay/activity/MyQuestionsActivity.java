/*
 * Shows the user's own asked questions in a searchable, pull-to-refresh list. onCreate wires the
 * views, the scroll listener and the item click handler, then calls loadAnswers, which fetches the
 * list over Retrofit into results. filterData copies the matching subset into filteredResults and
 * hands it to the adapter, so every text change and every reload goes through the same filter.
 * Scrolling slides the search bar out of view or back. Tapping a valid question opens its
 * statistics screen for a result, and an OK result from that screen is passed on to this
 * activity's caller before it finishes.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.MyQuestionsListAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.AnsweredQuestionItem;
import com.belvidex.mysayapp.mysay.model.AskedQuestionsResponse;
import com.belvidex.mysayapp.mysay.question.QuestionStatisticsActivity;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyQuestionsActivity extends BaseActivity {
    @BindView(R.id.results_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    View progressLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.search_bar)
    View searchBar;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_clear)
    View clr;
    @BindView(R.id.menu)
    View searchMenu;
    @BindView(R.id.empty_state)
    View emptyState;
    @BindView(R.id.header)
    MySayHeader header;
    MaterialMenuView menuView;
    /**
     * Holds the latest fetch so it stays reachable after enqueue; each loadAnswers call replaces
     * it.
     */
    Call<AskedQuestionsResponse> askedQuestionsCall;
    private MyQuestionsListAdapter adapter;
    /**
     * results is the full server list and filteredResults is the subset the adapter shows; the
     * highlight step in loadAnswers searches the filtered one.
     */
    private List<AnsweredQuestionItem> results;
    private List<AnsweredQuestionItem> filteredResults;
    /**
     * Starts empty so filterData shows every item before the user types.
     */
    private String searchFilter = "";

    private LinearLayoutManager linearLayoutManager;
    private boolean hidingBars = false;
    private boolean showingBars = false;
    /**
     * Lets onActivityResult tell the statistics screen's result apart from any other.
     */
    private static final int OPEN_QUESTION_STAT_ACTIVITY_REQUEST = 98;
    /**
     * Read from the launching intent on each load; when set, the matching row is highlighted after
     * the list arrives.
     */
    private String questionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);
        // Binding must come after setContentView so the views exist, and before setHeader and the
        // other calls below that use the bound fields.
        ButterKnife.bind(this);
        setHeader();
        searchMenu.setVisibility(View.GONE);
        swipeRefreshLayout.setDistanceToTriggerSync(Util.getActionBarSize(this));
        swipeRefreshLayout.setProgressViewOffset(false, 0, Util.getActionBarSize(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same fetch as the first load.
                loadAnswers();
            }
        });
        // An empty list lets filterData run safely before the first response arrives.
        results = new ArrayList<>();
        adapter = new MyQuestionsListAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These flags make each scroll direction trigger one animation call until the
            // direction reverses, instead of one per scroll event.
            boolean scrollShowing = false, scrollHiding = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (swipeRefreshLayout != null && linearLayoutManager != null) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Pull-to-refresh stays enabled only while the first item is fully
                        // visible, so a downward drag in the middle of the list scrolls instead of
                        // refreshing.
                        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                            swipeRefreshLayout.setEnabled(false);
                        } else {
                            swipeRefreshLayout.setEnabled(true);
                            if (recyclerView.getScrollState() == 1) {
                                if (swipeRefreshLayout.isRefreshing())
                                    recyclerView.stopScroll();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The thresholds differ: scrolling 11 px down hides the bar, 6 px up shows it, and
                // any dy from -5 to 10 changes nothing, which ignores small jitter.
                if (dy > 10) {
                    if (!scrollHiding) {
                        scrollHiding = true;
                        scrollShowing = false;
                        hideSearchbar();
                    }
                } else if (dy < -5) {
                    if (!scrollShowing) {
                        scrollHiding = false;
                        scrollShowing = true;
                        showSearchbar();
                    }
                }
            }
        });
        clr.setVisibility(View.GONE);
        adapter.setOnItemClickListener((view, item, position) -> {
            Util.hideSoftKeyboard(this);
            if (menuView != null)
                menuView.animateState(MaterialMenuDrawable.IconState.ARROW);
            // A value of 1 opens the statistics screen, 0 shows the rejection reason, and any
            // other value does nothing.
            if (item.isValid() == 1) {
                Intent i = new Intent(this, QuestionStatisticsActivity.class)
                        .putExtra("question_id", item.getQuestionId());
                startActivityForResult(i, OPEN_QUESTION_STAT_ACTIVITY_REQUEST);
                Util.logKey(this, "answered_questions_select_button");
            } else if (item.isValid() == 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyQuestionsActivity.this);
                alertDialog.setMessage(item.getRejectionReason());
                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                Util.logKey(this, "my_questions_select_button");
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                // The button is looked up after show(), because an AlertDialog creates its buttons
                // only when it is shown.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });
        // First load; later loads come from pull-to-refresh.
        loadAnswers();
    }

    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds filteredResults as a new list on each call. A blank filter copies every item.
     * Otherwise an item matches when its title or category name contains the filter, ignoring
     * case; a null field never matches. Example: filter "sport" keeps an item whose category is
     * "Sports".
     */
    public void filterData() {
        filteredResults = new ArrayList<>();
        // Lower-casing the stored filter once lets each comparison lower-case only the item text.
        searchFilter = searchFilter.trim().toLowerCase();
        if (results != null) {
            if (TextUtils.isEmpty(searchFilter)) {
                filteredResults.addAll(results);
            } else {
                for (AnsweredQuestionItem item : results) {
                    if ((item.getTitle() != null && item.getTitle().toLowerCase().contains(searchFilter))
                            || item.getCategoryName() != null && item.getCategoryName().toLowerCase().contains(searchFilter)) {
                        filteredResults.add(item);
                    }
                }
            }
        }
        adapter.updateList(filteredResults);
    }

    @OnTextChanged(R.id.edt_search)
    public void handleSearch(CharSequence s, int start, int before, int count) {
        // Only trimmed here; filterData does the lower-casing.
        searchFilter = s.toString().trim();
        filterData();

        // Whitespace-only input such as "   " trims to empty, so the clear button stays hidden.
        if (searchFilter.equals("")) {
            clr.setVisibility(View.GONE);
        } else {
            clr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the bar up by twice its own height (a 56 px bar ends at -112 px). Clearing showingBars
     * lets the next showSearchbar call animate again.
     */
    public void hideSearchbar() {
        if (hidingBars)
            return;
        showingBars = false;
        searchBar.animate()
                .translationY(-searchBar.getHeight() * 2)
                .setDuration(200)
                .start();
    }

    public void loadAnswers() {
        // The empty state is hidden until the response shows the list is empty.
        emptyState.setVisibility(View.INVISIBLE);
        if (getIntent() != null && getIntent().hasExtra("question_id")) {
            questionId = getIntent().getStringExtra("question_id");
        }

        Util.logKey(this, "my_questions_screen");
        header.setCenterButton(getResources().getString(R.string.my_questions));
        askedQuestionsCall = MyApplication.getAPI(this).getAskedQuestions();
        askedQuestionsCall.enqueue(new Callback<AskedQuestionsResponse>() {
            @Override
            public void onResponse(Call<AskedQuestionsResponse> call, Response<AskedQuestionsResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.INVISIBLE);
                // Only a successful response whose status is true replaces results; any other
                // response keeps the previous list, or an empty one on the first load.
                if (response.isSuccessful() && response.body().isStatus()) {
                    results = response.body().getAnsweredQuestionItems();
                }
                if (results == null) {
                    results = new ArrayList<>();
                }
                if (results.size() == 0) {
                    emptyState.setVisibility(View.VISIBLE);

                }
                filterData();

                // The match is searched in filteredResults, so a question hidden by an active
                // search is not highlighted. Every matching row blinks, and the scroll targets the
                // last match.
                if (questionId != null) {
                    for (int i = 0; i < filteredResults.size(); i++) {
                        if (questionId.equals(filteredResults.get(i).getQuestionId())) {
                            recyclerView.smoothScrollToPosition(i);
                            filteredResults.get(i).setBlink(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<AskedQuestionsResponse> call, Throwable t) {
                // Stops the spinner, shows the empty state and a toast; results and the adapter's
                // list are left unchanged.
                swipeRefreshLayout.setRefreshing(false);
                emptyState.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(MyQuestionsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_QUESTION_STAT_ACTIVITY_REQUEST) {
            // An OK result from the statistics screen is passed to this activity's caller, and
            // this screen closes with it.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @OnClick(R.id.img_clear)
    public void onClearClicked(View v) {
        // Setting empty text fires the text watcher, so handleSearch restores the full list and
        // hides this button.
        edtSearch.setText("");
    }

    /**
     * Translation 0 puts the bar back at its laid-out position; the showingBars guard skips repeat
     * calls while it is already shown.
     */
    public void showSearchbar() {
        if (showingBars)
            return;
        showingBars = true;
        hidingBars = false;
        searchBar.animate()
                .translationY(0)
                .setDuration(200)
                .start();
    }
}
