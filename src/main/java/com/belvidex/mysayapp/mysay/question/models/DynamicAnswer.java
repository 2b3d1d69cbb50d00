/*
 * Represents one answer option, or one per-answer result row, as Gson reads it, plus unannotated
 * fields for selection, typed text and progress display. Vote counts live in thisAnswer and
 * totalAnswers: addVote and addTotalVotes raise them, and getCurrentPercentage derives a share
 * from them. Two static helpers build field-by-field copies; DynamicQuestion uses cloneListAnswer
 * for both its answers and its general statistics.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicAnswer implements Serializable {

    @SerializedName("answer_id")
    @Expose
    private int answerId;
    @SerializedName("question_id")
    @Expose
    private int questionId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("picture")
    @Expose
    private String picture;
    /**
     * Stored as the JSON int. isCorrect() treats only 1 as true, and setIsCorrect writes back 1 or
     * 0.
     */
    @SerializedName("is_correct")
    @Expose
    private int isCorrect;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    /**
     * Votes for this answer; getThisAnswer and getCurrentVoteCount both return it. totalAnswers
     * below is the denominator and is read by both getTotalAnswers and getTotalVoteCount.
     */
    @SerializedName("this_answer")
    @Expose
    private int thisAnswer;

    @SerializedName("total_answers")
    @Expose
    private int totalAnswers;


    @SerializedName("type")
    @Expose
    private int type;

    /**
     * getCurrentPercentage never reads this parsed value; it recomputes the share from the two
     * vote counts.
     */
    @SerializedName("percentage")
    @Expose
    private float percentage;
    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("end")
    @Expose
    private float end;

    @SerializedName("start")
    @Expose
    private float start;

    @SerializedName("step")
    @Expose
    private float step;

    /**
     * Starts as an empty string, not null; like selected, it has no JSON annotations.
     */
    private String openEndedText = "";

    private boolean selected;

    /**
     * Builds a new instance holding copies of every JSON-mapped field. selected, openEndedText,
     * progress, progresscolor, animate and answered keep their defaults in the copy. A null
     * argument throws NullPointerException at the first getter.
     */
    public static DynamicAnswer cloneAnswer(DynamicAnswer dynamicAnswer) {
        DynamicAnswer answer = new DynamicAnswer();
        answer.setAnswerId(dynamicAnswer.getAnswerId());
        answer.setQuestionId(dynamicAnswer.getQuestionId());
        answer.setDescription(dynamicAnswer.getDescription());
        answer.setPicture(dynamicAnswer.getPicture());
        // The value goes through isCorrect() and setIsCorrect, so a stored value such as 2 becomes
        // 0 in the copy.
        answer.setIsCorrect(dynamicAnswer.isCorrect());
        answer.setThumbnail(dynamicAnswer.getThumbnail());
        answer.setThisAnswer(dynamicAnswer.getThisAnswer());
        answer.setTotalAnswers(dynamicAnswer.getTotalAnswers());
        answer.setAnswerId(dynamicAnswer.getAnswerId());
        answer.setType(dynamicAnswer.getType());
        answer.setPercentage(dynamicAnswer.getPercentage());
        answer.setValue(dynamicAnswer.getValue());
        answer.setStart(dynamicAnswer.getStart());
        answer.setEnd(dynamicAnswer.getEnd());
        answer.setStep(dynamicAnswer.getStep());
        return answer;
    }

    /**
     * Unlike cloneAnswer, this also copies selected and openEndedText. A null or empty list yields
     * a new empty list, never null. Each element is rebuilt rather than shared, so changes to a
     * copy do not reach the source.
     */
    public static List<DynamicAnswer> cloneListAnswer(List<DynamicAnswer> list) {
        List<DynamicAnswer> clones = new ArrayList<>();
        if (list != null && !list.isEmpty())
            for (int i = 0; i < list.size(); i++) {
            DynamicAnswer answer = new DynamicAnswer();
            answer.setAnswerId(list.get(i).getAnswerId());
            answer.setQuestionId(list.get(i).getQuestionId());
            answer.setDescription(list.get(i).getDescription());
            answer.setPicture(list.get(i).getPicture());
            answer.setIsCorrect(list.get(i).isCorrect());
            answer.setThumbnail(list.get(i).getThumbnail());
            answer.setThisAnswer(list.get(i).getThisAnswer());
            answer.setTotalAnswers(list.get(i).getTotalAnswers());
            answer.setAnswerId(list.get(i).getAnswerId());
            answer.setType(list.get(i).getType());
            answer.setPercentage(list.get(i).getPercentage());
            answer.setValue(list.get(i).getValue());
            answer.setStart(list.get(i).getStart());
            answer.setEnd(list.get(i).getEnd());
            answer.setStep(list.get(i).getStep());
            answer.setSelected(list.get(i).isSelected());
            answer.setOpenEndedText(list.get(i).getOpenEndedText());
            clones.add(answer);
        }
        return clones;
    }

    /**
     * Raises only the total. Without a matching addVote the share drops: 3 of 8 (37.5) becomes 3
     * of 9.
     */
    public void addTotalVotes() {
        setTotalAnswers(getTotalVoteCount() + 1);
    }


    /**
     * Raises only this answer's count. Paired with addTotalVotes, 3 of 8 becomes 4 of 9; called
     * alone it gives 4 of 8, and repeated calls can push the share past 100.
     */
    public void addVote() {
        setThisAnswer(getCurrentVoteCount() + 1);
    }

    public int getAnswerId() {
        return answerId;
    }

    /**
     * Divides the counts as floats, scales the result to percent and passes it to Util.round with
     * 2; for 3 of 8 the raw value is 37.5. A total of 0 or below returns 0, since 0f/0f would
     * otherwise give NaN.
     */
    public float getCurrentPercentage() {
        if (getTotalVoteCount() > 0)
            return (Util.round((float) getCurrentVoteCount() / (float) getTotalVoteCount() * 100, 2));
        else return 0;
    }

    /**
     * Returns the same float as getCurrentPercentage, with no conversion to an integer.
     */
    public float getCurrentPercentageInt() {
        return getCurrentPercentage();
    }

    public int getCurrentVoteCount() {
        return thisAnswer;
    }

    public String getDescription() {
        return description;
    }

    public float getEnd() {
        return end;
    }

    public String getOpenEndedText() {
        return openEndedText;
    }

    public float getPercentage() {
        return percentage;
    }

    public String getPicture() {
        return picture;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgresscolor() {
        return progresscolor;
    }

    public int getQuestionId() {
        return questionId;
    }

    public float getStart() {
        return start;
    }

    public float getStep() {
        return step;
    }

    public int getThisAnswer() {
        return thisAnswer;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public int getTotalVoteCount() {
        return totalAnswers;
    }

    public int getType() {
        return type;
    }


    public String getValue() {
        return value;
    }


    public boolean isAnimate() {
        return animate;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isCorrect() {
        return isCorrect == 1;
    }

    /**
     * Type 2 marks an answer as open-ended; DynamicQuestion scans for it to decide whether the
     * whole question is open-ended.
     */
    public boolean isOpenEnded() {
        return type == 2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = (isCorrect) ? 1 : 0;
    }

    public void setOpenEndedText(String openEndedText) {
        this.openEndedText = openEndedText;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgresscolor(int progresscolor) {
        this.progresscolor = progresscolor;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public void setThisAnswer(int thisAnswer) {
        this.thisAnswer = thisAnswer;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * These display fields have no JSON annotations and start at 0 or false; neither clone helper
     * copies them.
     */
    private float progress;
    private int progresscolor;
    private boolean animate;
    private boolean answered;

}
