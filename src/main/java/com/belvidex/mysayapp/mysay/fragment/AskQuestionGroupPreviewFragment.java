/*
 * Shows a preview of a group question inside CreateGroupQuestionActivity. When the page becomes
 * visible, setUserVisibleHint reads the activity's askQuestionData. updatePreviewData then fills
 * the header image and title, chooses image or text answers, and sets the link card, the target
 * and duration labels, and the results section. The answer lists are rebuilt from scratch on each
 * visit. Tapping the next layout passes a point, computed from the button and the root view, to
 * the activity's submitQuestionToServer.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.CreateGroupQuestionActivity;
import com.belvidex.mysayapp.mysay.model.Answer;
import com.belvidex.mysayapp.mysay.model.AskQuestionData;
import com.belvidex.mysayapp.mysay.ui.ImageAnswerItem;
import com.belvidex.mysayapp.mysay.ui.TextAnswerItem;
import com.belvidex.mysayapp.mysay.utils.Util;

public class AskQuestionGroupPreviewFragment extends Fragment {


    //data
    private AskQuestionData askQuestionData;

    /**
     * The fields below are filled by ButterKnife.bind in onCreateView and are null before that, so
     * the update methods must not run until the view exists.
     */
    @BindView(R.id.top_section_layout)
    LinearLayout topSectionLayout;

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.image_background_view)
    View imageBackGroundView;

    @BindView(R.id.title_text_view)
    TextView title;

    @BindView(R.id.image_answers)
    GridLayout imageAnswers;

    @BindView(R.id.text_answers)
    LinearLayout textAnswers;

    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;

    @BindView(R.id.display_results_layout)
    LinearLayout displayResultsLayout;

    /**
     * The link card is shown only when the question has a link title and a non-empty URL.
     */
    @BindView(R.id.link_layout)
    View linkLayout;

    @BindView(R.id.link_title)
    TextView linkTitle;

    @BindView(R.id.link_url)
    TextView linkUrl;

    @BindView(R.id.link_body)
    TextView linkBody;

    @BindView(R.id.link_image)
    ImageView linkImage;

    /**
     * For group questions this block is hidden with INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    @BindView(R.id.targets)
    View targets;

    @BindView(R.id.target_gender)
    TextView targetGender;

    @BindView(R.id.target_age)
    TextView targetAge;

    /**
     * Inflates without attaching to container, because the returned view is added by the fragment
     * framework. Fields are bound before the listener is set, since the listener goes on a bound
     * view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ask_question_group_preview, container, false);
        ButterKnife.bind(this, rootView);
        setNextClickListener();
        return rootView;
    }

    private void setNextClickListener(){
        nextRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateGroupQuestionActivity activity = ((CreateGroupQuestionActivity) getActivity());
                if (activity != null) {
                    // Passes the next button's horizontal centre in its parent's coordinates, and
                    // the root view's height times 2.5 truncated to int. For example, left 100 and
                    // width 200 give x 200, and a 700 px tall view gives y 1750. Nothing happens
                    // if the fragment has no activity.
                    activity.submitQuestionToServer(nextRelativeLayout.getLeft() + nextRelativeLayout.getWidth() / 2, (int) (getView().getHeight() * 2.5F));
                }
            }
        });
    }


    /**
     * Gives each answer one grid cell. The picture is decoded from the local file path only when
     * the answer's picture field is non-empty; otherwise the cell shows text alone.
     */
    private void populateImageAnswers() {
        // Clearing first keeps repeated visits from adding duplicate cells.
        imageAnswers.removeAllViews();

        if (askQuestionData != null && askQuestionData.getAnswers() != null) {
            for (int i = 0; i < askQuestionData.getAnswers().size(); i++) {

                Answer answer = askQuestionData.getAnswers().get(i);
                ImageAnswerItem answerItem = new ImageAnswerItem(getActivity());

                if (!TextUtils.isEmpty(answer.getPicture())) {
                    answerItem.getImageView().setImageBitmap(BitmapFactory.decodeFile(answer.getLocalPicturePath()));

                }
                answerItem.setAnswerText(answer.getDescription());
                answerItem.toggleAnswer(false, answer.isChosenAnswer(), false);

                GridLayout.LayoutParams p = new GridLayout.LayoutParams();
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Width 0 with a column weight of 1 makes every column share the grid width
                // equally, whatever each cell holds.
                p.width = 0;
                p.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

                imageAnswers.addView(answerItem, p);

            }
            // Exactly two answers get a fixed 150dp grid height. Any other count wraps its
            // content.
            if (askQuestionData.getAnswers().size() == 2) {
                imageAnswers.getLayoutParams().height = getActivity().getResources().getDimensionPixelOffset(R.dimen.dim_150dp);
            } else {
                imageAnswers.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Adds one full-width row per answer, each with the fixed news_text_answer_item_height. With
     * null data or a null answer list, the list is left empty.
     */
    public void populateTextAnswers() {
        textAnswers.removeAllViews();
        if (askQuestionData != null && askQuestionData.getAnswers() != null) {
            for (int i = 0; i < askQuestionData.getAnswers().size(); i++) {

                TextAnswerItem answerItem = new TextAnswerItem(getActivity());
                answerItem.setAnswer(askQuestionData.getAnswers().get(i).getDescription());
                textAnswers.addView(answerItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.news_text_answer_item_height)));

            }
        }
    }


    /**
     * Work happens only when the fragment becomes visible. If the activity is gone,
     * askQuestionData keeps its earlier value, and updatePreviewData returns early if that is
     * still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if ((CreateGroupQuestionActivity) getActivity() != null) {
                askQuestionData = ((CreateGroupQuestionActivity) getActivity()).askQuestionData;
            }
            updatePreviewData();
            Util.hideSoftKeyboard(getActivity());

            if ((CreateGroupQuestionActivity) getActivity() != null) {
                Util.logKey(getActivity(), "group_ask_step3_screen");
            }
        }
    }

    public void updatePreviewData() {
        if (askQuestionData == null){
            return;
        }
        // With a question image, the header is fixed at 204dp and shows the decoded local file.
        // Without one, the header wraps the title, the image is hidden, and the title uses
        // black_87 with 10dp padding on every side except the right.
        if (!TextUtils.isEmpty(askQuestionData.getQuestionImagePath())) {
            ViewGroup.LayoutParams topSectionLayout_params = this.topSectionLayout.getLayoutParams();
            int px = Util.dpToPx(getActivity(), 204);

            topSectionLayout_params.height = px;
            topSectionLayout_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topSectionLayout.setLayoutParams(topSectionLayout_params);
            imageView.setImageBitmap(BitmapFactory.decodeFile(askQuestionData.getLocalQuestionImagePath()));
            imageView.setVisibility(View.VISIBLE);
            imageBackGroundView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams topSectionLayout_params = topSectionLayout.getLayoutParams();
            topSectionLayout_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topSectionLayout_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topSectionLayout.setLayoutParams(topSectionLayout_params);
            imageView.setVisibility(View.GONE);
            imageBackGroundView.setVisibility(View.GONE);
            title.setTextColor(getResources().getColor(R.color.black_87));
            title.setPadding(Util.dpToPx(getActivity(), 10), Util.dpToPx(getActivity(), 10), Util.dpToPx(getActivity(), 0), Util.dpToPx(getActivity(), 10));

        }

        // An empty question leaves the title's previous text in place.
        if (!TextUtils.isEmpty(askQuestionData.getQuestion())) {
            title.setText(askQuestionData.getQuestion());
        }

        boolean imagesAnswers = false;
        // Any single answer with a non-empty picture switches the whole preview to image answers.
        // A null answer list throws inside the loop and is caught, falling back to text answers,
        // whose builder checks for null.
        try {
            for (int i = 0; i < askQuestionData.getAnswers().size(); i++) {
                if (!TextUtils.isEmpty(askQuestionData.getAnswers().get(i).getPicture())) {
                    imagesAnswers = true;
                    break;
                }
            }
        } catch (Exception e) {
            // missing answers fall back to text answers
            imagesAnswers = false;
        }
        if (imagesAnswers) {
            textAnswers.setVisibility(View.GONE);
            imageAnswers.setVisibility(View.VISIBLE);
            populateImageAnswers();
        } else {
            imageAnswers.setVisibility(View.GONE);
            textAnswers.setVisibility(View.VISIBLE);
            populateTextAnswers();
        }

        if (askQuestionData.getLinkTitle() != null && !askQuestionData.getLinkTitle().equals("")) {

            // A link bitmap already held in the data is reused; otherwise the image is loaded from
            // the data's image URL.
            if (askQuestionData.getLinkBmp() == null) {
                Util.ImageLoader.loadImage(getActivity(), askQuestionData.getImageUrl(), linkImage);
            } else {
                linkImage.setImageBitmap(askQuestionData.getLinkBmp());
            }
            linkBody.setText(askQuestionData.getLinkBody());
            linkTitle.setText(askQuestionData.getLinkTitle());
            linkUrl.setText(askQuestionData.getLinkUrl());

            // A link title with an empty URL still hides the card, even though its texts were set.
            if (askQuestionData.getLinkUrl().equalsIgnoreCase("")) {
                linkLayout.setVisibility(View.GONE);
            } else {
                linkLayout.setVisibility(View.VISIBLE);
            }
        } else {
            linkLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(askQuestionData.getGroupId())) {
            targets.setVisibility(View.VISIBLE);
        }else{
            targets.setVisibility(View.INVISIBLE);
        }

        targetGender.setText(getResources().getString(R.string.male) + " & " + getResources().getString(R.string.female));

        // Adds the plural only above 1: 3 gives "3 days", while 1, 0 or a negative value use
        // "day".
        targetAge.setText(askQuestionData.getExpiresIn() > 1 ? (askQuestionData.getExpiresIn() + " days") : (askQuestionData.getExpiresIn() + " day"));

        if (askQuestionData.isDisplayResults()) {
            displayResultsLayout.setVisibility(View.VISIBLE);
        } else {
            displayResultsLayout.setVisibility(View.GONE);
        }
    }
}
