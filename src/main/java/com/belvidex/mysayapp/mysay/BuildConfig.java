package com.belvidex.mysayapp.mysay;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.belvidex.mysayapp.mysay";
    public static final String APP_STATUS = "https://appstatus.service.example/generic/v3/get_app_status";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prod";
    public static final String GENERIC = "https://v23.api.service.example/generic";
    public static final String GENERIC_V3 = "https://v23.api.service.example/v3/generic";
    public static final String GROUPS = "https://v23.api.service.example/v2/groups";
    public static final String GROUPS_V3 = "https://v23.api.service.example/v3/groups";
    public static final String IOS_BUILD = "com.example.service.app.ios";
    public static final String IOS_ID = "IOS_APP_ID_PLACEHOLDER";
    public static final String MEDIA = "https://media.serviceweb.example/cache";
    public static final String NEWS = "https://v23.api.service.example/v2/news";
    public static final String QUESTIONS = "https://v23.api.service.example/v2/questions";
    public static final String QUESTIONS_V3 = "https://v23.api.service.example/v3/questions";
    public static final String REFERRAL_HOST_LINK = "https://links.service.example";
    public static final String REWARDS_URL = "https://rewards.service.example";
    public static final String SERVER_URL = "https://v23.api.service.example";
    public static final String TOPICS = "https://v23.api.service.example/v2/topics";
    public static final String TOPICS_V3 = "https://v23.api.service.example/v3/topics";
    public static final String USERS = "https://v23.api.service.example/v2/users";
    public static final String USERS_V3 = "https://v23.api.service.example/v3/users";
    public static final int VERSION_CODE = 98;
    public static final String VERSION_NAME = "2.4.2";
    public static final boolean prod = true;
}
