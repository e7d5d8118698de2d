/*
 * Builds one OkHttp client that stamps the session token on outgoing requests, and two Retrofit
 * facades over PGApi. The main facade is rebuilt whenever the computed base address changes, for
 * example after log-in sets App.loginUrl; the translation facade is built once. Each public method
 * passes its arguments through, sometimes filling fixed values such as "1" or null, and then
 * routes the Observable through on() for error unwrapping and threading. Main-facade replies go
 * through EnvelopeConverterFactory, which strips the envelope before Gson mapping; the translation
 * facade skips that step.
 */
package com.velrodex.easy.cliao.nets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.AddFriendEntity;
import com.velrodex.easy.cliao.entities.CircleItemEntity;
import com.velrodex.easy.cliao.entities.ColactionEntity;
import com.velrodex.easy.cliao.entities.CustomerData;
import com.velrodex.easy.cliao.entities.ErrorEnvity;
import com.velrodex.easy.cliao.entities.FanYiBean;
import com.velrodex.easy.cliao.entities.GetmoneyEntivity;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.LoginEntivity;
import com.velrodex.easy.cliao.entities.MyCircleItem;
import com.velrodex.easy.cliao.entities.NearbyEntivity;
import com.velrodex.easy.cliao.entities.OffLineIMmessage;
import com.velrodex.easy.cliao.entities.PayTransferEntivity;
import com.velrodex.easy.cliao.entities.PayUrlInfoEntity;
import com.velrodex.easy.cliao.entities.ReadyEntivity;
import com.velrodex.easy.cliao.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.cliao.entities.RegisEntity;
import com.velrodex.easy.cliao.entities.SearchGroupEntity;
import com.velrodex.easy.cliao.entities.SearchUserEntity;
import com.velrodex.easy.cliao.entities.SendCircleEntivity;
import com.velrodex.easy.cliao.entities.SplashEntity;
import com.velrodex.easy.cliao.entities.ThreeLoginConfigEntivity;
import com.velrodex.easy.cliao.entities.TransferViewEntivity;
import com.velrodex.easy.cliao.entities.TransfreCreateEntivity;
import com.velrodex.easy.cliao.entities.UpdateProfileEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.cliao.entities.VersionEntivity;
import com.velrodex.easy.cliao.entities.WalletDetailsEntity;
import com.velrodex.easy.cliao.entities.YaoyiYao;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's access to its server: each method calls the PGApi method of the same job on the io
 * scheduler and delivers on the main thread. The server's envelope {code, data} is removed on the
 * way (code 1: data; any other code: ApiException(code, body)); App.token goes with every request
 * as the query parameter "token".
 * <p>
 * Every address comes from one setting, the system property "cliao.server" (host:port); without it
 * the addresses of PGApi are used.
 */
public class PGService {

    /**
     * Created on the first getInstance call. Because the getter is synchronized, concurrent first
     * calls still share one instance.
     */
    private static PGService instance;

    /**
     * One client serves both facades and, through getClient, uploads as well, so the token
     * interceptor covers every request sent through it.
     */
    private final OkHttpClient client;
    /**
     * Shared by the envelope converter and the translation facade; a Gson instance may be used
     * from several threads.
     */
    private final Gson gson = new Gson();
    /**
     * The base address that api was built with. api() compares it with apiBaseUrl() on every call
     * to decide whether to rebuild.
     */
    private String apiBase;
    private PGApi api;
    /**
     * Kept apart from api because its replies carry no envelope and its base is fixed by its first
     * build.
     */
    private PGApi transApi;

    public static synchronized PGService getInstance() {
        if (instance == null) {
            instance = new PGService();
        }
        return instance;
    }

