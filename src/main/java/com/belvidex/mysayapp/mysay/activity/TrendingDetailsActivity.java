/*
 * Shows one news item's header and its comment thread. onCreate reads the NewsItem, the SECTION
 * and the group flag from the intent, binds views and wires listeners, then calls populate to fill
 * the header and switchToSection to load comments. populate stores the item as the root view's
 * tag, which the share, vote, send and screenshot handlers read back. Sending a comment adds a
 * PENDING entry to the comments list, raises the count and leaves the outcome to
 * AddCommentCallback, which reads comments, commentsAdapter and commentCount directly.
 * CategoryAdapter builds statistic pages from whichever parts of a statistics response are
 * present.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.ScreenshotWatchingActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.NewsDetailsStatFragment;
import com.belvidex.mysayapp.mysay.fragment.TrendingFragment;
import com.belvidex.mysayapp.mysay.model.Comment;
import com.belvidex.mysayapp.mysay.model.CommentsResponse;
import com.belvidex.mysayapp.mysay.model.GroupQuestionStatisticsResponse;
import com.belvidex.mysayapp.mysay.model.NewsItem;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingDetailsActivity extends ScreenshotWatchingActivity {
    private final String TAG = TrendingDetailsActivity.class.getSimpleName();
    /**
     * Section asked for by the intent extra; COMMENTS is the only constant.
     */
    private SECTION section;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.percentage)
    TextView percentage;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.details_loading_progress)
    View detailsProgress;
    @BindView(R.id.poller_icon)
    ImageView pollerIcon;
    @BindView(R.id.img_progress)
    ImageView progressImage;
    @BindView(R.id.poller_name)
    TextView pollerName;
    @BindView(R.id.poller)
    View poller;
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.buttons)
    View buttonsLayout;
    @BindView(R.id.btn_agree)
    ImageView agreeImage;
    @BindView(R.id.btn_disagree)
    ImageView disagreeImage;
    @BindView(R.id.agree_count)
    TextView agreeCount;
    @BindView(R.id.disagree_count)
    TextView disagreeCount;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.details_section)
    View detailsSection;
    @BindView(R.id.news_item_comments_layout)
    RelativeLayout commentsSection;
    @BindView(R.id.text_section)
    View commentsTextSection;
    @BindView(R.id.comments_list)
    RecyclerView commentsList;
    @BindView(R.id.comments_progress)
    View commentsProgress;
    @BindView(R.id.comments_text_input)
    EditText commentsInput;
    @BindView(R.id.button_send_comment)
    View sendCommentButton;
    @BindView(R.id.details_tab_layout)
    TabLayout detailsTabLayout;
    @BindView(R.id.news_item_root)
    View root;
    @BindView(R.id.top_section)
    View topSection;
    @BindView(R.id.no_comments)
    View noComments;
    @BindView(R.id.interceptor_share_click)
    View shareClickInterceptor;
    @BindView(R.id.interceptor_vote_click)
    View interceptorVoteClick;
    @BindView(R.id.interceptor_thumbup_click)
    View thumbUpClickInterceptor;
    @BindView(R.id.interceptor_thumbdown_click)
    View thumbDownClickInterceptor;
    @BindView(R.id.interceptor_comment_click)
    View commentClickInterceptor;
    @BindView(R.id.screenshot_share_relative_layout)
    RelativeLayout screenshotShareRelativeLayout;
    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.slider)
    RelativeLayout slider;
    /**
     * Shared with AddCommentCallback; updateList is called after each change to comments so the
     * rows on screen follow it.
     */
    TrendingFragment.CommentsAdapter commentsAdapter;
    /**
     * loadComments replaces this list, so a reply to an earlier post searches the new list and may
     * find no match.
     */
    List<Comment> comments; // list of comments shown by the adapter
    private static final int SCREENSHOT_READ_REQUEST_PERMISSION = 982;
    /**
     * Null until the first switchToSection, so the call from onCreate gets past the same-section
     * check whenever the intent section is non-null.
     */
    SECTION currentSection;
    /**
     * From the answered_question_is_group extra, false if absent; when true, the share and vote
     * interceptors are hidden.
     */
    public boolean isGroupQuestion;
    NewsItem newsItem; //the news item that is loaded when activity starts

    /**
     * Clears the shown list and disables the input before the request, so nothing can be sent into
     * a list about to be replaced. Both callbacks re-enable the input and hide the spinner.
     */
    public void loadComments(final NewsItem newsItem) {
        commentsProgress.setVisibility(View.VISIBLE);
        noComments.setVisibility(View.INVISIBLE);
        Util.logKey(TrendingDetailsActivity.this, "comments_screen");
        commentsInput.setEnabled(false);
        comments = new ArrayList<>();
        commentsAdapter.updateList(comments);
        MyApplication.getAPI(this).getNewsComments(String.valueOf(newsItem.getNewsId())).enqueue(new Callback<CommentsResponse>() {
            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                commentsInput.setEnabled(true);
                commentsProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                try {
                    commentsInput.setEnabled(true);
                    commentsProgress.setVisibility(View.INVISIBLE);
                    CommentsResponse commentsResponse = response.body();
                    // A non-2xx reply, a missing body, null data or an empty list each show the
                    // empty-state view and keep the empty list set above.
                    if (!response.isSuccessful() || commentsResponse == null || commentsResponse.getData() == null || commentsResponse.getData().size() == 0) {
                        noComments.setVisibility(View.VISIBLE);
                        return;
                    }

                    noComments.setVisibility(View.INVISIBLE);
                    comments = response.body().getData();
                    // Reverses the server order in place. With stackFromEnd and the scroll to the
                    // last index, the element the server sent first ends up at the bottom. For 3
                    // comments the scroll target is index 2.
                    Collections.reverse(comments);
                    commentsAdapter.updateList(comments);
                    commentsList.scrollToPosition(commentsResponse.getData().size() - 1);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.appear, R.anim.disappear);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_details);
        ButterKnife.bind(this);
        setHeader();
        // The item and section come from serializable extras; the item is kept here and, after
        // populate, also as the root view's tag.
        newsItem = (NewsItem) getIntent().getExtras().getSerializable("com.belvidex.mysayapp.mysay.extra.news.item");
        section = (SECTION) getIntent().getExtras().getSerializable("com.belvidex.mysayapp.mysay.extra.section");
        isGroupQuestion = getIntent().getBooleanExtra("answered_question_is_group", false);
        Util.logKey(TrendingDetailsActivity.this, "question_statistics_screen");
        shareClickInterceptor.setVisibility(isGroupQuestion ? View.GONE : View.VISIBLE);
        interceptorVoteClick.setVisibility(isGroupQuestion ? View.GONE : View.VISIBLE);
        commentsAdapter = new TrendingFragment.CommentsAdapter();
        commentsList.setAdapter(commentsAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Stacks rows from the bottom, so comments appended at the end of the list show next to
        // the input.
        llm.setStackFromEnd(true);
        commentsList.setLayoutManager(llm);
        // Only a FAILED comment reacts to a tap: its text goes back into the input for resending
        // and the entry leaves the list. Other statuses return at once.
        commentsAdapter.setOnItemClickListener((view, comment, comment_position) -> {
            if (comment.getSubmitStatus() != Comment.SUBMIT_STATUS.FAILED) {
                return;
            }
            String commentText = comment.getContent();
            commentsInput.setText(commentText);
            // The count is not changed here, since AddCommentCallback already lowered it when it
            // marked this comment FAILED.
            comments.remove(comment);
            if (comments != null && comments.size() > 0) {
                noComments.setVisibility(View.INVISIBLE);
            } else {
                noComments.setVisibility(View.VISIBLE);
            }
            commentsAdapter.updateList(comments);
        });
        shareClickInterceptor.setOnClickListener(v -> {
            // Shares by the question id of the item held in the root tag, not by its news id.
            Util.showShareDialog(TrendingDetailsActivity.this, "" + ((NewsItem) root.getTag()).getQuestionId());
            Util.logKey(TrendingDetailsActivity.this, "question_statistics_share_button");
        });
        interceptorVoteClick.setOnClickListener(v -> {
            NewsItem newsItem = (NewsItem) root.getTag();
            Intent deeplinkIntent = new Intent(TrendingDetailsActivity.this, DeepLinkActivity.class);
            deeplinkIntent.putExtra("question_id", "" + newsItem.getQuestionId());
            // Opens the answer flow for this question with request code
            // ANSWER_QUESTION_DEEPLINK_ACTIVITY.
            startActivityForResult(deeplinkIntent, ANSWER_QUESTION_DEEPLINK_ACTIVITY);
        });
        sendCommentButton.setOnClickListener(v -> {
            Util.logKey(TrendingDetailsActivity.this, "comments_send_button");
            final NewsItem newsItem = (NewsItem) root.getTag();
            String comment = null;
            try {
                // The trimmed text is Java-escaped, so a typed newline becomes a backslash
                // followed by n. This escaped text is what is sent, what is stored in the pending
                // Comment and what is handed to AddCommentCallback, whose hash match needs all
                // three to be equal.
                comment = StringEscapeUtils.escapeJava(commentsInput.getText().toString().trim());
            } catch (Exception ignored) {
            }
            // The input is cleared even when the text is empty and nothing is sent.
            commentsInput.setText("");
            if (TextUtils.isEmpty(comment))
                return;
            Util.hideSoftKeyboard(this);
            if (comments == null) {
                comments = new ArrayList<>();
            }
            Calendar c = Util.getGMTZeroTime();
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Id -1 and the PENDING status mark a local entry not yet confirmed. The time is
            // Util.getGMTZeroTime formatted as yyyy-MM-dd HH:mm:ss in the formatter's default time
            // zone.
            Comment _comment = new Comment(-1, comment, MyApplication.userId, timeFormat.format(c.getTime()), DataStore.getUserName(), 0, 0L);
            _comment.setSubmitStatus(Comment.SUBMIT_STATUS.PENDING);
            comments.add(_comment);
            // The count is raised before the server confirms. A failed or refused post lowers it
            // again.
            newsItem.setCommentCount(newsItem.getCommentCount() + 1);
            commentCount.setText(String.valueOf(newsItem.getCommentCount()));
            commentsAdapter.updateList(comments);
            if (comments != null && comments.size() > 0) {
                noComments.setVisibility(View.INVISIBLE);
            }
            // The request uses the item's news id and the current user id. The callback gets the
            // same NewsItem so it can lower the count on failure.
            MyApplication.getAPI(TrendingDetailsActivity.this).addNewsComment(newsItem.getNewsId(), MyApplication.userId, comment)
                    .enqueue(new AddCommentCallback(this, comment, newsItem));
        });
        commentClickInterceptor.setVisibility(View.GONE);
        populate(newsItem);
        switchToSection(section);
        currentSection = section;
    }

    @Override
    protected void onPause() {
        super.onPause();
  }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("SimpleDateFormat")
    public void populate(final NewsItem newsItem) {
        root.setTag(newsItem);
        category.setText(newsItem.getCategoryName());
        title.setText(newsItem.getNewsTitle());
        // Skips one frame: on the first pre-draw the listener removes itself and returns false,
        // which cancels that draw pass.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        String dateString = "--";
        try {
            // updatedAt is taken as a yyyy-MM-dd date and read as midnight UTC by appending a time
            // and a +0000 offset; a value that does not parse falls to the catch.
            Date questionDate = new Date(timeFormat.parse(newsItem.getUpdatedAt() + " 00:00:00 +0000").getTime());
            Calendar questionCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            questionCalendar.setTime(questionDate);
            // Compares the date's UTC year with the current year in the device zone. The same year
            // shows day and short month only; any other year adds the year.
            if (questionCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
                dateString = utcFormat("dd MMM").format(questionDate);
            else
                dateString = utcFormat("dd MMM yyyy").format(questionDate);
        } catch (Exception e) {
            // On any parse failure the raw updatedAt text is shown instead of the placeholder.
            dateString = newsItem.getUpdatedAt();
        }
        date.setText(dateString);
        thumbnail.setImageDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.white)));

        percentage.setText(String.format(Locale.US, "%d", newsItem.getPercentage()));
        // The percentage text is set from getPercentage first. When the nullable form is null, the
        // bar, its image, the text and the comment interceptor are all hidden instead.
        if (newsItem.getNullablePercentage() != null) {
            progress.setProgress(newsItem.getPercentage());
            progressImage.setImageResource(LauncherActivity.mapProgressToDrawable(newsItem.getPercentage()));
        } else {
            progress.setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            commentClickInterceptor.setVisibility(View.GONE);
        }
        updateVotesButtons(newsItem);
        commentCount.setText(String.valueOf(newsItem.getCommentCount()));
          Util.ImageLoader.loadImage(TrendingDetailsActivity.this, newsItem.getPicture(), thumbnail, R.drawable.placeholder, R.drawable.placeholder);
    }

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Animates from topSection's current vertical translation to 0 over 200 ms with an
     * accelerating curve, keeping root on a hardware layer only while it runs.
     */
    public void restorePadding() {
        ValueAnimator animator = ValueAnimator.ofObject(new IntEvaluator(), (int) topSection.getTranslationY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.setInterpolator(new AccelerateInterpolator(2));
        animator.setDuration(200);
        root.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns the root to no layer once the run ends; Animator.cancel also calls
                // onAnimationEnd, so a cancel releases it too.
                root.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();

    }

    /**
     * The back arrow at the start runs onBackPressed, so the header back button also plays the
     * appear and disappear transition.
     */
    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.comments));
        header.setStartClickListener(v -> onBackPressed());
    }

    /**
     * A screenshot offers to share the news item shown.
     */
    @Override
    protected void onScreenshot() {
        // The item comes from the root tag set by populate.
        showShareView((NewsItem) root.getTag());
    }

    /**
     * Shows the share banner on the UI thread; a tap on it opens the share dialog for the item's
     * question id. The banner hides 5000 ms later through a Handler created on that thread.
     */
    public void showShareView(final NewsItem item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenshotShareRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.showShareDialog(TrendingDetailsActivity.this, "" + item.getQuestionId());
                    }
                });
                screenshotShareRelativeLayout.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenshotShareRelativeLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        });
    }

    /**
     * Asking for the section already shown acts as back and returns. Otherwise it resets the top
     * section, reloads comments for newsItem, shows the comments section and hides the details
     * section.
     */
    public void switchToSection(TrendingDetailsActivity.SECTION section) {
        if (currentSection == section) {
            onBackPressed();
            return;
        }
        restorePadding();
        currentSection = section;
        loadComments(newsItem);
        commentsSection.setVisibility(View.VISIBLE);
        detailsSection.setVisibility(View.INVISIBLE);
    }

    public enum SECTION {
        COMMENTS,
    }

    /**
     * Builds at most four statistic pages. The first is an IMAGE page if any answer has a
     * non-blank picture, else a TEXT page; then comes a CHART page each for genders, ages and
     * regions when present, passed 1, 2 and 3. For example, with only genders and regions present
     * the pages are the first page, the gender chart and the region chart, so getCount returns 3.
     */
    public static class CategoryAdapter extends FragmentStatePagerAdapter {
        private List<NewsDetailsStatFragment> fragments = new ArrayList<>();


        public CategoryAdapter(FragmentManager fm, GroupQuestionStatisticsResponse trendingDetails, boolean isGroupQuestion) {
            super(fm);
            fragments = new ArrayList<>();
            boolean hasImages = false;
            // Any exception in the scan, such as a null answer list or picture, leaves hasImages
            // false, so the TEXT page is used.
            try {
                if (trendingDetails.getQuestion() != null) {
                    for (int i = 0; i < trendingDetails.getQuestion().getAnswers().size(); i++) {
                        if (!TextUtils.isEmpty(trendingDetails.getQuestion().getAnswers().get(i).getPicture().trim())) {
                            hasImages = true;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            fragments.add(hasImages ?
                    NewsDetailsStatFragment.createInstance(
                            NewsDetailsStatFragment.TYPE.IMAGE,
                            trendingDetails,
                            0,
                            isGroupQuestion) :
                    NewsDetailsStatFragment.createInstance(
                            NewsDetailsStatFragment.TYPE.TEXT,
                            trendingDetails,
                            0,
                            isGroupQuestion));
            if (trendingDetails.getGenders() != null)
                fragments.add(NewsDetailsStatFragment.createInstance(
                        NewsDetailsStatFragment.TYPE.CHART,
                        trendingDetails,
                        1,
                        isGroupQuestion));
            if (trendingDetails.getAges() != null)
                fragments.add(NewsDetailsStatFragment.createInstance(
                        NewsDetailsStatFragment.TYPE.CHART,
                        trendingDetails,
                        2,
                        isGroupQuestion));
            if (trendingDetails.getRegions() != null)
                fragments.add(NewsDetailsStatFragment.createInstance(
                        NewsDetailsStatFragment.TYPE.CHART,
                        trendingDetails,
                        3,
                        isGroupQuestion));
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Counts show only when likes or dislikes is above 0, and then both show, a zero one included.
     * With 3 likes and 0 dislikes the texts are 3 and 0 and the icon tint is cleared. With
     * neither, both icons are tinted with black_54.
     */
    public void updateVotesButtons(NewsItem newsItem) {
        boolean hasVotes = newsItem.getLikes() > 0 || newsItem.getDislikes() > 0;
        if (!hasVotes) {
            agreeCount.setVisibility(View.INVISIBLE);
            disagreeCount.setVisibility(View.INVISIBLE);
            agreeImage.setColorFilter(ContextCompat.getColor(TrendingDetailsActivity.this, R.color.black_54));
            disagreeImage.setColorFilter(ContextCompat.getColor(TrendingDetailsActivity.this, R.color.black_54));
        } else {
            agreeCount.setVisibility(View.VISIBLE);
            disagreeCount.setVisibility(View.VISIBLE);
            agreeCount.setText(String.format(Locale.ENGLISH, "%d", newsItem.getLikes()));
            disagreeCount.setText(String.format(Locale.ENGLISH, "%d", newsItem.getDislikes()));
            agreeImage.setColorFilter(0);
            disagreeImage.setColorFilter(0);
        }
    }
    /**
     * Request code for the deep link answer activity started from the vote interceptor.
     */
    private static final int ANSWER_QUESTION_DEEPLINK_ACTIVITY = 123;

}
