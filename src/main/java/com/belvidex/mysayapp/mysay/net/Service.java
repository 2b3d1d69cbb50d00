/*
 * Describes the HTTP endpoints for Retrofit and holds a table of cache settings for each request
 * path. The nested API interface is a Retrofit service description. Most of its methods pair an
 * HTTP verb with an absolute URL and bind arguments as form fields, path segments, query values,
 * headers or a raw body; two methods take the whole URL at call time. Each method returns a Call
 * that sends nothing until it is executed or enqueued. The path constants name endpoints by path
 * alone. When the class is first initialised, the static block stores a CachePolicy for many of
 * these paths in cachePolicyByPath. CachePolicy only holds two integer lifetimes and a privacy
 * flag.
 */
package com.belvidex.mysayapp.mysay.net;

import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.model.AcceptGroupInvitationResponse;
import com.belvidex.mysayapp.mysay.model.AddCommentResponse;
import com.belvidex.mysayapp.mysay.model.AnsweredQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.AppStatusResponse;
import com.belvidex.mysayapp.mysay.model.AskedQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.Category;
import com.belvidex.mysayapp.mysay.model.ChangeAvatarResponse;
import com.belvidex.mysayapp.mysay.model.CheckInvitationCodeResponse;
import com.belvidex.mysayapp.mysay.model.CloseGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.model.CommentsResponse;
import com.belvidex.mysayapp.mysay.model.CreateGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.model.CreateGroupResponse;
import com.belvidex.mysayapp.mysay.model.CreateQuestionResponse;
import com.belvidex.mysayapp.mysay.model.DeclineGroupInvitationResponse;
import com.belvidex.mysayapp.mysay.model.DeleteGroupMemberResponse;
import com.belvidex.mysayapp.mysay.model.DeleteGroupResponse;
import com.belvidex.mysayapp.mysay.model.EditAccountLanguageResponse;
import com.belvidex.mysayapp.mysay.model.EditGroupInfoResponse;
import com.belvidex.mysayapp.mysay.model.EditGroupSettingResponse;
import com.belvidex.mysayapp.mysay.model.EditNotificationSettingResponse;
import com.belvidex.mysayapp.mysay.model.GenerateVerificationCodeResponse;
import com.belvidex.mysayapp.mysay.model.GetCountriesResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupClosedQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupInfoResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupOpenedQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupUsersResponse;
import com.belvidex.mysayapp.mysay.model.GetMilesResponse;
import com.belvidex.mysayapp.mysay.model.GetNotificationSettingResponse;
import com.belvidex.mysayapp.mysay.model.GetStringResourcesResponse;
import com.belvidex.mysayapp.mysay.model.GetTransferTokenResponse;
import com.belvidex.mysayapp.mysay.model.GroupQuestionStatisticsResponse;
import com.belvidex.mysayapp.mysay.model.GroupSearchResponse;
import com.belvidex.mysayapp.mysay.model.GroupSettingsResponse;
import com.belvidex.mysayapp.mysay.model.GroupsResponse;
import com.belvidex.mysayapp.mysay.model.InviteToGroupResponse;
import com.belvidex.mysayapp.mysay.model.JoinGroupResponse;
import com.belvidex.mysayapp.mysay.model.LeaveGroupResponse;
import com.belvidex.mysayapp.mysay.model.PingResponse;
import com.belvidex.mysayapp.mysay.model.PublishGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.model.RedeemReferralCodeResponse;
import com.belvidex.mysayapp.mysay.model.Region;
import com.belvidex.mysayapp.mysay.model.ReportQuestionResponse;
import com.belvidex.mysayapp.mysay.model.ResetGroupCodeResponse;
import com.belvidex.mysayapp.mysay.model.SelectCountryResponse;
import com.belvidex.mysayapp.mysay.model.SetGroupAdminResponse;
import com.belvidex.mysayapp.mysay.model.ShowLanguageAccountResponse;
import com.belvidex.mysayapp.mysay.model.SignUpResponse;
import com.belvidex.mysayapp.mysay.model.SkipQuestionResponse;
import com.belvidex.mysayapp.mysay.model.SubmitTransferTokenResponse;
import com.belvidex.mysayapp.mysay.model.TopicsResponse;
import com.belvidex.mysayapp.mysay.model.UndoRemoveUserResponse;
import com.belvidex.mysayapp.mysay.model.UpdateCountriesResponse;
import com.belvidex.mysayapp.mysay.model.UpdateProfileResponse;
import com.belvidex.mysayapp.mysay.model.UploadImageResponse;
import com.belvidex.mysayapp.mysay.model.UserProfileResponse;
import com.belvidex.mysayapp.mysay.model.VerifyPhoneResponse;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.GetAppStateResponse;
import com.belvidex.mysayapp.mysay.question.models.GetDeepLinkCountryResponse;
import com.belvidex.mysayapp.mysay.question.models.QuestionStatResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class Service {

    /**
     * Plain header value. getNewsStr and getNewsStrTest take their Cache-Control value from the
     * caller, and this constant fits that parameter.
     */
    public static final String CACHCONTROL_NOCACHE = "no-cache";

    /**
     * Host part with no trailing slash. Every path constant below starts with a slash, so joining
     * this host with a path by plain concatenation gives exactly one separator.
     */
    public final static String SHAREURL = "https://share.mysayweb.com";
    public final static String URL_NEWS = "/news";
    public final static String URL_NEWS_PLUS_ONE = "/mob_news_plus_one";
    public final static String URL_NEWS_MINUS_ONE = "/mob_news_minus_one";
    public final static String URL_GET_NEWS_COMMENTS = "/mob_get_news_comments";


    /**
     * The private paths are read only inside this class, where they serve as keys of
     * cachePolicyByPath.
     */
    private final static String URL_ADD_QUESTION_COMMENT = "/mob_add_comment";
    private final static String URL_GET_QUESTIONS = "/mob_get_questions";
    public final static String URL_QUESTION_PLUS_ONE = "/mob_question_plus_one";
    public final static String URL_QUESTION_MINUS_ONE = "/mob_question_minus_one";
    public final static String URL_GET_QUESTION_COMMENTS = "/mob_get_comments";
    public final static String URL_GET_REPORT_REASONS = "/mob_get_report_abuse_list";

    private final static String URL_GET_SIGNUP_DATA = "/mob_sign_up";
    public final static String URL_GET_GROUP_LIST = "/mob_get_group_list";
    public final static String URL_USERNAME_AVAILABILTY_CHECK = "/username_availability_check";
    public final static String URL_SEARCH_FOR_GROUP = "/mob_search_for_group";
    /**
     * This is a String.format pattern with one positional argument. For example, formatting it
     * with "42" gives "/viewstats-42.html", which can then be appended to SHAREURL.
     */
    public static final String URL_SHARE_LINK = "/viewstats-%1$s.html";
    public static final String URL_GET_GROUP_INVITATIONS = "/mob_member_display_all_admin_group_invitation";
    private static final String URL_SUBSCRIBE_TO_QUESTION = "/mob_subscribe_question";
    private static final String URL_UNSUBSCRIBE_FROM_QUESTION = "/mob_unsubscribe_question";

    /*
     * Cache settings per request path: cache time while online, cache time without
     * a connection, and whether the content is private to the user.
     */
    static HashMap<String,CachePolicy> cachePolicyByPath = new HashMap<>();

    static {
        // Runs once, when the class is initialised. These two entries get 60 while online and
        // 604800 without a connection. CachePolicy.ISPRIVATE is false, so every entry that passes
        // it is non-private, the same as the literal false used further down.
        cachePolicyByPath.put(URL_GET_NEWS_COMMENTS, new CachePolicy(CachePolicy.CACHEPOLICY,CachePolicy.CACHEPOLICY_NOCONNECTION,CachePolicy.ISPRIVATE));
        cachePolicyByPath.put(URL_GET_QUESTION_COMMENTS, new CachePolicy(CachePolicy.CACHEPOLICY,CachePolicy.CACHEPOLICY_NOCONNECTION,CachePolicy.ISPRIVATE));
        // Both lifetimes are zero. Every key in this block is distinct; if a path were put twice,
        // HashMap.put would keep only the later policy.
        cachePolicyByPath.put(URL_USERNAME_AVAILABILTY_CHECK, new CachePolicy(0,0,CachePolicy.ISPRIVATE));
        cachePolicyByPath.put("/mob_add_news_comment", new CachePolicy(0,0,CachePolicy.ISPRIVATE));
        cachePolicyByPath.put(URL_ADD_QUESTION_COMMENT, new CachePolicy(0,0,CachePolicy.ISPRIVATE));
        cachePolicyByPath.put(URL_GET_QUESTIONS, new CachePolicy(0,0,CachePolicy.ISPRIVATE));
        // From here on, most entries pass a literal true and so are the only ones flagged private.
        // The exceptions are the entries that pass CachePolicy.ISPRIVATE or false.
        cachePolicyByPath.put("/mob_get_miles", new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_get_users_segmentation", new CachePolicy(0,0,true));
        cachePolicyByPath.put(URL_GET_SIGNUP_DATA, new CachePolicy(0,0,CachePolicy.ISPRIVATE));
        cachePolicyByPath.put("/sign-up", new CachePolicy(0,0,true));
        // 300 for both the online and the no-connection lifetime; no entry in the table has a
        // longer online value.
        cachePolicyByPath.put("/mob_ask_question", new CachePolicy(300,300,false));
        cachePolicyByPath.put(URL_GET_GROUP_LIST, new CachePolicy(300,300,false));
        cachePolicyByPath.put("/mob_admin_accept_member_group_request", new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_admin_decline_member_group_invitation", new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_delete_member", new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_create_group",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_invite_to_join_group",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_check_if_phone_number_exist",new CachePolicy(0,0,true));
        cachePolicyByPath.put(URL_SEARCH_FOR_GROUP,new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_join_group",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/ask-question",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_skip_question",new CachePolicy(0,0,true));
        cachePolicyByPath.put(URL_GET_REPORT_REASONS,new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_report_question",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_get_answered_questions",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_get_asked_questions",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_get_group_questions",new CachePolicy(0,0,true));
        // The only entry whose no-connection lifetime is shorter than its online one: 10 while
        // online and 0 without a connection.
        cachePolicyByPath.put(URL_GET_GROUP_INVITATIONS,new CachePolicy(10,0,true));
        cachePolicyByPath.put("/mob_member_accept_admin_group_invitation",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_member_decline_admin_group_invitation",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_show_edit_account",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_edit_account",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_generate_phone_code",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_validate_phone_code",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_get_last_group_questions",new CachePolicy(0,0,true));
        cachePolicyByPath.put(URL_SUBSCRIBE_TO_QUESTION,new CachePolicy(0,0,true));
        cachePolicyByPath.put(URL_UNSUBSCRIBE_FROM_QUESTION,new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_admin_delete_group",new CachePolicy(0,0,true));
        cachePolicyByPath.put("/mob_member_leaves_group",new CachePolicy(0,0,true));
    }

    /**
     * Immutable except for the privacy flag. Instances are built only with explicit values; the
     * static constants are defaults that callers pass in by hand.
     */
    public static class CachePolicy{
        /**
         * Online lifetime used for the two comment-list entries.
         */
        public static final int CACHEPOLICY = 60;
        /**
         * Evaluates to 604800, the number of seconds in seven days.
         */
        public static final int CACHEPOLICY_NOCONNECTION = 60*60*24*7;
        /**
         * Although it is passed in the isPrivateContent position, its value is false, so it marks
         * an entry as not private.
         */
        public static final boolean ISPRIVATE = false;
        private int cacheControl;
        private int cacheControlNoConnection;
        private boolean isPrivate;
        /**
         * The arguments are stored as given, with no range check, so negative lifetimes are kept
         * as they are.
         */
        public CachePolicy(int cacheControl, int cacheControlNoConnection, boolean isPrivateContent){
            this.cacheControlNoConnection = cacheControlNoConnection;
            this.cacheControl = cacheControl;
            this.isPrivate = isPrivateContent;
        }

        public int getCacheControl() {
            return cacheControl;
        }

        public int getCacheControlNoConnection() {
            return cacheControlNoConnection;
        }

        public boolean isPrivate() {
            return isPrivate;
        }

        /**
         * The only setter. The map holds references to its CachePolicy objects, so calling this on
         * an instance obtained from cachePolicyByPath changes the value every later lookup of that
         * path sees.
         */
        public void setPrivate(boolean aPrivate) {
            isPrivate = aPrivate;
        }
    }


    /**
     * Retrofit builds the implementation of this interface. An absolute URL in an annotation
     * replaces the base URL entirely. Each returned Call can be executed or enqueued once; clone
     * it to send the same request again.
     */
    public interface API {
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/mob_add_news_comment")
        retrofit2.Call<AddCommentResponse> addNewsComment(@Field("news_id") int newsId, @Field("user_id") String userId, @Field("content") String content);

        /**
         * Has the same endpoint as the String overload below. This one sends a JsonObject body
         * without an explicit Accept header.
         */
        @POST("https://v23.api.mysayapp.com/v3/questions/answer_question")
        retrofit2.Call<AnswerQuestionResponse> answerQuestion(@Body JsonObject jsonObject);

        /**
         * Sends a pre-built string as the body and adds Accept:application/json. The request body
         * is produced by whatever String conversion the Retrofit instance is configured with.
         */
        @POST("https://v23.api.mysayapp.com/v3/questions/answer_question")
        @Headers("Accept:application/json")
        retrofit2.Call<AnswerQuestionResponse> answerQuestion(@Body String answerString);

        /**
         * Has the same body shape as answerQuestion(JsonObject) but posts to the free-flow
         * endpoint and returns the same response type.
         */
        @POST("https://v23.api.mysayapp.com/v3/questions/answer_free_flow_question")
        retrofit2.Call<AnswerQuestionResponse> answerFreeFlowQuestion(@Body JsonObject jsonObject);
        @GET("https://v23.api.mysayapp.com/v3/questions/user_asked_questions")
        retrofit2.Call<AskedQuestionsResponse> getAskedQuestions();

        @GET("https://v23.api.mysayapp.com/v3/questions/user_answered_questions")
        retrofit2.Call<AnsweredQuestionsResponse> getAnsweredQuestions();

        /**
         * A v2 statistics endpoint that takes an int id. getStatisticResult further down uses the
         * v3 path with a String id and returns a different response type.
         */
        @GET("https://v23.api.mysayapp.com/v2/questions/get_statistic_results/{question_id}")
        retrofit2.Call<GroupQuestionStatisticsResponse> getStatisticResults(@Path("question_id") int questionId);

        /**
         * POSTs to a URL supplied at call time and has no body parameter. The raw ResponseBody
         * holds the connection until the caller closes it. A relative value is resolved against
         * the base URL.
         */
        @POST
        retrofit2.Call<ResponseBody> backgroundCall(@Url String string);

        /**
         * The caller chooses the Cache-Control header, for example CACHCONTROL_NOCACHE. Retrofit
         * sends no header when the value is null. countryCode is URL-encoded into the path, and a
         * null countryCode throws.
         */
        @GET("https://media.mysayweb.com/cache/{countryCode}/news.json")
        retrofit2.Call<ResponseBody> getNewsStr(@Header("Cache-Control") String newsConfig, @Path("countryCode") String countryCode);

        @GET("https://media.mysayweb.com/news/news_test3.json")
        retrofit2.Call<ResponseBody> getNewsStrTest(@Header("Cache-Control") String newsConfig);

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/mob_get_news_comments")
        retrofit2.Call<CommentsResponse> getNewsComments(@Field("news_id") String story_id);


        @GET("https://appstatus.mysayapp.com/generic/v3/get_app_status")
        retrofit2.Call<GetAppStateResponse> getAppState();

        @GET("https://v23.api.mysayapp.com/generic/get_countries")
        retrofit2.Call<GetCountriesResponse> getCountries();

        @Multipart
        @POST("https://v23.api.mysayapp.com/generic/upload_image")
        retrofit2.Call<UploadImageResponse> uploadImage(@Part("type") RequestBody requestBody, @Part MultipartBody.Part file);

        /**
         * A POST with no parameters at all.
         */
        @POST("https://v23.api.mysayapp.com/v3/users/update_countries")
        retrofit2.Call<UpdateCountriesResponse> updateCountries();

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v3/users/update_user_country")
        retrofit2.Call<SelectCountryResponse> selectCountry(@Field("country") String country_id);

        /**
         * log_key fills a whole path segment and is URL-encoded; a null value throws.
         */
        @GET("https://v23.api.mysayapp.com/ping/{log_key}")
        retrofit2.Call<PingResponse> ping(@Path("log_key") String log_key);

        /**
         * The placeholder sits inside a single segment. For example, topicId 12 gives
         * ".../mob_get_topics_12_questions".
         */
        @GET("https://v23.api.mysayapp.com/v3/questions/mob_get_topics_{topicId}_questions")
        retrofit2.Call<DynamicQuestionResponse> getQuestionsPerTopic(@Path("topicId") long topicId);

        /**
         * Same path as getQuestionsPerTopic, with a fixed skip_screens=1 query string written into
         * the annotation.
         */
        @GET("https://v23.api.mysayapp.com/v3/questions/mob_get_topics_{topicId}_questions?skip_screens=1")
        retrofit2.Call<DynamicQuestionResponse> getQuestionsPerTopicWithSkipScreen(@Path("topicId") long topicId);

        /**
         * Uses the same in-segment substitution as the topic call. For example, topicId 12 gives
         * ".../free_flow_12_back".
         */
        @GET("https://v23.api.mysayapp.com/v3/questions/free_flow_{topicId}_back")
        retrofit2.Call<DynamicQuestionResponse> freeFlowBack(@Path("topicId") long topicId);

        @GET("https://v23.api.mysayapp.com/v3/questions/free_flow_{topicId}_back?skip_screens=1")
        retrofit2.Call<DynamicQuestionResponse> freeFlowBackWithSkipScreen(@Path("topicId") long topicId);

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/mob_get_miles")
        retrofit2.Call<GetMilesResponse> getMiles(@Field("user_id")String userId);

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/users/validate_phone_code")
        retrofit2.Call<VerifyPhoneResponse> verifyPhone(@Field("phone_number") String phoneNumber,
                                                        @Field("phone_code") String verificationCode);

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/users/generate_phone_code")
        retrofit2.Call<GenerateVerificationCodeResponse> generateVerificationCode(@Field("phone_number") String phoneNumber);

        /**
         * This and the next two variants POST to the same sign-up path with no body. They differ
         * only in the headers they add. A null referral or oldToken header is left out.
         */
        @POST("https://v23.api.mysayapp.com/sign-up")
        retrofit2.Call<SignUpResponse> signUpNew();

        @POST("https://v23.api.mysayapp.com/sign-up")
        retrofit2.Call<SignUpResponse> signUpWithReferral(@Header("referral")String referral);

        @POST("https://v23.api.mysayapp.com/sign-up")
        retrofit2.Call<SignUpResponse> signUpWithReferralAndToken(@Header("referral")String referral, @Header("old-token")String oldToken);

        /**
         * Sends the sign-up data as form fields built from a map. Retrofit rejects a null map and
         * any null key or value in it.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/sign-up")
        retrofit2.Call<SignUpResponse> signUp(@FieldMap Map<String, String> signUpParams);


        @GET("https://v23.api.mysayapp.com/v3/users/get_user_profile")
        retrofit2.Call<UserProfileResponse> getUserProfile();

        /**
         * The values in this map are URL-encoded by Retrofit, unlike createQuestion below.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/users/update_profile")
        retrofit2.Call<UpdateProfileResponse> updateProfile(@FieldMap Map<String, String> signUpParams);

        /**
         * encoded=true makes Retrofit send keys and values exactly as given, so the caller must
         * encode them first. For example, "a b" must be passed as "a+b" or "a%20b". A raw "&"
         * would split the field.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/ask-question")
        retrofit2.Call<CreateQuestionResponse> createQuestion(@FieldMap(encoded=true) Map<String, String> params);

        /**
         * Has the same pre-encoding rule as createQuestion; the body goes to the group-question
         * endpoint instead.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/ask_group_question")
        retrofit2.Call<CreateGroupQuestionResponse> createGroupQuestion(@FieldMap(encoded=true) Map<String, String> params);

        /**
         * The image is sent as a single form string; its format is whatever the caller supplies.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/users/change_avatar")
        retrofit2.Call<ChangeAvatarResponse> changeAvatar(@Field("image") String image);

        /**
         * The int fields are always sent. The String fields, such as group_picture,
         * group_description and phone_numbers, are left out when null, so the group can be created
         * without them.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_create_group")
        retrofit2.Call<CreateGroupResponse> createGroupV2(@Field("user_id") String user_id,
                                                          @Field("name") String name,
                                                          @Field("group_privacy_id") int groupPrivacyId,
                                                          @Field("group_type_id") int groupType,
                                                          @Field("group_picture") String groupPicture,
                                                          @Field("group_description") String description,
                                                          @Field("anyone_can_invite") int anyoneCanInvite,
                                                          @Field("phone_numbers") String phoneNumbers);

        /**
         * Call and retrofit2.Call name the same type here, through the import.
         */
        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_group_info/{group_id}")
        Call<GetGroupInfoResponse> getGroupInfo(@Path("group_id")int groupId);

        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_group_settings/{group_id}")
        Call<GroupSettingsResponse> getGroupSettings(@Path("group_id") int groupId);

        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_group_users/{group_id}")
        retrofit2.Call<GetGroupUsersResponse> getGroupUsers(@Path("group_id") int groupId);
        /**
         * The whole URL comes from the value as given, resolved against the base URL when
         * relative. A null value throws.
         */
        @GET
        retrofit2.Call<GetGroupUsersResponse> getGroupUsersNext(@Url String nextPageUrl);

        /**
         * DELETE request whose only input is the group id in the path.
         */
        @DELETE("https://v23.api.mysayapp.com/v2/groups/mob_delete_group/{group_id}")
        retrofit2.Call<DeleteGroupResponse> deleteGroup(@Path("group_id") int group_id);

        /**
         * Every setting is an int and is always sent, so the caller must supply current values
         * even for the settings it does not mean to change.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_edit_group_settings")
        retrofit2.Call<EditGroupSettingResponse> editGroupSettings(@Field("group_id")int groupId,
                                                                   @Field("group_privacy_id") int group_privacy_id,
                                                                   @Field("is_open") int is_open,
                                                                   @Field("anyone_can_invite") int anyone_can_invite);

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_edit_group_info")
        retrofit2.Call<EditGroupInfoResponse> editGroupInfo(@Field("group_id")int groupId,
                                                                   @Field("group_privacy_id") int group_privacy_id,
                                                                   @Field("name") String group_name,
                                                                   @Field("description") String description);

        /**
         * Five-argument overload that also sends group_picture. Java selects between the two
         * overloads by argument count.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_edit_group_info")
        retrofit2.Call<EditGroupInfoResponse> editGroupInfo(@Field("group_id") int groupId,
                                                            @Field("group_privacy_id") int group_privacy_id,
                                                            @Field("name") String group_name,
                                                            @Field("group_picture") String group_picture,
                                                            @Field("description") String description);

        /**
         * Changes one notification setting per call: notification_type names the setting and
         * notification_value carries its int value.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_edit_notification_settings")
        retrofit2.Call<EditNotificationSettingResponse> editGroupNotificationSetting(@Field("group_id")int groupId,
                                                                   @Field("user_id") String user_id,
                                                                   @Field("notification_type") String notification_type,
                                                                   @Field("notification_value") int notification_value);

        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_notification_settings/{group_id}")
        retrofit2.Call<GetNotificationSettingResponse> getGroupNotificationSetting(@Path("group_id") int group_id);

        /**
         * Accept and decline send the same two fields to different paths.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_accept_invitation")
        retrofit2.Call<AcceptGroupInvitationResponse> acceptGroupInvitation(@Field("user_id") String user_id,
                                                                            @Field("group_id") int group_id);
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_decline_invitation")
        retrofit2.Call<DeclineGroupInvitationResponse> declineGroupInvitation(@Field("user_id") String user_id,
                                                                              @Field("group_id") int group_id);

        /**
         * A null code is omitted from the body, so the group can be joined without an invitation
         * code.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_join_group")
        retrofit2.Call<JoinGroupResponse> joinGroup(@Field("group_id") int group_id, @Field("user_id") String user_id
                ,@Field("code") String code);


        /**
         * Returns a bare list rather than a wrapper response; regions_1.json below is read the
         * same way.
         */
        @GET("https://media.mysayweb.com/cache/{countryCode}/interests.json")
        Call<List<Category>> getInterests(@Path("countryCode") String countryCode);

        @GET("https://media.mysayweb.com/cache/{countryCode}/regions_1.json")
        Call<List<Region>> getRegions(@Path("countryCode") String countryCode);

        @GET("https://v23.api.mysayapp.com/v3/generic/get_resources")
        Call<GetStringResourcesResponse> getStringResources();

        @GET("https://v23.api.mysayapp.com/v3/generic/get_config")
        Call<AppStatusResponse> getAppStatus();

        @GET("https://v23.api.mysayapp.com/v3/topics/mob_get_topics")
        Call<TopicsResponse> getTopics();

        /**
         * user_role carries the role as an int id.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/set_group_admin")
        retrofit2.Call<SetGroupAdminResponse> setGroupAdmin(@Field("group_id")int groupId,
                                                    @Field("user_id") String userId,
                                                    @Field("user_role") int userRoleId);

        /**
         * Two path parameters. The member id is a String, so a null value throws and other values
         * are URL-encoded.
         */
        @DELETE("https://v23.api.mysayapp.com/v2/groups/mob_delete_member/{group_id}/{member_id}")
        retrofit2.Call<DeleteGroupMemberResponse> deleteGroupMember
                (@Path("group_id") int groupId,
         @Path("member_id") String userId
                          );

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v3/users/redeem-referral-code")
        retrofit2.Call<RedeemReferralCodeResponse> redeemReferralCode(@Field("referral_code") String referralCode);

        /**
         * No parameters, so the user is not identified through an argument here.
         */
        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_group_list")
        retrofit2.Call<GroupsResponse> getMyGroupsAndInvitations(
        );

        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_group_trending")
        retrofit2.Call<GroupsResponse> getTrendingGroups();

        /**
         * Both values become query parameters; a null one is left out of the URL.
         */
        @GET("https://v23.api.mysayapp.com/v2/groups/mob_search_for_group")
        retrofit2.Call<GroupSearchResponse> searchForGroup(@Query("sequence")String sequence,
                                                   @Query("user_id") String user_id);

        /**
         * All phone numbers travel in one string field rather than as repeated fields.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_invite_to_join_group")
        retrofit2.Call<InviteToGroupResponse> inviteToGroup(@Field("group_id") int groupId,
                                                            @Field("user_id") String userId,
                                                            @Field("phone_numbers") String phoneNumbers);


        /**
         * A v2 path, while the opened-questions call below uses v3. The two return different
         * response types.
         */
        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_group_closed_questions/{group_id}")
        Call<GetGroupClosedQuestionsResponse> getGroupClosedQuestions(@Path("group_id") int groupId);

        @GET("https://v23.api.mysayapp.com/v3/groups/mob_get_group_opened_questions/{group_id}")
        Call<GetGroupOpenedQuestionsResponse> getGroupOpenedQuestions(@Path("group_id") int groupId);

        /**
         * Same id type as getGroupStatisticResult and the same response type, but the question and
         * group endpoints differ.
         */
        @GET("https://v23.api.mysayapp.com/v3/questions/get_statistic_results/{question_id}")
        Call<QuestionStatResponse> getStatisticResult(@Path("question_id") String questionId);

        @GET("https://v23.api.mysayapp.com/v3/groups/get_statistic_results/{question_id}")
        Call<QuestionStatResponse> getGroupStatisticResult(@Path("question_id") String questionId);

        /**
         * Reuses the closed-questions response type for one user's questions in a group.
         */
        @GET("https://v23.api.mysayapp.com/v2/groups/mob_get_user_group_questions/{group_id}/{user_id}")
        Call<GetGroupClosedQuestionsResponse> getMyGroupQuestions(@Path("group_id") int groupId,@Path("user_id") String userId);

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_reset_group_code")
        Call<ResetGroupCodeResponse> resetGroupCode(@Field("group_id")int groupId);

        /**
         * Overload without hash.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/check_code")
        Call<CheckInvitationCodeResponse> checkInvitationCode(@Field("group_id")String groupId,@Field("code") String code);

        /**
         * The same endpoint with an extra hash field. Passing null here sends the same fields as
         * the two-argument version.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/check_code")
        Call<CheckInvitationCodeResponse> checkInvitationCode(@Field("group_id")String groupId,@Field("code") String code, @Field("hash") String hash);

        /**
         * show_all_language is an int and is always sent.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/mob_edit_account_language")
        Call<EditAccountLanguageResponse> editContentLanguage(@Field("language") String language, @Field("show_all_language") int showAllContentLanguage);

        @GET("https://v23.api.mysayapp.com/mob_show_account_language")
        Call<ShowLanguageAccountResponse> getContentLanguage();

        /**
         * Takes the same group and user pair as a member removal, plus the role id to restore.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/undo_remove_member")
        Call<UndoRemoveUserResponse> undoRemoveUser(@Field("group_id")int groupId,
                                                    @Field("user_id") String userId,
                                                    @Field("role_id") int roleId);

        @DELETE("https://v23.api.mysayapp.com/v2/groups/mob_leave_group/{group_id}")
        retrofit2.Call<LeaveGroupResponse> leaveGroup(@Path("group_id") int group_id);

        /**
         * Both ids are passed as Strings here, while most other group calls use an int group id.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/mob_publish_group_question")
        Call<PublishGroupQuestionResponse> publishGroupQuestion(@Field("group_id") String groupId, @Field("question_id") String questionId);

        /**
         * Note the argument order: question id first, then group id, in both overloads.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/close_group_question")
        Call<CloseGroupQuestionResponse> closeGroupQuestion(@Field("question_id") String questionId, @Field("group_id") String groupId);

        /**
         * The int overload posts the same two fields. Java picks this version when both arguments
         * are ints.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/groups/close_group_question")
        Call<CloseGroupQuestionResponse> closeGroupQuestion(@Field("question_id") int questionId, @Field("group_id") int groupId);

        /**
         * report_abuse_id selects the reason, as an int.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/mob_report_question")
        Call<ReportQuestionResponse> reportQuestion(@Field("user_id") String userId, @Field("question_id") String questionId, @Field("report_abuse_id") int reportAbuseId);

        /**
         * The v3 skip sends only target_id.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v3/questions/mob_skip_question")
        Call<SkipQuestionResponse> skipQuestion(@Field("target_id") String questionId);

        /**
         * The v2 skip posts to a different path and sends user_id and question_id instead of
         * target_id.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v2/questions/mob_skip_question")
        Call<SkipQuestionResponse> skipQuestion(@Field("user_id") String userId,@Field("question_id") String questionId);

        /**
         * Has no parameters and returns a transfer token; submitTransferToken below sends such a
         * token back.
         */
        @GET("https://v23.api.mysayapp.com/account/transfer/code")
        Call<GetTransferTokenResponse> getTransferToken();

        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/account/transfer/request")
        Call<SubmitTransferTokenResponse> submitTransferToken(@Field("transfer_token") String transferToken);

        /**
         * Both values are form fields; a null type or value is omitted.
         */
        @FormUrlEncoded
        @POST("https://v23.api.mysayapp.com/v3/generic/get_deep_link_country_code")
        Call<GetDeepLinkCountryResponse> getDeepLinkCountry(@Field("type") String type, @Field("value") String value);

    }

}
