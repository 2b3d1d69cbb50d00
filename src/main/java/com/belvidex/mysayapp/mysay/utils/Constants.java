/*
 * Shared compile-time constants for the app: small int codes, short lowercase string keys, and
 * longer dotted strings used as Intent actions and extras. Every field is public static final and
 * set from a literal, so the compiler copies the value into any code that uses it, and a changed
 * value only takes effect once that code is rebuilt. Several fields hold the same value as another
 * field, as noted below, so matching on the value cannot tell those names apart.
 */
package com.belvidex.mysayapp.mysay.utils;

public class Constants {
    /**
     * CLOSED through ASK form a run of int codes from 0 to 5. TRENDING, at 1, is the same int as
     * WEB_PAGE and ACTIVE, so a switch written for one set must not be given values from another.
     */
    public static final int CLOSED = 0;
    public static final int TRENDING = 1;
    public static final int VOTE = 2;
    public static final int GROUPS = 3;
    public static final int SETTINGS = 4;
    public static final int ASK = 5;
    /**
     * These lowercase strings carry no package prefix, unlike the dotted constants further down.
     * Any two fields with equal text would clash wherever both are used as keys.
     */
    public static final String IS_ACTIVE = "is_active";
    public static final String TOPICS = "topics";
    public static final String OPEN_POP_UP = "open_pop_up";
    public static final String SETTING_COUNT = "settings_count";
    public static final String ASK_COUNT = "ask_count";
    public static final String TRENDING_COUNT = "trending_count";
    public static final String URL = "url";
    public static final String QUESTIONS = "questions";
    public static final String USERS = "users";
    public static final String GROUPS_CONTENT = "groups";
    public static final String BOTTOM_BAR_ELEMENTS = "bottom_bar_elements";
    public static final String SUPPORTED_COUNTRIES = "supported_countries";
    public static final String COUNTRY_UPDATED = "country_updated";
    public static final String CONTACTS_SELECTED = "contacts_selected";
    public static final String NUMBERS_SELECTED = "numbers_selected";
    public static final String PRESELECTED_NUMBERS = "preselected_numbers";
    /**
     * Action strings start with the app's package and an .action. segment. Android compares Intent
     * actions as exact, case-sensitive strings, so the lowercase vote and commented here differ
     * from any uppercase spelling.
     */
    public static final String INTENT_ACTION_VOTE = "com.belvidex.mysayapp.mysay.action.vote";
    public static final String INTENT_ACTION_COMMENTED = "com.belvidex.mysayapp.mysay.action.commented";
    public static final String INTENT_ACTION_CATEGORY_CHOSEN = "com.belvidex.mysayapp.mysay.action.CATEGORY_CHOSEN";
    public static final String INTENT_HIDE_SIDEBAR_FRAG = "com.belvidex.mysayapp.mysay.action.HIDE_SIDEBAR_FRAG";
    /**
     * The value ends in UPDATE_PQ_COUNT rather than the field's longer name. Senders and receivers
     * must share this constant instead of retyping either spelling.
     */
    public static final String INTENT_UPDATE_UI_PENDING_QUESTION_COUNT = "com.belvidex.mysayapp.mysay.action.UPDATE_PQ_COUNT";
    /**
     * Unlike the actions around it, this one has the short prefix mysay. rather than the full
     * package name.
     */
    public static final String ACTION_SELECT_GROUPS = "mysay.ACTION_SELECT_GROUPS";
    /**
     * Extra keys use an .extra. segment and name values put into an Intent. They are kept apart
     * from the action strings by that segment.
     */
    public static final String INTENT_EXTRA_PRESELECT_GROUP = "com.belvidex.mysayapp.mysay.extra.PRESELECT_GROUP";
    public static final String INTENT_EXTRA_RESULT_TYPE = "com.belvidex.mysayapp.mysay.extra.RESULT_TYPE";
    public static final String INTENT_EXTRA_GROUP_ID = "com.belvidex.mysayapp.mysay.extra.GROUP_ID";
    public static final String INTENT_EXTRA_PHONE = "com.belvidex.mysayapp.mysay.extra.PHONE_NUMBER";
    public static final String INTENT_ACTION_GROUP_SELECTED = "com.belvidex.mysayapp.mysay.action.GROUP_SELECTED";
    public static final String INTENT_ACTION_FINISH_REG = "com.belvidex.mysayapp.mysay.action.FINISH_REG";
    public static final String INTENT_EXTRA_REG_DATA = "com.belvidex.mysayapp.mysay.extra.REG_DATA";
    /**
     * This value ends in FINISH_REG, as INTENT_ACTION_FINISH_REG does, but the two strings differ
     * in their extra and action segments, so one cannot stand in for the other.
     */
    public static final String INTENT_EXTRA_SEND_FINISH_REG_INTENT = "com.belvidex.mysayapp.mysay.extra.FINISH_REG";
    public static final String INTENT_EXTRA_QUESTION_ID = "com.belvidex.mysayapp.mysay.extra.QUESTION_ID";
    public static final String INTENT_EXTRA_COUNT = "com.belvidex.mysayapp.mysay.extra.COUNT";
    /**
     * This constant and INTENT_ADMIN_LEFT_GROUP use an .intent. segment instead of .action., so a
     * name built by the pattern of the other actions would not match them.
     */
    public static final String INTENT_REFRESH_GROUPS = "com.belvidex.mysayapp.mysay.intent.REFRESH_GROUPS";
    public static final String INTENT_MEMBER_DELETED = "com.belvidex.mysayapp.mysay.action.GROUP_MEMBER_DELETED";
    public static final String INTENT_MEMBER_INVITATION_ACCEPTED = "com.belvidex.mysayapp.mysay.action.GROUP_MEMBER_INVITATION_ACCEPTED";
    public static final String INTENT_MEMBER_INVITATION_REJECTED = "com.belvidex.mysayapp.mysay.action.GROUP_MEMBER_INVITATION_REJECTED";
    public static final String INTENT_ADMIN_LEFT_GROUP = "com.belvidex.mysayapp.mysay.intent.ADMIN_LEFT_GROUP";
    /**
     * These three warning values are short unprefixed strings, unlike the dotted intent names
     * around them.
     */
    public static final String INTENT_WARNING_SUBMIT_RETRY = "submit_retry";
    public static final String INTENT_WARNING_SUBMIT_FAILED_DISMISS = "dismiss_submit_failed_warning";
    public static final String INTENT_WARNING_SUBMIT_FAILED = "submit_failed";
    public static final String INTENT_EXTRA_GROUP = "com.belvidex.mysayapp.mysay.extra.GROUP";
    /**
     * This holds the same string as INTENT_EXTRA_GROUP. An extra put under either name is read
     * back under the other, and the two overwrite each other in one Intent.
     */
    public static final String INTENT_EXTRA_GROUP_LAUNCHER = "com.belvidex.mysayapp.mysay.extra.GROUP";
    /**
     * The lowercase vote here is a different key from any uppercase spelling, since Bundle keys
     * are case-sensitive strings.
     */
    public static final String INTENT_EXTRA_VOTE = "com.belvidex.mysayapp.mysay.extra.vote";
    public static final String INTENT_EXTRA_SHOW_POLLER = "com.belvidex.mysayapp.mysay.extra.show_poller";
    public static final String INTENT_EXTRA_SUCCESS_CALLBACK = "intent_extra_success_callback";
    public static final String INTENT_EXTRA_PART_OF_ASK_QUESTION = "com.belvidex.mysayapp.mysay.extra.PART_OF_ASK_QUESTION";
    public static final String FRAGMENT_NEWS_DETAILS = "fragment_news_details";
    public static final String REFERRAL_CODE = "referral_code";
    public static final String IS_BIRTHDATE_SET = "is_birthdate_set";
    public static final String IS_GENDER_SET = "is_gender_set";
    public static final String IS_REGION_SET = "is_region_set";
    public static final String MICRO_APP_PRESENCE = "micro_app_presence";
    public static final String POPUP = "popup";
    /**
     * BUNDLE_EXTRA_QUESTION is the bare key question, while INTENT_EXTRA_QUESTION below is the
     * prefixed form. A value stored under one is not found under the other.
     */
    public static final String BUNDLE_EXTRA_QUESTION = "question";
    public static final String INTENT_EXTRA_QUESTION = "com.belvidex.mysayapp.mysay.extra.question";
    public static final String INTENT_QUESTION_ANSWERED = "com.belvidex.mysayapp.mysay.action.QUESTION_ANSWERED";
    public static final String INTENT_EXTRA_MENU_STATE = "com.belvidex.mysayapp.mysay.extra.MENU_STATE";
    /**
     * UNKNOWN, at -1, lies outside the 0 to 5 range of CLOSED through ASK, so it cannot collide
     * with those codes.
     */
    public static final int UNKNOWN = -1;
    public static final String PROFILE_PIC = "profile_pic";
    public static final String BANNER = "banner";
    public static final String QUESTION_ID = "question_id";
    public static final String INTENT_GOTO = "com.belvidex.mysayapp.mysay.action.GOTO";
    public static final String INTENT_EXTRA_FRAGMENT = "com.belvidex.mysayapp.mysay.extra.FRAGMENT";
    public static final String INTENT_EXTRA_SECTION = "com.belvidex.mysayapp.mysay.extra.section";
    /**
     * Request code 800 has to stay distinct from any other request code whose result reaches the
     * same handler.
     */
    public static final int PHONE_NUMBER_VERIFICATION_REQUEST = 800;
    /**
     * VIDEO, WEB_PAGE and YOUTUBE_LINK are 2, 1 and 3, spread among other fields. VIDEO also
     * equals VOTE, so these ints only mean something where the context says which set is in use.
     */
    public static final int VIDEO = 2;
    public static final String IS_YOU_TUBE = "is_you_tube";
    public static final String NEWS = "news";
    public static final String SKIPPED = "skipped";
    public static final String QUESTIONS_COUNT = "questions_count";
    public static final String PROFILE_PIC_UPDATED = "profile_pic_updated";
    public static final int WEB_PAGE = 1;
    public static final int YOUTUBE_LINK = 3;
    public static final String IMAGE_SOURCE = "image_source";
    /**
     * 0x1 is plain 1 written in hex, which equals TRENDING and WEB_PAGE.
     */
    public static final int ACTIVE = 0x1;
    public static final String INTENT_EXTRA_CHOSEN_CATEGORIES = "com.belvidex.mysayapp.mysay.extra.CATEGORIES";
    public static final String CAN_ASK = "can_ask";
    public static final String INTENT_EXTRA_NEWS_ITEM = "com.belvidex.mysayapp.mysay.extra.news.item";
    public static final String GROUP = "group";
    public static final String INTENT_QUESTIONS_REFRESHED = "com.belvidex.mysayapp.mysay.action.QUESTIONS_REFRESHED";
    public static final String FROM = "from";
    public static final String SIM_PROBLEM = "sim_problem";
    public static final String ACCOUNT_TRANSFERRED_REFRESH = "account_transferred_refresh";
    /**
     * The field name spells TRANSFERRED, but the stored string reads transfered. Code that
     * compares against the literal must use the string exactly as written here.
     */
    public static final String ACCOUNT_TRANSFERRED_REFRESH_PROFILE_UPDATE = "account_transfered_refresh_profile_update";
    public static final String INTENT_UPDATE_HOME_ICON = "com.belvidex.mysayapp.mysay.action.UPDATE_HOME_ICON";
    public static final String INTENT_EXTRA_HOME_ICON_STATE = "com.belvidex.mysayapp.mysay.extra.HOME_ICON_STATE";
    public static final String UPDATE_CHANGE_COUNTRY_BADGE = "update_change_country_badge";
    public static final String ANDROID = "android";
    public static final String LISTING_ACTIVITY_TARGET = "listing_activity_target";
    public static final String MY_QUESTIONS = "my_questions";
    public static final String IS_GROUP_ADMIN = "is_group_admin";
    public static final String ANSWERED_QUESTIONS = "answered_questions";
    public static final String REWARDS_SHARE_LINK = "rewards_share_link";
    public static final String BITMAP_EXTRA = "bitmap_extra";
    public static final String DELETED_GROUP = "deleted_group";
    public static final String GROUP_DELETED = "group_deleted";
    public static final String CREATE_GROUP = "create_group";
    /**
     * This is the same string as INTENT_EXTRA_GROUP_ID, so both names address one extra.
     */
    public static final String EXTRA_GROUP_ID = "com.belvidex.mysayapp.mysay.extra.GROUP_ID";
    public static final String FROM_JOIN = "from_join";
    public static final String LEAVE_GROUP = "leave_group";
    public static final String SEND_INTERNET_BROADCAST = "send_internet_broadcast";
    public static final String ANSWERED_QUESTION_IS_GROUP = "answered_question_is_group";
    public static final String TO = "to";
    /**
     * EXTRA_MEMBER_ID and EXTRA_GROUP_ID carry the full extra prefix in their values without the
     * INTENT_ prefix in their names. The value, not the field name, decides the key.
     */
    public static final String EXTRA_MEMBER_ID = "com.belvidex.mysayapp.mysay.extra.MEMBER_ID";
    public static final String EXTRA_QR_CODE = "extra_qr_code";
    public static final String GROUP_NAME = "group_name";
    public static final String REFRESH_GROUPS = "refresh_groups";
    public static final String APP_BADGES_UPDATED = "app_badges_updated";
    public static final String INVALID_DEEP_LINK = "invalid_deep_link";
    public static final String INTENT_UPDATE_QUESTION_COMMENT_COUNT = "com.belvidex.mysayapp.mysay.intent.UPDATE_QUESTION_COMMENT_COUNT";
    public static final String SHOW_DIALOG = "show_dialog";
    public static final String INTENT_GROUP_QUESTION_ANSWERED = "com.belvidex.mysayapp.mysay.action.GROUP_QUESTION_ANSWERED";
    public static final String GROUP_QUESTION_ANSWERED_FROM_DEEP_LINK = "group_question_answered_from_deep_link";
    public static final String UPDATE_TOTAL_POINTS = "update_total_points";
    public static final String UPDATE_TOTAL_POINTS_FROM_SILENT_PUSH = "update_total_points_from_silent_push";
    public static final String INTENT_ASK_MENU_STATE_UPDATE = "com.belvidex.mysayapp.mysay.action.UPDATE_ASK_MENU_STATE";
    public static final String UPDATE_GET_FREE_POINTS_BADGE = "update_get_free_points_badge";
    public static final String GROUP_QUESTIONS_COUNT = "group_questions_count";
    /**
     * The part after .action. is lowercase here, unlike most actions in this class.
     */
    public static final String INTENT_PROFILE_UPDATED_ANSWER = "com.belvidex.mysayapp.mysay.action.profile_updated_answer";
    public static final String INTERNET_STATUS = "internet_status";
    public static final String APP_STATUS_EXTRAS = "app_status_extras";
    public static final String INTENT_ACTION_CLOSE_ITEM = "com.belvidex.mysayapp.mysay.action.close_item";
    public static final String INTENT_ACTION_FINISH = "com.belvidex.mysayapp.mysay.action.FINISH";
    public static final String REMAINING_VOTES_BANNER = "remaining_votes_banner";
}
