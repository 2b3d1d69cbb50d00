/*
 * Renders one multi-select question as either a grid of image tiles or a vertical list of text
 * rows, depending on whether the question uses image answers. Tiles and rows are added in the same
 * order as the question's answers, so every later step pairs child index i with answer or
 * statistic i. For an answered question not in read-only mode, `populate` draws per-answer
 * percentage bars. `answerQuestion` collects the selected children, posts them through
 * `AnswerQuestionManager`, and on success stores the returned statistics and redraws them with
 * animation. `getSelectedAnswer` builds the same payload without sending it, returning null after
 * a toast when nothing usable is selected.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.AnswerQuestionManager;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.QuestionAnsweredInterface;
import com.belvidex.mysayapp.mysay.question.answers.MultiSelectImageAnswerElement;
import com.belvidex.mysayapp.mysay.question.answers.MultiSelectTextAnswerElement;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAnswerType extends RelativeLayout {

    @BindView(R.id.answers_layout)
    LinearLayout textAnswer;
    @BindView(R.id.image_answers)
    GridLayout imageAnswers;

    Context context;

    DynamicQuestion question;

    /**
     * Receives target count, result count and tooltip, both when an already answered question is
     * populated and after a successful submission.
     */
    AlreadyAnsweredMultiQuestion answeredListener;

    DynamicQuestionType.ShowHideProgress progressListener;

    QuestionAnsweredInterface questionAnsweredListener;

    /**
     * In read-only mode the user's stored choices are pre-selected and the statistics view is not
     * shown on populate.
     */
    boolean readOnly;

    /**
     * `group_id` is added to a payload only when `grouped` is true and `groupId` is above zero, so
     * the default of -1 never sends it.
     */
    boolean grouped = false;

    int groupId = -1;

    /**
     * Used for XML inflation: `question` stays null and `populate` is not called, so the container
     * shows no answers until built through the other constructor.
     */
    public MultiSelectAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.general_answer_container, this);
        ButterKnife.bind(this);
    }

    /**
     * `populate` runs at the end and reads the fields set above, so they must all be assigned
     * first.
     */
    public MultiSelectAnswerType(Context context, boolean grouped, int groupId , DynamicQuestion question, AlreadyAnsweredMultiQuestion answeredListener, DynamicQuestionType.ShowHideProgress progressListener, QuestionAnsweredInterface answeredListener2, boolean readOnly) {
        super(context);
        this.context = context;

        this.grouped = grouped;
        this.groupId = groupId;

        this.question = question;
        this.answeredListener = answeredListener;
        this.progressListener = progressListener;
        this.questionAnsweredListener = answeredListener2;
        this.readOnly = readOnly;

        inflate(getContext(), R.layout.general_answer_container, this);
        ButterKnife.bind(this);
        populate();
    }

    /**
     * Does nothing if `question` is null or has no answers; otherwise only one of the two
     * containers is made visible and filled.
     */
    private void populate() {
        if (question != null){

            //Getting Results
            if (question.isAnswered() && !readOnly){
                // The answer list is replaced by the general statistics, so the children built
                // below come from statistic entries and line up by index with the list
                // `showResults` reads.
                question.setAnswers(question.getGeneralStatistics());
            }


            if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
                if (question.isImageAnswer()) {
                    textAnswer.setVisibility(GONE);
                    imageAnswers.setVisibility(VISIBLE);

                    // Each tile keeps its answer id, description and picture, so a selection can
                    // later be mapped back to answer i by its child position.
                    for (int i = 0; i < question.getAnswers().size(); i++) {

                        MultiSelectImageAnswerElement item = new MultiSelectImageAnswerElement(context, readOnly);
                        item.setDynamicAnswer(question.getAnswers().get(i));
                        item.setType(question.getQuestionType());
                        item.setAnswer(question.getAnswers().get(i).getDescription());
                        item.setAnswerImage(question.getAnswers().get(i).getPicture());
                        item.setAnswerId(question.getAnswers().get(i).getAnswerId());
                        item.setIsAnswered(question.isAnswered());

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        // Before the first layout pass the grid's width is 0, so there is no size
                        // to divide; a zero width with column weight 1 lets the columns share the
                        // width equally instead.
                        if (imageAnswers.getWidth() == 0){
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.width = 0;
                            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        } else {
                            // With a measured width, each tile is a square of width/2.3; for
                            // example, a 1000 px grid gives 434 px tiles, so two fit on a row with
                            // some space left over.
                            params.height = (int) (imageAnswers.getWidth() / 2.3f);
                            params.width = (int) (imageAnswers.getWidth() / 2.3f);
                        }

                        // Only descriptions over 50 characters are measured, and the cast below
                        // requires `context` to be an `Activity`.
                        if (question.getAnswers().get(i).getDescription().length() > 50){
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            // For example, with `widthPixels` 1080, `half` is 540; the text is
                            // measured at size 13 in a width of `half` minus 45 dp.
                            int half = displaymetrics.widthPixels / 2;

                            int w  = half - Util.dpToPx(context, 45);
                            int h = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 13, w);

                            // If the measured text is taller than `half` minus 40 dp, the text
                            // view is capped at `half` minus 50 dp, so a long description cannot
                            // stretch the tile.
                            if (h > half - Util.dpToPx(context, 40)){

                                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) item.getAnswerText().getLayoutParams();
                                params2.height = half - Util.dpToPx(context, 50);
                                item.getAnswerText().setLayoutParams(params2);

                            }

                        }



                        // Answer ids are compared as strings, ignoring case, because `UserAnswer`
                        // stores its id as text while the answer id is turned into a string with
                        // `String.valueOf`.
                        if (readOnly && question.isAnswered() && question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                            for (int p = 0; p < question.getUserAnswer().size(); p++) {
                                if (question.getUserAnswer().get(p).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                                    item.select(true);
                                }
                            }
                        }

                      imageAnswers.addView(item, params);
                    }



                    // The statistics are shown without animation (`recheck` false) because they
                    // are already known when the view is built.
                    if (question.isAnswered() && !readOnly) {
                        if (answeredListener != null) {
                            answeredListener.alreadyAnsweredMultiQuestion(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                        }

                        showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);
                    }

                } else {

                    textAnswer.setVisibility(VISIBLE);
                    imageAnswers.setVisibility(GONE);

                    // Text rows use the same per-index pairing as the image tiles, and
                    // additionally carry an open-ended flag that enables a text field.
                    for (int i = 0; i < question.getAnswers().size(); i++) {

                        MultiSelectTextAnswerElement item = new MultiSelectTextAnswerElement(context, readOnly);
                        item.setDynamicAnswer(question.getAnswers().get(i));
                        item.setType(question.getQuestionType());
                        item.setAnswer(question.getAnswers().get(i).getDescription());
                        item.setAnswerId(question.getAnswers().get(i).getAnswerId());
                        item.setIsAnswered(question.isAnswered());
                        item.setOpenEnded(question.getAnswers().get(i).isOpenEnded());

                        // Rows default to 48 dp; only descriptions over 100 characters are
                        // measured, at size 12 in a width of the screen width minus 50 dp.
                        if (question.getAnswers().get(i).getDescription().length() > 100){
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                            int w  = displaymetrics.widthPixels - Util.dpToPx(context, 50);
                            int h = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 12, w);

                            // A measured height above 32 dp gets a row of that height plus 16 dp;
                            // otherwise the row keeps the 48 dp default.
                            if (h > Util.dpToPx(context, 32)){
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h + Util.dpToPx(context, 16));
                                textAnswer.addView(item, params);
                            } else {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                                textAnswer.addView(item, params);
                            }
                        } else {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                            textAnswer.addView(item, params);
                        }

                        // When an open-ended answer has already been answered, its field gets the
                        // description as text; in every other case the description is only a hint.
                        if (question.getAnswers().get(i).isOpenEnded() && question.isAnswered()){
                            if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty() && question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))){
                                item.setText(question.getAnswers().get(i).getDescription());
                            } else {
                                item.setText(question.getAnswers().get(i).getDescription());
                            }
                        } else {
                            item.setHint(question.getAnswers().get(i).getDescription());
                        }

                        // For each stored user answer whose id matches this row, the row is
                        // selected, and an open-ended row's field is refilled with the value the
                        // user entered.
                        if (readOnly && question.isAnswered() && question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                            for (int p = 0; p < question.getUserAnswer().size(); p++) {
                                if (question.getUserAnswer().get(p).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                                    item.select(true);

                                    if (question.getAnswers().get(i).isOpenEnded()){
                                        item.openEndedEditText.setText(question.getUserAnswer().get(p).getValue());
                                    }
                                }
                            }
                        }

                    }

                    // Reports the counts and draws the static statistics, as the image branch
                    // does.
                    if (question.isAnswered() && !readOnly) {
                        if (answeredListener != null) {
                            answeredListener.alreadyAnsweredMultiQuestion(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                        }

                        showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);
                    }

                }
            }
        }
    }


    /**
     * Children are paired by position with `answers`, so `answers` must hold at least as many
     * entries as there are children and be in the same order. `recheck` picks an animated fill
     * (used after a fresh submission) or an immediate one (used when populating).
     */
    private void showResults(List<DynamicAnswer> answers, List<UserAnswer> userAnswers, boolean recheck){
        // Bar colours cycle through the `colors` array by child index; for example, with 5 colours
        // the child at index 6 uses `colors[1]`.
        int[] colors = getResources().getIntArray(R.array.colors);
        if (question.isImageAnswer()) {
            for (int i = 0; i < imageAnswers.getChildCount(); i++) {
                MultiSelectImageAnswerElement child = (MultiSelectImageAnswerElement) imageAnswers.getChildAt(i);

                // A non-confidential question shows every answer's percentage out of 100; a
                // confidential one only fills the user's own choices.
                if (!question.isConfidential()) {
                    child.setMax(100);

                    child.setProgressMultiplier(100);

                    // When the user has answers, matching tiles are checked, and the rest lose
                    // their check mark and are dimmed to 40% opacity.
                    if (userAnswers != null && !userAnswers.isEmpty()) {
                        boolean found = false;
                        for (int j = 0; j < userAnswers.size(); j++) {
                            if (userAnswers.get(j).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(i).getAnswerId()))) {
                                found = true;
                                child.setChecked();
                            }
                        }

                        if (!found){
                            child.hideChecked();
                            child.setAlpha(0.4f);
                        }

                        // The colour call receives the `found` flag, so chosen and unchosen tiles
                        // can be styled differently.
                        child.setProgressColor(colors[i % colors.length], found);
                    } else {
                        child.setProgressColor(colors[i % colors.length], false);
                        child.hideChecked();
                    }

                    // The numbers 200 and 1000 are passed only on the animated path; the immediate
                    // path sets the percentage directly.
                    if (recheck) {
                        child.setProgressAnimated(answers.get(i).getPercentage(), 200, 1000, question.isConfidential());
                    } else {
                        child.setProgress(answers.get(i).getPercentage(), question.isConfidential());
                    }
                }  else {
                    // In the confidential case, only tiles the user chose get a full bar of 100 in
                    // the confidential colour. If there are no user answers, nothing is changed on
                    // any tile.
                    if (userAnswers != null && !userAnswers.isEmpty()) {
                        boolean found = false;
                        for (int j = 0; j < userAnswers.size(); j++) {
                            if (userAnswers.get(j).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(i).getAnswerId()))) {
                                found = true;

                                child.setMax(100);
                                child.setChecked();
                                child.setProgressColor(getResources().getColor(R.color.confidential_answer_color), true);

                                child.setProgressMultiplier(100);

                                if (recheck) {
                                    child.setProgressAnimated(100, 200, 1000, question.isConfidential());
                                } else {
                                    child.setProgress(100, question.isConfidential());
                                }

                            }
                        }

                        if (!found){
                            child.hideChecked();
                        }
                    }
                }
            }
        } else {
            // Text rows follow the same rules as the image tiles.
            for (int i = 0; i < textAnswer.getChildCount(); i++) {
                MultiSelectTextAnswerElement child = ((MultiSelectTextAnswerElement) textAnswer.getChildAt(i));

                // Open-ended fields are locked against editing and focus, so the result view
                // cannot be changed after answering. The field is set to the paired description.
                if (child.isOpenEnded()){
                    child.openEndedEditText.setEnabled(false);
                    child.openEndedEditText.setFocusable(false);
                    child.openEndedEditText.setFocusableInTouchMode(false);

                    child.openEndedEditText.setText(answers.get(i).getDescription());
                }

                if (!question.isConfidential()) {
                    child.setMax(100);

                    child.setProgressMultiplier(100);

                    if (userAnswers != null && !userAnswers.isEmpty()) {
                        boolean found = false;
                        for (int j = 0; j < userAnswers.size(); j++) {
                            if (userAnswers.get(j).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(i).getAnswerId()))) {
                                found = true;
                                child.setChecked();

                            }
                        }

                        if (!found){
                            child.hideChecked();
                            child.setAlpha(0.4f);
                        }

                        child.setProgressColor(colors[i % colors.length], found);
                    } else {
                        child.setProgressColor(colors[i % colors.length], false);
                        child.hideChecked();
                    }

                    if (recheck) {
                        child.setProgressAnimated(answers.get(i).getPercentage(), 200, 1000, question.isConfidential());
                    } else {
                        child.setProgress(answers.get(i).getPercentage(), question.isConfidential());
                    }
                } else {
                    // Unlike the image branch, this check also runs for an empty list, in which
                    // case no row is found and every row loses its check mark.
                    if (userAnswers != null) {
                        boolean found = false;
                        for (int j = 0; j < userAnswers.size(); j++) {
                            if (userAnswers.get(j).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(i).getAnswerId()))) {
                                found = true;

                                child.setMax(100);
                                child.setChecked();
                                child.setProgressColor(getResources().getColor(R.color.confidential_answer_color), true);

                                child.setProgressMultiplier(100);

                                if (recheck) {
                                    child.setProgressAnimated(100, 200, 1000, question.isConfidential());
                                } else {
                                    child.setProgress(100, question.isConfidential());
                                }
                            }
                        }

                        if (!found){
                            child.hideChecked();
                        }
                    }
                }
            }
        }

    }

    /**
     * The request goes out only when at least one child is selected. Every path that does not
     * send, and the failure callback, sets `isAnswered` back to false.
     */
    public void answerQuestion(){
        if (question != null){
            // `isAnswered` is set before validation and only reset when a path below gives up, so
            // callers see the question as answered while the request is pending.
            question.setIsAnswered(true);

            JsonObject object = new JsonObject();
            object.addProperty("target_id", question.getTargetId());
            // The payload has the form `{"target_id": …, "group_id"?: …, "answers": [{"answer_id":
            // …, "value"?: …}]}`.
            if (grouped && groupId > 0){
                object.addProperty("group_id", groupId);
            }
            JsonArray answers = new JsonArray();
            List<UserAnswer> userAnswers = new ArrayList<>();


            if (question.isImageAnswer()) {
                for (int i = 0; i < imageAnswers.getChildCount(); i++) {
                    MultiSelectImageAnswerElement child = (MultiSelectImageAnswerElement) imageAnswers.getChildAt(i);
                    // Answer ids are taken from the question's answer list at the same index as
                    // the selected child, not from the child itself.
                    if (child.isSelected()) {
                        JsonObject answerObj = new JsonObject();
                        answerObj.addProperty("answer_id", question.getAnswers().get(i).getAnswerId());
                        answers.add(answerObj);

                        UserAnswer answer = new UserAnswer();
                        answer.setAnswerId(String.valueOf(question.getAnswers().get(i).getAnswerId()));
                        userAnswers.add(answer);
                    }
                }


                object.add("answers", answers);

                // `userAnswers` is captured by the callback and saved into the question only on
                // success, together with the returned statistics.
                if (answers.size() > 0) {
                    question.setIsAnswered(true);
                    AnswerQuestionManager.answerQuestion(context, object, progressListener, new AnswerQuestionManager.OnAnswered() {
                        @Override
                        public void onSuccess(AnswerQuestionResponse response) {
                            // `answeredListener` is called here without a null check.
                            answeredListener.alreadyAnsweredMultiQuestion(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());

                            if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                                question.setGeneralStatistics(response.getGeneralStatistics());
                                question.setUserAnswer(userAnswers);

                                // The new statistics are drawn with animation. If the response has
                                // no statistics, the question keeps its old statistics and nothing
                                // is redrawn.
                                showResults(response.getGeneralStatistics(), userAnswers, true);
                            }
                            if (questionAnsweredListener != null) {
                                questionAnsweredListener.questionAnswered();
                            }
                        }

                        @Override
                        public void onFail() {
                            // Clearing the flag on failure lets the user submit again.
                            question.setIsAnswered(false);
                        }
                    });

                } else {
                    // With nothing selected, no request is sent and a toast asks the user to pick
                    // an answer.
                    question.setIsAnswered(false);
                    Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                }




            } else {
                for (int i = 0; i < textAnswer.getChildCount(); i++) {
                    MultiSelectTextAnswerElement child = (MultiSelectTextAnswerElement) textAnswer.getChildAt(i);
                    // Selected open-ended rows also send the text they contain as `value`.
                    if (child.isSelected()) {
                        if (child.isOpenEnded()){
                            // One selected open-ended row with an empty field cancels the whole
                            // submission, even if other valid rows are selected.
                            if (TextUtils.isEmpty(child.openEndedEditText.getText().toString())) {
                                Toast.makeText(context, R.string.please_fill_answer, Toast.LENGTH_SHORT).show();
                                question.setIsAnswered(false);
                                return;
                            } else {
                                JsonObject answerObj = new JsonObject();
                                answerObj.addProperty("answer_id", question.getAnswers().get(i).getAnswerId());
                                answerObj.addProperty("value", child.openEndedEditText.getText().toString());
                                answers.add(answerObj);

                                UserAnswer answer = new UserAnswer();
                                answer.setAnswerId(String.valueOf(question.getAnswers().get(i).getAnswerId()));
                                answer.setValue(child.openEndedEditText.getText().toString());
                                userAnswers.add(answer);
                            }
                        } else {
                            JsonObject answerObj = new JsonObject();
                            answerObj.addProperty("answer_id", question.getAnswers().get(i).getAnswerId());
                            answers.add(answerObj);

                            UserAnswer answer = new UserAnswer();
                            answer.setAnswerId(String.valueOf(question.getAnswers().get(i).getAnswerId()));
                            userAnswers.add(answer);
                        }
                    }
                }

                object.add("answers", answers);

                // The text branch sends and handles the response exactly as the image branch does.
                if (answers.size() > 0) {
                    question.setIsAnswered(true);

                    AnswerQuestionManager.answerQuestion(context, object, progressListener, new AnswerQuestionManager.OnAnswered() {
                        @Override
                        public void onSuccess(AnswerQuestionResponse response) {
                            answeredListener.alreadyAnsweredMultiQuestion(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());

                            if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                                question.setGeneralStatistics(response.getGeneralStatistics());
                                question.setUserAnswer(userAnswers);

                                showResults(response.getGeneralStatistics(), userAnswers, true);
                            }
                            if (questionAnsweredListener != null) {
                                questionAnsweredListener.questionAnswered();
                            }
                        }

                        @Override
                        public void onFail() {
                            question.setIsAnswered(false);
                        }
                    });

                } else {
                    question.setIsAnswered(false);
                    Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                }
            }


        }

    }

    /**
     * Builds the same payload as `answerQuestion`, but sends nothing and leaves `isAnswered` as it
     * is. Returns null after a toast when nothing is selected, when a selected open-ended field is
     * empty, or when there is no question or answer list.
     */
    public JsonObject getSelectedAnswer(){
        JsonObject object = new JsonObject();
        if (question != null){
            object.addProperty("target_id", question.getTargetId());
            if (grouped && groupId > 0){
                object.addProperty("group_id", groupId);
            }

            // Without answers there are no children to read, so control falls through to the
            // generic error toast at the end.
            if (question.getAnswers() != null && !question.getAnswers().isEmpty()){
                if (question.isImageAnswer()){
                    JsonArray answers = new JsonArray();

                    for (int i = 0; i < imageAnswers.getChildCount(); i++) {
                        MultiSelectImageAnswerElement child = (MultiSelectImageAnswerElement) imageAnswers.getChildAt(i);
                        if (child.isSelected()){
                            JsonObject answerObj = new JsonObject();
                            // Unlike `answerQuestion`, the id is read from the child itself rather
                            // than from the answer list.
                            answerObj.addProperty("answer_id", child.getAnswerId());
                            answers.add(answerObj);
                        }
                    }

                    if (answers.size() > 0){
                        object.add("answers", answers);
                    } else {
                        Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    return object;
                } else {
                    JsonArray answers = new JsonArray();

                    for (int i = 0; i < textAnswer.getChildCount(); i++) {
                        MultiSelectTextAnswerElement child = (MultiSelectTextAnswerElement) textAnswer.getChildAt(i);
                        if (child.isSelected()){
                            if (child.isOpenEnded()){
                                // The empty check here is a plain `isEmpty()` on the field's text,
                                // and the toast uses a different message than in `answerQuestion`.
                                if (child.openEndedEditText.getText().toString().isEmpty()){
                                    Toast.makeText(context, R.string.please_fill_answer_first, Toast.LENGTH_SHORT).show();
                                    return null;
                                } else {
                                    JsonObject answerObj = new JsonObject();
                                    answerObj.addProperty("answer_id", child.getAnswerId());
                                    answerObj.addProperty("value", child.openEndedEditText.getText().toString());
                                    answers.add(answerObj);
                                }

                            } else {
                                JsonObject answerObj = new JsonObject();
                                answerObj.addProperty("answer_id", child.getAnswerId());
                                answers.add(answerObj);
                            }
                        }
                    }

                    if (answers.size() > 0){
                        object.add("answers", answers);
                    } else {
                        Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    return object;
                }
            }
        }

        // Reached only when `question` is null or has no answers; both branches above return
        // before this point.
        Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * `nbResults` receives the total answer count, whether it comes from the question or from the
     * server response.
     */
    public interface AlreadyAnsweredMultiQuestion {
        void alreadyAnsweredMultiQuestion(int nbTargets, int nbResults, String toolTip);
    }
}
