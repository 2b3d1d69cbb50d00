/*
 * Collects what a user enters while composing a question: the text, image paths, answer options, a
 * link preview with its bitmap, the audience segmentation body, sample sizes, cost, reward,
 * expiry, the show-results choice and a group id. It has no Gson annotations and is not
 * Serializable, so it is filled and read through its setters and getters in memory. reset clears
 * most fields so one instance can be reused for the next question.
 */
package com.belvidex.mysayapp.mysay.model;

import android.graphics.Bitmap;

import java.util.List;

public class AskQuestionData
{
    /**
     * The remote image path and the device path are kept apart; reset sets all three strings to
     * empty text.
     */
    private String question, questionImagePath, localQuestionImagePath;
    private List<Answer> answers;
    private String imageUrl;
    private String linkUrl,linkTitle,linkBody,link;
    /**
     * Decoded preview image held in memory. reset drops the reference by setting it to null.
     */
    private Bitmap linkBmp;
    private UserSegmentationRequestBody segmentationRequestBody;
    /**
     * All five ints start at 0 when the object is created.
     */
    private int maxSample, targetSample, cost, reward, expiresIn;
    private boolean displayResults;
    private String groupId;


    public List<Answer> getAnswers() {
        return answers;
    }

    public int getCost() {
        return cost;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public Bitmap getLinkBmp() {
        return linkBmp;
    }

    public String getLinkBody() {
        return linkBody;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocalQuestionImagePath() {
        return localQuestionImagePath;
    }

    public int getMaxSample() {
        return maxSample;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionImagePath() {
        return questionImagePath;
    }

    public int getReward() {
        return reward;
    }

    public UserSegmentationRequestBody getSegmentationRequestBody() {
        return segmentationRequestBody;
    }

    public int getTargetSample() {
        return targetSample;
    }

    public boolean isDisplayResults() {
        return displayResults;
    }

    /**
     * Sets strings to empty text rather than null, answers and linkBmp to null, and cost, reward
     * and targetSample to 0. It also puts in a fresh UserSegmentationRequestBody, so
     * getSegmentationRequestBody returns an object after reset. maxSample, expiresIn and
     * displayResults keep their old values.
     */
    public void reset () {
        question = "";
        questionImagePath = "";
        localQuestionImagePath = "";
        answers = null;
        linkUrl = "";
        linkBmp = null;
        linkTitle = "";
        linkBody = "";
        link ="";
        imageUrl = "";
        groupId = "";
        cost = 0;
        reward = 0;
        targetSample = 0;
        segmentationRequestBody = new UserSegmentationRequestBody();
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkBmp(Bitmap linkBmp) {
        this.linkBmp = linkBmp;
    }

    public void setLinkBody(String linkBody) {
        this.linkBody = linkBody;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocalQuestionImagePath(String localQuestionImagePath) {
        this.localQuestionImagePath = localQuestionImagePath;
    }

    public void setMaxSample(int maxSample) {
        this.maxSample = maxSample;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Writes displayResults, which isDisplayResults reads back.
     */
    public void setQuestionDispalyResults(boolean displayResults) {
        this.displayResults = displayResults;
    }

    /**
     * Writes expiresIn, which getExpiresIn reads back.
     */
    public void setQuestionExpires(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setQuestionImagePath(String questionImagePath) {
        this.questionImagePath = questionImagePath;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setSegmentationRequestBody(UserSegmentationRequestBody segmentationRequestBody) {
        this.segmentationRequestBody = segmentationRequestBody;
    }

    public void setTargetSample(int targetSample) {
        this.targetSample = targetSample;
    }
}
