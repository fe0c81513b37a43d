/*
 * Wraps the app's remote endpoints behind static methods that share one Retrofit instance. A
 * static initializer builds an OkHttp client with fixed timeouts and a header interceptor. It then
 * points Retrofit at the configured base URL with a Gson converter and creates the RetrofitService
 * proxy once, when the class loads. Each public method passes its arguments unchanged to a service
 * method, gets a fresh Call and enqueues it, so the request runs asynchronously and its result or
 * failure reaches the caller's Callback. No method returns the Call, so callers cannot cancel or
 * retry a request through this class.
 */
package com.elrarix.whatspb.retrofit;

import android.util.Log;

import com.elrarix.whatspb.application.MyApplication;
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

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    /**
     * Tag for the debug line written by the interceptor; getMyCert logs under its own literal tags
     * instead.
     */
    private static final String TAG = "RetrofitHelper";
    /**
     * Assigned once in the static block and never reassigned in this class; the field is
     * package-visible, so other classes in this package can reach it.
     */
    static Retrofit retrofit;
    /**
     * Every wrapper reads this proxy. It is always set before the first wrapper runs, because the
     * static block completes during class initialization, before any static method body executes.
     */
    static RetrofitService retrofitService;
    /**
     * The JVM system property server.url is read once, at class load, and the built-in default is
     * used when it is absent. Setting the property later has no effect, because the Retrofit
     * instance has already captured the value. Retrofit rejects a base URL whose path does not end
     * in a slash, and that exception would make class initialization fail.
     */
    public static final String SERVER_URL = System.getProperty("server.url", "https://admin.runclub.example/api/");
    /**
     * Seconds, applied separately to connect, read and write, so a single call can take longer
     * than this in total. For example, a 14 s connect followed by a 14 s read trips neither limit
     * and takes 28 s.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    static {
        // Gson turns JSON responses into the bean types. The RxJava2 adapter only matters for
        // service methods that return reactive types, since every wrapper in this class asks for a
        // plain Call.
        retrofit = new Retrofit.Builder()
                .baseUrl(SERVER_URL)
                .client(createService().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // create returns a dynamic proxy driven by the interface's annotations. Retrofit normally
        // reports a badly annotated method when that method is first invoked, not here.
        retrofitService = retrofit.create(RetrofitService.class);
    }

    /**
     * Returns the configured builder rather than a built client; the static block calls build on
     * it.
     */
    private static <S> OkHttpClient.Builder createService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Attaches the current user's token to every request
        httpClient.addInterceptor(chain -> {
            // Because it is added with addInterceptor, this is an application interceptor: it runs
            // once per call, even if OkHttp follows redirects underneath.
            Request original = chain.request();

            // OkHttp requests are immutable, so the header goes onto a copy built from the
            // original.
            Request.Builder requestBuilder = original.newBuilder();

            // Logs on every request at debug level, without any request details.
            Log.d(TAG, "createService");
            // The token is read when each request is sent, not when the client is built, so a
            // value stored after login applies to the next call without rebuilding anything.
            // addHeader appends rather than replaces, so a request that already carries
            // Authorization ends up with two such headers. If the token is null, Java string
            // concatenation sends the literal text Bearer null.
            requestBuilder.addHeader("Authorization", "Bearer " + MyApplication.token);

            Request request = requestBuilder.build();
            // proceed hands the modified request down the chain and returns its response. Without
            // this call the request would never reach the network.
            return chain.proceed(request);
        });

        return httpClient;
    }

    /**
     * A Call can be executed only once, which is why each wrapper builds a new one per invocation.
     * enqueue returns immediately, and Retrofit later invokes onResponse or onFailure, on the main
     * thread when running on Android. A non-2xx status still arrives through onResponse.
     */
    public static void toSignIn(Callback<UserSignInBean> callback){
        Call<UserSignInBean> call = retrofitService.toSignIn();
        call.enqueue(callback);
    }
    /**
     * Returns the same UserSignInBean type as toSignIn, so one callback class can handle both
     * results.
     */
    public static void getUserSignIn(Callback<UserSignInBean> callback){
        Call<UserSignInBean> call = retrofitService.getUserSignIn();
        call.enqueue(callback);
    }
    /**
     * The multipart part is sent exactly as the caller built it; this class adds no form name or
     * content type.
     */
    public static void uploadOneFile(MultipartBody.Part imgBody, Callback<UploadBean> callback){
        Call<UploadBean> call = retrofitService.uploadOneFile(imgBody);
        call.enqueue(callback);
    }
    /**
     * A RequestBody parameter bypasses the Gson converter, so the caller must already have encoded
     * the content and set its media type. The same holds for every wrapper below that takes a
     * RequestBody.
     */
    public static void commitQuestion(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.commitQuestion(body);
        call.enqueue(callback);
    }
    /**
     * Neither the mobile string nor the type is checked here; both are forwarded as given.
     */
    public static void sendSMS(String mobile, int type, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.sendSMS(mobile, type);
        call.enqueue(callback);
    }
    public static void register(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.register(body);
        call.enqueue(callback);
    }
    /**
     * The LoginBean arrives only in the callback. This class never writes MyApplication.token, so
     * the caller must store any token it needs there before the interceptor can send it on later
     * calls.
     */
    public static void login(String mobile, String password, int type, Callback<LoginBean> callback) {
        Call<LoginBean> call = retrofitService.login(mobile, password, type);
        call.enqueue(callback);
    }
    /**
     * Like login, this request still carries whatever token is stored at the moment it is sent.
     */
    public static void wxLogin(String code, Callback<LoginBean> callback) {
        Call<LoginBean> call = retrofitService.wxLogin(code);
        call.enqueue(callback);
    }
    public static void bindWx(String code, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.bindWx(code);
        call.enqueue(callback);
    }
    /**
     * No argument is passed from here; the only per-user data this class attaches is the
     * Authorization header.
     */
    public static void unBindWx(Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.unBindWx();
        call.enqueue(callback);
    }
    /**
     * Three String parameters are passed by position, so swapping mobile, smsCode and code still
     * compiles and is not caught here.
     */
    public static void wxBindMobile(String mobile, String smsCode, String code, Callback<LoginBean> callback) {
        Call<LoginBean> call = retrofitService.wxBindMobile(mobile, smsCode, code);
        call.enqueue(callback);
    }
    public static void findPassword(String mobile, String smsCode, String password, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.findPassword(mobile, smsCode, password);
        call.enqueue(callback);
    }
    /**
     * Returns its own CheckOldPhoneBean rather than CommonBean; the caller reads that result
     * before calling setNewPhone.
     */
    public static void checkOldPhone(String oldPhone, String oldSmsCode, Callback<CheckOldPhoneBean> callback) {
        Call<CheckOldPhoneBean> call = retrofitService.checkOldPhone(oldPhone, oldSmsCode);
        call.enqueue(callback);
    }
    /**
     * Four Strings in the order new phone, new code, old phone, old code; a swapped pair compiles
     * silently, so callers must keep this order.
     */
    public static void setNewPhone(String newPhone, String newSmsCode, String oldPhone, String oldSmsCode, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.setNewPhone(newPhone, newSmsCode, oldPhone, oldSmsCode);
        call.enqueue(callback);
    }
    /**
     * nickname is forwarded together with value for every type; this class does not choose between
     * them.
     */
    public static void updateUserInfo(int type, String value,String nickname, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.updateUserInfo(type, value,nickname);
        call.enqueue(callback);
    }
    public static void certifyUser(String name, String idCard, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.certifyUser(name, idCard);
        call.enqueue(callback);
    }
    public static void getUserInfo(Callback<UserInfoBean> callback) {
        Call<UserInfoBean> call = retrofitService.getUserInfo();
        call.enqueue(callback);
    }
    /**
     * Uses the same UserInfoBean type as getUserInfo, so one parsing path can serve both.
     */
    public static void getUserInfoByUid(String userNo, Callback<UserInfoBean> callback) {
        Call<UserInfoBean> call = retrofitService.getUserInfoByUid(userNo);
        call.enqueue(callback);
    }
    public static void getNewsBanner(Callback<NewsBannerBean> callback) {
        Call<NewsBannerBean> call = retrofitService.getNewsBanner();
        call.enqueue(callback);
    }
    /**
     * pageSize is a String here, while getRunList and several others take an int, so callers must
     * convert the value to match each signature.
     */
    public static void getNewsList(int type, int page, String pageSize, Callback<NewsBean> callback) {
        Call<NewsBean> call = retrofitService.getNewsList(type, page, pageSize);
        call.enqueue(callback);
    }
    public static void getNewsDetail(int id, Callback<NewsDetailBean> callback) {
        Call<NewsDetailBean> call = retrofitService.getNewsDetail(id);
        call.enqueue(callback);
    }
    public static void getNewsComment(int newsId, int page, String pageSize, Callback<NewsCommentBean> callback) {
        Call<NewsCommentBean> call = retrofitService.getNewsComment(newsId, page, pageSize);
        call.enqueue(callback);
    }
    public static void addComment(int newsId, String content, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.addComment(newsId, content);
        call.enqueue(callback);
    }
    public static void doZan(String id, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.doZan(id);
        call.enqueue(callback);
    }
    public static void saveShareNumber(int cid, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.saveShareNumber(cid);
        call.enqueue(callback);
    }
    public static void createAct(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.createAct(body);
        call.enqueue(callback);
    }
    /**
     * status is boxed and may be null, unlike the primitive type and page. keyword and cityId may
     * also be null. All of them are forwarded without any defaulting.
     */
    public static void getActList(int type, int page, String pageSize, String keyword,String cityId,  Integer status, Callback<ActListBean> callback) {
        Call<ActListBean> call = retrofitService.getActList(type, page, pageSize, keyword, cityId, status);
        call.enqueue(callback);
    }
    public static void getActDetail(String id, String qrcodeId, Callback<ActDetailBean> callback) {
        Call<ActDetailBean> call = retrofitService.getActDetail(id, qrcodeId);
        call.enqueue(callback);
    }
    public static void doActName(String id, String relatedName, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.doActName(id, relatedName);
        call.enqueue(callback);
    }
    public static void cancelAct(String id, String qrcodeId, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.cancelAct(id, qrcodeId);
        call.enqueue(callback);
    }
    public static void finishAct(String id, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.finishAct(id);
        call.enqueue(callback);
    }
    public static void doActSign(String id, String sign, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.doActSign(id, sign);
        call.enqueue(callback);
    }
    /**
     * operationType and reason are forwarded together; this class does not require a reason for
     * any particular operationType.
     */
    public static void checkActive(String id, String qrcodeId, int operationType, String reason, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.checkActive(id, qrcodeId, operationType, reason);
        call.enqueue(callback);
    }
    public static void getMatchList(int type, int page, String pageSize, String keyword, String city, Callback<MatchBean> callback) {
        Call<MatchBean> call = retrofitService.getMatchList(type, page, pageSize, keyword, city);
        call.enqueue(callback);
    }
    /**
     * The third parameter, Bq, is passed through in position after qrcodeId.
     */
    public static void getMatchDetail(String id, String qrcodeId, String Bq,  Callback<MatchDetailBean> callback) {
        Call<MatchDetailBean> call = retrofitService.getMatchDetail(id, qrcodeId, Bq);
        call.enqueue(callback);
    }
    /**
     * Paging here uses pageNo with an int pageSize, unlike getMatchList, which takes page with a
     * String pageSize.
     */
    public static void getMyMatch(int pageNo, int pageSize, String queryDate, String city, String field, Callback<MyMatchBean> callback) {
        Call<MyMatchBean> call = retrofitService.getMyMatch(pageNo, pageSize, queryDate, city, field);
        call.enqueue(callback);
    }
    public static void getUserMatchList(Callback<JoinMatchBean> callback) {
        Call<JoinMatchBean> call = retrofitService.getUserMatchList();
        call.enqueue(callback);
    }
    public static void checkMatchName(Callback<CheckMatchName> callback) {
        Call<CheckMatchName> call = retrofitService.checkMatchName();
        call.enqueue(callback);
    }
    public static void joinMember(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.joinMember(body);
        call.enqueue(callback);
    }
    /**
     * createRun and updateRun both send a caller-built body and return CommonBean, so the same
     * form encoding can feed either one.
     */
    public static void createRun(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.createRun(body);
        call.enqueue(callback);
    }
    public static void updateRun(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.updateRun(body);
        call.enqueue(callback);
    }
    public static void getRunList(int page, int pageSize, String cityId, Callback<RunningBean> callback) {
        Call<RunningBean> call = retrofitService.getRunList(page, pageSize, cityId);
        call.enqueue(callback);
    }
    public static void getAllAreas(Callback<AreaBean> callback) {
        Call<AreaBean> call = retrofitService.getAllAreas();
        call.enqueue(callback);
    }
    public static void addRun(String teamId, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.addRun(teamId);
        call.enqueue(callback);
    }
    public static void getRunDetail(String id, Callback<RunningDetailBean> callback) {
        Call<RunningDetailBean> call = retrofitService.getRunDetail(id);
        call.enqueue(callback);
    }
    public static void publishRunNotice(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.publishRunNotice(body);
        call.enqueue(callback);
    }
    public static void getRunNotice(String id, Callback<RunNoticeBean> callback) {
        Call<RunNoticeBean> call = retrofitService.getRunNotice(id);
        call.enqueue(callback);
    }
    /**
     * getRunPeopleList and getAddApplyRun share this argument shape of page number, page size and
     * team id.
     */
    public static void getRunPeopleList(int pageNo, int pageSize, String teamId, Callback<RunPeopleBean> callback) {
        Call<RunPeopleBean> call = retrofitService.getRunPeopleList(pageNo, pageSize, teamId);
        call.enqueue(callback);
    }
    public static void getAddApplyRun(int pageNo, int pageSize, String teamId, Callback<AddApplyRunBean> callback) {
        Call<AddApplyRunBean> call = retrofitService.getAddApplyRun(pageNo, pageSize, teamId);
        call.enqueue(callback);
    }
    public static void getMyCreateRun(int page, int pageSize, Callback<MyRunBean> callback) {
        Call<MyRunBean> call = retrofitService.getMyCreateRun(page, pageSize);
        call.enqueue(callback);
    }
    public static void getMyJoinRun(int page, int pageSize, Callback<MyRunBean> callback) {
        Call<MyRunBean> call = retrofitService.getMyJoinRun(page, pageSize);
        call.enqueue(callback);
    }
    public static void getMyRunningGroups(int page, int pageSize, String userUuid, Callback<MyRunBean> callback) {
        Call<MyRunBean> call = retrofitService.getMyRunningGroups(page, pageSize, userUuid);
        call.enqueue(callback);
    }
    /**
     * pageSize and size are separate ints and both are sent; this class never derives one from the
     * other.
     */
    public static void getUserList(int page, int pageSize, String keyword, int size, String beAttentionUserUuid, Callback<MyFansBean> callback) {
        Call<MyFansBean> call = retrofitService.getUserList(page, pageSize, keyword, size, beAttentionUserUuid);
        call.enqueue(callback);
    }
    public static void getMyApplyNum(Callback<ApplyRunNumBean> callback) {
        Call<ApplyRunNumBean> call = retrofitService.getMyApplyNum();
        call.enqueue(callback);
    }
    public static void exitRun(String userUuid, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.exitRun(userUuid);
        call.enqueue(callback);
    }
    public static void checkRunPeople(String id, int pass, String userUuid, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.checkRunPeople(id, pass, userUuid);
        call.enqueue(callback);
    }
    public static void getMyAttentions(int page, int pageSize, String cityId, Callback<MyFocusBean> callback) {
        Call<MyFocusBean> call = retrofitService.getMyAttentions(page, pageSize, cityId);
        call.enqueue(callback);
    }
    public static void getMyFans(int page, int pageSize, String keyword, Callback<MyFansBean> callback) {
        Call<MyFansBean> call = retrofitService.getMyFans(page, pageSize, keyword);
        call.enqueue(callback);
    }
    /**
     * cancelFocus, addFocus and isAttention all take a RequestBody, so the caller is responsible
     * for building the body that identifies the target user.
     */
    public static void cancelFocus(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.cancelFocus(body);
        call.enqueue(callback);
    }
    public static void addFocus(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.addFocus(body);
        call.enqueue(callback);
    }
    public static void isAttention(RequestBody body, Callback<IsAttentionBean> callback) {
        Call<IsAttentionBean> call = retrofitService.isAttention(body);
        call.enqueue(callback);
    }
    public static void getMyCreateAct(int page, int pageSize, String keyword, Callback<MyActBean> callback) {
        Call<MyActBean> call = retrofitService.getMyCreateAct(page, pageSize, keyword);
        call.enqueue(callback);
    }

    public static void getUserExcellentRunRecord( Callback<ExcellentRunRecordBean> callback) {
        Call<ExcellentRunRecordBean> call = retrofitService.getUserExcellentRunRecord();
        call.enqueue(callback);
    }
    public static void getMyJoinAct(int page, int pageSize, String keyword, Callback<MyActBean> callback) {
        Call<MyActBean> call = retrofitService.getMyJoinAct(page, pageSize, keyword);
        call.enqueue(callback);
    }
    public static void getMyActives(int page, int pageSize, String queryDate, Callback<MyActBean> callback) {
        Call<MyActBean> call = retrofitService.getMyActives(page, pageSize, queryDate);
        call.enqueue(callback);
    }
    /**
     * The first parameter is named userUser and is forwarded as given.
     */
    public static void getMyActSignCheck(String userUser, int active, Callback<SignCheckBean> callback) {
        Call<SignCheckBean> call = retrofitService.getMyActSignCheck(userUser, active);
        call.enqueue(callback);
    }
    public static void getMyActSignPeople(String id, Callback<SignPeopleBean> callback) {
        Call<SignPeopleBean> call = retrofitService.getMyActSignPeople(id);
        call.enqueue(callback);
    }
    public static void getMessage(int type, int page, int pageSize, Callback<MessageBean> callback) {
        Call<MessageBean> call = retrofitService.getMessage(type, page, pageSize);
        call.enqueue(callback);
    }
    public static void getMessageDetail(int messageId, Callback<MessageDetailBean> callback) {
        Call<MessageDetailBean> call = retrofitService.getMessageDetail(messageId);
        call.enqueue(callback);
    }
    public static void setAllRead(Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.setAllRead();
        call.enqueue(callback);
    }
    public static void getMyBodyData(String userNo, Callback<MyBodyBean> callback) {
        Call<MyBodyBean> call = retrofitService.getMyBodyData(userNo);
        call.enqueue(callback);
    }
    public static void setMyBodyData(int value, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.setMyBodyData(value);
        call.enqueue(callback);
    }
    /**
     * Height is an int and weight a String, so a fractional weight must already be formatted as
     * text by the caller.
     */
    public static void setSaveBodyData(int height, String weight, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.setSaveBodyData(height, weight);
        call.enqueue(callback);
    }
    public static void uploadCert(RequestBody body, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.uploadCert(body);
        call.enqueue(callback);
    }
    /**
     * The result is parsed into MyBodyBean, the same type that getMyBodyData uses.
     */
    public static void getMyCertCount(String userNo, int scene, Callback<MyBodyBean> callback) {
        Call<MyBodyBean> call = retrofitService.getMyCertCount(userNo, scene);
        call.enqueue(callback);
    }
    /**
     * Each argument is logged at error level before the request is made, with filterType appearing
     * under the tag status. The request itself goes to getMyCertList, so searching the service for
     * getMyCert will not find it.
     */
    public static void getMyCert(String userNo, int type, int filterType, Callback<MyCertBean> callback) {
        Log.e("userUuid",userNo);
        Log.e("type",String.valueOf(type));
        Log.e("status",String.valueOf(filterType));
        Call<MyCertBean> call = retrofitService.getMyCertList(userNo, type, filterType);
        call.enqueue(callback);
    }
    public static void getMyCertDetail(String id, Callback<MyCertDetailBean> callback) {
        Call<MyCertDetailBean> call = retrofitService.getMyCertDetail(id);
        call.enqueue(callback);
    }
    /**
     * getRankTen takes no city, while getRankHundred and getMyRanking add one; all three pass
     * queryDate through unchanged.
     */
    public static void getRankTen(int page, int pageSize, String queryDate, Callback<RankBean> callback) {
        Call<RankBean> call = retrofitService.getRankTen(page, pageSize, queryDate);
        call.enqueue(callback);
    }
    public static void getRankHundred(int page, int pageSize, String queryDate, String city, Callback<RankBean> callback) {
        Call<RankBean> call = retrofitService.getRankHundred( page, pageSize, queryDate, city);
        call.enqueue(callback);
    }
    public static void getMyRanking(int page, int pageSize, String queryDate, String city, Callback<MyRunningRankResponse> callback) {
        Call<MyRunningRankResponse> call = retrofitService.getMyRanking(page, pageSize, queryDate, city);
        call.enqueue(callback);
    }
    public static void setConfirm(String recordId, String certId, String certCode, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.setConfirm(recordId, certId, certCode);
        call.enqueue(callback);
    }

    /**
     * Both query ids are ints while userNo is a String; the three are forwarded in this order.
     */
    public static void getMoreSport(int queryType, int queryId, String userNo, Callback<MoreSportBean> callback) {
        Call<MoreSportBean> call = retrofitService.getMoreSport(queryType, queryId, userNo);
        call.enqueue(callback);
    }

    public static void getMyRunLife(String userNo, Callback<MyRunLifeBean> callback) {
        Call<MyRunLifeBean> call = retrofitService.getMyRunLife(userNo);
        call.enqueue(callback);
    }

    /**
     * These statistics calls take an int userId, whereas most user lookups in this class take a
     * String userNo or userUuid.
     */
    public static void getMyRunSportStatisticData(String dateParam,int userId, Callback<MyRunSportStatisticDataBean> callback) {
        Call<MyRunSportStatisticDataBean> call = retrofitService.getMyRunSportStatisticData(dateParam, userId);
        call.enqueue(callback);
    }

    public static void getRunSports4WeekOrMonthOrYear(String dateParam,int userId, Callback<RunSports4WeekOrMonthOrYearDataBean> callback) {
        Call<RunSports4WeekOrMonthOrYearDataBean> call = retrofitService.getRunSports4WeekOrMonthOrYear(dateParam, userId);
        call.enqueue(callback);
    }

    public static void getAdministrativeRegionsName(String id, Callback<CityData> callback) {
        Call<CityData> call = retrofitService.getAdministrativeRegionsName(id);
        call.enqueue(callback);
    }

    /**
     * All 33 values are passed by position in exactly the order the service method declares. Many
     * neighbours share a type, for example maxSpeed, minSpeed, maxPace and minPace are all
     * doubles, so a swap compiles and goes unnoticed here. The boxed Integer parameters accept
     * null, while the primitive ones always send a value, zero included.
     */
    public static void saveDataRecord(String userNo,  int quitType,   int sportType,   int weatherType,  String startTime,  double distance,  double sportDuration, double burnedCalories, double averageSpeed, double averagePace, int  stepCount,   String endTime, int minRate, int maxRate, double maxSpeed, double minSpeed, double maxPace, double minPace, double ascentCount, double descentCount, int status, String android, Integer averageStrideFrequency,  Integer strideLength, Integer altitude, Integer averageHeartRate,Integer temperature, Integer atmosphericPressure,  String remark, String lineJson, String trackJson, String otherRateData, String pauseData, Callback<SaveSportBean> callback) {
        Call<SaveSportBean> call = retrofitService.saveDataRecord(userNo, quitType, sportType, weatherType, startTime, distance, sportDuration, burnedCalories, averageSpeed, averagePace, stepCount, endTime, minRate, maxRate, maxSpeed, minSpeed, maxPace, minPace, ascentCount, descentCount, status, android, averageStrideFrequency,  strideLength,  altitude,  averageHeartRate, temperature,  atmosphericPressure,  remark,  lineJson,  trackJson,   otherRateData,pauseData);
        call.enqueue(callback);
    }

    /**
     * getDataRecordInfo and deleteDataRecord both parse their result into SportBean.
     */
    public static void getDataRecordInfo(String recordId, Callback<SportBean> callback) {
        Call<SportBean> call = retrofitService.getDataRecordInfo(recordId);
        call.enqueue(callback);
    }
    public static void getCityRunnerCounts( Callback<LightCityBean> callback) {
        Call<LightCityBean> call = retrofitService.getCityRunnerCounts();
        call.enqueue(callback);
    }
    public static void deleteDataRecord(String recordId, Callback<SportBean> callback) {
        Call<SportBean> call = retrofitService.deleteDataRecord(recordId);
        call.enqueue(callback);
    }
    /**
     * status is boxed and may be null. watchSignUp and payOrder share SignUpResponse, so one
     * handler can read either result.
     */
    public static void watchSignUp(String relatedId, String qrcodeId,Integer status, Callback<SignUpResponse> callback) {
        Call<SignUpResponse> call = retrofitService.watchSignUp(relatedId,qrcodeId,status);
        call.enqueue(callback);
    }
    public static void payOrder(String orderNo, Callback<SignUpResponse> callback) {
        Call<SignUpResponse> call = retrofitService.payOrder(orderNo);
        call.enqueue(callback);
    }

    /**
     * Delegates to getMySuggests, not to a method named after this wrapper.
     */
    public static void getMyFeedbacks(Callback<FeedbacksResponse> callback) {
        Call<FeedbacksResponse> call = retrofitService.getMySuggests();
        call.enqueue(callback);
    }

    public static void getSuggestsDetail(Integer id, Callback<FeedbackDetailResponse> callback) {
        Call<FeedbackDetailResponse> call = retrofitService.getSuggestsDetail(id);
        call.enqueue(callback);
    }
    public static void getSuggestTypes(Callback<SuggestTypesResponse> callback) {
        Call<SuggestTypesResponse> call = retrofitService.getSuggestTypes();
        call.enqueue(callback);
    }
    /**
     * setOpen sends two ints, while getOpen looks its result up by a String userId.
     */
    public static void setOpen(int type, int status , Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.setOpen(type,status);
        call.enqueue(callback);
    }

    public static void getOpen(String userId, Callback<UserInfoOpenStatusResponse> callback) {
        Call<UserInfoOpenStatusResponse> call = retrofitService.getOpen(userId);
        call.enqueue(callback);
    }
    /**
     * runningGroupMemberApplyNumber and getUnapprovedActivityMemberStatistics both return
     * CommonIntBean.
     */
    public static void runningGroupMemberApplyNumber( Callback<CommonIntBean> callback) {
        Call<CommonIntBean> call = retrofitService.runningGroupMemberApplyNumber();
        call.enqueue(callback);
    }
    public static void getUnapprovedActivityMemberStatistics( Callback<CommonIntBean> callback) {
        Call<CommonIntBean> call = retrofitService.getUnapprovedActivityMemberStatistics();
        call.enqueue(callback);
    }
    /**
     * Retrofit hands Gson the full generic return type, so the items in the page are deserialized
     * as BlackListData rather than as raw maps.
     */
    public static void getUserBlacklists(int pageNo, int pageSize, Callback<CommonPageBean<BlackListData>> callback) {
        Call<CommonPageBean<BlackListData>> call = retrofitService.getUserBlacklists(pageNo, pageSize);
        call.enqueue(callback);
    }
    public static void removeUserBlacklist(String userUuid, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.removeUserBlacklist(userUuid);
        call.enqueue(callback);
    }
    public static void addUserBlacklist(String userUuid, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.addUserBlacklist(userUuid);
        call.enqueue(callback);
    }
    /**
     * getIsBlacklistUser and getUserIsBlackOneselfInfo take the same userUuid and both return
     * CommonBooleanBean; only the service method called differs.
     */
    public static void getIsBlacklistUser(String userUuid, Callback<CommonBooleanBean> callback) {
        Call<CommonBooleanBean> call = retrofitService.getIsBlacklistUser(userUuid);
        call.enqueue(callback);
    }
    public static void getUserIsBlackOneselfInfo(String userUuid, Callback<CommonBooleanBean> callback) {
        Call<CommonBooleanBean> call = retrofitService.getUserIsBlackOneselfInfo(userUuid);
        call.enqueue(callback);
    }

    public static void getMatchSignUpInfoList(String userUuid, Callback<MatchSignUpResponse> callback) {
        Call<MatchSignUpResponse> call = retrofitService.getMatchSignUpInfoList(userUuid);
        call.enqueue(callback);
    }

    public static void getCustomerService( Callback<CustomerServiceBean> callback) {
        Call<CustomerServiceBean> call = retrofitService.getCustomerService();
        call.enqueue(callback);
    }
    /**
     * mobile, code and detail are forwarded by position; this class does not check that the code
     * was requested first through sendSMS.
     */
    public static void cancelAccount(String mobile, String code, String detail, Callback<CommonBean> callback) {
        Call<CommonBean> call = retrofitService.cancelAccount(mobile, code, detail);
        call.enqueue(callback);
    }

}
