/*
 * Topics load first. Picking one either opens its link in a web view or fetches that topic's
 * questions. Every question response goes through showResponse, which either pages through the
 * response's screens or lists its questions via showQuestions. showQuestion and loadQuestions
 * share the counter requestCount, so a callback from a superseded load is dropped. Requests that
 * arrive before the topics have loaded are parked in pendingTopicId and pendingQuestionId, and
 * showTopics handles them once. showState decides which of the loading, empty and error overlays
 * is visible. A country chosen in the drop-down goes to the server, and the topics are then
 * reloaded for that country.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.TopicScreensPagerAdapter;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.SelectCountryResponse;
import com.belvidex.mysayapp.mysay.model.Topic;
import com.belvidex.mysayapp.mysay.model.TopicsResponse;
import com.belvidex.mysayapp.mysay.model.UserProfileResponse;
import com.belvidex.mysayapp.mysay.net.Service;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestionsAdapter;
import com.belvidex.mysayapp.mysay.question.models.QuestionStatResponse;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The vote tab: a bar of topics (getTopics), the questions of the selected topic
 * (getQuestionsPerTopic) answered through the question views, and the countries drop-down.
 * A topic response with screens shows them first in a pager with dots, the flow buttons paging
 * through them; later loads of that topic skip them. A response with flow_completed 0 is a flow
 * section: its questions only take a selection, and Next sends every selection
 * (answerFreeFlowQuestion) and loads the next section, Back (shown unless first_section) loads
 * the previous one (freeFlowBack).
 */
