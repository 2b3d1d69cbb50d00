/*
 * Shows a searchable, pull-to-refresh list of trending news items, each with vote, comment and
 * share controls and a thumbnail that zooms on tap. onCreateView binds the views, registers a
 * local broadcast receiver and asks for the account's content language. That response, or its
 * failure, starts loadNews, which parses the JSON list, drops items in other languages unless all
 * are shown, and passes the result through filterData to the adapter. Search text narrows
 * newsItems to filteredNewsItems by title or category. chosenItem ties a row to the details screen
 * it opened, so later vote and commented broadcasts update that item's counts.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.balysv.materialmenu.MaterialMenuView;
import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.DeepLinkActivity;
import com.belvidex.mysayapp.mysay.activity.TrendingDetailsActivity;
import com.belvidex.mysayapp.mysay.adapters.BaseRecyclerAdapter;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.interfaces.IBackPressedHandler;
import com.belvidex.mysayapp.mysay.model.Comment;
import com.belvidex.mysayapp.mysay.model.NewsItem;
import com.belvidex.mysayapp.mysay.model.ShowLanguageAccountResponse;
import com.belvidex.mysayapp.mysay.net.Api;
import com.belvidex.mysayapp.mysay.question.QuestionStatisticsActivity;
import com.belvidex.mysayapp.mysay.ui.MyRecyclerView;
import com.belvidex.mysayapp.mysay.utils.OnCommentButtonClicked;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to the adapter as its OnCommentButtonClicked, so holders report an opened comments
 * row back here; handleBackPress always returns false.
 */