    private PGService() {
        // App.token is read per request, not when the client is built. A token that arrives with
        // log-in is therefore used at once, without rebuilding the client or the facades.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Nothing is added while App.token is null, and a request that already names a token
            // keeps its own, so the parameter never appears twice. For example, with App.token
            // "abc", getBalance?userId=5 leaves as getBalance?userId=5&token=abc.
            if (App.token != null && url.queryParameter("token") == null) {
                request = request.newBuilder().url(url.newBuilder().addQueryParameter("token", App.token).build()).build();
            }
            return chain.proceed(request);
        }).build();
    }

    /** The setting: "host:port" of the server, or null when it is not given. */
    public static String server() {
        // Read on every call, so a property set while the app runs changes the next address built
        // here. transApi still keeps its first base.
        return System.getProperty("cliao.server");
    }

    /** Base of the API: the log-in's server once logged in, else http://host:port/wms/. */
    public static String apiBaseUrl() {
        // Once log-in has set App.loginUrl, it wins even over cliao.server, so the setting then
        // shapes only the other bases.
        if (App.loginUrl != null) {
            return App.loginUrl;
        }
        return "http://" + (server() != null ? server() : PGApi.baseUrl) + "/wms/";
    }

    /** Address of the multipart upload (HttpAssist). */
    public static String uploadUrl() {
        // With a server set, the upload address always asks for fileExt=png under /wmsMobile/.
        // Without one, PGApi.UPLOADPIC is returned exactly as declared.
        return server() != null ? "http://" + server() + "/wmsMobile/chat/uploadImage?fileExt=png" : PGApi.UPLOADPIC;
    }

    /** Base of user/paypal. */
    public static String payBaseUrl() {
        return server() != null ? "http://" + server() + "/wmsMobile/" : PGApi.getPayPalUrl;
    }

    /** Base of wxpay/app/*. */
    public static String wxPayBaseUrl() {
        return server() != null ? "http://" + server() + "/" : PGApi.getWchatPay;
    }

    /** Base of vip/translate, whose reply has no envelope. */
    public static String transBaseUrl() {
        return server() != null ? "http://" + server() + "/api/trans/" : PGApi.getTextFanYi;
    }

    /** The client that adds the token; HttpAssist uploads through it too. */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Synchronized so that two threads that both see a changed base cannot build two facades at
     * once, and api and apiBase always change together.
     */
    private synchronized PGApi api() {
        String base = apiBaseUrl();
        if (api == null || !base.equals(apiBase)) {
            // Retrofit asks converter factories in the order they were added. The envelope factory
            // answers for every reply type, so all replies of this facade pass through it, while
            // request bodies fall to the scalars factory.
            api = new Retrofit.Builder().baseUrl(base).client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new EnvelopeConverterFactory(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build().create(PGApi.class);
            // Set only after build and create succeed. If building throws, apiBase keeps its old
            // value and the next call tries again.
            apiBase = base;
        }
        return api;
    }

    private synchronized PGApi transApi() {
        // Built once, and its base is read only here, so a later change of cliao.server does not
        // move translation calls.
        if (transApi == null) {
            // Scalars comes before Gson, so a String reply stays raw text. Any other type, such as
            // FanYiBean, is read by Gson from the whole body, since no envelope is expected.
            transApi = new Retrofit.Builder().baseUrl(transBaseUrl()).client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build().create(PGApi.class);
        }
        return transApi;
    }

    /**
     * Every public method ends here, so error shape and threading are the same for all calls,
     * translation included.
     */
    private static <T> Observable<T> on(Observable<T> observable) {
        // ServerError is unwrapped to its ApiException, so subscribers see the server's code and
        // body. Network and JSON errors pass on unchanged. The request runs on the io scheduler,
        // and results and errors arrive on the Android main thread, where views may be touched.
        return observable.onErrorResumeNext(e -> Observable.error(e instanceof ServerError ? e.getCause() : e))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Carries a server's error code out of the converter, which may throw no checked ApiException. */
    static class ServerError extends RuntimeException {
        /**
         * Its only construction, in the converter, passes a fresh ApiException, which on() then
         * hands to subscribers as the error.
         */
        ServerError(ApiException cause) {
            super(cause);
        }
    }

    /**
     * Reads a reply {code, data}. Code 1 gives data as the declared type; for String, a JSON
     * string's text or else the JSON text of data. Any other code throws ApiException(code, body).
     * ResultEntity is the envelope itself.
     */
    static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson;

        EnvelopeConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // The body is read whole into text and closed in finally, even if reading fails. The
            // text is needed both for parsing and as the error's copy of the reply.
            return value -> {
                String body;
                try {
                    body = value.string();
                } finally {
                    value.close();
                }
                // A ResultEntity reply gets the whole body, envelope included, with no code check.
                // Such a caller sees a failure code inside the object rather than as an error.
                if (getRawType(type) == ResultEntity.class) {
                    return gson.fromJson(body, type);
                }
                // Malformed JSON, a body that is not an object, or one without code throws from
                // these two lines. These errors are not ServerError, so they reach subscribers
                // unchanged. code may be a number or numeric text: 1 and "1" both read as 1.
                JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
                int code = envelope.get("code").getAsInt();
                if (code != 1) {
                    // The full body, not only data, is kept in the exception so callers can read
                    // the message with ResultBean or ResultErrorInfo. For example,
                    // {"code":0,"data":{"info":"..."}} gives an ApiException with code 0.
                    throw new ServerError(new ApiException(code, body));
                }
                JsonElement data = envelope.get("data");
                // Missing or JSON-null data yields a null result, which RxJava 1 emits as a null
                // item. Subscribers of any reply type must therefore expect null.
                if (data == null || data.isJsonNull()) {
                    return null;
                }
                // The check is on the exact type String. Data "0.37" gives 0.37, data 12 gives
                // "12", and data {"status":1} gives the text {"status":1} for the caller to parse.
                if (type == String.class) {
                    return data.isJsonPrimitive() ? data.getAsString() : data.toString();
                }
                // Any other type reads data alone, using the full generic Type. List<SplashEntity>
                // thus gets SplashEntity elements, and a shape mismatch such as an object where an
                // array is expected throws JsonSyntaxException.
                return gson.fromJson(data, type);
            };
        }
    }

    // ---- account, log-in, start ----

    public Observable<LoginEntivity> doLogin(String mobile, String pwd, String device, String loginIP, String loginDevice, String mobileCode) {
        // The interceptor adds a token to this log-in request only if App.token is already
        // non-null.
        return on(api().doLogin(mobile, pwd, device, loginIP, loginDevice, mobileCode));
    }

    public Observable<ReadyEntivity> ready() {
        // No argument is passed here; the token, when set, is added by the interceptor.
        return on(api().ready());
    }

    public Observable<String> getValidateNums(String mobile, String mobileCode) {
        return on(api().getValidateNums(mobile, mobileCode));
    }

    public Observable<RegisEntity> register(String headUrl, String mobile, String pwd, String name, String validateNum, String recommandUserId,
                                            String period, String sex, String loginIP, String loginDevice, String mobileCode) {
        return on(api().register(headUrl, mobile, pwd, name, validateNum, recommandUserId, period, sex, loginIP, loginDevice, mobileCode));
    }

    public Observable<String> forgetPsw(String mobile, String pwd, String validateNum, String account, String mobileCode) {
        return on(api().forgetPsw(mobile, pwd, validateNum, account, mobileCode));
    }

    public Observable<List<SplashEntity>> getSplashImgAndGuideImg(String device, String type) {
        return on(api().getSplashImgAndGuideImg(device, type));
    }

    public Observable<VersionEntivity> getVersion(String device) {
        return on(api().getVersion(device));
    }

    public Observable<String> autoLoginAli(String otherId, String loginDevice, String device) {
        return on(api().autoLoginAli(otherId, loginDevice, device));
    }

    public Observable<String> autoAli(String code, String otherType, String loginDevice, String device) {
        return on(api().autoAli(code, otherType, loginDevice, device));
    }

    public Observable<String> autoThiredInfo() {
        return on(api().autoThiredInfo());
    }

    public Observable<ThreeLoginConfigEntivity> initThreeLoginConfig() {
        return on(api().initThreeLoginConfig());
    }

    /** Whether a third-party account is bound (type "1"): no phone, code or dialling code yet. */
    public Observable<String> checkUserIsBinding(String type, String certificate, String tpLoginType, String loginDevice, String device) {
        // Uses the same PGApi method as checkPhoneIsBinding; here the mobile, validateNum and
        // mobileCode slots get null.
        return on(api().checkUserIsBinding(type, certificate, tpLoginType, null, loginDevice, device, null, null));
    }

    /** Binds a phone to a third-party account (type "2"): thirdPartyLogin/queryThirdPartyLogin with every field. */
    public Observable<String> checkPhoneIsBinding(String type, String certificate, String tpLoginType, String mobile, String loginDevice,
                                                  String device, String validateNum, String mobileCode) {
        // Every slot is filled, in the order that PGApi.checkUserIsBinding declares them.
        return on(api().checkUserIsBinding(type, certificate, tpLoginType, mobile, loginDevice, device, validateNum, mobileCode));
    }

    public Observable<String> bindingOldAccount(String otherId, String otherType, String mobile, String mobileCode, String validateNum,
                                                String loginDevice, String device) {
        return on(api().bindingOldAccount(otherId, otherType, mobile, mobileCode, validateNum, loginDevice, device));
    }

    public Observable<String> registerNewAccountByAli(String otherId, String otherType, String mobile, String mobileCode, String validateNum,
                                                      String pwd, String loginDevice, String device) {
        return on(api().registerNewAccountByAli(otherId, otherType, mobile, mobileCode, validateNum, pwd, loginDevice, device));
    }

    public Observable<String> registerBindNewAccount(String headUrl, String mobile, String pwd, String name, String recommandUserId, String period,
                                                     String sex, String tpLoginType, String certificate, String loginDevice, String mobileCode) {
        return on(api().registerBindNewAccount(headUrl, mobile, pwd, name, recommandUserId, period, sex, tpLoginType, certificate, loginDevice, mobileCode));
    }

    public Observable<String> confirmQRCode(String qrCodeId, String status) {
        return on(api().confirmQRCode(qrCodeId, status));
    }

    public Observable<CustomerData> getCustomer(String device, String customerId) {
        return on(api().getCustomer(device, customerId));
    }

    public Observable<ValidateEntivity> updateHead(String headUrl, String userId) {
        // The last argument is the fixed text "1" on every call. updateProfile, acceptRequest,
        // createGroup, updateGroup, addGroupMember and quitGroup pass the same value.
        return on(api().updateHead(headUrl, userId, "1"));
    }

    public Observable<UpdateProfileEntivity> updateProfile(String city, String name, String province, String sex, String sign, String userId) {
        return on(api().updateProfile(city, name, province, sex, sign, userId, "1"));
    }

    public Observable<ErrorEnvity> fankuiComment(String userId, String feedbackContent) {
        return on(api().fankuiComment(userId, feedbackContent));
    }

    public Observable<ErrorEnvity> jubaoCommit(String userId, String content) {
        return on(api().jubaoCommit(userId, content));
    }

    // ---- friends, groups, chat settings ----

    /** Users whose mobile or id is the given text. */
    public Observable<SearchUserEntity> queryUser(String userId, String mobile) {
        return on(api().queryUser(userId, mobile));
    }

    /** Groups whose name holds the given text, or whose id it is. */
    public Observable<SearchGroupEntity> queryGroup(String userId, String groupName) {
        return on(api().queryGroup(userId, groupName));
    }

    public Observable<ImFriendEntivity> getUserById(String userId, String destId) {
        return on(api().getUserById(userId, destId));
    }

    /** Asks to become the friend of a user (destType "1") or to join a group ("2"). */
    public Observable<ValuePhoneUserEntivity> importPhone(String phones, String uid) {
        return on(api().importPhone(phones, uid));
    }

    public Observable<AddFriendEntity> requestFriend(String destType, String destId, String userId) {
        return on(api().requestFriend(destType, destId, userId));
    }

    /** Accepts a user's friend request (destType "1"), from this device (devType 1). */
    public Observable<ImFriendEntivity> acceptRequest(String destId, String destType, String userId) {
        // The two nulls fill the PGApi slots between destType and userId that this call leaves
        // empty.
        return on(api().acceptRequest(destId, destType, null, null, userId, "1"));
    }

    public Observable<ValidateEntivity> setBlock(String blockId, String userId) {
        return on(api().setBlock(blockId, userId));
    }

    public Observable<ValidateEntivity> setIgonre(String destId, String destType, String receiveTip, String userId) {
        return on(api().setIgonre(destId, destType, receiveTip, userId));
    }

    public Observable<ValidateEntivity> setTop(String destId, String destType, String userId) {
        return on(api().setTop(destId, destType, userId));
    }

    public Observable<ValidateEntivity> cancleTop(String destId, String destType, String userId) {
        return on(api().cancleTop(destId, destType, userId));
    }

    public Observable<ValidateEntivity> removeBlack(String destId, String userId) {
        return on(api().removeBlack(destId, userId));
    }

    /** The members of a group; no cached version is held, so the whole list is asked for. */
    public Observable<SearchUserEntity> getGroupMember(String groupId, String userId) {
        // The third slot always gets null, so every call asks for the same full list.
        return on(api().getGroupMember(groupId, userId, null));
    }

    /** Creates a group from this device (devType 1, as the messages it sends). */
    public Observable<ImGroupEntivity> createGroup(String name, String ids, String userId) {
        return on(api().createGroup(name, ids, userId, "1"));
    }

    public Observable<ImGroupEntivity> getGroupById(String groupId, String userId) {
        return on(api().getGroupById(groupId, userId));
    }

    public Observable<ValidateEntivity> addGroupMemberByApply(String groupId, String inviteId, String userId, String remark) {
        return on(api().addGroupMemberByApply(groupId, inviteId, userId, remark));
    }

    public Observable<ValidateEntivity> updateGroup(String name, String groupId, String userId) {
        return on(api().updateGroup(name, groupId, userId, "1"));
    }

    public Observable<ValidateEntivity> updateGroupMemberMark(String groupId, String userId, String markName) {
        return on(api().updateGroupMemberMark(groupId, userId, markName));
    }

    public Observable<ValidateEntivity> addGroupMember(String groupId, String inviteIds, String userId) {
        return on(api().addGroupMember(groupId, inviteIds, userId, "1"));
    }

    public Observable<ValidateEntivity> tichugroup(String groupId, String memberId, String userId) {
        return on(api().tichugroup(groupId, memberId, userId));
    }

    public Observable<ValidateEntivity> quitGroup(String groupId, String userId) {
        return on(api().quitGroup(groupId, userId, "1"));
    }

    public Observable<ValidateEntivity> deleteGroup(String groupId, String userId) {
        return on(api().deleteGroup(groupId, userId));
    }

    public Observable<String> upDataGroupChatStatus(String groupId, String userId, String status) {
        return on(api().upDataGroupChatStatus(groupId, userId, status));
    }

    public Observable<String> upDataGroupVerifyStatus(String groupId, String userId, String status) {
        return on(api().upDataGroupVerifyStatus(groupId, userId, status));
    }

    public Observable<String> updateGroupUserCheckInfo(String status, String groupId) {
        return on(api().updateGroupUserCheckInfo(status, groupId));
    }

    // ---- wallet, pay, transfer, red packets ----

    public Observable<String> getBalance(String userId) {
        // The balance is typed String, so data given as a number such as 12.5 arrives as "12.5",
        // and an object arrives as its JSON text.
        return on(api().getBalance(userId));
    }

    public Observable<List<WalletDetailsEntity>> getWalletHistory(String userId) {
        // data must be a JSON array for the List type. An object there makes Gson throw, and on()
        // passes that error on unchanged.
        return on(api().getWalletHistory(userId));
    }

    public Observable<ValidateEntivity> setPayPwd(String pwd, String userId, String validateNum) {
        return on(api().setPayPwd(pwd, userId, validateNum));
    }

    public Observable<String> validatePayPwd(String pwd, String userId) {
        return on(api().validatePayPwd(pwd, userId));
    }

    public Observable<String> tixian(String amount, String type, String context) {
        return on(api().tixian(amount, type, context));
    }

    public Observable<TransfreCreateEntivity> createTransfer(String userId, String msg, String destId, String amount, String payPwd) {
        return on(api().createTransfer(userId, msg, destId, amount, payPwd));
    }

    public Observable<TransferViewEntivity> viewTransfer(String userId, String transId) {
        return on(api().viewTransfer(userId, transId));
    }

    public Observable<TransferViewEntivity> confimTransfer(String userId, String transId) {
        return on(api().confimTransfer(userId, transId));
    }

    public Observable<String> sendRedPacket(String redPacketType, String userId, String redPacketCount, String redPacketContent, String destId,
                                            String destType, String redPacketAmount, String destUserId) {
        return on(api().sendRedPacket(redPacketType, userId, redPacketCount, redPacketContent, destId, destType, redPacketAmount, destUserId));
    }

    /** Opens a red packet: the share, e.g. "0.37". */
    public Observable<String> openRedPacket(String redPacketId, String userId) {
        return on(api().openRedPacket(redPacketId, userId));
    }

    /** {status,amount,redPacketType,redPacketCount,remainCount} as JSON text. */
    public Observable<String> checkARedEnvelopeForMe(String userId, String redPacketId) {
        return on(api().checkARedEnvelopeForMe(userId, redPacketId));
    }

    public Observable<RedPacketHistoryEntivity> getRedPacketHistory(String redPacketId, String userId) {
        return on(api().getRedPacketHistory(redPacketId, userId));
    }

    /** Recharge order of the mainland channel, as JSON text. */
    public Observable<String> getpaySign(String userId, String amount) {
        return on(api().getpaySign(userId, amount));
    }

    /** Recharge order of the overseas channel. */
    public Observable<PayUrlInfoEntity> getPaypalUrl(String uid, String num, String price, String name, String total) {
        return on(api().getPaypalUrl(uid, num, price, name, total));
    }

    public Observable<GetmoneyEntivity> getmoney(String amount, String userId) {
        return on(api().getmoney(amount, userId));
    }

    public Observable<PayTransferEntivity> paytransfer(String amount, String userId) {
        return on(api().paytransfer(amount, userId));
    }

    public Observable<ValidateEntivity> paymoney(String amount, String destId, String userId, String payPwd) {
        return on(api().paymoney(amount, destId, userId, payPwd));
    }

    // ---- moments, nearby, favourites ----

    /** Posts to moments; callers give (images, userId, text), PGApi takes (images, text, userId). */
    public Observable<SendCircleEntivity> postcircle(String images, String userId, String text) {
        return on(api().postcircle(images, text, userId));
    }

    /** Comments on a post; callers give (userId, replyId, feedId, text), PGApi takes (feedId, userId, text, replyId). */
    public Observable<ValidateEntivity> getconmment(String userId, String replyId, String feedId, String text) {
        return on(api().getconmment(feedId, userId, text, replyId));
    }

    public Observable<MyCircleItem> getcircle(String pageNo, String userId) {
        // pageNo is text. The reply's totalPage, also text, tells the caller when the last page
        // has been reached.
        return on(api().getcircle(pageNo, userId));
    }

    public Observable<MyCircleItem> getmycircle(String pageNo, String userId, String friendId) {
        return on(api().getmycircle(pageNo, userId, friendId));
    }

    public Observable<CircleItemEntity> getonecircle(String feedId, String userId) {
        return on(api().getonecircle(feedId, userId));
    }

    public Observable<ValidateEntivity> getparise(String feedId, String userId) {
        return on(api().getparise(feedId, userId));
    }

    public Observable<ValidateEntivity> delparise(String feedId, String userId) {
        return on(api().delparise(feedId, userId));
    }

    public Observable<ValidateEntivity> deletecircle(String feedId, String userId) {
        return on(api().deletecircle(feedId, userId));
    }

    public Observable<YaoyiYao> yaoyiyao(String latitude, String longitude, String userId) {
        return on(api().yaoyiyao(latitude, longitude, userId));
    }

    public Observable<NearbyEntivity> getnearby(String latitude, String longitude, String pageNo, String userId) {
        // Coordinates and the page number travel as text, so the caller formats them before the
        // call.
        return on(api().getnearby(latitude, longitude, pageNo, userId));
    }

    public Observable<ValidateEntivity> uplocation(String latitude, String longitude, String userId) {
        return on(api().uplocation(latitude, longitude, userId));
    }

    public Observable<ColactionEntity> getcolaction(String pageNo, String userId) {
        return on(api().getcolaction(pageNo, userId));
    }

    public Observable<ValidateEntivity> deletelaction(String favoriteId, String userId) {
        return on(api().deletelaction(favoriteId, userId));
    }

    public Observable<ValidateEntivity> addcolaction(String category, String content, String fromHeadUrl, String fromId, String fromName,
                                                     String userId) {
        return on(api().addcolaction(category, content, fromHeadUrl, fromId, fromName, userId));
    }

    // ---- chat history and offline messages ----

    /** The last size messages of a conversation (fromType 2: a group), oldest first. */
    public Observable<OffLineIMmessage> getUserHistoryMsg(String fendId, int fromType, int size) {
        // fromType and size are ints, unlike most arguments here. Retrofit turns them into text
        // when it builds the request, so size 20 becomes "20".
        return on(api().getUserHistoryMsg(fendId, fromType, size));
    }

    /** Clears the server's offline messages of a conversation. */
    public Observable<String> setOffLineMsgLastTime(String userId, String fendId) {
        return on(api().setOffLineMsgLastTime(userId, fendId));
    }

    // ---- stickers, translation ----

    public Observable<String> getAllMyBqList() {
        // The sticker calls all return String, so a list or object in data comes back as JSON text
        // for the caller to parse, not as mapped objects.
        return on(api().getAllMyBqList());
    }

    public Observable<String> getCustomBq() {
        return on(api().getCustomBq());
    }

    public Observable<String> deleteBqByMe(String emoId, String type) {
        return on(api().deleteBqByMe(emoId, type));
    }

    public Observable<String> getAllBqListByMe(String pageNo) {
        return on(api().getAllBqListByMe(pageNo));
    }

    public Observable<String> getAllBqByPage(String pageNo) {
        return on(api().getAllBqByPage(pageNo));
    }

    public Observable<String> addBqBaoToMyBqList(String customEmoId) {
        return on(api().addBqBaoToMyBqList(customEmoId));
    }

    public Observable<String> addMyCustomBq(String defineEmoUrl) {
        return on(api().addMyCustomBq(defineEmoUrl));
    }

    /** Translates a text at the translation service (its own base, no envelope). */
    public Observable<FanYiBean> getTextFanYi(String q, String from, String to, String appid, String salt, String sign) {
        // Goes through transApi, so no envelope is removed and a failure reply does not become an
        // ApiException. The shared client still adds the token parameter. The caller supplies
        // appid, salt and sign ready made.
        return on(transApi().getTextFanYi(q, from, to, appid, salt, sign));
    }
}
