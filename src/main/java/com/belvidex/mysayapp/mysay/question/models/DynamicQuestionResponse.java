/*
 * Parsed questions response: the questions to show, the topic screens, and two integer flags read
 * back as booleans, with setters for replacing either list after Gson fills it.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvidex.mysayapp.mysay.model.TopicScreen;

import java.util.List;

public class DynamicQuestionResponse {

    @SerializedName("questions")
    @Expose
    private List<DynamicQuestion> questions = null;
    @SerializedName("screens")
    @Expose
    private List<TopicScreen> screens = null;
    /**
     * Both flags default to 1, which Gson keeps when the key is absent because the class has a
     * no-argument constructor, so a missing key reads as true; any other value reads false.
     */
    @SerializedName("first_section")
    @Expose
    private int firstSection = 1;
    @SerializedName("flow_completed")
    @Expose
    private int flowCompleted = 1;

    public boolean getFlowCompleted(){
        return flowCompleted == 1;
    }

    public List<DynamicQuestion> getQuestions() {
        return questions;
    }

    public List<TopicScreen> getScreens(){
        return screens;
    }

    public boolean isFirstSection() {
        return firstSection == 1;
    }

    public void setQuestions(List<DynamicQuestion> questions) {
        this.questions = questions;
    }

    public void setScreens(List<TopicScreen> screens){
        this.screens = screens;
    }
}