public class TrendingFragment extends TransitionHelper.BaseFragment implements OnCommentButtonClicked, IBackPressedHandler {
    public static final String TAG = "TrendingFragment";
    /**
     * Last listener passed to onCommentButtonClicked; closeCommentsButton invokes it with a null
     * view.
     */
    View.OnClickListener commentCloseListener;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_clear)
    View clearButton;
    BroadcastReceiver localReceiver;
    /**
     * Zoom animation currently running, or null. A new zoom or a tap on the enlarged image cancels
     * it first, and every end or cancel callback resets it to null.
     */
    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.news_recycler_view)
    MyRecyclerView newsRecyclerView;
    @BindView(R.id.load_failed_layout)
    View loadFailedLayout;
    @BindView(R.id.loading_relative_layout)
    RelativeLayout loadingRelativeLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.menu)
    MaterialMenuView searchMenu;
    @BindView(R.id.search_bar)
    View searchBar;
    /**
     * Guards for the search bar slide: hideSearchBar and showSearchBar each set their own flag and
     * clear the other, so repeated scroll callbacks in one direction start only one animation.
     */
    private boolean hidingSearchbar;
    private boolean showingSearchbar;
    /**
     * newsItems is the language-filtered list from the last successful load; filteredNewsItems is
     * the search subset handed to the adapter and is replaced on every filterData call.
     */
    private List<NewsItem> newsItems;
    private List<NewsItem> filteredNewsItems;
    private NewsRecyclerAdapter adapter;
    private LauncherActivity mContext;
    /**
     * Item whose comments screen was opened last; vote and commented broadcasts change its counts,
     * and onResume clears it 500 ms after the fragment resumes.
     */
    private NewsItem chosenItem;
    /**
     * While true, the layout manager reports that it cannot scroll vertically;
     * onCommentButtonClicked sets it back to false 200 ms after a call without scrolling.
     */
    private boolean stopScrollingNews = false;
    String searchText = "";

    /**
     * Stores the account's content language and show-all flag in DataStore, then calls loadNews in
     * both callbacks. An unsuccessful or failed request therefore still loads news, using whatever
     * DataStore already holds.
     */
    private void getContentLanguage() {
        MyApplication.getAPI(getActivity()).getContentLanguage().enqueue(new Callback<ShowLanguageAccountResponse>() {
            @Override
            public void onResponse(Call<ShowLanguageAccountResponse> call, Response<ShowLanguageAccountResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DataStore.setSelectedLang(response.body().getLanguage());
                    // The show-all flag arrives as a number; only 1 counts as true, and any other
                    // value counts as false.
                    DataStore.setShowAllLang(response.body().getShowAllLang() == 1);
                }
                loadNews();
            }

            @Override
            public void onFailure(Call<ShowLanguageAccountResponse> call, Throwable t) {
                loadNews();
            }
        });
    }

    public static TrendingFragment newInstance() {

        TrendingFragment fragment = new TrendingFragment();

        return fragment;
    }

    /**
     * The recorded listener is a holder's commentButtonClickListener, which ignores its view
     * argument and reads the item from the holder's root tag, so passing null works. Before any
     * call to onCommentButtonClicked this does nothing.
     */
    public void closeCommentsButton() {
        if (commentCloseListener != null) {
            commentCloseListener.onClick(null);
        }
    }

    /**
     * Rebuilds filteredNewsItems from newsItems and hands it to the adapter. An empty search
     * copies every item; otherwise an item stays if its lower-cased title or category contains the
     * text. Example: typing "Sport " is trimmed and lower-cased to "sport", which keeps an item
     * whose category is "Sports" whatever its title. A null newsItems gives an empty list.
     */
    public void filterData() {
        filteredNewsItems = new ArrayList<>();
        searchText = searchText.trim().toLowerCase();
        if (newsItems != null) {
            if (TextUtils.isEmpty(searchText)) {
                filteredNewsItems.addAll(newsItems);
            } else {
                for (NewsItem item : newsItems) {
                    // && binds tighter than ||, so each side null-checks its own field; an item
                    // whose title and category are both null never matches a non-empty search.
                    if (item.getNewsTitle() != null && item.getNewsTitle().toLowerCase().contains(searchText) ||
                            item.getCategoryName() != null && item.getCategoryName().toLowerCase().contains(searchText)) {
                        filteredNewsItems.add(item);
                    }
                }

            }
        }
        // adapter is created in onCreateView, so this must not run before that.
        adapter.updateList(filteredNewsItems);
    }

    /**
     * Runs on each text change in the search box. Jumping to position 0 first keeps the first
     * matches in view as the list changes. The clear button is shown only while the trimmed text
     * is non-empty, so text made only of spaces keeps it hidden.
     */
    @OnTextChanged(R.id.edt_search)
    public void handleSearch(CharSequence s, int start, int before, int count) {
        newsRecyclerView.scrollToPosition(0);
        searchText = s.toString().trim();
        if (searchText.equals("")) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        filterData();
    }

    /**
     * Slides the search bar up by its own height over 200 ms on a hardware layer, then drops the
     * layer after 250 ms, a little after the slide should have ended.
     */
    public void hideSearchBar() {
        if (hidingSearchbar) {
            return;
        }
        hidingSearchbar = true;
        showingSearchbar = false;

        searchBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        searchBar.animate().translationY(-searchBar.getHeight()).setDuration(200).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }, 250);
    }

    /**
     * Resets the failure panel to its retry state, shows the spinner and requests the news for the
     * selected country. Whatever the outcome, the callbacks hide the spinner and show the list and
     * search bar again. Failure panels appear only when no items are held yet, so a failed refresh
     * keeps the old list on screen.
     */
    public void loadNews() {
        loadFailedLayout.findViewById(R.id.try_again_layout).setVisibility(View.VISIBLE);
        loadFailedLayout.findViewById(R.id.no_data).setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        loadingRelativeLayout.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
        // The view resets above still run when the fragment has no activity; only the request is
        // skipped, which leaves the spinner visible.
        if (getActivity() == null) return;
        Api.getAPIStr().getNewsStr("no-cache", DataStore.getSelectedCountry(getActivity())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                loadingRelativeLayout.setVisibility(View.INVISIBLE);
                newsRecyclerView.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.VISIBLE);
                List<NewsItem> data = null;
                List<NewsItem> filteredDataNews = null;
                try {
                    String json = response.body().string();
                    // Only fields carrying @Expose are filled from the JSON.
                    Gson gson = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create();
                    Type type = new TypeToken<List<NewsItem>>() {}.getType();
                    data = gson.fromJson(json, type);
                    // filteredDataNews keeps the full parsed list. The loop reads positions from
                    // it while removing from data, so removals never shift the indexes being read.
                    // Items with an empty or missing lang are always kept. Example: selected
                    // language "en" and items tagged "EN", "fr" and "" leave the first and the
                    // third.
                    filteredDataNews = new ArrayList<>(data);

                    data = new ArrayList<>();
                    data.addAll(filteredDataNews);
                    if (!DataStore.getShowAllLang()) {
                        for (int i = 0; i < filteredDataNews.size(); i++) {
                            if (!TextUtils.isEmpty(filteredDataNews.get(i).getLang()) && !filteredDataNews.get(i).getLang().equalsIgnoreCase(DataStore.getSelectedLang())) {
                                data.remove(filteredDataNews.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    // If reading or parsing fails, data falls back to filteredDataNews. That value
                    // is still null when parsing itself failed, which leads to the failure branch
                    // below, or holds the unfiltered list when only the language filter failed.
                    e.printStackTrace();
                    data = filteredDataNews;
                }
                if (response.isSuccessful() && data != null) {
                    newsItems = data;
                    filterData();
                    // A successful but empty result shows the no-data view and removes any retry
                    // click.
                    if (newsItems == null || newsItems.size() == 0) {
                        loadFailedLayout.setVisibility(View.VISIBLE);
                        loadFailedLayout.findViewById(R.id.try_again_layout).setVisibility(View.GONE);
                        loadFailedLayout.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                        loadFailedLayout.setOnClickListener(null);
                    }
                } else {
                    // An unsuccessful response shows the retry view, whose click calls loadNews
                    // again, but only if nothing is loaded yet.
                    if (newsItems == null || newsItems.size() == 0) {
                        loadFailedLayout.setVisibility(View.VISIBLE);
                        loadFailedLayout.findViewById(R.id.try_again_layout).setVisibility(View.VISIBLE);
                        loadFailedLayout.findViewById(R.id.no_data).setVisibility(View.GONE);
                        loadFailedLayout.setOnClickListener(view -> loadNews());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                loadingRelativeLayout.setVisibility(View.INVISIBLE);
                newsRecyclerView.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.VISIBLE);
                // Same rule as an unsuccessful response: the retry view appears only when nothing
                // is loaded.
                if (newsItems == null || newsItems.size() == 0) {
                    loadFailedLayout.findViewById(R.id.no_data).setVisibility(View.GONE);
                    loadFailedLayout.findViewById(R.id.try_again_layout).setVisibility(View.VISIBLE);
                    loadFailedLayout.setVisibility(View.VISIBLE);
                    loadFailedLayout.setOnClickListener(view -> loadNews());
                }

            }
        });
    }

    /**
     * Clearing the text fires handleSearch, which hides this button and restores the full list.
     */
    @OnClick(R.id.img_clear)
    public void onClearClicked(View v) {
        edtSearch.setText("");
    }

    /**
     * NewsItemHolder.populate calls this with shouldScroll true when binding chosenItem; the item
     * is then scrolled flush to the top and pull-to-refresh is turned off. With shouldScroll
     * false, scrolling is allowed again after 200 ms, and pull-to-refresh is enabled only when the
     * first fully visible position is 0 or lower. Example: a first fully visible position of 3
     * disables it, while 0 or RecyclerView.NO_POSITION (-1) enables it.
     */
    @Override
    public void onCommentButtonClicked(View.OnClickListener listener, int newsItemPosition, boolean shouldScroll) {
        swipeRefreshLayout.setRefreshing(false);
        commentCloseListener = listener;
        if (shouldScroll) {
            linearLayoutManager.scrollToPositionWithOffset(newsItemPosition, 0);
            swipeRefreshLayout.setEnabled(false);
        } else {
            new Handler().postDelayed(() -> stopScrollingNews = false, 200);
            try {
                swipeRefreshLayout.setRefreshing(false);
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                    swipeRefreshLayout.setEnabled(false);
                else
                    swipeRefreshLayout.setEnabled(true);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        // Requires the host activity to be a LauncherActivity; the zoom animation looks up
        // expanded_image and container in it.
        mContext = ((LauncherActivity) getActivity());
        ButterKnife.bind(this, view);
        clearButton.setVisibility(View.GONE);
        // request garbage collection
        try {
            System.gc();
        } catch (Exception e) {
        }

        searchMenu.setVisibility(View.GONE);
        // One receiver serves all four actions: close_item replays the comment close listener
        // after 200 ms, vote and commented update chosenItem, and country_updated reloads the
        // news.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.belvidex.mysayapp.mysay.action.close_item")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeCommentsButton();
                        }
                    }, 200);
                } else if (intent.getAction().equals("com.belvidex.mysayapp.mysay.action.vote")) {
                    Bundle extras = intent.getExtras();
                    // Example: a vote extra of 1 adds a like and -1 adds a dislike; 0 or a missing
                    // extra changes neither count but still marks the item as voted.
                    int vote = extras.getInt("com.belvidex.mysayapp.mysay.extra.vote", 0);
                    if (chosenItem != null) {
                        if (vote > 0)
                            chosenItem.setLikes(chosenItem.getLikes() + 1);
                        else if (vote < 0)
                            chosenItem.setDislikes(chosenItem.getDislikes() + 1);
                        chosenItem.setAlreadyVoted(true);
                    }
                    // The whole list is redrawn even when chosenItem is null.
                    adapter.notifyDataSetChanged();
                } else if (intent.getAction().equals("com.belvidex.mysayapp.mysay.action.commented")) {
                    if (chosenItem != null) {
                        chosenItem.setCommentCount(chosenItem.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                    }
                } else if (intent.getAction().equals("country_updated")) {
                    loadNews();
                }
            }
        };
        // These are four registrations of the same receiver, one per action; the single
        // unregisterReceiver call in onDestroyView removes all of them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
                new IntentFilter("com.belvidex.mysayapp.mysay.action.close_item"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
                new IntentFilter("com.belvidex.mysayapp.mysay.action.vote"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
                new IntentFilter("com.belvidex.mysayapp.mysay.action.commented"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
                new IntentFilter("country_updated"));

        hidingSearchbar = false;
        showingSearchbar = false;

        // canScrollVertically also checks stopScrollingNews, so the list can be frozen without
        // swapping the layout manager.
        linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return !stopScrollingNews && super.canScrollVertically();
            }
        };
        // showHeader true makes position 0 a header row with action-bar top padding;
        // useActionBarOffset false makes a holder bound to chosenItem read the status bar height
        // instead.
        adapter = new NewsRecyclerAdapter(getActivity(), true, false, this);
        // Hides the soft keyboard on the first event of each gesture and re-arms after ACTION_UP
        // or ACTION_POINTER_UP; returning false leaves every event to the list.
        newsRecyclerView.setTouchHandler(new MyRecyclerView.TouchHandler() {
            boolean touchStarted = false;

            @Override
            public boolean handleTouch(MotionEvent ev) {
                if (!touchStarted) {
                    Util.hideSoftKeyboard(getActivity());
                    touchStarted = true;
                } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    touchStarted = false;
                }
                return false;
            }
        });
        newsRecyclerView.setAdapter(adapter);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_shape));
        newsRecyclerView.addItemDecoration(dividerItemDecoration);
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Preloads pictures for up to three items just past those on screen. Example:
                // first visible position 10 with 4 child views starts at 14 and preloads 14, 15
                // and 16, stopping early at the end of newsItems. Items without a picture still
                // use up a slot.
                int childcount = newsRecyclerView.getChildCount();
                if (childcount != 0) {
                    int preLoadThreshold = 3;
                    int itemPosition = linearLayoutManager.findFirstVisibleItemPosition() + childcount;
                    int i = 0;
                    while (newsItems != null && i < preLoadThreshold && itemPosition < newsItems.size()) {
                        if (!TextUtils.isEmpty(newsItems.get(itemPosition).getPicture()))
                            Util.ImageLoader.preLoadImage(getActivity(), newsItems.get(itemPosition).getPicture());
                        i++;
                        itemPosition++;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Thresholds differ by direction: a scroll step of more than 20 px down hides the
                // bar, more than 5 px up shows it, and smaller steps leave it alone.
                if (dy > 20) {
                    hideSearchBar();
                } else if (dy < -5) {
                    showSearchBar();
                }
            }
        });
        // The first load goes through getContentLanguage, so the language filter in loadNews uses
        // the account setting when it can be fetched.
        getContentLanguage();
        // The list is hidden while reloading; every loadNews callback shows it again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            newsRecyclerView.setVisibility(View.GONE);
            loadNews();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the four registrations made in onCreateView, so a recreated view does not leave
        // its old receiver registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // chosenItem survives for 500 ms after resuming, so broadcasts handled in that window
        // still update it; after that, vote and commented broadcasts change no item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chosenItem = null;
            }
        }, 500);
        // Same pull-to-refresh rule as onCommentButtonClicked: enabled only when the first fully
        // visible position is 0 or -1.
        try {
            swipeRefreshLayout.setRefreshing(false);
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                swipeRefreshLayout.setEnabled(false);
            else
                swipeRefreshLayout.setEnabled(true);
        } catch (Exception e) {

        }
    }

    /**
     * Logs trending_screen each time the visibility hint turns true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Util.logKey(getActivity(), "trending_screen");
        }
    }

    /**
     * Counterpart of hideSearchBar: slides the bar back to translation 0 with the same timing and
     * layer handling.
     */
    public void showSearchBar() {
        if (showingSearchbar) {
            return;
        }
        hidingSearchbar = false;
        showingSearchbar = true;

        searchBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        searchBar.animate().translationY(0).setDuration(200).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }, 250);
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    enum SubsectionPurpose {
        comments, details
    }

    /**
     * List adapter for news rows. As an inner class, its holders read and set the fragment's
     * chosenItem, mCurrentAnimator and mContext.
     */
    public class NewsRecyclerAdapter extends BaseRecyclerAdapter<NewsItem> {
        Activity activity;
        OnCommentButtonClicked commentListener;
        boolean showHeader;
        boolean useActionBarOffset;
        public NewsRecyclerAdapter(Activity activity, boolean showHeader,
                                   boolean useActionBarOffset, OnCommentButtonClicked commentListener) {
            super();
            this.activity = activity;
            this.showHeader = showHeader;
            this.useActionBarOffset = useActionBarOffset;
            this.commentListener = commentListener;
        }

        /**
         * Type 0 is the header (position 0 when showHeader is on), 1 is the last row and 2 is
         * every other row. The header test runs first, so a one-item list is typed 0. Example:
         * with five items, position 0 gives 0, position 4 gives 1, and positions 1 to 3 give 2.
         */
        @Override
        public int getItemViewType(int position) {
            if (showHeader && position == 0)
                return 0;
            else if (position == getItemCount() - 1)
                return 1;
            else return 2;
        }

        @Override
        public NewsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;

            // Header rows inflate new_news_item3 with top padding equal to the action bar size.
            // The last row inflates new_news_item2 with bottom padding of bottom_bar_height, and
            // all others use new_news_item2 unchanged.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_news_item3, parent, false);
                view.setPadding(view.getPaddingLeft(), Util.getActionBarSize(activity), view.getPaddingRight(), view.getPaddingBottom());
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_news_item2, parent, false);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), (int) getResources().getDimension(R.dimen.bottom_bar_height));
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_news_item2, parent, false);
            }
            NewsItemHolder holder = new NewsItemHolder(view);

            return holder;
        }

        /**
         * Listeners are created once per holder and read the current NewsItem from root's tag,
         * which populate sets on every bind, so a recycled holder acts on the item it shows now.
         */
        public class NewsItemHolder extends BaseRecyclerAdapter<NewsItem>.ViewHolder {
            @BindView(R.id.news_item_root)
            View root;
            @BindView(R.id.thumbnail)
            ImageView thumbnail;
            @BindView(R.id.date)
            TextView date;
            @BindView(R.id.category)
            TextView category;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.percentage)
            TextView percentage;
            @BindView(R.id.agree_count)
            TextView agreeCount;
            @BindView(R.id.disagree_count)
            TextView disagreeCount;
            @BindView(R.id.btn_agree)
            ImageView agreeImage;
            @BindView(R.id.btn_disagree)
            ImageView disagreeImage;
            @BindView(R.id.top_section)
            View topSection;
            @BindView(R.id.comment_count)
            TextView commentCount;
            @BindView(R.id.img_progress)
            ImageView progressImage;
            @BindView(R.id.progress)
            ProgressBar progress;
            @BindView(R.id.interceptor_vote_click)
            View voteClickInterceptor;
            @BindView(R.id.interceptor_comment_click)
            View commentClickInterceptor;
            @BindView(R.id.interceptor_share_click)
            View shareClickInterceptor;
            @BindView(R.id.fake_progress)
            View fakeProgress;

            private boolean commentsSectionIsOpen = false;
            private boolean rootHasTopPadding;
            private List<Comment> comments;
            private CommentsAdapter commentsAdapter;
            private View.OnClickListener topSectionClickListener;
            private View.OnClickListener commentButtonClickListener;

            public NewsItemHolder(View itemView) {
                super(itemView);
                // Vote opens DeepLinkActivity and share opens the share dialog, both keyed by the
                // item's question id as a string.
                voteClickInterceptor.setOnClickListener(view -> {
                    NewsItem i = (NewsItem) root.getTag();
                    Intent intent = new Intent(TrendingFragment.this.getActivity(), DeepLinkActivity.class);
                    intent.putExtra("question_id", String.valueOf(i.getQuestionId()));
                    startActivity(intent);
                    Util.logKey(getActivity(), "trending_vote_button");
                });
                shareClickInterceptor.setOnClickListener(view -> {
                    NewsItem i = (NewsItem) root.getTag();
                    Util.showShareDialog(NewsRecyclerAdapter.this.activity, i.getQuestionId() + "");
                    Util.logKey(getActivity(), "trending_share_button");
                });
                // Tapping the top section opens QuestionStatisticsActivity for the same question
                // id.
                topSectionClickListener = view -> {
                    NewsItem item = (NewsItem) root.getTag();
                    activity.startActivity(new Intent(activity, QuestionStatisticsActivity.class).putExtra("question_id", String.valueOf(item.getQuestionId())));
                    Util.logKey(getActivity(), "trending_select_button");
                };
                topSection.setOnClickListener(topSectionClickListener);
                commentButtonClickListener = view -> {
                    activity.startActivity(new Intent(activity, TrendingDetailsActivity.class).putExtra("com.belvidex.mysayapp.mysay.extra.news.item", (NewsItem) root.getTag()).putExtra("com.belvidex.mysayapp.mysay.extra.section", TrendingDetailsActivity.SECTION.COMMENTS));
                    // chosenItem is set here so that vote and commented broadcasts from the
                    // details screen update this item. It also makes the next populate of this
                    // item ask the fragment to scroll it to the top.
                    chosenItem = (NewsItem) root.getTag();
                    Util.logKey(getActivity(), "trending_comment_button");
                };
                commentClickInterceptor.setOnClickListener(commentButtonClickListener);
            }

            /**
             * Grows the activity's expanded_image from the thumbnail's on-screen bounds to the
             * container's bounds, then lets a tap on the enlarged image shrink it back and hide
             * it. Both rectangles are taken in window coordinates and shifted by the container's
             * offset, so they share the container as origin.
             */
            private void zoomImageFromThumb(final View thumbView, String matchImg) {

                Util.hideSoftKeyboard(mContext);

                mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // Cancelling a running zoom fires its cancel callback, which clears
                // mCurrentAnimator, before the new zoom starts.
                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }
                final ImageView expandedImageView = mContext.findViewById(R.id.expanded_image);

                // isEmpty throws on null; populate only calls this with a non-empty picture.
                if (matchImg.isEmpty()) {
                    Util.ImageLoader.loadImage(getActivity(), R.drawable.placeholder, expandedImageView);

                } else {
                    Util.ImageLoader.loadImage(getActivity(), matchImg, expandedImageView);

                }
                final Rect startBounds = new Rect();
                final Rect finalBounds = new Rect();
                final Point globalOffset = new Point();

                thumbView.getGlobalVisibleRect(startBounds);
                mContext.findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
                startBounds.offset(-globalOffset.x, -globalOffset.y);
                finalBounds.offset(-globalOffset.x, -globalOffset.y);

                // The start rectangle is stretched to the container's aspect ratio so one uniform
                // scale works for both axes. Example: thumbnail 100x100 and container 400x800 give
                // 0.5, which is not greater than 1, so startScale = 100/400 = 0.25. The scaled
                // height is then 200, and top and bottom each move out by 50.
                float startScale;
                if ((float) finalBounds.width() / finalBounds.height()
                        > (float) startBounds.width() / startBounds.height()) {
                    startScale = (float) startBounds.height() / finalBounds.height();
                    float startWidth = startScale * finalBounds.width();
                    float deltaWidth = (startWidth - startBounds.width()) / 2;
                    startBounds.left -= deltaWidth;
                    startBounds.right += deltaWidth;
                } else {
                    startScale = (float) startBounds.width() / finalBounds.width();
                    float startHeight = startScale * finalBounds.height();
                    float deltaHeight = (startHeight - startBounds.height()) / 2;
                    startBounds.top -= deltaHeight;
                    startBounds.bottom += deltaHeight;
                }

                expandedImageView.setVisibility(View.VISIBLE);

                // With the pivot at the top-left corner, X and Y place that corner while the scale
                // grows the view right and down from it.
                expandedImageView.setPivotX(0f);
                expandedImageView.setPivotY(0f);

                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left, finalBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top, finalBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                // After a complete zoom the image gets the translucent grey background; a
                // cancelled zoom leaves it without one.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        expandedImageView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_transparent));

                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        expandedImageView.setBackgroundColor(0);

                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;


                // Clicking the zoomed-in image zooms it back down and hides it.
                final float startScaleFinal = startScale;
                // The shrink animation reuses the startBounds and startScale captured by this
                // zoom, so it returns to the thumbnail's position at the time of opening.
                expandedImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        expandedImageView.setBackgroundColor(0);

                        if (mCurrentAnimator != null) {
                            mCurrentAnimator.cancel();
                        }

                        // Animate the four positioning/sizing properties in parallel,
                        // back to their original values.
                        AnimatorSet set = new AnimatorSet();
                        set.play(ObjectAnimator
                                .ofFloat(expandedImageView, View.X, startBounds.left))
                                .with(ObjectAnimator
                                        .ofFloat(expandedImageView, View.Y, startBounds.top))
                                .with(ObjectAnimator
                                        .ofFloat(expandedImageView, View.SCALE_X, startScaleFinal))
                                .with(ObjectAnimator
                                        .ofFloat(expandedImageView, View.SCALE_Y, startScaleFinal));
                        set.setDuration(mShortAnimationDuration);
                        set.setInterpolator(new DecelerateInterpolator());
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                expandedImageView.setVisibility(View.GONE);
                                mCurrentAnimator = null;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                expandedImageView.setVisibility(View.GONE);
                                mCurrentAnimator = null;
                            }
                        });
                        set.start();
                        mCurrentAnimator = set;
                    }
                });
            }

            /**
             * Counts are hidden and both icons tinted black_54 when there are no positive likes or
             * dislikes, or when the item has neither been voted on here nor has a non-zero
             * interaction. Example: likes 3, dislikes 0, alreadyVoted false and interaction 2
             * shows 3 and 0 with untinted icons.
             */
            public void updateVotesButtons(NewsItem i) {
                boolean invalidLikes = (i.getLikes() <= 0 && i.getDislikes() <= 0);
                if (invalidLikes || (!i.isAlreadyVoted() && i.getInteraction() == 0)) {
                    agreeCount.setVisibility(View.INVISIBLE);
                    disagreeCount.setVisibility(View.INVISIBLE);
                    agreeImage.setColorFilter(ContextCompat.getColor(activity, R.color.black_54));
                    disagreeImage.setColorFilter(ContextCompat.getColor(activity, R.color.black_54));
                } else {
                    agreeCount.setVisibility(View.VISIBLE);
                    disagreeCount.setVisibility(View.VISIBLE);
                    agreeCount.setText(String.format(Locale.ENGLISH, "%d", i.getLikes()));
                    disagreeCount.setText(String.format(Locale.ENGLISH, "%d", i.getDislikes()));
                    agreeImage.setColorFilter(0);
                    disagreeImage.setColorFilter(0);
                }
            }

            @Override
            public void populate(final NewsItem item) {
                // The holder's click listeners read the item from this tag.
                root.setTag(item);
                title.setText(item.getNewsTitle());
                category.setText(item.getCategoryName());

                voteClickInterceptor.setVisibility((item.canAnswer() ? View.VISIBLE : View.VISIBLE));
                // updatedAt holds only a date: appending midnight and +0000 parses it as UTC
                // midnight, and formatting it as day and short month in UTC keeps the same day
                // whatever the device zone. The special value compared below is not parsed and
                // shows the current day in the device zone instead. On any exception, the
                // updatedAt value itself is shown.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

                String dateString;
                try {
                    Date date;
                    if (item.getUpdatedAt().equalsIgnoreCase("-0001-11-30"))
                        date = new Date();
                    else
                        date = new Date(dateFormat.parse(item.getUpdatedAt() + " 00:00:00 +0000").getTime());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    dateFormat = new SimpleDateFormat("dd MMM");
                    if (!item.getUpdatedAt().equalsIgnoreCase("-0001-11-30"))
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dateString = dateFormat.format(date);
                } catch (Exception e) {
                    dateString = item.getUpdatedAt();
                }
                // Inside the try, the local Date named date shadowed this TextView field; here
                // date is the TextView again.
                date.setText(dateString);

                // The percentage text and the progress bar both show the same value.
                percentage.setText(String.format(Locale.US, "%d", item.getPercentage()));
                progress.setProgress(item.getPercentage());

                updateVotesButtons(item);
                commentCount.setText(String.valueOf(item.getCommentCount()));

                String picture = item.getPicture();
                try {
                    if (picture != null && !picture.isEmpty()) {
                        try {
                            Util.ImageLoader.loadImage(getActivity(), item.getPicture(), thumbnail);
                        } catch (Exception e) {
                        }
                        thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                zoomImageFromThumb(thumbnail, item.getPicture());
                            }
                        });
                    } else {
                        // A row without a picture gets an empty click listener, which replaces a
                        // zoom listener left from an earlier item bound to this recycled holder,
                        // and shows the placeholder.
                        thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        thumbnail.setImageResource(R.drawable.placeholder);

                    }
                } catch (Exception e) {

                }

                // commentsSectionIsOpen is true only while this holder shows chosenItem. The
                // listener is then asked to scroll the item to the top.
                commentsSectionIsOpen = item == chosenItem;
                if (commentsSectionIsOpen) {
                    final int fullHeight = activity.findViewById(android.R.id.content).getHeight();
                    final int top;
                    if (useActionBarOffset) {
                        top = Util.getActionBarSize(activity);
                    } else {
                        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        top = activity.getResources().getDimensionPixelSize(resourceId);
                    }
                    // getItems().indexOf(item) gives the item's position in the adapter's current
                    // list, which the fragment scrolls to. The holder's own comment listener is
                    // passed so the fragment can replay it from closeCommentsButton.
                    if (commentListener != null) {
                        commentListener.onCommentButtonClicked(commentButtonClickListener, getItems().indexOf(item), true);
                    }
                }
            }
        }
    }

    /**
     * Adapter for comment rows; being static, it holds no fragment reference.
     */
    public static class CommentsAdapter extends BaseRecyclerAdapter<Comment> {
        @Override
        public int getItemViewType(int position) {
            Comment comment = getItems().get(position);
            comment.getUserId().equalsIgnoreCase(MyApplication.userId);
            return 1;
        }

        /**
         * viewType 1 inflates comment_item, and any other value inflates my_comment_item.
         */
        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_comment_item, parent, false);

            CommentViewHolder holder = new CommentViewHolder(view);

            return holder;
        }

        public class CommentViewHolder extends BaseRecyclerAdapter<Comment>.ViewHolder {
            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.username)
            TextView username;
            @BindView(R.id.message)
            TextView comment;
            @BindView(R.id.submit_progress)
            ProgressBar submitProgress;
            @BindView(R.id.warning)
            View warning;
            @BindView(R.id.time)
            TextView time;

            public CommentViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void populate(Comment item) {
                try {
                    // unescapeJava turns Java escape sequences in the stored content back into
                    // characters, so a backslash followed by n shows as a line break; any
                    // exception leaves the message empty.
                    comment.setText(StringEscapeUtils.unescapeJava(item.getContent()));
                } catch (Exception e) {
                    comment.setText("");
                }
                // A null or empty username shows the unknown string resource.
                if (item.getUsername() == null || item.getUsername().isEmpty()) {
                    username.setText(R.string.unknown);
                } else {
                    username.setText(item.getUsername());
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The comment time is converted to a UTC string before parsing and shown relative
                // to now. On a ParseException the time view is cleared.
                try {
                    long timeAgo = dateFormat.parse(Util.dateToUTC(item.getCommentTime())).getTime();
                    time.setText(TimeAgo.using(timeAgo));
                } catch (ParseException e) {
                    e.printStackTrace();
                    time.setText("");
                }

                // PENDING shows the spinner and hides the warning, FAILED shows the warning and
                // hides the spinner, and any other status hides both.
                if (item.getSubmitStatus() == Comment.SUBMIT_STATUS.PENDING) {
                    submitProgress.setVisibility(View.VISIBLE);
                    warning.setVisibility(View.INVISIBLE);
                } else {
                    submitProgress.setVisibility(View.INVISIBLE);
                    if (item.getSubmitStatus() == Comment.SUBMIT_STATUS.FAILED) {
                        warning.setVisibility(View.VISIBLE);
                    } else {
                        warning.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
