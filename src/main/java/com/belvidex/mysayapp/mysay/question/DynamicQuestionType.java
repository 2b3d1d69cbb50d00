/*
 * A custom card view that renders one survey question and hosts the view used to answer it.
 * setDynamicQuestion stores the question and calls buildLayout, which fills the header (title,
 * thumbnail, description, confidentiality labels, points, poller, link preview and the share, skip
 * and settings actions). buildLayout then calls buildAnswers, which picks an answer view by the
 * numeric question type, makes it the only child of answersLayout and wires the submit button to
 * it. Answer views report back through callbacks that disable the submit button, show vote counts
 * and toggle progress indicators, and getAnswerJson reads the child back using the same type
 * codes. The group flags, group ID, select-only flag and answered listener are read during that
 * build, so they must be set before setDynamicQuestion.
 */
package com.belvidex.mysayapp.mysay.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.OpenUrlWebViewActivity;
import com.belvidex.mysayapp.mysay.activity.VideoPlayerActivity;
import com.belvidex.mysayapp.mysay.model.SkipQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.types.DropDownAnswerType;
import com.belvidex.mysayapp.mysay.question.types.GeneralAnswerType;
import com.belvidex.mysayapp.mysay.question.types.MultiSelectAnswerType;
import com.belvidex.mysayapp.mysay.question.types.OpenEndedType;
import com.belvidex.mysayapp.mysay.question.types.OrderableAnswerType;
import com.belvidex.mysayapp.mysay.question.types.RangeSliderAnswerType;
import com.belvidex.mysayapp.mysay.question.types.SliderAnswerType;
import com.belvidex.mysayapp.mysay.question.types.TriviaAnswerType;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.LinkPreview;
import com.belvidex.mysayapp.mysay.utils.Util;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicQuestionType extends RelativeLayout {

    @BindView(R.id.action_buttons_layout)
    RelativeLayout actionButtonsLayout;

    @BindView(R.id.answers_layout)
    LinearLayout answersLayout;

    @BindView(R.id.confidential_disclaimer_label)
    TextView confidentialDisclaimerLabelTextView;

    @BindView(R.id.confidential_label)
    TextView confidentialLabelTextView;

    @BindView(R.id.current_votes)
    TextView currentVotesTextView;

    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    @BindView(R.id.image_background_view)
    View imageBackgroundView;

    @BindView(R.id.image_view)
    public ImageView imageView;

    @BindView(R.id.link_body)
    TextView linkBodyTextView;

    @BindView(R.id.link_image)
    ImageView linkImageView;

    @BindView(R.id.link_layout)
    PercentRelativeLayout linkLayout;

    @BindView(R.id.link_progress_bar)
    ProgressBar linkProgressBar;

    @BindView(R.id.link_title)
    TextView linkTitleTextView;

    @BindView(R.id.link_url)
    TextView linkUrlTextView;

    @BindView(R.id.point_icon)
    SquareImageView pointsIconImageView;

    @BindView(R.id.points_text_view)
    TextView pointsTextView;

    @BindView(R.id.poller_and_progress)
    RelativeLayout pollerAndProgress;

    @BindView(R.id.poller_icon)
    ImageView pollerIconImageView;

    @BindView(R.id.poller_layout)
    LinearLayout pollerLayout;

    @BindView(R.id.poller_name)
    TextView pollerNameTextView;

    @BindView(R.id.question_progress_bar)
    ProgressBar questionProgressBar;

    @BindView(R.id.question_type_description_and_confidential)
    RelativeLayout questionTypeDescriptionAndConfidentialLayout;

    @BindView(R.id.question_type_label)
    TextView questionTypeLabel;

    @BindView(R.id.separator)
    FrameLayout separator;

    @BindView(R.id.settings)
    ImageView settings;

    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;

    @BindView(R.id.skip_button)
    TextView skipButton;

    @BindView(R.id.submit_button)
    RelativeLayout submitButtonRelativeLayout;

    @BindView(R.id.title_text_view)
    TextView titleTextView;

    @BindView(R.id.tooltip)
    SquareImageView tooltipImageView;

    @BindView(R.id.top_section_layout)
    LinearLayout topSectionLayout;

    @BindView(R.id.vote_progress_bar)
    ProgressBar voteProgressBar;

    @BindView(R.id.vote_text_view)
    TextView voteTextView;

    @BindView(R.id.votes_count_layout)
    LinearLayout votesLayout;

    @BindView(R.id.votes_percent_progress)
    FrameLayout votesPercentProgress;
    /**
     * Kept for resource, API and dialog calls. When the question has a thumbnail, buildLayout
     * casts it to Activity to read the display metrics, so that case needs an Activity context.
     */
    Context context;
    DynamicQuestion question;
    /**
     * Defaults to -1 until setGroupID is called, and is passed unchanged to every answer view
     * built by buildAnswers.
     */
    private int groupID = -1;
    private boolean isGroup = false;
    QuestionAnsweredInterface questionAnsweredListener;
    SkipButtonPressed skipButtonListener;
    /**
     * When true, buildLayout hides the submit button and the flag is forwarded to the answer view.
     */
    private boolean selectOnly = false;
    ScrollToQuestionInterface scrollToQuestionListener;
    TitleImagePressed titleImageListener;
    /**
     * Starts as the question's own tooltip in buildLayout, then is replaced by the text each
     * answer view passes to its vote callback. buildTooltipDialog shows whatever value is current
     * when the dialog opens.
     */
    private String tooltipText = "";

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks up
     * the child IDs and needs those children to exist.
     */
    public DynamicQuestionType(Context context) {
        super(context);
        this.context = context;

        inflate(getContext(), R.layout.dynamic_question_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * XML inflation path. It does the same inflate-then-bind sequence as the single-argument
     * constructor.
     */
    public DynamicQuestionType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.dynamic_question_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing unless a question is set and it carries at least one of answers, general,
     * sortable or range-slider statistics. In that case the previous answer view stays in place,
     * because answersLayout is cleared only inside the guard.
     */
    private void buildAnswers(boolean isGroup, int groupID){

        if ( question != null && (question.getAnswers() != null || question.getGeneralStatistics() != null ||
                question.getSortableStatistics() != null || question.getRangeSliderStat() != null)){

            // Clears the old child first, because getAnswerJson always reads child 0 and expects
            // it to be the view built for the current question.
            answersLayout.removeAllViews();

            // Restores the submit button, since an earlier vote callback may have disabled and
            // dimmed it through disAbleVoteButton.
            submitButtonRelativeLayout.setEnabled(true);
            submitButtonRelativeLayout.setAlpha(1f);
            submitButtonRelativeLayout.setBackground(getResources().getDrawable(R.drawable.submit_button_background));

            // Type codes map to answer views: 1 general, 2 multi-select, 3 trivia, 4 orderable, 5
            // drop-down, 6 slider, 7 range slider, 8 open-ended. Any other code adds no child, so
            // getAnswerJson then returns null.
            switch (question.getQuestionType()){
                case 1:
                    buildGeneralAnswers(isGroup, groupID, selectOnly);
                    break;
                case 5:
                    buildDropDownAnswers(isGroup, groupID, selectOnly);
                    break;
                case 2:
                    buildMultipleAnswers(isGroup, groupID, selectOnly);
                    break;
                case 4:
                    buildOrderableAnswers(isGroup, groupID, selectOnly);
                    break;
                case 7:
                    buildRangeSliderAnswers(isGroup, groupID, selectOnly);
                    break;
                case 6:
                    buildSliderAnswers(isGroup, groupID, selectOnly);
                    break;
                case 3:
                    buildTriviaAnswers(isGroup, groupID, selectOnly);
                    break;
                case 8:
                    buildOpenEndedAnswer(isGroup, groupID, selectOnly);
            }
        }
    }

    /**
     * Builds the drop-down answer view. It is the only builder that also passes a scroll callback,
     * which forwards a question ID to scrollToQuestionListener only if one is set at the time the
     * callback fires.
     */
    private void buildDropDownAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        // The vote callback disables submit, updates the vote counter and replaces the dialog
        // tooltip text, in that order.
        DropDownAnswerType dropDownAnswerType = new DropDownAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, questionId -> {
            if (scrollToQuestionListener != null){
                scrollToQuestionListener.scrollToQuestion(questionId);
            }
        }, selectOnly);

        answersLayout.addView(dropDownAnswerType);
        submitButtonRelativeLayout.setOnClickListener(view -> {

            // Ignores taps once the question reports itself answered, so a second submit sends
            // nothing.
            if (question.isAnswered()){
                return;
            }

            dropDownAnswerType.answerQuestion();

        });
    }

    /**
     * Builds the general answer view. Unlike the other builders, its submit handler calls
     * answerOpenEnded instead of answerQuestion.
     */
    private void buildGeneralAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        GeneralAnswerType generalAnswerType = new GeneralAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        submitButtonRelativeLayout.setOnClickListener(view -> {

            if (question.isAnswered()){
                return;
            }

            generalAnswerType.answerOpenEnded();
        });
        answersLayout.addView(generalAnswerType);
    }

    /**
     * Fills every header element for the current question, setting both the visible and the hidden
     * state of each one. That lets a view that is reused for a new question drop whatever the
     * previous question showed, and the answer view is built last.
     */
    private void buildLayout() {

        if (question != null) {
            if (!TextUtils.isEmpty(question.getTitle())) {
                titleTextView.setText(question.getTitle());
            }

            // With a thumbnail, the top section grows to at least a 16:9 box across the screen
            // width so the title can sit over the image.
            if (!TextUtils.isEmpty(question.getThumbnail())) {

                ViewGroup.LayoutParams params = topSectionLayout.getLayoutParams();

                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // For example, a 1080 px wide display gives a default height of 1080 * 9 / 16 =
                // 607 px.
                int defaultHeight = metrics.widthPixels * 9 / 16;

                int titleWidth = metrics.widthPixels - Util.dpToPx(context, 30);

                // Measures the bold title at size 21 wrapped to the screen width minus a 30 dp
                // inset, which gives the height the text really needs.
                int height = Util.getHeightBold(context, question.getTitle(), 21, titleWidth);

                // If 30 dp is 90 px, the threshold is 607 - 90 = 517. A 600 px title gives a
                // section of 690 px, while a 400 px title keeps the default 607 px.
                if (height > (defaultHeight-Util.dpToPx(context, 30))){
                    height += Util.dpToPx(context, 30);
                    params.height = height;
                } else {
                    params.height = defaultHeight;
                }

                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                topSectionLayout.setLayoutParams(params);

                imageView.setVisibility(VISIBLE);
                imageBackgroundView.setVisibility(VISIBLE);

                // A tap hands the full picture, not the thumbnail, to the listener along with the
                // image view. The listener is read at tap time, so it may be set after the layout
                // is built.
                imageView.setOnClickListener(view -> {

                    if (titleImageListener != null){
                        titleImageListener.titleImagePressed(imageView, question.getPicture());
                    }

                });

                // The title turns white over the image. Both branches set the colour and padding,
                // so switching between questions with and without a thumbnail always resets them.
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                titleTextView.setPadding(Util.dpToPx(context, 15),
                        Util.dpToPx(context, 15),
                        Util.dpToPx(context, 15),
                        Util.dpToPx(context, 15));

                Util.ImageLoader.loadImage(context, question.getThumbnail(), imageView, R.drawable.question_image_placeholder, R.drawable.broken_image_placeholder);

            } else {
                // Without a thumbnail, the section wraps its content and the image views are
                // removed from the layout.
                ViewGroup.LayoutParams params = topSectionLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                topSectionLayout.setLayoutParams(params);

                imageView.setVisibility(GONE);
                imageBackgroundView.setVisibility(GONE);

                titleTextView.setTextColor(getResources().getColor(R.color.black_87));

                titleTextView.setPadding(Util.dpToPx(context, 15),
                        0,
                        Util.dpToPx(context, 15),
                        0);
            }

            // Description and type label are hidden when empty and shown again when present, so a
            // reused view follows the current question.
            if (!TextUtils.isEmpty(question.getQuestionDescription())) {
                descriptionTextView.setVisibility(VISIBLE);
                descriptionTextView.setText(question.getQuestionDescription());
            } else {
                descriptionTextView.setVisibility(GONE);
            }

            // The confidential label depends only on the flag. The disclaimer below needs both the
            // flag and a non-empty disclaimer text.
            if (question.isConfidential()) {
                confidentialLabelTextView.setVisibility(VISIBLE);
            } else {
                confidentialLabelTextView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(question.getConfidentialDisclaimer()) && question.isConfidential()) {
                confidentialDisclaimerLabelTextView.setVisibility(VISIBLE);
                confidentialDisclaimerLabelTextView.setText(question.getConfidentialDisclaimer());
            } else {
                confidentialDisclaimerLabelTextView.setVisibility(GONE);
            }

            //tooltip
            tooltipText = question.getToolTip();

            // The label area and the info icon both open the same dialog.
            questionTypeDescriptionAndConfidentialLayout.setOnClickListener(view -> {
                buildTooltipDialog();
            });
            tooltipImageView.setOnClickListener(view -> {
                buildTooltipDialog();
            });

            // Submit shows only for questions that need it, that are not statistics-only and that
            // are not in select-only mode.
            if (question.doesNeedSubmit() && !question.isStat() && !selectOnly) {
                submitButtonRelativeLayout.setVisibility(VISIBLE);
            } else {
                submitButtonRelativeLayout.setVisibility(GONE);
            }

            // The report menu is hidden for statistics questions and for questions shown inside a
            // group.
            if (question.isStat() || isGroup){
                settings.setVisibility(GONE);
            } else {
                settings.setVisibility(VISIBLE);
            }

            // A null, empty or "0" award hides the points row. Any other value goes through
            // Integer.parseInt, which throws NumberFormatException on non-numeric text.
            if (question.getMilesPerQuestion() == null || TextUtils.isEmpty(question.getMilesPerQuestion()) || question.getMilesPerQuestion().equals("0")) {
                pointsTextView.setVisibility(GONE);
                pointsIconImageView.setVisibility(GONE);
            } else {
                pointsIconImageView.setVisibility(VISIBLE);
                pointsTextView.setVisibility(VISIBLE);
                // The parsed number is used both to choose the plural form and as the format
                // argument, so "5" gives the plural string formatted with 5.
                pointsTextView.setText(getResources().getQuantityString(R.plurals.ans_award, Integer.parseInt(question.getMilesPerQuestion()), Integer.parseInt(question.getMilesPerQuestion())));
            }

            //poller layout
            if (!TextUtils.isEmpty(question.getPollerName()) || !TextUtils.isEmpty(question.getPollerIcon())) {
                pollerLayout.setVisibility(VISIBLE);
                // When both are present, the poller icon wins and the name stays hidden.
                if (!TextUtils.isEmpty(question.getPollerIcon())) {
                    pollerNameTextView.setVisibility(GONE);
                    pollerIconImageView.setVisibility(VISIBLE);
                    Util.ImageLoader.loadImage(context, question.getPollerIcon(), pollerIconImageView);
                } else if (!TextUtils.isEmpty(question.getPollerName())) {
                    pollerNameTextView.setVisibility(VISIBLE);
                    pollerIconImageView.setVisibility(GONE);
                    pollerNameTextView.setText(question.getPollerName());
                }
            } else {
                pollerLayout.setVisibility(GONE);
            }

            // The tooltip icon is tied to the type label, so a question without a type description
            // offers no icon to open the dialog. The label area still keeps its click listener.
            if (!TextUtils.isEmpty(question.getQuestionTypeDescription())) {
                questionTypeLabel.setVisibility(VISIBLE);
                tooltipImageView.setVisibility(VISIBLE);
                questionTypeLabel.setText(question.getQuestionTypeDescription());
            } else {
                questionTypeLabel.setVisibility(GONE);
                tooltipImageView.setVisibility(GONE);
            }

            // The link row stays in its earlier state until loadLink either hides it or fills it
            // when preview data arrives.
            if (!TextUtils.isEmpty(question.getLink())) {
                loadLink(question);
            } else {
                linkLayout.setVisibility(GONE);
            }

            shareLayout.setOnClickListener(view -> Util.showShareDialog(context, question.getQuestionId()));

            skipButton.setOnClickListener(view -> {
                try {
                    // Disabled before the request so repeated taps cannot queue several skip
                    // calls. Only the failure callback turns it back on.
                    skipButton.setEnabled(false);
                    MyApplication.getAPI(context).skipQuestion(question.getTargetId())
                            .enqueue(new Callback<SkipQuestionResponse>() {
                                @Override
                                public void onFailure(Call<SkipQuestionResponse> call, Throwable t) {
                                    skipButton.setEnabled(true);
                                }

                                @Override
                                public void onResponse(Call<SkipQuestionResponse> call, Response<SkipQuestionResponse> response) {
                                    try {
                                        // The skip listener is called with true only for a
                                        // successful HTTP status. Any other status causes no
                                        // change here.
                                        if (response.isSuccessful()){
                                            if (skipButtonListener != null){
                                               skipButtonListener.skipPressed(question, true);
                                            }
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }

            });

            // Vote counts are hidden at build time and shown only when an answer view reports
            // votes through showVotes.
            votesLayout.setVisibility(GONE);

            // Grouped questions never show share or skip, whatever the per-question flags say.
            if (isGroup){
                shareLayout.setVisibility(GONE);
                skipButton.setVisibility(GONE);
            }

            if (question.isHideSkip()){
                skipButton.setVisibility(GONE);
            }

            if (question.isHideShare()){
                shareLayout.setVisibility(GONE);
            }

            // The separator is hidden only when the points row, skip and share are all gone, so it
            // never divides an empty footer. This check must run after all three visibilities are
            // settled above.
            if (pointsTextView.getVisibility() == GONE && skipButton.getVisibility() == GONE && shareLayout.getVisibility() == GONE){
                separator.setVisibility(GONE);
            } else {
                separator.setVisibility(VISIBLE);
            }

            settings.setOnClickListener(view -> Util.showReportPopUp(context, settings, question.getQuestionId()));

            // Runs last so the answer view gets the final isGroup, groupID and selectOnly values
            // and the submit button state set above.
            buildAnswers(isGroup, groupID);
        }
    }

    /**
     * Builds the multi-select view. Its submit handler skips already-answered questions, like the
     * drop-down, general and open-ended handlers.
     */
    private void buildMultipleAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        MultiSelectAnswerType multiSelectAnswerType = new MultiSelectAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        submitButtonRelativeLayout.setOnClickListener(view -> {

            if (question.isAnswered()){
                return;
            }

            multiSelectAnswerType.answerQuestion();

        });
        answersLayout.addView(multiSelectAnswerType);
    }

    /**
     * Builds the open-ended view with the same callback wiring as the other builders and an
     * answered-question guard on submit.
     */
    private void buildOpenEndedAnswer(boolean isGroup, int groupID, boolean selectOnly) {
        OpenEndedType openEndedType = new OpenEndedType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        submitButtonRelativeLayout.setOnClickListener(view -> {

            if (question.isAnswered()){
                return;
            }

            openEndedType.answerQuestion();

        });
        answersLayout.addView(openEndedType);
    }

    /**
     * Builds the orderable view. Its submit handler has no answered check, so every tap calls
     * answerQuestion.
     */
    private void buildOrderableAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        OrderableAnswerType orderableAnswerType = new OrderableAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        // No isAnswered guard here. Repeat taps reach the answer view, and only
        // disAbleVoteButton's disabled state stands in their way.
        submitButtonRelativeLayout.setOnClickListener(view -> {
            orderableAnswerType.answerQuestion();
        });
        answersLayout.addView(orderableAnswerType);
    }

    /**
     * Builds the range slider view. It is added before the submit handler is set, and the handler
     * calls answerQuestion on every tap without an answered check.
     */
    private void buildRangeSliderAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        RangeSliderAnswerType rangeSliderAnswerType = new RangeSliderAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        answersLayout.addView(rangeSliderAnswerType);
        submitButtonRelativeLayout.setOnClickListener(view -> {
            rangeSliderAnswerType.answerQuestion();
        });
    }

    /**
     * Builds the single slider view. Its wiring matches the range slider, including the unguarded
     * submit handler.
     */
    private void buildSliderAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        SliderAnswerType sliderAnswerType = new SliderAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        answersLayout.addView(sliderAnswerType);
        submitButtonRelativeLayout.setOnClickListener(view -> {
            sliderAnswerType.answerQuestion();
        });
    }

    /**
     * Opens a cancelable dialog titled with the question type description and showing the current
     * tooltipText. The local text views shadow the bound fields of the same names, so this method
     * writes only into the dialog.
     */
    private void buildTooltipDialog() {
        if (context != null) {
            Dialog dialog = new Dialog(context);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.points_info_dialog);

            TextView titleTextView = dialog.findViewById(R.id.title_text_view);
            TextView descriptionTextView = dialog.findViewById(R.id.description_text_view);
            TextView close = dialog.findViewById(R.id.close_text_view);

            titleTextView.setText(question.getQuestionTypeDescription());
            descriptionTextView.setText(tooltipText);
            close.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * Builds the trivia view. This is the only builder that sets no submit click handler, so the
     * button keeps whatever listener it had before.
     */
    private void buildTriviaAnswers(boolean isGroup, int groupID, boolean selectOnly) {
        TriviaAnswerType triviaAnswerType = new TriviaAnswerType(context, isGroup, groupID, question, (votesCount, currentVote, tooltipText) -> {
            disAbleVoteButton();
            showVotes(votesCount, currentVote, question);
            this.tooltipText = tooltipText;
        }, new ShowHideProgress() {
            @Override
            public void hideProgress() {
                hideProgressQuestion(question);
            }

            @Override
            public void showProgress() {
                showProgressQuestion(question);
            }
        }, questionAnsweredListener, selectOnly);
        answersLayout.addView(triviaAnswerType);
    }

    /**
     * Fetches link metadata without blocking the build. The preview row becomes visible only when
     * data arrives, and an error leaves the row in whatever visibility it already had.
     */
    private void loadLink(DynamicQuestion question) {
        LinkPreview linkPreview = new LinkPreview(new ResponseListener() {
            @Override
            public void onData(MetaData metaData) {
                // Shows every preview part and hides the spinner together, so a half-filled
                // preview is never visible.
                linkLayout.setVisibility(VISIBLE);
                linkProgressBar.setVisibility(GONE);
                linkTitleTextView.setVisibility(VISIBLE);
                linkImageView.setVisibility(VISIBLE);
                linkBodyTextView.setVisibility(VISIBLE);
                linkUrlTextView.setVisibility(VISIBLE);

                linkTitleTextView.setText(metaData.getTitle());
                // Without an image URL in the metadata, the placeholder drawable is set directly
                // instead of starting an image load.
                if (!TextUtils.isEmpty(metaData.getImageurl())) {
                    Util.ImageLoader.loadImage(context, metaData.getImageurl(), new RequestOptions().placeholder(R.drawable.placeholder), linkImageView);
                } else {
                    linkImageView.setImageResource(R.drawable.placeholder);
                }
                linkBodyTextView.setText(metaData.getDescription());
                // Shows the question's own link text rather than any URL taken from the metadata.
                linkUrlTextView.setText(question.getLink());

                linkLayout.setOnClickListener(v -> {

                    // Each tap is logged under a fixed key before navigating.
                    Util.logKey(context, "vote_link_button");

                    // 2 opens the video player; -1, 1 and 3 open the web view
                    switch (Util.detectLink(question.getLink())) {
                        // The web view receives the raw link text under the "url" extra. Any
                        // result of detectLink other than -1, 1, 2 or 3 matches no case, so the
                        // tap only logs and does nothing else.
                        case -1:
                        case 1:
                        case 3:
                            Intent openIntent =
                                    new Intent(context,
                                            OpenUrlWebViewActivity.class);
                            openIntent.putExtra("url", question.getLink());
                            context.startActivity(openIntent);

                            break;
                        // A result of 2 sends the same "url" extra to the video player instead of
                        // the web view.
                        case 2:
                            Intent videoPlayerIntent = new Intent(context, VideoPlayerActivity.class);
                            videoPlayerIntent.putExtra("url", question.getLink());
                            context.startActivity(videoPlayerIntent);
                            break;
                    }

                });

            }

            @Override
            public void onError(Exception e) {
            }
        });
        if (URLUtil.isValidUrl(question.getLink())) {
            linkPreview.getPreview(question.getLink());
        } else if (URLUtil.isValidUrl("https://" + question.getLink())) {
            linkPreview.getPreview("https://" + question.getLink());
        } else {
            linkLayout.setVisibility(GONE);
        }
    }

    /**
     * Called from every vote callback. buildAnswers is the only place that re-enables the button
     * and restores full opacity.
     */
    public void disAbleVoteButton() {
        submitButtonRelativeLayout.setEnabled(false);
        submitButtonRelativeLayout.setAlpha(0.3f);
    }

    /**
     * Returns the selection JSON from the current answer view, or null when there is no question,
     * no child view, none of the four data sources, or an unknown type code. The first child is
     * cast by type code, so it must be the view buildAnswers made for the same question type.
     */
    public JsonObject getAnswerJson() {
        JsonObject response = null;

        if (question != null && answersLayout.getChildCount() > 0 && (question.getAnswers() != null || question.getGeneralStatistics() != null ||
                question.getSortableStatistics() != null || question.getRangeSliderStat() != null)){

            switch (question.getQuestionType()){
                case 1:
                    GeneralAnswerType generalAnswerType = (GeneralAnswerType) answersLayout.getChildAt(0);
                    response = generalAnswerType.getSelectedAnswer();
                    break;
                case 5:
                    DropDownAnswerType dropDownAnswerType = (DropDownAnswerType) answersLayout.getChildAt(0);
                    response = dropDownAnswerType.getSelectedAnswer();
                    break;
                case 2:
                    MultiSelectAnswerType multiSelectAnswerType = (MultiSelectAnswerType) answersLayout.getChildAt(0);
                    response = multiSelectAnswerType.getSelectedAnswer();
                    break;
                case 4:
                    OrderableAnswerType orderableAnswerType = (OrderableAnswerType) answersLayout.getChildAt(0);
                    response = orderableAnswerType.getSelectedAnswer();
                    break;
                case 7:
                    RangeSliderAnswerType rangeSliderAnswerType = (RangeSliderAnswerType) answersLayout.getChildAt(0);
                    response = rangeSliderAnswerType.getSelectedAnswer();
                    break;
                case 6:
                    SliderAnswerType sliderAnswerType = (SliderAnswerType) answersLayout.getChildAt(0);
                    response = sliderAnswerType.getSelectedAnswer();
                    break;
                case 3:
                    TriviaAnswerType triviaAnswerType = (TriviaAnswerType) answersLayout.getChildAt(0);
                    response = triviaAnswerType.getSelectedAnswer();
                    break;
                case 8:
                    OpenEndedType openEndedType = (OpenEndedType) answersLayout.getChildAt(0);
                    response = openEndedType.getSelectedAnswer();
                    break;
            }
        }
        return response;
    }

    public DynamicQuestion getDynamicQuestion(){
        return question;
    }

    public int getGroupID() {
        return groupID;
    }

    /**
     * Mirrors showProgressQuestion. Open-ended general questions and types 2, 4, 5, 6 and 7 swap
     * the submit spinner back to the button label and restore full opacity. Type 3 and closed
     * general questions hide the question-level progress bar instead.
     */
    public void hideProgressQuestion(DynamicQuestion question) {

        // Type 8 matches no case, so neither progress method changes anything for open-ended
        // questions.
        switch (question.getQuestionType()){
            case 1: // general
                if (question.isOpenEnded()) {
                    voteTextView.setVisibility(VISIBLE);
                    voteProgressBar.setVisibility(GONE);
                    submitButtonRelativeLayout.setAlpha(1f);
                } else {
                    questionProgressBar.setVisibility(GONE);
                }
                break;
            case 5: // drop down
            case 2: // multiple
            case 4: // orderable
            case 7: // range slider
            case 6: // slider
                voteTextView.setVisibility(VISIBLE);
                voteProgressBar.setVisibility(GONE);
                submitButtonRelativeLayout.setAlpha(1f);
                break;
            case 3: // trivia
                questionProgressBar.setVisibility(GONE);
                break;
        }
    }

    public boolean isGroup(){
        return isGroup;
    }

    /**
     * Every call replaces the question and rebuilds the whole card, including a fresh answer view,
     * so the setters read during the build must already have their values.
     */
    public void setDynamicQuestion(DynamicQuestion question){
        this.question = question;
        buildLayout();
    }

    /**
     * Stored only. It takes effect on the next setDynamicQuestion because buildAnswers reads the
     * field then.
     */
    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    /**
     * Stored only. It affects settings, share and skip visibility and the answer view on the next
     * build.
     */
    public void setIsGroup(boolean isGroup){
        this.isGroup = isGroup;
    }

    /**
     * The listener is handed to the answer view when it is constructed, so setting it after
     * setDynamicQuestion does not reach the current answer view.
     */
    public void setQuestionAnsweredInterface(QuestionAnsweredInterface questionAnsweredListener){
        this.questionAnsweredListener = questionAnsweredListener;
    }

    /**
     * Read each time the drop-down scroll callback fires, so it may be set at any time.
     */
    public void setScrollToQuestionInterface(ScrollToQuestionInterface scrollToQuestionListener){
        this.scrollToQuestionListener = scrollToQuestionListener;
    }

    /**
     * Read during buildLayout and buildAnswers, so it must be set before setDynamicQuestion to
     * take effect.
     */
    public void setSelectOnly(boolean selectOnly) {
        this.selectOnly = selectOnly;
    }

    /**
     * Read lazily by the skip response callback and by the delayed confidential skip in showVotes.
     */
    public void setSkipButtonInterface(SkipButtonPressed skipButtonListener){
        this.skipButtonListener = skipButtonListener;
    }

    /**
     * Read at tap time by the thumbnail click handler.
     */
    public void setTitleImageInterface(TitleImagePressed titleImageListener){
        this.titleImageListener = titleImageListener;
    }

    /**
     * Open-ended general questions and types 2, 4, 5, 6 and 7 replace the submit label with a
     * spinner and dim the button to 0.3 while a request runs. Trivia and closed general questions
     * show the question-level progress bar.
     */
    public void showProgressQuestion(DynamicQuestion question) {

        switch (question.getQuestionType()){
            case 1: // general
                if (question.isOpenEnded()){
                    voteTextView.setVisibility(GONE);
                    voteProgressBar.setVisibility(VISIBLE);
                    submitButtonRelativeLayout.setAlpha(0.3f);
                } else {
                    questionProgressBar.setVisibility(VISIBLE);
                }
                break;
            case 5: // drop down
            case 2: // multiple
            case 4: // orderable
            case 7: // range slider
            case 6: // slider
                voteTextView.setVisibility(GONE);
                voteProgressBar.setVisibility(VISIBLE);
                submitButtonRelativeLayout.setAlpha(0.3f);
                break;
            case 3: // trivia
                questionProgressBar.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * Runs after a vote. Unless the question is confidential or hides votes, it fills the counter
     * and sizes the progress bar as a fraction of its parent width.
     */
    public void showVotes(int votesCount, int currentVote, DynamicQuestion question) {

        if (!question.isConfidential() && !question.getHideVotes()) {
            votesLayout.setVisibility(VISIBLE);

            // With no known total, the bar is full. For example, votesCount 0 and currentVote 3
            // gives "3 votes" and width 3 / max(0, 3) = 1.0. A single vote uses the singular
            // string.
            if (votesCount <= 0 && currentVote > 0) {
                if (currentVote == 1) {
                    currentVotesTextView.setText(String.format(Locale.US, "%d %s", currentVote, getResources().getString(R.string.vote)));
                } else {
                    currentVotesTextView.setText(String.format(Locale.US, "%d %s", currentVote, getResources().getString(R.string.votes)));
                }

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) votesPercentProgress.getLayoutParams();
                params.getPercentLayoutInfo().widthPercent = (float) currentVote / (float) Math.max(votesCount, currentVote);

            } else if (votesCount == 0 && currentVote == 0) {
                votesLayout.setVisibility(GONE);
            } else {
                // For example, currentVote 3 and votesCount 12 shows "3/12 votes" with the bar at
                // 3 / 12 = 0.25 of the width.
                currentVotesTextView.setText(String.format(Locale.US, "%d/%s %s", currentVote, votesCount, getResources().getString(R.string.votes)));
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) votesPercentProgress.getLayoutParams();
                params.getPercentLayoutInfo().widthPercent = (float) currentVote / (float) votesCount;
            }

            // The percent value is changed in place on the layout params, so a layout pass is
            // requested to apply the new width.
            votesPercentProgress.requestLayout();
        }

        // Two seconds after the vote, a confidential question calls skipPressed with false when a
        // listener is set. The Handler uses the calling thread's looper, so this method must run
        // on a thread that has one, such as the UI thread.
        new Handler().postDelayed(() -> {
            if (question.isConfidential() && skipButtonListener != null){
                skipButtonListener.skipPressed(question, false);
            }
        }, 2000);

        // Once votes are reported, skipping is no longer offered for this question.
        skipButton.setVisibility(GONE);
    }

    /**
     * Lets each answer view toggle the progress indicators for the current question. Every builder
     * implements it by forwarding to hideProgressQuestion and showProgressQuestion.
     */
    public interface ShowHideProgress {
        void hideProgress();
        void showProgress();
    }

    public interface SmoothScrollRecyclerView {
        void scrollToMe(String index);
    }

}
