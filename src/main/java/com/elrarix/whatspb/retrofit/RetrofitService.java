/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface, one abstract method per
 * request. Retrofit builds the implementation at runtime, so no method here has a body. Each
 * method returns an unsent Call. The caller runs it with execute or enqueue, and the response body
 * is parsed into the named bean by the converter registered on the Retrofit instance. Relative
 * paths resolve against that instance's base URL. Arguments travel as query values, as form fields
 * under FormUrlEncoded, or as a caller-built RequestBody or multipart part.
 */
package com.elrarix.whatspb.retrofit;

import com.elrarix.whatspb.bean.ActDetailBean;
import com.elrarix.whatspb.bean.ActListBean;
import com.elrarix.whatspb.bean.AddApplyRunBean;
import com.elrarix.whatspb.bean.ApplyRunNumBean;
import com.elrarix.whatspb.bean.AreaBean;
import com.elrarix.whatspb.bean.BlackListData;
import com.elrarix.whatspb.bean.CheckMatchName;
import com.elrarix.whatspb.bean.CheckOldPhoneBean;
import com.elrarix.whatspb.bean.CityData;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.CommonBooleanBean;
import com.elrarix.whatspb.bean.CommonIntBean;
import com.elrarix.whatspb.bean.CommonPageBean;
import com.elrarix.whatspb.bean.CustomerServiceBean;
import com.elrarix.whatspb.bean.ExcellentRunRecordBean;
import com.elrarix.whatspb.bean.FeedbackDetailResponse;
import com.elrarix.whatspb.bean.FeedbacksResponse;
import com.elrarix.whatspb.bean.IsAttentionBean;
import com.elrarix.whatspb.bean.JoinMatchBean;
import com.elrarix.whatspb.bean.LightCityBean;
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.bean.MatchBean;
import com.elrarix.whatspb.bean.MatchDetailBean;
import com.elrarix.whatspb.bean.MatchSignUpResponse;
import com.elrarix.whatspb.bean.MessageBean;
import com.elrarix.whatspb.bean.MessageDetailBean;
import com.elrarix.whatspb.bean.MoreSportBean;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.bean.MyCertBean;
import com.elrarix.whatspb.bean.MyCertDetailBean;
import com.elrarix.whatspb.bean.MyFansBean;
import com.elrarix.whatspb.bean.MyFocusBean;
import com.elrarix.whatspb.bean.MyMatchBean;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.bean.MyRunLifeBean;
import com.elrarix.whatspb.bean.MyRunSportStatisticDataBean;
import com.elrarix.whatspb.bean.MyRunningRankResponse;
import com.elrarix.whatspb.bean.NewsBannerBean;
import com.elrarix.whatspb.bean.NewsBean;
import com.elrarix.whatspb.bean.NewsCommentBean;
import com.elrarix.whatspb.bean.NewsDetailBean;
import com.elrarix.whatspb.bean.RankBean;
import com.elrarix.whatspb.bean.RunNoticeBean;
import com.elrarix.whatspb.bean.RunPeopleBean;
import com.elrarix.whatspb.bean.RunSports4WeekOrMonthOrYearDataBean;
import com.elrarix.whatspb.bean.RunningBean;
import com.elrarix.whatspb.bean.RunningDetailBean;
import com.elrarix.whatspb.bean.SaveSportBean;
import com.elrarix.whatspb.bean.SignCheckBean;
import com.elrarix.whatspb.bean.SignPeopleBean;
import com.elrarix.whatspb.bean.SignUpResponse;
import com.elrarix.whatspb.bean.SportBean;
import com.elrarix.whatspb.bean.SuggestTypesResponse;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.bean.UserInfoOpenStatusResponse;
import com.elrarix.whatspb.bean.UserSignInBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RetrofitService {
    /**
     * The annotation, not the Java parameter name, sets the wire name. Here the argument called
     * mobile goes out as oldMobile.
     */
    @FormUrlEncoded
    @POST("user/checkOldMobile")
    Call<CheckOldPhoneBean> checkOldPhone(@Field("oldMobile") String mobile, @Field("code") String code);

    /**
     * Sends four form fields: newMobile, code, oldMobile and validStr. Each one is dropped from
     * the form if its String argument is null.
     */
    @FormUrlEncoded
    @POST("user/updateMobile")
    Call<CommonBean> setNewPhone(@Field("newMobile") String mobile, @Field("code") String code, @Field("oldMobile") String oldMobile, @Field("validStr") String validStr);

    /**
     * All three arguments are Strings. A null adcode or adname therefore vanishes from the form
     * instead of arriving empty.
     */
    @FormUrlEncoded
    @POST("user/confirmPlace")
    Call<CommonBean> setConfirm(@Field("uuid") String uuid, @Field("adcode") String adcode, @Field("adname") String adname);

    /**
     * type is a primitive int and is always in the form, whatever is passed for pwdOrCode. For
     * example, mobile "a", pwdOrCode "b" and type 1 encode as mobile=a&pwdOrCode=b&type=1.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<LoginBean> login(@Field("mobile") String mobile, @Field("pwdOrCode") String pwdorCode, @Field("type") int type);

    /**
     * A single type code and one String value are sent per call, so changing two attributes takes
     * two requests.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Call<CommonBean> updateUserInfo(@Field("type") int type, @Field("userUuid") String uuid, @Field("value") String value);

    /**
     * Despite its name, this method posts to user/updatePwd, with the new password in the password
     * field.
     */
    @FormUrlEncoded
    @POST("user/updatePwd")
    Call<CommonBean> findPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String pwd);

    @FormUrlEncoded
    @POST("user/verifiedUser")
    Call<CommonBean> certifyUser(@Field("userUuid") String userUuid, @Field("username") String username);

    @GET("user/getCityRunnerCounts")
    Call<LightCityBean> getCityRunnerCounts();

    /**
     * adCode is appended to the URL. Passing "abc" yields getAdministrativeRegionsName?adCode=abc,
     * and passing null drops the parameter.
     */
    @GET("administrativeRegions/getAdministrativeRegionsName")
    Call<CityData> getAdministrativeRegionsName(@Query("adCode") String adCode);

    @GET("administrativeRegions/getAllAreas")
    Call<AreaBean> getAllAreas();

    /**
     * Takes no argument, unlike getUserInfoByUid, which sends a uuid query parameter. Both parse
     * into UserInfoBean.
     */
    @GET("user/getUserInfoByToken")
    Call<UserInfoBean> getUserInfo();

    /**
     * The int type is always sent together with mobile.
     */
    @FormUrlEncoded
    @POST("sms/sendSMS")
    Call<CommonBean> sendSMS(@Field("mobile") String mobile, @Field("type") int type);

    /**
     * The body is passed through unconverted, so its content type and encoding are whatever the
     * caller built into the RequestBody.
     */
    @POST("user/register")
    Call<CommonBean> register(@Body RequestBody body);

    @GET("realTimeInfo/getRealTimeInfoRotationChart")
    Call<NewsBannerBean> getNewsBanner();

    /**
     * searchKey may be null to omit it. For example, page 1, pageSize 10 and a null key give
     * ?page=1&pageSize=10.
     */
    @GET("realTimeInfo/getRealTimeInfoList")
    Call<NewsBean> getNewsList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("searchKey") String searchKey);

    /**
     * lat and lng are Strings, so the caller decides how coordinates are formatted. A null
     * coordinate is simply not sent.
     */
    @GET("match/getMatches")
    Call<MatchBean> getMatchList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("lat") String lat, @Query("lng") String lng, @Query("searchKey") String searchKey);

    @GET("realTimeInfo/getRealTimeInfo")
    Call<NewsDetailBean> getNewsDetail(@Query("id") int id);

    /**
     * Comments are looked up by a uuid String, while getNewsDetail takes an int id.
     */
    @GET("realTimeInfo/getRealTimeInfoDiscussList")
    Call<NewsCommentBean> getNewsComment(@Query("page") int page, @Query("pageSize") int pageSize, @Query("uuid") String uuid);

    /**
     * A POST with one form field whose response is parsed as SportBean, the same type that
     * deleteDataRecord returns.
     */
    @FormUrlEncoded
    @POST("dataRecord/getDataRecordInfo")
    Call<SportBean> getDataRecordInfo(@Field("uuid") String uuid);

    /**
     * The int id is always sent, and a null text is left out of the form.
     */
    @FormUrlEncoded
    @POST("realTimeInfo/saveRealTimeInfoDiscuss")
    Call<CommonBean> addComment(@Field("id") int id, @Field("text") String text);

    @GET("suggest/getSuggestTypes")
    Call<SuggestTypesResponse> getSuggestTypes();

    @POST("suggest/addSuggest")
    Call<CommonBean> commitQuestion(@Body RequestBody body);

    @GET("suggest/getMySuggests")
    Call<FeedbacksResponse> getMySuggests();

    /**
     * feedbackId is a boxed Integer. Null omits the parameter instead of failing on unboxing.
     */
    @GET("suggest/getSuggestsDetail")
    Call<FeedbackDetailResponse> getSuggestsDetail(@Query("feedbackId") Integer feedbackId);

    @GET("user/getUserBodyData")
    Call<MyBodyBean> getMyBodyData(@Query("userUuid") String userUuid);

    /**
     * Like register, this relies on a prebuilt RequestBody. Any JSON or form encoding happens
     * before the call.
     */
    @POST("grades/addGrades")
    Call<CommonBean> uploadCert(@Body RequestBody body);

    @FormUrlEncoded
    @POST("realTimeInfo/saveRealTimeInfoLove")
    Call<CommonBean> doZan(@Field("realUuid") String uuid);

    /**
     * getMyCertList below hits a different path with the same two parameters plus an int status.
     */
    @GET("grades/getMyGradesDatas")
    Call<MyCertBean> getMyCert(@Query("userUuid") String userUuid, @Query("type") int type);

    @GET("grades/getMyGradesList")
    Call<MyCertBean> getMyCertList(@Query("userUuid") String userUuid, @Query("type") int type, @Query("status") int status);

    /**
     * Both arguments are ints, so neither can be omitted.
     */
    @FormUrlEncoded
    @POST("user/setOpen")
    Call<CommonBean> setOpen(@Field("type") int type, @Field("isOpen") int isOpen);

    @GET("grades/getGradesInfo")
    Call<MyCertDetailBean> getMyCertDetail(@Query("gradesUuid") String gradesUuid);

    /**
     * Coordinates are sent with the match uuid. Either may be null and is then absent from the
     * query.
     */
    @GET("match/getMatchDetail")
    Call<MatchDetailBean> getMatchDetail(@Query("matchUuid") String matchUuid, @Query("lat") String lat, @Query("lng") String lng);

    @GET("match/getMatchSignUpInfoList")
    Call<MatchSignUpResponse> getMatchSignUpInfoList(@Query("matchUuid") String matchUuid);

    @FormUrlEncoded
    @POST("match/payOrder")
    Call<SignUpResponse> payOrder(@Field("ordercode") String ordercode);

    @GET("match/checkLoginUserMatchIsSignUp")
    Call<CheckMatchName> checkMatchName();

    /**
     * payType is an int and always present. Null uuids are dropped from the form.
     */
    @FormUrlEncoded
    @POST("match/watchSignUp")
    Call<SignUpResponse> watchSignUp(@Field("joinMemberUuid") String joinMemberUuid, @Field("matchTypeUuid") String matchTypeUuid, @Field("payType") int payType);

    /**
     * The response is parsed as MyBodyBean, the same type getMyBodyData uses, not MyCertBean.
     */
    @GET("grades/getMyGradesDatas4Year")
    Call<MyBodyBean> getMyCertCount(@Query("userUuid") String userUuid, @Query("type") int type);

    @GET("match/getMyMatches")
    Call<MyMatchBean> getMyMatch(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid, @Query("lat") String lat, @Query("lng") String lng);

    @GET("user/getUserRunInfo")
    Call<MyRunLifeBean> getMyRunLife(@Query("userUuid") String userUuid);

    /**
     * Top-10 takes no year, while the top-100 query below adds a year String between sex and
     * cityCode.
     */
    @GET("dataRecord/getRunRecordTop10Runners")
    Call<RankBean> getRankTen(@Query("flag") int flag, @Query("sex") int sex, @Query("cityCode") String cityCode);

    @GET("dataRecord/getRunRecordTop100Runners")
    Call<RankBean> getRankHundred(@Query("flag") int flag, @Query("sex") int sex, @Query("year") String year, @Query("cityCode") String cityCode);

    /**
     * The full generic return type reaches the converter, so it can type the list items as
     * BlackListData.
     */
    @GET("user/getUserBlacklists")
    Call<CommonPageBean<BlackListData>> getUserBlacklists(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Adding sends blockUserUuid, but removing sends blacklistUuid. The two calls use different
     * keys.
     */
    @FormUrlEncoded
    @POST("user/addUserBlacklist")
    Call<CommonBean> addUserBlacklist(@Field("blockUserUuid") String uuid);

    @FormUrlEncoded
    @POST("user/removeUserBlacklist")
    Call<CommonBean> removeUserBlacklist(@Field("blacklistUuid") String uuid);

    @GET("user/getIsBlacklistUser")
    Call<CommonBooleanBean> getIsBlacklistUser(@Query("blacklistUuid") String uuid);

    /**
     * isOpen is an int and always sent.
     */
    @FormUrlEncoded
    @POST("user/changeBodyDataOpenStatus")
    Call<CommonBean> setMyBodyData(@Field("isOpen") int isOpen);

    @FormUrlEncoded
    @POST("user/saveBodyData")
    Call<CommonBean> setSaveBodyData(@Field("type") int type, @Field("value") String value);

    /**
     * Same three query parameters as getMyCreateAct and the join-list call, all parsed into
     * MyActBean.
     */
    @GET("active/getMyActives")
    Call<MyActBean> getMyActives(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    //获取报名状态信息
    @GET("active/getSignUpMembers")
    Call<SignCheckBean> getMyActSignCheck(@Query("activeUuid") String acid, @Query("type") int type);

    //签到静态信息
    @GET("active/getSignInMembers")
    Call<SignPeopleBean> getMyActSignPeople(@Query("activeUuid") String acid);

    //发布活动
    @POST("active/createActive")
    Call<CommonBean> createAct(@Body RequestBody body);

    //参与活动列表
    @GET("active/getMyJoinActives")
    Call<MyActBean> getMyJoinAct(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    @GET("active/getMyCreateActives")
    Call<MyActBean> getMyCreateAct(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    /**
     * Takes no parameters. The result is parsed as CommonIntBean.
     */
    @GET("active/getUnapprovedActivityMemberStatistics")
    Call<CommonIntBean> getUnapprovedActivityMemberStatistics();

    //审核活动成员状态 activeUuid 活动id userUuid 成员 remark 操作理由
    @FormUrlEncoded
    @POST("active/checkActiveMember")
    Call<CommonBean> checkActive(@Field("activeUuid") String acid, @Field("userUuid") String uuid, @Field("type") int type, @Field("remark") String remark);

    //取消活动 activeUuid 活动id remark 操作理由
    @FormUrlEncoded
    @POST("active/cancelActive")
    Call<CommonBean> cancelAct(@Field("activeUuid") String acid, @Field("remark") String remark);

    //结束活动 activeUuid 活动id
    @FormUrlEncoded
    @POST("active/finishActive")
    Call<CommonBean> finishAct(@Field("activeUuid") String acid);

    //活动签到 activeUuid 活动id userUuid 成员
    @FormUrlEncoded
    @POST("active/signInActive")
    Call<CommonBean> doActSign(@Field("activeUuid") String acid, @Field("userUuid") String uuid);

    /**
     * A POST with no parameters. Retrofit still sends an empty request body for it.
     */
    @POST("message/setUserAllMessageIsRead")
    Call<CommonBean> setAllRead();

    /**
     * status is a boxed Integer. Null leaves it out, so the query carries only the other non-null
     * values.
     */
    @GET("active/getActives")
    Call<ActListBean> getActList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("lat") String lat, @Query("lng") String lng, @Query("searchKey") String key, @Query("status") Integer status);

    @GET("active/getActiveDetail")
    Call<ActDetailBean> getActDetail(@Query("activeUuid") String acid, @Query("userUuid") String uuid);

    @FormUrlEncoded
    @POST("active/signUpActive")
    Call<CommonBean> doActName(@Field("activeUuid") String acid, @Field("userUuid") String uuid);

    /**
     * The Java parameter syscode goes out under the query name status.
     */
    @GET("message/getUserMessages")
    Call<MessageBean> getMessage(@Query("page") int page, @Query("pageSize") int pageSize, @Query("status") int syscode);

    @GET("message/getUserMessageInfo")
    Call<MessageDetailBean> getMessageDetail(@Query("messageId") int id);

    /**
     * Sends 33 form fields in one request. The int and double ones are always present. Doubles use
     * Retrofit's default toString conversion, so 5.0 is sent as 5.0. The six split and step-count
     * fields are boxed Integers and are omitted when null.
     */
    @FormUrlEncoded
    @POST("dataRecord/saveDataRecord")
    Call<SaveSportBean> saveDataRecord(
            @Field("userUuid") String userUuid,
            @Field("useTime") int useTime,
            @Field("type") int type,
            @Field("state") int state,
            @Field("startingPoint") String startingPoint,
            @Field("minTemperature") double minTemperature,
            @Field("maxVelocity") double maxVelocity,
            @Field("maxTemperature") double maxTemperature,
            @Field("maxStepFrequency") double maxStepFrequency,
            @Field("kilometre") double kilometre,
            @Field("heatQuantity") int heatQuantity,
            @Field("finishingPoint") String finishingPoint,
            @Field("decline") int decline,
            @Field("climb") int climb,
            @Field("bestPace") double bestPace,
            @Field("avgVelocity") double avgVelocity,
            @Field("avgTemperature") double avgTemperature,
            @Field("avgStride") double avgStride,
            @Field("avgStepFrequency") double avgStepFrequency,
            @Field("avgPace") double avgPace,
            @Field("activeType") int activeType,
            @Field("path") String path,
            @Field("oneKilometer") Integer oneKilometer,
            @Field("fiveKilometer") Integer fiveKilometer,
            @Field("tenKilometer") Integer tenKilometer,
            @Field("fastestHalfMarathon") Integer fastestHalfMarathon,
            @Field("fastestMarathon") Integer fastestMarathon,
            @Field("stepCount") Integer stepCount,
            @Field("source") String source,
            @Field("os") String os,
            @Field("beginTime") String beginTime,
            @Field("finishTime") String finishTime,
            @Field("error") String error);

    /**
     * The caller builds the MultipartBody.Part, including its form name and filename. Retrofit
     * adds it unchanged to a multipart body.
     */
    @Multipart
    @POST("upload/file")
    Call<UploadBean> uploadOneFile(@Part MultipartBody.Part file);

    /**
     * The int status is always sent. The group and user uuids are dropped if null.
     */
    @FormUrlEncoded
    @POST("runningGroup/checkRunningGroupMember")
    Call<CommonBean> checkRunPeople(@Field("runningGroupUuid") String guid, @Field("status") int status, @Field("userUuid") String useruuid);

    /**
     * The parameter is named userUuid, but its value is sent as runningGroupUuid.
     */
    @FormUrlEncoded
    @POST("runningGroup/joinRunningGroup")
    Call<CommonBean> addRun(@Field("runningGroupUuid") String userUuid);

    @FormUrlEncoded
    @POST("runningGroup/quitRunningGroup")
    Call<CommonBean> exitRun(@Field("runningGroupUuid") String userUuid);

    /**
     * Prebuilt body, as with createRun and updateRun below.
     */
    @POST("runningGroupNotice/saveRunningGroupNotice")
    Call<CommonBean> publishRunNotice(@Body RequestBody body);

    @GET("runningGroupNotice/getRunningGroupNotice")
    Call<RunNoticeBean> getRunNotice(@Query("uuid") String uuid);

    @POST("runningGroup/createRunningGroup")
    Call<CommonBean> createRun(@Body RequestBody body);

    /**
     * Unlike getMyRunningGroups, this sends no userUuid, only paging values.
     */
    @GET("runningGroup/getMyJoinRunningGroups")
    Call<MyRunBean> getMyJoinRun(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("runningGroup/getMyRunningGroups")
    Call<MyRunBean> getMyRunningGroups(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    @GET("runningGroup/getMyCreateRunningGroups")
    Call<MyRunBean> getMyCreateRun(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Uses GET on runningGroup/runningGroupMemberApplyNumber and parses CommonIntBean.
     * getMyApplyNum posts to the same path and parses ApplyRunNumBean.
     */
    @GET("runningGroup/runningGroupMemberApplyNumber")
    Call<CommonIntBean> runningGroupMemberApplyNumber();

    @GET("runningGroup/getRunningGroups")
    Call<RunningBean> getRunList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("searchKey") String searchKey);

    /**
     * Applications are paged per group through runningGroupUuid.
     */
    @GET("runningGroup/getRunningGroupMemberApply")
    Call<AddApplyRunBean> getAddApplyRun(@Query("page") int page, @Query("pageSize") int pageSize, @Query("runningGroupUuid") String uuid);

    @GET("runningGroup/getRunningGroupMember")
    Call<RunPeopleBean> getRunPeopleList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("runningGroupUuid") String uuid);

    @GET("runningGroup/getRunningGroupDetail")
    Call<RunningDetailBean> getRunDetail(@Query("runningGroupUuid") String uuid);

    @POST("runningGroup/editRunningGroup")
    Call<CommonBean> updateRun(@Body RequestBody body);

    @GET("customerServiceInformation/getCustomerServiceInformationPhone")
    Call<CustomerServiceBean> getCustomerService();

    /**
     * Deleting a record returns SportBean rather than CommonBean.
     */
    @FormUrlEncoded
    @POST("dataRecord/deleteDataRecord")
    Call<SportBean> deleteDataRecord(@Field("dataRecordUuid") String uuid);

    @GET("dataRecord/getMyRunSports")
    Call<MoreSportBean> getMoreSport(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    @FormUrlEncoded
    @POST("realTimeInfo/insertRealTimeInfoShareNum")
    Call<CommonBean> saveShareNumber(@Field("id") int id);

    /**
     * The unionid, code and mobile are form fields. The result is a LoginBean, like login and
     * wxLogin.
     */
    @FormUrlEncoded
    @POST("user/wxBindMobile")
    Call<LoginBean> wxBindMobile(@Field("code") String code, @Field("mobile") String mobile, @Field("unionid") String unionid);

    /**
     * The Java parameter doc_code is sent as documentCode.
     */
    @FormUrlEncoded
    @POST("user/accountCancellation")
    Call<CommonBean> cancelAccount(@Field("mobile") String mobile, @Field("code") String code, @Field("documentCode") String doc_code);

    @GET("user/getUserInfoByUid")
    Call<UserInfoBean> getUserInfoByUid(@Query("uuid") String mid);

    @FormUrlEncoded
    @POST("user/wxLogin")
    Call<LoginBean> wxLogin(@Field("code") String code);

    /**
     * The code goes out as wechatCode, not code as in wxLogin.
     */
    @FormUrlEncoded
    @POST("user/bindWx")
    Call<CommonBean> bindWx(@Field("wechatCode") String code);

    /**
     * Another POST with no arguments, sent with an empty body.
     */
    @POST("user/unBindWx")
    Call<CommonBean> unBindWx();

    @GET("user/getOpen")
    Call<UserInfoOpenStatusResponse> getOpen(@Query("uuid") String uuid);

    /**
     * Read by GET here, while toSignIn below posts to user/userSignIn. Both parse UserSignInBean.
     */
    @GET("user/getUserSignIn")
    Call<UserSignInBean> getUserSignIn();

    @POST("user/userSignIn")
    Call<UserSignInBean> toSignIn();

    @GET("user/getUserIsBlackOneselfInfo")
    Call<CommonBooleanBean> getUserIsBlackOneselfInfo(@Query("uuid") String uuid);

    /**
     * Fans and attentions share the same paging and userUuid parameters but parse into different
     * beans.
     */
    @GET("attentionFans/getMyFans")
    Call<MyFansBean> getMyFans(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    @GET("attentionFans/getMyAttentions")
    Call<MyFocusBean> getMyAttentions(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userUuid") String userUuid);

    /**
     * Following, checking and unfollowing all take a caller-built body rather than form fields.
     */
    @POST("attentionFans/addAttention")
    Call<CommonBean> addFocus(@Body RequestBody body);

    @POST("attentionFans/isAttention")
    Call<IsAttentionBean> isAttention(@Body RequestBody body);

    @POST("attentionFans/cancelAttention")
    Call<CommonBean> cancelFocus(@Body RequestBody body);

    /**
     * type is an int and always sent. A null searchKey or uuid is omitted.
     */
    @GET("attentionFans/getUserList")
    Call<MyFansBean> getUserList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("searchKey") String key, @Query("type") int type, @Query("uuid") String uuid);

    /**
     * flag is always sent. The next method takes the same pair of arguments but parses a different
     * bean.
     */
    @GET("dataRecord/getMyRunSportStatisticData")
    Call<MyRunSportStatisticDataBean> getMyRunSportStatisticData(@Query("userUuid") String uuid, @Query("flag") int flag);

    @GET("dataRecord/getRunSports4WeekOrMonthOrYear")
    Call<RunSports4WeekOrMonthOrYearDataBean> getRunSports4WeekOrMonthOrYear(@Query("userUuid") String uuid, @Query("flag") int flag);

    @GET("dataRecord/getUserExcellentRunRecord")
    Call<ExcellentRunRecordBean> getUserExcellentRunRecord();

    /**
     * Same four query parameters as getRankHundred, parsed as MyRunningRankResponse.
     */
    @GET("dataRecord/getMyRanking")
    Call<MyRunningRankResponse> getMyRanking(@Query("flag") int flag, @Query("sex") int sex, @Query("year") String year, @Query("cityCode") String cityCode);

    @GET("joinMember/getJoinMembersByLoginUser")
    Call<JoinMatchBean> getUserMatchList();

    /**
     * Prebuilt body. The result is a CommonBean.
     */
    @POST("joinMember/saveJoinMember")
    Call<CommonBean> joinMember(@Body RequestBody body);

    /**
     * A POST with no parameters and an empty body, on the path that runningGroupMemberApplyNumber
     * reads by GET.
     */
    @POST("runningGroup/runningGroupMemberApplyNumber")
    Call<ApplyRunNumBean> getMyApplyNum();

}
