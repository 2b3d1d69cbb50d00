/*
 * Shows a read-only preview of the question being built and sends it to the server when the submit
 * area is tapped. Each time the page becomes visible it pulls the current AskQuestionData from the
 * host wizard and redraws the cover, title, answers, link card and targeting summary. Answers
 * appear as an image grid if any of them has a picture, otherwise as text rows. Submitting
 * flattens the data into a string form map, starts the host's reveal transition and enqueues the
 * create-question call. The asynchronous result is reported back to the host together with the
 * time the request was sent.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.interfaces.AskQuestionHost;
import com.belvidex.mysayapp.mysay.activity.NewCategoryPickerActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.model.Answer;
import com.belvidex.mysayapp.mysay.model.AskQuestionData;
import com.belvidex.mysayapp.mysay.model.CreateQuestionResponse;
import com.belvidex.mysayapp.mysay.ui.ImageAnswerItem;
import com.belvidex.mysayapp.mysay.ui.TextAnswerItem;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Final step of asking a question: previews the AskQuestionData held by the wizard that holds
 * it (AskQuestionActivity or the Ask tab) and submits it.
 */
public class AskQuestionPreviewFragment extends TransitionHelper.BaseFragment {
    /**
     * Snapshot taken from the host when the page becomes visible, and null until then. While it is
     * null, updatePreviewData() draws nothing and a submit tap ends in the error toast.
     */
    private AskQuestionData askQuestionData;

