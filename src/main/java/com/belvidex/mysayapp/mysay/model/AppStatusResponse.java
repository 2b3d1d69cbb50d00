/*
 * Gson model for the app status reply: a status flag plus nested sections for tokens, badge texts,
 * supported countries, extras, a banner, button states, a countdown, bottom bar tabs and
 * microapps. Most getters return the parsed value as it is. getCanRedeem turns its 0/1 int into a
 * boolean, and getMicroApps never returns null. Badge texts sit in the inner class Badges, whose
 * fields start as empty strings.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppStatusResponse {
    @Expose
    @SerializedName("status")
    boolean status;

    @Expose
    @SerializedName("tokens")
    private Tokens tokens;

    /**
     * Returned as a raw int by getCanChangeCountry, unlike canRedeem, which is turned into a
     * boolean.
     */
    @Expose
    @SerializedName("can_change_country")
    private int canChangeCountry;

    /**
     * 1 means true in getCanRedeem. Any other value, including the default 0 when the key is
     * missing, means false.
     */
    @Expose
    @SerializedName("can_redeem")
    private int canRedeem;

    @Expose
    @SerializedName("pending_referral")
    private String pending_referral;

    @Expose
    @SerializedName("badges")
    private Badges badges;

    /**
     * Starts as an empty list, so a reply without "countries" leaves it empty rather than null.
     * Gson or setCountries may replace it.
     */
    @Expose
    @SerializedName("countries")
    private ArrayList<SupportedCountry> countries = new ArrayList<>();

    @Expose
    @SerializedName("extra")
    private Extras extras;

    /**
     * Filled from the JSON key "referral_banner".
     */
    @Expose
    @SerializedName("referral_banner")
    private RemainingVotesBanner remainingVotesBanner;

    @Expose
    @SerializedName("buttons_status")
    private ButtonsStatus buttonsStatus;

    @Expose
    @SerializedName("count_down")
    private CountDown countDown;

    /**
     * Read from the JSON key "bottomBarTabs". It is null when that key is absent, since there is
     * no initializer and the getter has no fallback.
     */
    @Expose
    @SerializedName("bottomBarTabs")
    private ArrayList<BottomBarDataObject> bottomBarDataObjects;

    @Expose
    @SerializedName("microapps")
    private ArrayList<Microapp> microapps;

    public Badges getBadges() {
        return badges;
    }

    public ArrayList<BottomBarDataObject> getBottomBarDataObjects() {
        return bottomBarDataObjects;
    }

    public ButtonsStatus getButtonsStatus() {
        return buttonsStatus;
    }

    public int getCanChangeCountry() {
        return canChangeCountry;
    }

    /**
     * 1 gives true; every other value, such as 0 or 2, gives false.
     */
    public boolean getCanRedeem () {
        return canRedeem == 1 ? true : false;
    }

    public CountDown getCountDown() {
        return countDown;
    }

    public ArrayList<SupportedCountry> getCountries() {
        return countries;
    }

    public Extras getExtras() {
        return extras;
    }
    /**
     * Returns a new empty list when the field is null, so callers can loop without a null check.
     * Items added to that fallback list are not kept in this object.
     */
    public ArrayList<Microapp> getMicroApps() {
        if (microapps == null)
            return new ArrayList<>();
        else
            return microapps;
    }

    public String getPendingReferral() {
        return pending_referral;
    }

    public RemainingVotesBanner getRemainingVotesBanner() {
        return remainingVotesBanner;
    }

    public Tokens getTokens() {
        return tokens;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBadges(Badges badges) {
        this.badges = badges;
    }

    public void setBottomBarDataObjects(ArrayList<BottomBarDataObject> bottomBarDataObjects) {
        this.bottomBarDataObjects = bottomBarDataObjects;
    }

    public void setButtonsStatus(ButtonsStatus buttonsStatus) {
        this.buttonsStatus = buttonsStatus;
    }

    public void setCanChangeCountry(int canChangeCountry) {
        this.canChangeCountry = canChangeCountry;
    }

    public void setCountDown(CountDown countDown) {
        this.countDown = countDown;
    }

    public void setCountries(ArrayList<SupportedCountry> countries) {
        this.countries = countries;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public void setMicroApps(ArrayList<Microapp> microApps) {
        this.microapps = microApps;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTokens(Tokens tokens) {
        this.tokens = tokens;
    }

    /**
     * Inner, non-static class, so code that builds one with new needs an enclosing
     * AppStatusResponse instance. Each badge text starts as an empty string rather than null.
     */
    public class Badges {
        @Expose
        @SerializedName("questions")
        private String questions = "";

        @Expose
        @SerializedName("group_questions")
        private String groupQuestions = "";

        @Expose
        @SerializedName("trending")
        private String trending = "";

        @Expose
        @SerializedName("settings")
        private String settings = "";

        @Expose
        @SerializedName("ask_question")
        private String askQuestion = "";

        public String getAskQuestion() {
            return askQuestion;
        }

        public String getGroupQuestions() {
            return groupQuestions;
        }

        public String getQuestions() {
            return questions;
        }

        public String getSettings() {
            return settings;
        }

        public String getTrending() {
            return trending;
        }

        public void setAskQuestion(String askQuestion) {
            this.askQuestion = askQuestion;
        }

        public void setGroupQuestions(String groupQuestions) {
            this.groupQuestions = groupQuestions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }

        public void setTrending(String trending) {
            this.trending = trending;
        }
    }
}
