/*
 * Lists the questions the user has answered, fetched from the API, with a search box that filters
 * them locally and pull-to-refresh to fetch again. A load replaces results; filterData rebuilds
 * filteredResults from it and hands that list to the adapter, so each change of data or query ends
 * there. Scrolling slides the search bar away and back, and choosing an item opens its statistics.
 * When that screen ends with RESULT_OK, this one passes the result on and closes.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.belvidex.mysayapp.mysay.adapters.AnsweredQuestionsListAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.AnsweredQuestionItem;
import com.belvidex.mysayapp.mysay.model.AnsweredQuestionsResponse;
import com.belvidex.mysayapp.mysay.question.QuestionStatisticsActivity;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnsweredQuestionsActivity extends BaseActivity {

  /**
   * Request code that onActivityResult matches to pick out the statistics screen's result.
   */
  private static final int OPEN_QUESTION_STAT_ACTIVITY = 54324;
  /**
   * Not bound or assigned in this class, so the click handler checks it for null.
   */
  MaterialMenuView menuView;
  @BindView(R.id.results_recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.header)
  MySayHeader header;
  @BindView(R.id.search_bar)
  View searchBar;
  @BindView(R.id.menu)
  View searchMenu;
  @BindView(R.id.img_clear)
  View clr;
  @BindView(R.id.edt_search)
  EditText edtSearch;
  @BindView(R.id.progress_layout)
  View progressLayout;
  @BindView(R.id.empty_state)
  View emptyState;
  Call<AnsweredQuestionsResponse> answersCall;
  private String searchFilter = "";
  private boolean hidingBars = false;
  /**
   * Set by showSearchbar and cleared by hideSearchbar, so repeated show calls return early until a
   * hide comes between them.
   */
  private boolean showingBars = false;
  private LinearLayoutManager linearLayoutManager;
  private AnsweredQuestionsListAdapter adapter;
  /**
   * The full list from the last successful load; filteredResults is the subset shown.
   */
  private List<AnsweredQuestionItem> results;
  private List<AnsweredQuestionItem> filteredResults;
  private String questionId;

  private void setHeader() {
    header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
    header.setStartClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  @OnTextChanged(R.id.edt_search)
  public void handleSearch(CharSequence query, int start, int before, int count) {
    // Trimming here means a query of only spaces counts as empty, so it shows every item and hides
    // the clear button.
    searchFilter = query.toString().trim();
    filterData();

    if (searchFilter.equals("")) {
      clr.setVisibility(View.GONE);
    } else {
      clr.setVisibility(View.VISIBLE);
    }
  }

  public void filterData() {
    filteredResults = new ArrayList<>();
    searchFilter = searchFilter.trim().toLowerCase();
    if (results != null) {
      if (TextUtils.isEmpty(searchFilter)) {
        filteredResults.addAll(results);
      } else {
        for (AnsweredQuestionItem item : results) {
          // && binds tighter than ||, so an item matches when its non-null title or its non-null
          // category name contains the query, ignoring case. For example, the query "sport" keeps
          // an item with category "Sports" even if its title does not match.
          if (item.getTitle() != null && item.getTitle().toLowerCase().contains(searchFilter) || item.getCategoryName() != null && item.getCategoryName().toLowerCase().contains(searchFilter)) {
            filteredResults.add(item);
          }
        }
      }
    }
    adapter.updateList(filteredResults);
  }

  public void hideSearchbar() {
    if (hidingBars)
      return;
    showingBars = false;

    // Moves the bar up by twice its height over 200 ms, e.g. to -112 px for a 56 px bar, so it
    // sits fully off screen rather than just above its slot.
    searchBar.animate().translationY(-searchBar.getHeight() * 2).setDuration(200).start();
  }

  public void showSearchbar() {
    if (showingBars)
      return;
    showingBars = true;
    hidingBars = false;
    searchBar.animate().translationY(0).setDuration(200).start();
  }

  public void loadAnswers() {
    emptyState.setVisibility(View.INVISIBLE);
    Util.logKey(this, "answered_questions_screen");
    header.setCenterButton(getResources().getString(R.string.answered_questions));
    // A new call each time, since a Retrofit Call can be enqueued only once.
    answersCall = MyApplication.getAPI(this).getAnsweredQuestions();
    answersCall.enqueue(new Callback<AnsweredQuestionsResponse>() {
      @Override
      public void onFailure(Call<AnsweredQuestionsResponse> call, Throwable t) {
        // On failure results is left as it was and filterData is not run, so a list already shown
        // stays under the toast.
        swipeRefreshLayout.setRefreshing(false);
        emptyState.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);
        Toast.makeText(AnsweredQuestionsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onResponse(Call<AnsweredQuestionsResponse> call, Response<AnsweredQuestionsResponse> response) {
        swipeRefreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.INVISIBLE);
        if (response.isSuccessful()) {
          // results is replaced only by a successful response with a body; an error response keeps
          // the previous list, which onCreate starts as empty.
          if (response.body() != null)
            results = response.body().getAnsweredQuestionItems();
        }
        // A body whose list is null becomes an empty list, so the size check and filterData never
        // see null.
        if (results == null) {
          results = new ArrayList<>();
        }
        if (results.size() == 0) {
          emptyState.setVisibility(View.VISIBLE);
        }
        filterData();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK from the statistics screen closes this one; backing out of it leaves the
    // list open.
    if (requestCode == OPEN_QUESTION_STAT_ACTIVITY && resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK);//Pass back the result
      finish();
    }
  }

  @OnClick(R.id.img_clear)
  public void onClearClicked(View btn) {
    // Clearing the text fires handleSearch, which refilters to the full list and hides this
    // button.
    edtSearch.setText("");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ansewered_questions);
    ButterKnife.bind(this);
    setHeader();
    searchMenu.setVisibility(View.GONE);

    swipeRefreshLayout.setOnRefreshListener(() -> {
      swipeRefreshLayout.setRefreshing(false);
      loadAnswers();
    });
    results = new ArrayList<>();
    adapter = new AnsweredQuestionsListAdapter(this);
    linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // These flags make hide and show fire once per scroll direction. A step with dy above 10
      // hides the bar, a step below -5 shows it, and smaller moves change nothing.
      boolean shownByScroll = false;
      boolean hiddenByScroll = false;

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 10 && !hiddenByScroll) {
          hiddenByScroll = true;
          shownByScroll = false;
          hideSearchbar();
        } else if (dy < -5 && !shownByScroll) {
          hiddenByScroll = false;
          shownByScroll = true;
          showSearchbar();
        }
      }
    });
    clr.setVisibility(View.GONE);
    adapter.setOnItemClickListener((view, item, position) -> {
      Util.hideSoftKeyboard(AnsweredQuestionsActivity.this);
      if (menuView != null)
        menuView.animateState(MaterialMenuDrawable.IconState.ARROW);
      // The question id travels as a String extra under question_id, and the request code lets
      // onActivityResult recognise this screen's result.
      startActivityForResult(new Intent(this, QuestionStatisticsActivity.class).putExtra("question_id", String.valueOf(item.getQuestionId())), OPEN_QUESTION_STAT_ACTIVITY);
      Util.logKey(AnsweredQuestionsActivity.this, "answered_questions_select_button");
    });
    loadAnswers();

  }

}