    /** The wizard that holds this step (AskQuestionHost.of). */
    private AskQuestionHost host() {
        // Callers treat a null result as having no host and skip the host call.
        return AskQuestionHost.of(this);
    }
    @BindView(R.id.gender_image_view)
    ImageView genderImageView;
    @BindView(R.id.image_answers)
    GridLayout imageAnswers;
    @BindView(R.id.image_background_view)
    View imageBackGroundView;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.link_body)
    TextView linkBody;
    @BindView(R.id.link_image)
    ImageView linkImage;
    @BindView(R.id.link_layout)
    View linkLayout;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_url)
    TextView linkUrl;
    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.target_age)
    TextView targetAge;
    @BindView(R.id.target_cost)
    TextView targetCost;
    @BindView(R.id.target_gender)
    TextView targetGender;
    @BindView(R.id.target_people)
    TextView targetPeople;
    @BindView(R.id.targets)
    View targets;
    @BindView(R.id.text_answers)
    LinearLayout textAnswers;
    @BindView(R.id.title_text_view)
    TextView title;
    @BindView(R.id.top_section_layout)
    LinearLayout topSectionLayout;

    private void populateImageAnswers() {
        // Clearing first stops repeated refreshes from stacking duplicate items each time the page
        // is shown again.
        this.imageAnswers.removeAllViews();
        AskQuestionData askQuestionData = this.askQuestionData;
        if (askQuestionData != null && askQuestionData.getAnswers() != null) {
            for (int i = 0; i < this.askQuestionData.getAnswers().size(); i++) {
                Answer answer = this.askQuestionData.getAnswers().get(i);
                ImageAnswerItem imageAnswerItem = new ImageAnswerItem(getActivity());
                // The picture field only decides whether to decode. The bitmap itself is read from
                // the local file path, so a picture whose local file cannot be decoded gives the
                // item a null bitmap.
                if (!TextUtils.isEmpty(answer.getPicture())) {
                    imageAnswerItem.getImageView().setImageBitmap(BitmapFactory.decodeFile(answer.getLocalPicturePath()));
                }
                imageAnswerItem.setAnswerText(answer.getDescription());
                imageAnswerItem.toggleAnswer(false, answer.isChosenAnswer(), false);
                // Width 0 with column weight 1 makes the columns share the grid width equally.
                // GridLayout.UNDEFINED leaves the column index undefined, so GridLayout places
                // each cell itself.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = 0;
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                this.imageAnswers.addView(imageAnswerItem, params);
            }
            // Exactly two answers get the fixed dim_150dp height, and any other count wraps its
            // content. For example, three answers take whatever height their cells need.
            if (this.askQuestionData.getAnswers().size() == 2) {
                this.imageAnswers.getLayoutParams().height = getActivity().getResources().getDimensionPixelOffset(R.dimen.dim_150dp);
            } else {
                this.imageAnswers.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public void populateTextAnswers() {
        // Cleared first for the same reason as the image grid: each visible hint repopulates the
        // list from scratch.
        this.textAnswers.removeAllViews();
        AskQuestionData askQuestionData = this.askQuestionData;
        if (askQuestionData != null && askQuestionData.getAnswers() != null) {
            for (int i = 0; i < this.askQuestionData.getAnswers().size(); i++) {
                TextAnswerItem textAnswerItem = new TextAnswerItem(getActivity());
                textAnswerItem.setAnswer(this.askQuestionData.getAnswers().get(i).getDescription());
                // -1 is MATCH_PARENT, so each text row spans the list width at the fixed
                // news_text_answer_item_height.
                this.textAnswers.addView(textAnswerItem, new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.news_text_answer_item_height)));
            }
        }
    }

    private void showFailure(long timeInMillis, String message) {
        // A result arriving when no host is found is dropped silently instead of being shown.
        AskQuestionHost activity = host();
        if (activity != null) {
            activity.showFailure(timeInMillis, message);
        }
    }

    private void showSuccess(long timeInMillis, String message) {
        AskQuestionHost activity = host();
        if (activity != null) {
            activity.showSuccess(timeInMillis, message);
        }
    }

    public void sendToAPI(final Map<String, String> map) {
        // Captured before the call is enqueued, so the host receives the moment of sending, not of
        // the reply. A retry without the link captures a fresh time.
        final long timeInMillis = Calendar.getInstance().getTimeInMillis();
        MyApplication.getAPI(getActivity()).createQuestion(map).enqueue(new Callback<CreateQuestionResponse>() {
            @Override
            public void onResponse(Call<CreateQuestionResponse> call, Response<CreateQuestionResponse> response) {
                try {
                    // Success needs an HTTP success code, a non-null body and a status of exactly
                    // "success". A null status throws here and is caught below as a failure.
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus().equals("success")) {
                        // If the activity is gone, the result is dropped, and so is the local
                        // miles update.
                        if (AskQuestionPreviewFragment.this.getActivity() == null) {
                            return;
                        }
                        int miles = MilesManager.getMiles(AskQuestionPreviewFragment.this.getActivity());
                        // Deducts the question's cost from the cached miles at the same rate the
                        // preview cost uses. With 500 miles, a target sample of 100 and the
                        // default pres_rate of 2, last_known_miles becomes 500 - 100 * 2 = 300.
                        AppPreferences.setIntPref(AskQuestionPreviewFragment.this.getActivity(), "last_known_miles", miles - AskQuestionPreviewFragment.this.askQuestionData.getTargetSample() * AppPreferences.getIntPref(AskQuestionPreviewFragment.this.getActivity(), "pres_rate", 2));
                        AskQuestionPreviewFragment.this.showSuccess(timeInMillis, response.body().getMessage());
                        return;
                    }
                    AskQuestionPreviewFragment.this.showFailure(timeInMillis, AskQuestionPreviewFragment.this.getString(R.string.something_went_wrong));
                } catch (Exception e) {
                    // getString needs an attached fragment, so the failure is reported only while
                    // the fragment is added.
                    if (AskQuestionPreviewFragment.this.isAdded()) {
                        AskQuestionPreviewFragment.this.showFailure(timeInMillis, AskQuestionPreviewFragment.this.getString(R.string.something_went_wrong));
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateQuestionResponse> call, Throwable throwable) {
                // Any exception in this handler, such as getString on a detached fragment, is
                // swallowed and no result is shown.
                try {
                    // A null link value in the form map is recognised only by this exact message.
                    // The link key is then removed and the same map is resent, which re-enters
                    // sendToAPI with a new timestamp. Any other wording falls through to the
                    // generic failure.
                    if ("Field map contained null value for key 'link'.".equals(throwable.getLocalizedMessage())) {
                        map.remove("link");
                        AskQuestionPreviewFragment.this.sendToAPI(map);
                    } else if (throwable.getMessage() != null && throwable.getMessage().contains("Number of miles not sufficient")) {
                        AskQuestionPreviewFragment.this.showFailure(timeInMillis, AskQuestionPreviewFragment.this.getString(R.string.number_of_points_insuffiecuient));
                    } else {
                        AskQuestionPreviewFragment.this.showFailure(timeInMillis, AskQuestionPreviewFragment.this.getString(R.string.something_went_wrong));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a refresh. The data is re-read from the host each
        // time, so edits made on earlier steps appear here. If no host is found, the previous
        // snapshot is redrawn.
        if (isVisibleToUser) {
            if (host() != null) {
                this.askQuestionData = host().getAskQuestionData();
            }
            updatePreviewData();
            Util.logKey(getActivity(), "ask_step4_screen");
            Util.hideSoftKeyboard(getActivity());
        }
    }

    /**
     * Builds the form fields for the create-question request. Categories are set to null on the
     * wizard's own segmentation body (AskQuestionHost), so they are not sent and stay null afterwards.
     */
    public void submitQuestionToServer() {
        // Stays null if anything below throws, for example when the data or its answers are null.
        // A null map skips both the reveal and the request.
        Map<String, String> map = null;
        try {
            Util.logKey(getActivity(), "ask_asktheworld_button");
            this.askQuestionData.getSegmentationRequestBody().setCategories(null);
            map = Util.mapStringProperties(this.askQuestionData.getSegmentationRequestBody());
            // Every form value is a string, so numbers are concatenated onto an empty string.
            map.put("nb_targets", "" + this.askQuestionData.getTargetSample());
            map.put("create_question", this.askQuestionData.getQuestion());
            if (!TextUtils.isEmpty(this.askQuestionData.getQuestionImagePath())) {
                map.put("cover_photo", this.askQuestionData.getQuestionImagePath());
            }
            // Answers are numbered from 1 in list order, so three answers produce answer_title_1
            // to answer_title_3 and an inputs_number of "3". answer_img_N is added only for
            // answers that have a picture, so the image keys can have gaps, for example only
            // answer_img_2.
            for (int i = 0; i < this.askQuestionData.getAnswers().size(); i++) {
                int number = i + 1;
                map.put("answer_title_" + number, this.askQuestionData.getAnswers().get(i).getDescription());
                if (!TextUtils.isEmpty(this.askQuestionData.getAnswers().get(i).getPicture())) {
                    map.put("answer_img_" + number, this.askQuestionData.getAnswers().get(i).getPicture());
                }
            }
            map.put("inputs_number", "" + this.askQuestionData.getAnswers().size());
            Calendar instance = Calendar.getInstance();
            // The end date is two days ahead, formatted in the device's default time zone. Adding
            // rolls the month, so the 30th of a 31-day month gives the 1st.
            instance.add(Calendar.DAY_OF_MONTH, 2);
            map.put("end_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(instance.getTime()));
            map.put("user_id", MyApplication.userId);
            // An empty link is left out of the map rather than sent as an empty value.
            if (!TextUtils.isEmpty(this.askQuestionData.getLink())) {
                map.put("link", this.askQuestionData.getLink());
            }
        } catch (Exception e) {
            map = null;
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        }
        if (map != null) {
            if (host() != null) {
                // Passes the horizontal centre of the submit button and 2.5 times the page height.
                // For a button at left 100 px that is 200 px wide, on a 1000 px tall page, this
                // gives 100 + 200 / 2 = 200 and 2500.
                host().initializeRevealFragment(this.nextRelativeLayout.getLeft() + (this.nextRelativeLayout.getWidth() / 2), (int) (getView().getHeight() * 2.5f));
            }
            // The request is sent even when no host was found, and the result callbacks then find
            // no host to report to.
            sendToAPI(map);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_ask_question_preview, viewGroup, false);
        ButterKnife.bind(this, view);
        // Each tap rebuilds the map from the current data and enqueues its own request.
        this.nextRelativeLayout.setOnClickListener(v -> AskQuestionPreviewFragment.this.submitQuestionToServer());
        return view;
    }

    /**
     * Does nothing without data. With a cover image the top section is 204dp tall. Without one it
     * wraps its content, the image views are GONE and the title turns dark with padding.
     */
    public void updatePreviewData() {
        if (this.askQuestionData == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.askQuestionData.getQuestionImagePath())) {
            ViewGroup.LayoutParams layoutParams = this.topSectionLayout.getLayoutParams();
            layoutParams.height = Util.dpToPx(getActivity(), 204);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.topSectionLayout.setLayoutParams(layoutParams);
            this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.askQuestionData.getLocalQuestionImagePath()));
            this.imageView.setVisibility(View.VISIBLE);
            this.imageBackGroundView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.topSectionLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.topSectionLayout.setLayoutParams(layoutParams);
            this.imageView.setVisibility(View.GONE);
            this.imageBackGroundView.setVisibility(View.GONE);
            this.title.setTextColor(getResources().getColor(R.color.black_87));
            this.title.setPadding(Util.dpToPx(getActivity(), 10), Util.dpToPx(getActivity(), 10), Util.dpToPx(getActivity(), 0), Util.dpToPx(getActivity(), 10));
        }
        if (!TextUtils.isEmpty(this.askQuestionData.getQuestion())) {
            this.title.setText(this.askQuestionData.getQuestion());
            // Once the title has been measured, the listener removes itself so it runs only once
            // and switches the gravity to bottom. It then returns false, which cancels the pending
            // draw so the frame is drawn again with the new gravity.
            this.title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    AskQuestionPreviewFragment.this.title.getViewTreeObserver().removeOnPreDrawListener(this);
                    AskQuestionPreviewFragment.this.title.setGravity(Gravity.BOTTOM);
                    return false;
                }
            });
        }
        // A single answer with a picture is enough to switch the whole list to the image grid. If
        // the answers list is null, the exception is swallowed and the text branch runs, where
        // populateTextAnswers() finds no answers and leaves the list empty.
        boolean hasImageAnswer = false;
        try {
            int i = 0;
            while (true) {
                if (i >= this.askQuestionData.getAnswers().size()) {
                    break;
                } else if (!TextUtils.isEmpty(this.askQuestionData.getAnswers().get(i).getPicture())) {
                    hasImageAnswer = true;
                    break;
                } else {
                    i++;
                }
            }
        } catch (Exception e) {
        }
        if (hasImageAnswer) {
            this.textAnswers.setVisibility(View.GONE);
            this.imageAnswers.setVisibility(View.VISIBLE);
            populateImageAnswers();
        } else {
            this.imageAnswers.setVisibility(View.GONE);
            this.textAnswers.setVisibility(View.VISIBLE);
            populateTextAnswers();
        }
        // The link card shows only when both the title and the URL are non-empty. An already
        // fetched bitmap is used when present; otherwise the image is loaded from the link's image
        // URL.
        if (this.askQuestionData.getLinkTitle() == null || this.askQuestionData.getLinkTitle().equals("")) {
            this.linkLayout.setVisibility(View.GONE);
        } else {
            if (this.askQuestionData.getLinkBmp() == null) {
                Util.ImageLoader.loadImage(getActivity(), this.askQuestionData.getImageUrl(), this.linkImage);
            } else {
                this.linkImage.setImageBitmap(this.askQuestionData.getLinkBmp());
            }
            this.linkBody.setText(this.askQuestionData.getLinkBody());
            this.linkTitle.setText(this.askQuestionData.getLinkTitle());
            this.linkUrl.setText(this.askQuestionData.getLinkUrl());
            if (this.askQuestionData.getLinkUrl().equalsIgnoreCase("")) {
                this.linkLayout.setVisibility(View.GONE);
            } else {
                this.linkLayout.setVisibility(View.VISIBLE);
            }
        }
        // INVISIBLE hides the targeting block for group questions but keeps its space in the
        // layout, unlike GONE.
        if (TextUtils.isEmpty(this.askQuestionData.getGroupId())) {
            this.targets.setVisibility(View.VISIBLE);
        } else {
            this.targets.setVisibility(View.INVISIBLE);
        }
        // The plural form is chosen from the reward count and the text is prefixed with "+".
        this.points.setText("+" + getResources().getQuantityString(R.plurals.points, this.askQuestionData.getReward(), Integer.valueOf(this.askQuestionData.getReward())));
        if (this.askQuestionData.getSegmentationRequestBody() != null) {
            // A sex_id of "1" shows male and "2" shows female. A null or any other value shows
            // both, with the combined icon.
            if (this.askQuestionData.getSegmentationRequestBody().getSex_id() == null) {
                this.targetGender.setText(getResources().getString(R.string.male) + " & " + getResources().getString(R.string.female));
                this.genderImageView.setImageResource(R.drawable.ic_mysay_gender);
            } else if (this.askQuestionData.getSegmentationRequestBody().getSex_id().equals("1")) {
                this.targetGender.setText(R.string.male);
                this.genderImageView.setImageResource(R.drawable.male_sign_blue);
            } else if (this.askQuestionData.getSegmentationRequestBody().getSex_id().equals("2")) {
                this.targetGender.setText(R.string.female);
                this.genderImageView.setImageResource(R.drawable.female_sign_blue);
            } else {
                this.targetGender.setText(getResources().getString(R.string.male) + " & " + getResources().getString(R.string.female));
                this.genderImageView.setImageResource(R.drawable.ic_mysay_gender);
            }
            // The cost shown is the target sample times pres_rate (default 2), the same product
            // deducted from the cached miles on success. For example, 100 people at rate 2 display
            // "200 pts".
            this.targetCost.setText(getString(R.string.preview_question_cost) + ": " + String.valueOf(this.askQuestionData.getTargetSample() * AppPreferences.getIntPref(getActivity(), "pres_rate", 2)) + " pts");
            // The bounds are joined as "start to end", so 18 and 35 read "18 to 35".
            this.targetAge.setText(this.askQuestionData.getSegmentationRequestBody().getStart_age() + " to " + this.askQuestionData.getSegmentationRequestBody().getEnd_age());
            this.targetPeople.setText(getResources().getQuantityString(R.plurals.x_people, this.askQuestionData.getTargetSample(), Integer.valueOf(this.askQuestionData.getTargetSample())));
            String categoryNames = "";
            for (int index = 0; this.askQuestionData.getSegmentationRequestBody().getCategories() != null && index < this.askQuestionData.getSegmentationRequestBody().getCategories().size(); index++) {
                categoryNames = categoryNames + ", " + NewCategoryPickerActivity.catIdToName(this.askQuestionData.getSegmentationRequestBody().getCategories().get(index));
            }
        }
    }
}