public class VoteFragment extends TransitionHelper.BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills all these fields, and they are null before that. This
     * is why showTopic, showQuestion and setUserVisibleHint test questionsRecyclerView for null
     * before using the views.
     */
    @BindView(R.id.questions_recycler_view)
    RecyclerView questionsRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_state)
    View emptyState;
    @BindView(R.id.error_state)
    View errorState;
    @BindView(R.id.loading_relative_layout)
    RelativeLayout loadingRelativeLayout;
    @BindView(R.id.topic_name_bar)
    TextView topicNameBarTextView;
    @BindView(R.id.loading_topics_relative_layout)
    RelativeLayout loadingTopicsRelativeLayout;
    @BindView(R.id.topics_scroll_view)
    HorizontalScrollView mTopicsScrollView;
    @BindView(R.id.topics_relative_layout)
    RelativeLayout topicsRelativeLayout;
    @BindView(R.id.topics_linear_layout)
    LinearLayout mTopicsLinearLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.webview_layout)
    RelativeLayout webViewLayout;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.questions_relative_layout)
    RelativeLayout questionsRelativeLayout;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Shown both while screens are paged and during a flow section. The Next handler tells the two
     * cases apart by screensLayout's visibility.
     */
    @BindView(R.id.flow_buttons_layout)
    RelativeLayout flowButtonsLayout;
    @BindView(R.id.back_button)
    RelativeLayout backButton;
    @BindView(R.id.next_button)
    RelativeLayout nextButton;
    @BindView(R.id.countries_drop_down)
    AppCompatSpinner countriesSpinner;
    @BindView(R.id.screens_layout)
    RelativeLayout screensLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabDots)
    TabLayout tabLayout;
    @BindView(R.id.buttons_and_screens_layout)
    RelativeLayout buttonsAndScreensLayout;

    /**
     * Null until the topics have loaded.
     */
    private List<Topic> topics;
    /**
     * loadTopics keeps this value, so a reload reselects the same topic by id. changeCountry
     * clears it so that the new country starts at its first topic.
     */
    private Topic selectedTopic;
    /**
     * The last response passed to showResponse. showQuestions reads it again when the user leaves
     * the screens pager.
     */
    private DynamicQuestionResponse questionsResponse;
    /**
     * A copy of the response's questions. removeQuestion, scrollToQuestion, sendFlowAnswers and
     * getFirstShownQuestion all index into it by list position.
     */
    private List<DynamicQuestion> questions = new ArrayList<>();
    /**
     * Replaced on every showQuestions call. sendFlowAnswers reads the adapter's question views to
     * collect the selections.
     */
    private DynamicQuestionsAdapter adapter;
    /**
     * Topics whose screens were shown; their later loads ask the server to skip them.
     */
    private final Set<Long> screensSeen = new HashSet<>();
    /**
     * Asked for by showQuestion before the topics had loaded.
     */
    private String pendingQuestionId;
    /**
     * Asked for by showTopic before the topics had loaded.
     */
    private String pendingTopicId;
    /**
     * Numbers the question loads, so that only the answer to the latest one is shown.
     */
    private int requestCount = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote, container, false);
        // Binding must come before any line below that touches a view field.
        ButterKnife.bind(this, view);
        questionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A pull reloads the same thing as a tap on the error state. reload also stops the spinner
        // at once.
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        errorState.setOnClickListener(v -> reload());
        // Back asks for the previous flow section (freeFlowBack) instead of this topic's current
        // questions.
        backButton.setOnClickListener(v -> loadQuestions(true));
        // Next has three cases. For example, with three screens on page 1 it moves to page 2. On
        // the last page it leaves the screens for the questions. With no screens showing, it sends
        // the flow answers.
        nextButton.setOnClickListener(v -> {
            if (screensLayout.getVisibility() == View.VISIBLE && viewPager.getAdapter() != null
                    && viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (screensLayout.getVisibility() == View.VISIBLE) {
                showQuestions();
            } else {
                sendFlowAnswers();
            }
        });
        // loadTopics sets topics to null, so takeLauncherRequests, called after it, always parks
        // its ids. showTopics then applies them when the topics arrive.
        setUpCountries();
        loadTopics();
        takeLauncherRequests();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, and requests made then wait for the next call
        // that finds the views bound.
        if (isVisibleToUser && questionsRecyclerView != null) {
            takeLauncherRequests();
        }
    }

    /**
     * Shows the question or topic a link asked LauncherActivity for (switchToAnswers, topic link).
     */
    private void takeLauncherRequests() {
        if (getActivity() instanceof LauncherActivity) {
            LauncherActivity launcherActivity = (LauncherActivity) getActivity();
            // The topic is asked for before the question. When both are parked, showTopics lets
            // the question win and drops the pending topic.
            showTopic(launcherActivity.takePendingTopicId());
            showQuestion(launcherActivity.takePendingQuestionId());
        }
    }

    /**
     * Selects the topic with this id; before the topics have loaded the request waits for them.
     */
    public void showTopic(String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        // Only the latest id is kept; an earlier pending topic is overwritten.
        if (questionsRecyclerView == null || topics == null) {
            pendingTopicId = topicId;
            return;
        }
        // Ids are compared as strings against String.valueOf of each topic id. An id matching no
        // topic leaves the current selection as it is.
        for (Topic topic : topics) {
            if (topicId.equals(String.valueOf(topic.getId()))) {
                selectTopic(topic);
                return;
            }
        }
    }

    /**
     * Shows the question with this id alone in the list, loaded with getStatisticResult
     * (answerable when the user has not answered it); for LauncherActivity.switchToAnswers. An
     * empty id does nothing. Before the topics have loaded the request waits for them.
     */
    public void showQuestion(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        if (questionsRecyclerView == null || topics == null) {
            pendingQuestionId = questionId;
            return;
        }
        // Every new load takes a higher number. A callback whose number is no longer the latest
        // returns without touching the screen.
        int request = ++requestCount;
        showState(loadingRelativeLayout);
        MyApplication.getAPI(getActivity()).getStatisticResult(questionId).enqueue(new Callback<QuestionStatResponse>() {
            @Override
            public void onResponse(Call<QuestionStatResponse> call, Response<QuestionStatResponse> response) {
                if (request != requestCount) {
                    return;
                }
                if (response.isSuccessful() && response.body().isStatus()) {
                    // The single question is wrapped in a response that has only a question list.
                    // showResponse therefore finds no screens and goes straight to showQuestions.
                    List<DynamicQuestion> list = new ArrayList<>();
                    list.add(response.body().getQuestion());
                    DynamicQuestionResponse questionResponse = new DynamicQuestionResponse();
                    questionResponse.setQuestions(list);
                    showResponse(questionResponse);
                } else {
                    showState(errorState);
                }
            }

            @Override
            public void onFailure(Call<QuestionStatResponse> call, Throwable t) {
                if (request == requestCount) {
                    showState(errorState);
                }
            }
        });
    }

    /**
     * The question shown first on screen, or null when the list is not shown (screens, a web topic).
     */
    public DynamicQuestion getFirstShownQuestion() {
        // -1 stands for the cases where the list is not bound, not shown, or covered by a web
        // topic. findFirstVisibleItemPosition also gives -1 when nothing is laid out.
        int first = questionsRecyclerView == null || !questionsRecyclerView.isShown() || webViewLayout.isShown() ? -1
                : ((LinearLayoutManager) questionsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // The bound check also covers a layout position beyond the current list, which returns
        // null instead of throwing.
        return first >= 0 && first < questions.size() ? questions.get(first) : null;
    }

    private void reload() {
        swipeRefreshLayout.setRefreshing(false);
        // topics is null while the topics are loading or after they failed, so the topics are
        // fetched again. Otherwise only the selected topic's questions are reloaded. With neither
        // set, a pull does nothing.
        if (topics == null) {
            loadTopics();
        } else if (selectedTopic != null) {
            loadQuestions(false);
        }
    }

    private void loadTopics() {
        // Clearing topics first makes showTopic and showQuestion park their ids until this load
        // answers.
        topics = null;
        loadingTopicsRelativeLayout.setVisibility(View.VISIBLE);
        showState(loadingRelativeLayout);
        MyApplication.getAPI(getActivity()).getTopics().enqueue(new Callback<TopicsResponse>() {
            @Override
            public void onResponse(Call<TopicsResponse> call, Response<TopicsResponse> response) {
                // The topics spinner is hidden on every outcome. Only a successful response goes
                // on to build the bar.
                loadingTopicsRelativeLayout.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    showTopics(response.body().getTopics());
                } else {
                    showState(errorState);
                }
            }

            @Override
            public void onFailure(Call<TopicsResponse> call, Throwable t) {
                loadingTopicsRelativeLayout.setVisibility(View.GONE);
                showState(errorState);
            }
        });
    }

    /**
     * Fills the topics bar and selects the topic selected before (else the first), unless a
     * question waits to be shown.
     */
    private void showTopics(List<Topic> topicList) {
        // The callback can arrive after the fragment has been detached, when getActivity and
        // getResources are no longer usable.
        if (!isAdded()) {
            return;
        }
        topics = topicList;
        mTopicsLinearLayout.removeAllViews();
        // The first topic is the default, and an empty list leaves toSelect null.
        Topic toSelect = topics.isEmpty() ? null : topics.get(0);
        for (Topic topic : topics) {
            TextView item = new TextView(getActivity());
            item.setText(topic.getName());
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER);
            item.setPadding(Util.dpToPx(getActivity(), 16), 0, Util.dpToPx(getActivity(), 16), 0);
            item.setTag(topic);
            item.setOnClickListener(v -> selectTopic(topic));
            mTopicsLinearLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // && binds tighter than ||, so the earlier selection counts only when no topic id is
            // pending, while a matching pending id always wins. For example, with topic 5 selected
            // before and pendingTopicId "7", topic 7 is chosen.
            if (selectedTopic != null && selectedTopic.getId() == topic.getId() && pendingTopicId == null
                    || String.valueOf(topic.getId()).equals(pendingTopicId)) {
                toSelect = topic;
            }
        }
        // The pending topic is cleared even when no topic matched it, so a stale id cannot select
        // a topic on a later reload.
        pendingTopicId = null;
        // A parked question takes precedence over any topic choice, and no topic is selected or
        // highlighted in that case.
        if (pendingQuestionId != null) {
            String questionId = pendingQuestionId;
            pendingQuestionId = null;
            showQuestion(questionId);
        } else if (toSelect != null) {
            selectTopic(toSelect);
        } else {
            // With no topics, an empty response is shown, which ends in the empty state.
            selectedTopic = null;
            topicNameBarTextView.setVisibility(View.GONE);
            showResponse(new DynamicQuestionResponse());
        }
    }

    private void selectTopic(Topic topic) {
        selectedTopic = topic;
        // Each bar item carries its Topic as its tag, so the highlight is decided by comparing
        // ids.
        for (int i = 0; i < mTopicsLinearLayout.getChildCount(); i++) {
            TextView item = (TextView) mTopicsLinearLayout.getChildAt(i);
            boolean selected = ((Topic) item.getTag()).getId() == topic.getId();
            item.setTextColor(getResources().getColor(selected ? R.color.white : R.color.black_87));
            item.setBackgroundColor(getResources().getColor(selected ? R.color.primary : R.color.transparent));
        }
        topicNameBarTextView.setText(topic.getName());
        topicNameBarTextView.setVisibility(View.VISIBLE);
        // A topic with a non-empty link shows that page instead of loading questions. The overlay
        // states are hidden and no question request is started.
        boolean web = !TextUtils.isEmpty(topic.getLink());
        webViewLayout.setVisibility(web ? View.VISIBLE : View.GONE);
        if (web) {
            showState(null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(topic.getLink());
            return;
        }
        loadQuestions(false);
    }

    /**
     * Loads the selected topic's questions, or with back its previous flow section.
     */
    private void loadQuestions(boolean back) {
        // Read before the call so that the callback records screens against the topic that was
        // requested, even if the selection changes meanwhile.
        long topicId = selectedTopic.getId();
        boolean skipScreens = screensSeen.contains(topicId);
        Service.API api = MyApplication.getAPI(getActivity());
        Call<DynamicQuestionResponse> call;
        // Four endpoints: back or current section, each with or without the skip-screens variant.
        if (back) {
            call = skipScreens ? api.freeFlowBackWithSkipScreen(topicId) : api.freeFlowBack(topicId);
        } else {
            call = skipScreens ? api.getQuestionsPerTopicWithSkipScreen(topicId) : api.getQuestionsPerTopic(topicId);
        }
        // The request number is taken only after the call has been chosen. It shares the counter
        // with showQuestion, so either kind of load supersedes the other.
        int request = ++requestCount;
        showState(loadingRelativeLayout);
        call.enqueue(new Callback<DynamicQuestionResponse>() {
            @Override
            public void onResponse(Call<DynamicQuestionResponse> call, Response<DynamicQuestionResponse> response) {
                if (request != requestCount) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Once a topic's response carries screens, its later loads use the skip
                    // variant. For example, topic 3 returning two screens adds 3 to screensSeen,
                    // and the next Back or reload calls the WithSkipScreen endpoint.
                    if (response.body().getScreens() != null && !response.body().getScreens().isEmpty()) {
                        screensSeen.add(topicId);
                    }
                    showResponse(response.body());
                } else {
                    showState(errorState);
                }
            }

            @Override
            public void onFailure(Call<DynamicQuestionResponse> call, Throwable t) {
                if (request == requestCount) {
                    showState(errorState);
                }
            }
        });
    }

    /**
     * Every question response passes through here, whether it came from loadQuestions,
     * showQuestion or the empty-topics case.
     */
    private void showResponse(DynamicQuestionResponse response) {
        if (!isAdded()) {
            return;
        }
        questionsResponse = response;
        showState(null);
        if (response.getScreens() != null && !response.getScreens().isEmpty()) {
            // A new pager adapter is built for each response with screens. The dots are tied to
            // the pager so that they follow the page count and the current page.
            viewPager.setAdapter(new TopicScreensPagerAdapter(getActivity(), getChildFragmentManager(), response.getScreens()));
            tabLayout.setupWithViewPager(viewPager, true);
            // While screens show, the list is hidden and Back is hidden. Next stays, to page
            // through the screens.
            swipeRefreshLayout.setVisibility(View.GONE);
            screensLayout.setVisibility(View.VISIBLE);
            flowButtonsLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            showQuestions();
        }
    }

    /**
     * Shows the questions of the last response; in a flow section they only take a selection.
     */
    private void showQuestions() {
        // flow_completed false means a flow section, whose questions only take a selection until
        // Next.
        boolean flow = !questionsResponse.getFlowCompleted();
        screensLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        flowButtonsLayout.setVisibility(flow ? View.VISIBLE : View.GONE);
        // Back is offered only inside a flow section that is not its first.
        backButton.setVisibility(flow && !questionsResponse.isFirstSection() ? View.VISIBLE : View.GONE);
        // The list is copied, so removeQuestion's removals leave the stored response unchanged. A
        // null question list becomes empty, which shows the empty state.
        questions = questionsResponse.getQuestions() == null ? new ArrayList<>() : new ArrayList<>(questionsResponse.getQuestions());
        // The adapter gets callbacks for removing a question and for scrolling to a target id, and
        // the flow flag as its last argument.
        adapter = new DynamicQuestionsAdapter(getActivity(), this::removeQuestion, null, null, this::scrollToQuestion, false, -1, flow);
        adapter.updateList(questions);
        questionsRecyclerView.setAdapter(adapter);
        showState(questions.isEmpty() ? emptyState : null);
    }

    /**
     * A skipped question (or a confidential one once its votes were shown) leaves the list; an
     * emptied list is loaded again.
     */
    private void removeQuestion(DynamicQuestion question, boolean isDoItLaterRemove) {
        // indexOf finds the question by equals. A question already gone returns early, so a
        // repeated removal does not notify the adapter twice.
        int index = questions.indexOf(question);
        if (index < 0) {
            return;
        }
        questions.remove(index);
        adapter.notifyItemRemoved(index);
        // Removing the last question triggers a fresh load of the current section.
        if (questions.isEmpty() && selectedTopic != null) {
            loadQuestions(false);
        }
    }

    private void scrollToQuestion(String targetId) {
        // The first question with a matching target id is scrolled to; no match does nothing.
        for (int i = 0; i < questions.size(); i++) {
            if (TextUtils.equals(questions.get(i).getTargetId(), targetId)) {
                questionsRecyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Next in a flow section: every question needs a selection (the question view says what is
     * missing); the selections are sent one by one, then the next section is loaded.
     */
    private void sendFlowAnswers() {
        List<JsonObject> answers = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            // Question views are looked up by target id. The identity check below skips a view
            // that now holds a different question object.
            DynamicQuestionType questionView = adapter.getDynamicQuestionTypes().get(questions.get(i).getTargetId());
            JsonObject answer = questionView == null || questionView.getDynamicQuestion() != questions.get(i) ? null : questionView.getAnswerJson();
            // The first question without a selection is scrolled into view and nothing is sent.
            // For example, with three questions where the second is unanswered, the list scrolls
            // to position 1.
            if (answer == null) {
                questionsRecyclerView.smoothScrollToPosition(i);
                return;
            }
            answers.add(answer);
        }
        progress.setVisibility(View.VISIBLE);
        // Next stays disabled until the chain of sends finishes or fails, so a second tap cannot
        // start another chain.
        nextButton.setEnabled(false);
        sendFlowAnswer(getActivity(), answers, 0);
    }

    private void sendFlowAnswer(Context context, List<JsonObject> answers, int index) {
        // Answers are sent one at a time, each success starting the next index. When index reaches
        // the size, the next section is loaded. An empty list reaches this branch at once.
        if (index == answers.size()) {
            progress.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            loadQuestions(false);
            return;
        }
        MyApplication.getAPI(context).answerFreeFlowQuestion(answers.get(index)).enqueue(new Callback<AnswerQuestionResponse>() {
            @Override
            public void onResponse(Call<AnswerQuestionResponse> call, Response<AnswerQuestionResponse> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Points are applied after each answer that succeeds, before the next one is
                    // sent.
                    MilesManager.updateMiles(context, response.body().getPoints());
                    sendFlowAnswer(context, answers, index + 1);
                } else {
                    // A failure stops the chain. Answers already accepted are not resent, but the
                    // next tap on Next sends them all again.
                    progress.setVisibility(View.GONE);
                    nextButton.setEnabled(true);
                    Toast.makeText(context, Util.ErrorResponseParser.getStatusError(context, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AnswerQuestionResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                nextButton.setEnabled(true);
                Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows one of the loading, empty and error states over the questions, or none.
     */
    private void showState(View state) {
        // Passing null hides all three overlays.
        loadingRelativeLayout.setVisibility(state == loadingRelativeLayout ? View.VISIBLE : View.GONE);
        emptyState.setVisibility(state == emptyState ? View.VISIBLE : View.GONE);
        errorState.setVisibility(state == errorState ? View.VISIBLE : View.GONE);
    }

    /**
     * The drop-down offers the stored countries (DataStore.getAllCountries, comma separated) when
     * there are several and the country may be changed, with the selected country chosen.
     */
    private void setUpCountries() {
        String allCountries = DataStore.getAllCountries();
        // At least two codes are required, so a string without a comma hides the drop-down. For
        // example, "GB,FR" gives two entries, while "GB" hides it.
        if (!DataStore.getCanChangeCountry() || TextUtils.isEmpty(allCountries) || !allCountries.contains(",")) {
            countriesSpinner.setVisibility(View.GONE);
            return;
        }
        String[] codes = allCountries.split(",");
        String[] names = new String[codes.length];
        int selected = 0;
        for (int i = 0; i < codes.length; i++) {
            // Names come from the code's display name in the default locale.
            names[i] = new Locale("", codes[i]).getDisplayCountry();
            if (codes[i].equalsIgnoreCase(DataStore.getSelectedCountry(getActivity()))) {
                selected = i;
            }
        }
        // The listener is removed while the adapter and selection are set. onItemSelected also
        // compares the chosen code with the stored country, so selecting the already stored
        // country sends nothing.
        countriesSpinner.setOnItemSelectedListener(null);
        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, names);
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        countriesSpinner.setAdapter(countriesAdapter);
        // The second argument turns off animation of the selection change.
        countriesSpinner.setSelection(selected, false);
        countriesSpinner.setVisibility(View.VISIBLE);
        countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!codes[position].equalsIgnoreCase(DataStore.getSelectedCountry(getActivity()))) {
                    changeCountry(getActivity(), codes[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * As ChangeCountryActivity: the server switches the user's country, the selection and the
     * profile of that country are stored, then the topics of the country are loaded. On failure
     * the drop-down returns to the stored country.
     */
    private void changeCountry(Context context, String countryCode) {
        // The calls are chained. selectCountry must succeed before the profile is fetched, and the
        // topics are reloaded only after the profile call answers.
        showState(loadingRelativeLayout);
        MyApplication.getAPI(context).selectCountry(countryCode).enqueue(new Callback<SelectCountryResponse>() {
            @Override
            public void onResponse(Call<SelectCountryResponse> call, Response<SelectCountryResponse> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // The new country is stored only after the server accepts it. The failure
                    // branches can therefore rebuild the drop-down from the old stored value.
                    DataStore.setSelectedCountry(countryCode);
                    MyApplication.getAPI(context).getUserProfile().enqueue(new Callback<UserProfileResponse>() {
                        @Override
                        public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> profileResponse) {
                            if (profileResponse.isSuccessful() && profileResponse.body().isStatus()) {
                                DataStore.setProfileSet(profileResponse.body().isProfileSet());
                                DataStore.setBirthDate(profileResponse.body().getData().getYearOfBirth());
                                DataStore.setGender(profileResponse.body().getData().getGender());
                                DataStore.setRegion(profileResponse.body().getData().getRegion());
                            }
                            // Sent whether or not the profile call succeeded, as long as it got a
                            // response. A network failure on the profile call skips the broadcast
                            // but still reloads the topics.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("country_updated"));
                            // Clearing the selection lets showTopics select the first topic of the
                            // new country.
                            selectedTopic = null;
                            loadTopics();
                        }

                        @Override
                        public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                            selectedTopic = null;
                            loadTopics();
                        }
                    });
                } else {
                    showState(null);
                    // Rebuilding the drop-down puts the stored, unchanged country back in it as
                    // the selection.
                    setUpCountries();
                    Toast.makeText(context, Util.ErrorResponseParser.getStatusError(context, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SelectCountryResponse> call, Throwable t) {
                showState(null);
                setUpCountries();
                Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
