package com.belvidex.mysayapp.mysay.cache;

/**
 * Regular expressions matching the deep links handled by the app.
 */
public interface CONFIG {

    /**
     * Patterns built on this are regexes, so '*', '.' and '?' act as operators rather than literal
     * characters.
     */
    public static final String DOMAIN_LINK = "https://*.*.com/";

    public static final String SHARE_MY_QUESTION_LINK = DOMAIN_LINK + "myq/.*?";
    public static final String SHARE_QUESTION_LINK = DOMAIN_LINK + "q/.*?";
    public static final String SHARE_INVITE_LINK = DOMAIN_LINK + "invite?.*?";
    public static final String SHARE_TOPIC_LINK = DOMAIN_LINK + "ti/.*?"; // Topic
    public static final String SHARE_GROUP_QUESTION_LINK = DOMAIN_LINK + "gq/.*?"; // Group Q
    public static final String SHARE_GROUP_INVITATION_LINK = DOMAIN_LINK + "gi/.*?"; // Group invitation

    public static final String SHARE_MICROAPP_LINK = DOMAIN_LINK + "ma/.*?";  // Deep link to microApp

    public static final String SHARE_REDIRECTION_LINK = DOMAIN_LINK + "redirect/.*?";

    /**
     * A hyphen, not a slash, follows this path segment.
     */
    public static final String SHARE_QUESTION_VIEW_STATS = DOMAIN_LINK + "viewstats-.*?";

    /**
     * Unlike the other patterns, this is not built on DOMAIN_LINK and has no trailing wildcard.
     */
    public static final String SHARE_REWARDS_LINK = "https://rewards.pollhost.example/";

    // Referral code link
    public static final String SHARE_REFEERAL_LINK = DOMAIN_LINK + "referralCode/.*?";

}
