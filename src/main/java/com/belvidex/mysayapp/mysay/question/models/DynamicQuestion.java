/*
 * Models one poll question as Gson reads it: its metadata, the answer options, the chosen answers
 * and the statistics sections it shares with AnswerQuestionResponse. Many JSON flags arrive as
 * ints and are exposed as booleans by comparing them with 1, and the setters write 1 or 0 back.
 * isOpenEnded and doesNeedSubmit derive behaviour from questionType and the answer lists, and
 * isAnswered decides which list they scan. cloneDynamicQuestion builds a detached copy using the
 * clone helpers of DynamicAnswer, UserAnswer, SortableStatistic and RangeSliderStat.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicQuestion extends BasicClass {

    /**
     * The question id is kept as the JSON string, while answer ids in DynamicAnswer are ints.
     */
    @SerializedName("question_id")
    @Expose
    private String question_id;

    @SerializedName("image_answer")
    @Expose
    private int imageAnswer;

    @SerializedName("target_id")
    @Expose
    private String targetId;

    /**
     * Unlike the other int flags, isValid is read and written as the raw int, so callers see
     * whatever number the JSON carried.
     */
    @SerializedName("is_valid")
    @Expose
    private int isValid;

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("question_description")
    @Expose
    private String questionDescription;

    @SerializedName("tool_tip")
    @Expose
    private String toolTip;

    @SerializedName("confidential_disclaimer")
    @Expose
    private String confidentialDisclaimer;
    /**
     * preview is also exposed as a raw int and stays 0 when the key is absent.
     */
    @SerializedName("preview")
    @Expose
    private int preview = 0;

    /**
     * Defaults to 0, so isConfidential() reads false when the key is absent.
     */
    @SerializedName("confidential")
    @Expose
    private int confidential = 0;

    /**
     * This is only the raw flag; isOpenEnded() also returns true when an answer of type 2 is
     * found.
     */
    @SerializedName("is_open_ended")
    @Expose
    private int isOpenEnded;

    @SerializedName("is_published")
    @Expose
    private int isPublished;

    @SerializedName("chosen_answers")
    @Expose
    private List<UserAnswer> userAnswer;

    /**
     * Types 2, 4, 5, 6 and 7 make doesNeedSubmit return true. Type 4 also turns off the statistics
     * scan in oneOfTheAnswersIsOpenEnded.
     */
    @SerializedName("question_type")
    @Expose
    private int questionType;

    @SerializedName("question_type_description")
    @Expose
    private String questionTypeDescription;

    @SerializedName("answer_target")
    @Expose
    private int nbTargets;

    @SerializedName("number_of_answers")
    @Expose
    private int totalAnswers;

    /**
     * The open-ended check reads this list only while isAnswered is 0.
     */
    @SerializedName("answers")
    @Expose
    private List<DynamicAnswer> answers = null;

    @SerializedName("miles_per_question")
    @Expose
    private String milesPerQuestion;

    @SerializedName("picture")
    @Expose
    private String picture;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    /**
     * Selects which list the open-ended check reads: answers when 0, generalStatistics when 1.
     */
    @SerializedName("is_answered")
    @Expose
    private int isAnswered;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("poller_name")
    @Expose
    private String  pollerName;

    @SerializedName("poller_icon")
    @Expose
    private String  pollerIcon;

    @SerializedName("sortable_statistics")
    @Expose
    private List<SortableStatistic> sortableStatistics = null;

    /**
     * Per-answer result rows, which the open-ended check scans once the question is answered.
     */
    @SerializedName("general_statistics")
    @Expose
    private List<DynamicAnswer> generalStatistics = null;

    /**
     * Read from the "positions" key but typed as SortableStatistic, like sortableStatistics, so
     * cloning runs both through SortableStatistic.cloneSortableStat.
     */
    @SerializedName("positions")
    @Expose
    private List<SortableStatistic> positions = null;

    @SerializedName("range_slider_statistics")
    @Expose
    private RangeSliderStat rangeSliderStat = null;

    /**
     * Package-private int flag defaulting to 0; getHideVotes maps it to a boolean, and
     * setHideVotes writes 1 or 0.
     */
    @SerializedName("hide_votes")
    @Expose
    int hideVotes = 0;

    /**
     * Returns a new instance even for a null argument, in which case every field keeps its
     * default. Scalars and strings are copied directly, while lists and the range slider object go
     * through their own clone helpers, so edits to the copy's answers do not reach the source. A
     * null answers or generalStatistics list becomes an empty list in the copy, because
     * cloneListAnswer never returns null.
     */
    public static DynamicQuestion cloneDynamicQuestion(DynamicQuestion copyObjecToClone) {
        DynamicQuestion cloneObject = new DynamicQuestion();
        if (copyObjecToClone != null) {
            cloneObject.setImageAnswer(copyObjecToClone.isImageAnswer());
            cloneObject.setTargetId(copyObjecToClone.getTargetId());
            cloneObject.setTitle(copyObjecToClone.getTitle());
            cloneObject.setQuestionDescription(copyObjecToClone.getQuestionDescription());
            cloneObject.setConfidential(copyObjecToClone.isConfidential());
            cloneObject.setNbTargets(copyObjecToClone.getNbTargets());
            cloneObject.setTotalAnswers(copyObjecToClone.getTotalAnswers());
            cloneObject.setMilesPerQuestion(copyObjecToClone.getMilesPerQuestion());
            cloneObject.setPicture(copyObjecToClone.getPicture());
            cloneObject.setThumbnail(copyObjecToClone.getThumbnail());
            cloneObject.setQuestionType(copyObjecToClone.getQuestionType());
            // isOpenEnded() on the source includes the answer scan, so the copy stores the derived
            // result as its raw flag. A source with flag 0 but one answer of type 2 yields a copy
            // with flag 1.
            cloneObject.setIsOpenEnded(copyObjecToClone.isOpenEnded());
            cloneObject.setLink(copyObjecToClone.getLink());
            cloneObject.setIsValid(copyObjecToClone.getIsValid());
            cloneObject.setPollerName(copyObjecToClone.getPollerName());
            cloneObject.setPollerIcon(copyObjecToClone.getPollerIcon());
            cloneObject.setUserAnswer(UserAnswer.cloneUserAnswers(copyObjecToClone.getUserAnswer()));
            // Copying the answered flag keeps the copy's open-ended check reading the same list as
            // the source's.
            cloneObject.setIsAnswered(copyObjecToClone.isAnswered());
            cloneObject.setAnswers(DynamicAnswer.cloneListAnswer(copyObjecToClone.getAnswers()));
            cloneObject.setSortableStatistics(SortableStatistic.cloneSortableStat(copyObjecToClone.getSortableStatistics()));
            cloneObject.setGeneralStatistics(DynamicAnswer.cloneListAnswer(copyObjecToClone.getGeneralStatistics()));
            cloneObject.setPositions(SortableStatistic.cloneSortableStat(copyObjecToClone.getPositions()));
            cloneObject.setRangeSliderStat(RangeSliderStat.cloneRangeSliderStat(copyObjecToClone.getRangeSliderStat()));
            cloneObject.setStat(copyObjecToClone.isStat());
            cloneObject.setHideVotes(copyObjecToClone.getHideVotes());
            cloneObject.setHideSkip(copyObjecToClone.isHideSkip());
            cloneObject.setHideShare(copyObjecToClone.isHideShare());
            cloneObject.setSelectPosition(copyObjecToClone.getSelectPosition());
        }
        return cloneObject;
    }

    /**
     * Looks for any DynamicAnswer of type 2. Before answering it scans answers; after answering it
     * scans generalStatistics instead, except when questionType is 4, which returns false here.
     * Null or empty lists give false. For example, an unanswered question whose answers have types
     * 1 and 2 returns true at the second entry.
     */
    private boolean oneOfTheAnswersIsOpenEnded() {
        if (isAnswered()) {
            if (questionType == 4)
                return false;
            if (generalStatistics == null || generalStatistics.isEmpty())
                return false;
            for (int i = 0; i < generalStatistics.size(); i++)
                if (generalStatistics.get(i).isOpenEnded())
                    return true;
        } else {
            if (answers == null || answers.isEmpty())
                return false;
            for (int i = 0; i < answers.size(); i++)
                if (answers.get(i).isOpenEnded())
                    return true;
        }
        return false;
    }

    /**
     * True for question types 2, 4, 5, 6 and 7, or when isOpenEnded() holds. A type 1 question
     * therefore needs a submit only when its raw flag is 1 or the scanned list holds an answer of
     * type 2. The type checks run first, so the list scan happens only when the type alone does
     * not decide.
     */
    public boolean doesNeedSubmit() {
        return questionType == 2 || questionType == 4 || questionType == 5 || questionType == 6 || questionType == 7 || isOpenEnded();
    }

    public List<DynamicAnswer> getAnswers() {
        return answers;
    }


    public String getConfidentialDisclaimer() {
        return confidentialDisclaimer;
    }

    public List<DynamicAnswer> getGeneralStatistics() {
        return generalStatistics;
    }

    /**
     * Only 1 reads as true; isPublished, isAnswered, confidential and imageAnswer follow the same
     * int-to-boolean rule.
     */
    public boolean getHideVotes() {
        return hideVotes == 1;
    }

    public boolean getIsPublished() {
        return isPublished == 1;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getLink() {
        return link;
    }

    public String getMilesPerQuestion() {
        return milesPerQuestion;
    }

    public int getNbTargets() {
        return nbTargets;
    }

    public String getPicture() {
        return picture;
    }

    public String getPollerIcon() {
        return pollerIcon;
    }

    public String getPollerName() {
        return pollerName;
    }

    public List<SortableStatistic> getPositions() {
        return positions;
    }

    public int getPreview() {
        return preview;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public String getQuestionId() {
        return question_id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestionTypeDescription() {
        return questionTypeDescription;
    }
    public RangeSliderStat getRangeSliderStat() {
        return rangeSliderStat;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public List<SortableStatistic> getSortableStatistics() {
        return sortableStatistics;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getToolTip() {
        return toolTip;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public List<UserAnswer> getUserAnswer() {
        return userAnswer;
    }

    public boolean isAnswered() {
        return isAnswered == 1;
    }

    public boolean isCanAnswer() {
        return canAnswer;
    }

    public boolean isConfidential() {
        return confidential == 1;
    }

    public boolean isHideShare() {
        return hideShare;
    }

    public boolean isHideSkip() {
        return hideSkip;
    }

    public boolean isImageAnswer() {
        return imageAnswer == 1;
    }

    /**
     * Combines the raw flag with the answer scan, so the result can change when answers,
     * generalStatistics or isAnswered change, not only through setIsOpenEnded.
     */
    public boolean isOpenEnded() {
        return isOpenEnded == 1 || oneOfTheAnswersIsOpenEnded();
    }

    public boolean isStat() {
        return stat;
    }

    public void setAnswers(List<DynamicAnswer> answers) {
        this.answers = answers;
    }

    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }

    public void setConfidential(boolean confidential) {
        this.confidential = confidential ? 1 : 0;
    }

    public void setConfidentialDisclaimer(String confidentialDisclaimer) {
        this.confidentialDisclaimer = confidentialDisclaimer;
    }

    public void setGeneralStatistics(List<DynamicAnswer> generalStatistics) {
        this.generalStatistics = generalStatistics;
    }

    public void setHideShare(boolean hideShare) {
        this.hideShare = hideShare;
    }

    public void setHideSkip(boolean hideSkip) {
        this.hideSkip = hideSkip;
    }

    public void setHideVotes(boolean hideVotes) {
        this.hideVotes = hideVotes ? 1 : 0;
    }

    public void setImageAnswer(boolean imageAnswer) {
        this.imageAnswer = imageAnswer ? 1 : 0;
    }

    /**
     * Changing this flag changes which list isOpenEnded() and doesNeedSubmit() inspect.
     */
    public void setIsAnswered(boolean answered) {
        isAnswered = answered ? 1 : 0;
    }

    /**
     * Clearing this flag does not make isOpenEnded() false while an answer of type 2 remains in
     * the scanned list.
     */
    public void setIsOpenEnded(boolean isOpenEnded) {
        this.isOpenEnded = isOpenEnded ? 1 : 0;
    }

    public void setIsPublished(boolean isPublished) {
        this.isPublished = isPublished ? 1 : 0;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMilesPerQuestion(String milesPerQuestion) {
        this.milesPerQuestion = milesPerQuestion;
    }

    public void setNbTargets(int nbTargets) {
        this.nbTargets = nbTargets;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPollerIcon(String pollerIcon) {
        this.pollerIcon = pollerIcon;
    }

    public void setPollerName(String pollerName) {
        this.pollerName = pollerName;
    }

    public void setPositions(List<SortableStatistic> positions) {
        this.positions = positions;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public void setQuestionId(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setQuestionTypeDescription(String questionTypeDescription) {
        this.questionTypeDescription = questionTypeDescription;
    }

    public void setRangeSliderStat(RangeSliderStat rangeSliderStat) {
        this.rangeSliderStat = rangeSliderStat;
    }

    public void setRightIndex(int rightIndex) {
        this.rightIndex = rightIndex;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setSortableStatistics(List<SortableStatistic> sortableStatistics) {
        this.sortableStatistics = sortableStatistics;
    }

    public void setStat(boolean stat) {
        this.stat = stat;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setUserAnswer(List<UserAnswer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * stat, hideSkip and hideShare are package-private, unannotated and start false;
     * cloneDynamicQuestion copies them through their accessors.
     */
    boolean stat = false;

    boolean hideSkip = false;

    boolean hideShare = false;

    /**
     * Both start at -1 rather than 0 until they are set, so readers must allow for -1.
     */
    private int selectPosition = -1;
    private int rightIndex = -1;

    /**
     * Unannotated; stays false until setCanAnswer is called.
     */
    private boolean canAnswer = false;
}
