/*
 * Declares the client side of the chat server's HTTP API as a Retrofit interface: each abstract
 * method binds one endpoint path and HTTP verb, and its parameters become URL query parameters.
 * Retrofit builds an implementation of the interface at runtime, and each method returns an RxJava
 * 1 Observable, so a request is sent when something subscribes, not when the method is called.
 * Replies are converted either into entity classes or into raw String bodies that the caller
 * parses itself. The String constants at the top hold server addresses and complete URLs; as
 * interface fields they are implicitly public static final.
 */
package com.velrodex.easy.cliao.nets;

import com.velrodex.easy.cliao.entities.AcutocheckEntity;
import com.velrodex.easy.cliao.entities.AddFriendEntity;
import com.velrodex.easy.cliao.entities.CircleItemEntity;
import com.velrodex.easy.cliao.entities.Circlepreview;
import com.velrodex.easy.cliao.entities.ColactionEntity;
import com.velrodex.easy.cliao.entities.CustomerData;
import com.velrodex.easy.cliao.entities.ErrorEnvity;
import com.velrodex.easy.cliao.entities.FanYiBean;
import com.velrodex.easy.cliao.entities.GetmoneyEntivity;
import com.velrodex.easy.cliao.entities.GroupBean;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.LoginEntivity;
import com.velrodex.easy.cliao.entities.MyCircleItem;
import com.velrodex.easy.cliao.entities.NearbyEntivity;
import com.velrodex.easy.cliao.entities.NewsBean;
import com.velrodex.easy.cliao.entities.OffLineIMmessage;
import com.velrodex.easy.cliao.entities.OffLineLastTimeMsgEntivity;
import com.velrodex.easy.cliao.entities.PayTransferEntivity;
import com.velrodex.easy.cliao.entities.PayUrlInfoEntity;
import com.velrodex.easy.cliao.entities.PhpStatusEntivity;
import com.velrodex.easy.cliao.entities.ReadyEntivity;
import com.velrodex.easy.cliao.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.cliao.entities.RegisEntity;
import com.velrodex.easy.cliao.entities.RequestRefereeEntity;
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
import com.velrodex.easy.cliao.entities.model.SendCircleVideoEntivity;
import com.velrodex.easy.cliao.entities.weixinBean;
import com.velrodex.easy.cliao.entities.weixinQRData;
import com.yuyh.library.nets.entities.ResultEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit.create on this interface yields a dynamic proxy, and the relative paths below are
 * resolved against the base URL that Retrofit instance was built with, so one interface can serve
 * different hosts. A path with a leading slash, such as /user/authcheck, resolves from the host
 * root and ignores any path in the base URL. A path without one, such as chat/doLogin, is appended
 * to the base URL's path. Parameters carry no Java defaults, so callers supply every argument, and
 * null is the way to leave a query value out.
 */
public interface PGApi {

    /**
     * Scheme plus host with no path, so relative endpoint paths placed under it resolve straight
     * beneath the host root.
     */
    String baseUrl_http = "http://203.0.113.89";

    /**
     * A complete upload address that already carries its file-extension query parameter, not a
     * relative path, so it is not resolved against a base URL the way the annotated paths are.
     */
    String UPLOADPIC = "http://oa.chat-server.example/wmsMobile/chat/uploadImage?fileExt=png";

    /**
     * The same host as baseUrl_http but without a scheme, so it is a bare host string rather than
     * a URL Retrofit could parse as a base.
     */
    String baseUrl = "203.0.113.89";

    String CALLVEDIO = "";

    /**
     * Full address of an external translation endpoint. The field shares its name with the
     * getTextFanYi method below, which Java allows because fields and methods have separate
     * namespaces.
     */
    String getTextFanYi = "http://api.fanyi.baidu.com/api/trans/";

    /**
     * A base URL whose path ends in /wmsMobile/ with a trailing slash. With it as base,
     * user/paypal resolves to /wmsMobile/user/paypal, while the leading-slash /user/wxorders
     * resolves to /user/wxorders at the host root.
     */
    String getPayPalUrl = "http://203.0.113.89/wmsMobile/";

    /**
     * A base URL ending in a slash; relative paths such as wxpay/app/login resolve directly
     * beneath it when a Retrofit instance is built on it.
     */
    String getWchatPay = "http://www.pay-gateway.example/";

    /*****
     * 重置密码
     *******/
    @GET("chat/findPwd")
    Observable<String> forgetPsw(@Query("mobile") String mobile,
                                 @Query("pwd") String pwd,
                                 @Query("validateNum") String validateNum,
                                 @Query("account") String account,
                                 @Query("mobileCode") String mobilecode);

    /*****
     * 查询版本号
     *******/
    @POST("getVersion")
    Observable<VersionEntivity> getVersion(@Query("device") String device);

    /**
     * The reply is converted into a List, so the body has to be a JSON array, or whatever list
     * form the registered converter accepts, rather than a single object.
     */
    @GET("getBootList")
    Observable<List<SplashEntity>> getSplashImgAndGuideImg(@Query("device") String device,
                                                           @Query("type") String type);

    /**
     * Two methods share chat/getValidateNum. This one sends mobile alone and gets a parsed
     * ValidateEntivity, while getValidateNums also sends mobileCode and returns the raw body.
     */
    @GET("chat/getValidateNum")
    Observable<ValidateEntivity> getValidateNum(@Query("mobile") String mobile);

    /**
     * Observable<String> needs a converter on the Retrofit instance that can produce a String from
     * the body; the caller then parses the reply by hand.
     */
    @GET("chat/getValidateNum")
    Observable<String> getValidateNums(@Query("mobile") String mobile,
                                       @Query("mobileCode") String mobileCode);

    /**
     * All five values travel as query parameters on a POST, so they sit in the URL, not in a form
     * body. Retrofit percent-encodes each value, so a name such as "A & B" goes out as
     * A%20%26%20B.
     */
    @POST("user/paypal")
    Observable<PayUrlInfoEntity> getPaypalUrl(@Query("uid") String uid,
                                              @Query("num") String num,
                                              @Query("price") String price,
                                              @Query("name") String name,
                                              @Query("total") String total);

    /**
     * The leading slash makes this resolve from the host root whatever path the base URL has,
     * unlike the relative user/paypal above it.
     */
    @POST("/user/wxorders")
    Observable<weixinBean> wxorders(@Query("uid") String uid,
                                    @Query("outTradeNo") String outTradeNo,
                                    @Query("money") String money);

    /**
     * Shares the weixinBean result type with wxorders and login, so that one entity class has to
     * map all three replies.
     */
    @POST("wxpay/app/getAppList")
    Observable<weixinBean> getAppList(@Query("token") String token);

    /**
     * A separate login from doLogin: it targets wxpay/app/login and sends username and password
     * rather than mobile and pwd.
     */
    @POST("wxpay/app/login")
    Observable<weixinBean> login(@Query("username") String username,
                                 @Query("password") String password);

    /**
     * The one method that maps its reply to weixinQRData. total_fee is a String, so any number
     * formatting, such as "1.00" versus "1", is chosen by the caller and sent as given.
     */
    @POST("wxpay/app/getPayCodeUrl")
    Observable<weixinQRData> getPayCodeUrl(@Query("token") String token,
                                           @Query("total_fee") String total_fee,
                                           @Query("title") String title,
                                           @Query("app_id") String app_id);

    /**
     * Leading-slash path, resolved from the host root like the other /user/ endpoints.
     */
    @POST("/user/authcheck")
    Observable<PhpStatusEntivity> authcheck(@Query("uid") String uid);

    /**
     * phones is a single string, so several numbers have to be packed into one value by the caller
     * before the call; Retrofit sends it as one encoded parameter.
     */
    @POST("/user/import")
    Observable<ValuePhoneUserEntivity> importPhone(@Query("phones") String phones,
                                                   @Query("uid") String uid);

    /**
     * Looks up by mobile alone, while setrefer below pairs the same mobile with a uid.
     */
    @POST("/user/getrefer")
    Observable<RequestRefereeEntity> getrefer(@Query("mobile") String mobile);

    @POST("/user/setrefer")
    Observable<ValidateEntivity> setrefer(@Query("uid") String uid,
                                          @Query("mobile") String mobile);

    /**
     * Takes no parameters; the POST carries only the path, and the raw String reply is left to the
     * caller.
     */
    @POST("getSystemConfig")
    Observable<String> getObsConfig();

    /**
     * The whole favourite, including content and the sender's head URL, goes in the query string,
     * so long content makes the URL longer in step.
     */
    @GET("favorite/addFavorite")
    Observable<ValidateEntivity> addcolaction(@Query("category") String category,
                                              @Query("content") String content,
                                              @Query("fromHeadUrl") String fromHeadUrl,
                                              @Query("fromId") String fromId,
                                              @Query("fromName") String fromName,
                                              @Query("userId") String userId);

    /**
     * pageNo is a String, so the caller converts the page number, e.g. page 2 goes out as
     * pageNo=2.
     */
    @GET("favorite/getFavorite")
    Observable<ColactionEntity> getcolaction(@Query("pageNo") String pageNo,
                                             @Query("userId") String userId);

    /**
     * Removes one entry by favoriteId together with the owning userId, matching the entries listed
     * by getcolaction.
     */
    @GET("favorite/delFavorite")
    Observable<ValidateEntivity> deletelaction(@Query("favoriteId") String favoriteId,
                                               @Query("userId") String userId);

    /**
     * Shares feed/addFeed with postVideoToCircle. This variant sends no videos parameter and maps
     * the reply to SendCircleEntivity; its Java parameter imgurl is sent under the query name
     * images.
     */
    @POST("feed/addFeed")
    Observable<SendCircleEntivity> postcircle(@Query("images") String imgurl,
                                              @Query("text") String text,
                                              @Query("userId") String userId);

    /**
     * Same endpoint as postcircle plus a videos parameter. Here the Java parameter named imgurl
     * carries the videos value and images is a separate argument, and the reply maps to a
     * different entity type.
     */
    @POST("feed/addFeed")
    Observable<SendCircleVideoEntivity> postVideoToCircle(@Query("videos") String imgurl,
                                                          @Query("images") String images,
                                                          @Query("text") String text,
                                                          @Query("userId") String userId);

    /**
     * First of three paged feed queries that share the MyCircleItem result; this one sends pageNo
     * and userId alone.
     */
    @GET("feed/getFeed")
    Observable<MyCircleItem> getcircle(@Query("pageNo") String pageNo,
                                       @Query("userId") String userId);

    /**
     * Adds friendId to the paged query and sends it after userId.
     */
    @GET("feed/getMyFeed")
    Observable<MyCircleItem> getmycircle(@Query("pageNo") String pageNo,
                                         @Query("userId") String userId,
                                         @Query("friendId") String friendId);

    @GET("feed/getFriendFeed")
    Observable<MyCircleItem> getfriendcircle(@Query("pageNo") String pageNo,
                                             @Query("friendId") String friendId,
                                             @Query("userId") String userId);

    /**
     * Fetches one feed entry as a CircleItemEntity rather than the paged MyCircleItem wrapper.
     */
    @GET("feed/getOneFeed")
    Observable<CircleItemEntity> getonecircle(@Query("feedId") String feedId,
                                              @Query("userId") String userId);

    /**
     * The result is typed as Object, so the caller gets whatever the registered converter produces
     * for Object and has to inspect it itself.
     */
    @GET("feed/blockSetting")
    Observable<Object> setFriendCircle(@Query("noShowHim") String noShowHim,
                                       @Query("noShowMe") String noShowMe,
                                       @Query("friendId") String friendId,
                                       @Query("userId") String userId);

    /**
     * Raw String reply, so the settings are parsed by the caller.
     */
    @GET("feed/getFeedSetting")
    Observable<String> getFriendCircleSet(@Query("friendId") String friendId,
                                          @Query("userId") String userId);

    /**
     * Parameter order here is userId then friendId, the reverse of getFriendCircleSet just above.
     */
    @GET("feed/getBackImage")
    Observable<String> getfriendcircleback(@Query("userId") String userId,
                                           @Query("friendId") String friendId);

    /**
     * Sends the new image address as imgUrl together with the owning userId and maps the reply to
     * ValidateEntivity.
     */
    @GET("feed/changeBackImage")
    Observable<ValidateEntivity> setcircleback(@Query("imgUrl") String imgUrl,
                                               @Query("userId") String userId);

    @GET("feed/getFeedAlbum")
    Observable<Circlepreview> getpreview(@Query("userId") String userId,
                                         @Query("destId") String destId);

    /**
     * Posts a new comment on feedId through feed/addFeedComment. If replyId is null Retrofit
     * leaves it out of the query string entirely rather than sending an empty value.
     */
    @GET("feed/addFeedComment")
    Observable<ValidateEntivity> getconmment(@Query("feedId") String feedId,
                                             @Query("userId") String userId,
                                             @Query("text") String text,
                                             @Query("replyId") String replyId);

    /**
     * deleteComment and deletecomment both hit feed/deleteComment with the same three query names.
     * They differ in argument order and in result type: ResultEntity here, a raw String in
     * deletecomment.
     */
    @GET("feed/deleteComment")
    Observable<ResultEntity> deleteComment(@Query("userId") String userId,
                                           @Query("feedId") String feedId,
                                           @Query("commentId") String commentId);

    /**
     * getparise and delparise take the same feedId and userId pair and hit feed/addFeedPraise and
     * feed/canclePraise; each call sends its own request.
     */
    @GET("feed/addFeedPraise")
    Observable<ValidateEntivity> getparise(@Query("feedId") String feedId,
                                           @Query("userId") String userId);

    @GET("feed/canclePraise")
    Observable<ValidateEntivity> delparise(@Query("feedId") String feedId,
                                           @Query("userId") String userId);

    /**
     * Deletes by feedId with the owner's userId and maps the reply to ValidateEntivity.
     */
    @GET("feed/deleteFeed")
    Observable<ValidateEntivity> deletecircle(@Query("feedId") String feedId,
                                              @Query("userId") String userId);

    /**
     * Argument order is feedId, userId, commentId, unlike deleteComment's userId first; the query
     * names are the same, so the two send equal requests for the same values.
     */
    @GET("feed/deleteComment")
    Observable<String> deletecomment(@Query("feedId") String feedId,
                                     @Query("userId") String userId,
                                     @Query("commentId") String commentId);

    /**
     * Coordinates travel as strings, so precision is whatever the caller formats; for example
     * 31.2304 goes out unchanged as latitude=31.2304.
     */
    @GET("geo/updateGeo")
    Observable<ValidateEntivity> uplocation(@Query("latitude") String latitude,
                                            @Query("longitude") String longitude,
                                            @Query("userId") String userId);

    /**
     * Paged form of the coordinate query: the same latitude, longitude and userId plus pageNo.
     */
    @GET("geo/findNearby")
    Observable<NearbyEntivity> getnearby(@Query("latitude") String latitude,
                                         @Query("longitude") String longitude,
                                         @Query("pageNo") String pageNo,
                                         @Query("userId") String userId);

    /**
     * Same coordinate parameters as getnearby but no pageNo, and the reply maps to YaoyiYao.
     */
    @GET("geo/findRandom")
    Observable<YaoyiYao> yaoyiyao(@Query("latitude") String latitude,
                                  @Query("longitude") String longitude,
                                  @Query("userId") String userId);

    /**
     * amount is a caller-formatted string, and the reply comes back raw for the caller to read.
     */
    @GET("wallet/unionOrder")
    Observable<String> getpaySign(@Query("userId") String userId,
                                  @Query("amount") String amount);

    /**
     * Creates a receipt for amount and userId and maps the reply to GetmoneyEntivity.
     */
    @GET("transfer/createReceipt")
    Observable<GetmoneyEntivity> getmoney(@Query("amount") String amount,
                                          @Query("userId") String userId);

    /**
     * The path is the relative vip/translate, not the full address held in the getTextFanYi
     * constant. q, from, to, appid, salt and sign are all passed through as given, so any signing
     * is done by the caller first.
     */
    @POST("vip/translate")
    Observable<FanYiBean> getTextFanYi(@Query("q") String q,
                                       @Query("from") String from,
                                       @Query("to") String to,
                                       @Query("appid") String appid,
                                       @Query("salt") String salt,
                                       @Query("sign") String sign);

    /**
     * Sends payPwd in the query string along with amount, destId and userId.
     */
    @GET("transfer/postPayment")
    Observable<ValidateEntivity> paymoney(@Query("amount") String amount,
                                          @Query("destId") String destId,
                                          @Query("userId") String userId,
                                          @Query("payPwd") String payPwd);

    /**
     * Takes amount and userId and maps the reply to PayTransferEntivity.
     */
    @GET("transfer/createPayment")
    Observable<PayTransferEntivity> paytransfer(@Query("amount") String amount,
                                                @Query("userId") String userId);

    /**
     * fromType and size are int, unlike the String parameters elsewhere. Retrofit turns them into
     * text with toString, so size 20 is sent as size=20, and the int type rules out null.
     */
    @POST("chat/getUserHistoryMsg")
    Observable<OffLineIMmessage> getUserHistoryMsg(@Query("fendId") String fendId, @Query("fromType") int type, @Query("size") int size);

    /**
     * Posts to chat/getUserOffLineCount with userId and a String pageNo and maps the reply to
     * OffLineLastTimeMsgEntivity.
     */
    @POST("chat/getUserOffLineCount")
    Observable<OffLineLastTimeMsgEntivity> getOffLineMsgLastTime(@Query("userId") String userId, @Query("pageNo") String pageNo);

    /**
     * Writes to chat/setUserOffLineCount, the write side of the path used by
     * getOffLineMsgLastTime, keyed by userId and fendId.
     */
    @POST("chat/setUserOffLineCount")
    Observable<String> setOffLineMsgLastTime(@Query("userId") String userId, @Query("fendId") String fendId);

    /**
     * A POST with neither parameters nor body, mapped to ReadyEntivity.
     */
    @POST("chat/ready")
    Observable<ReadyEntivity> ready();

    /**
     * Eight-parameter overload of chat/register. The eleven-parameter one below adds loginIP,
     * loginDevice and mobileCode; Retrofit tells overloads apart by the Java Method, so both bind
     * the same path.
     */
    @GET("chat/register")
    Observable<RegisEntity> register(@Query("headUrl") String headUrl,
                                     @Query("mobile") String mobile,
                                     @Query("pwd") String pwd,
                                     @Query("name") String name,
                                     @Query("validateNum") String validateNum,
                                     @Query("recommandUserId") String recommandUserId,
                                     @Query("period") String period,
                                     @Query("sex") String sex);


    /**
     * Because Retrofit leaves null query values out, passing null for loginIP, loginDevice and
     * mobileCode produces the same request as the shorter overload.
     */
    @GET("chat/register")
    Observable<RegisEntity> register(@Query("headUrl") String headUrl,
                                     @Query("mobile") String mobile,
                                     @Query("pwd") String pwd,
                                     @Query("name") String name,
                                     @Query("validateNum") String validateNum,
                                     @Query("recommandUserId") String recommandUserId,
                                     @Query("period") String period,
                                     @Query("sex") String sex,
                                     @Query("loginIP") String loginIP,
                                     @Query("loginDevice") String loginDevice,
                                     @Query("mobileCode") String mobileCode);


    /**
     * Longer doLogin overload; with null for loginIP, loginDevice and mobileCode it sends the same
     * query as the three-argument form.
     */
    @GET("chat/doLogin")
    Observable<LoginEntivity> doLogin(@Query("mobile") String mobile,
                                      @Query("pwd") String pwd,
                                      @Query("device") String device,
                                      @Query("loginIP") String loginIP,
                                      @Query("loginDevice") String loginDevice,
                                      @Query("mobileCode") String mobileCode);

    /**
     * Shorter overload: mobile, pwd and device go to the same chat/doLogin path.
     */
    @GET("chat/doLogin")
    Observable<LoginEntivity> doLogin(@Query("mobile") String mobile,
                                      @Query("pwd") String pwd,
                                      @Query("device") String device);

    /**
     * 修改用户头像
     */
    @POST("chat/updateHead")
    Observable<ValidateEntivity> updateHead(@Query("headUrl") String headUrl,
                                            @Query("userId") String userId,
                                            @Query("devType") String devType);

    /**
     * 修改企业信息，也就是个人资料
     */
    @POST("chat/updateProfile")
    Observable<UpdateProfileEntivity> updateProfile(@Query("city") String city,
                                                    @Query("name") String name,
                                                    @Query("province") String province,
                                                    @Query("sex") String sex,
                                                    @Query("sign") String sign,
                                                    @Query("userId") String userId,
                                                    @Query("devType") String devType);

    /**
     * 修改备注名称
     */
    @POST("chat/updateRemark")
    Observable<ValidateEntivity> updateRemark(@Query("destId") String destId,
                                              @Query("userId") String userId,
                                              @Query("remark") String remark,
                                              @Query("devType") String devType);

    /**
     * 拉入群聊
     */
    @POST("chat/createGroup")
    Observable<ImGroupEntivity> createGroup(@Query("name") String name,
                                            @Query("ids") String ids,
                                            @Query("userId") String userId,
                                            @Query("devType") String devType);

    /**
     * 修改群聊名称
     */
    @POST("chat/updateGroup")
    Observable<ValidateEntivity> updateGroup(@Query("name") String name,
                                             @Query("groupId") String groupId,
                                             @Query("userId") String userId,
                                             @Query("devType") String devType);

    /**
     * 获取群聊信息
     */
    @POST("chat/getGroupById")
    Observable<ImGroupEntivity> getGroupById(@Query("groupId") String groupId,
                                             @Query("userId") String userId);

    /**
     * 获取群聊成员
     */
    @POST("chat/getGroupMember")
    Observable<SearchUserEntity> getGroupMember(@Query("groupId") String groupId,
                                                @Query("userId") String userId,
                                                @Query("version") String version);

    /**
     * Searches by mobile with the requester's userId and maps the reply to SearchUserEntity, the
     * same type getGroupMember returns.
     */
    @POST("chat/queryUser")
    Observable<SearchUserEntity> queryUser(@Query("userId") String userId,
                                           @Query("mobile") String mobile);

    /**
     * chat/queryGroup is bound twice: this POST maps to SearchGroupEntity, while searchgroup below
     * uses GET, maps to GroupBean and takes its arguments in the reverse order.
     */
    @POST("chat/queryGroup")
    Observable<SearchGroupEntity> queryGroup(@Query("userId") String userId,
                                             @Query("groupName") String groupName);

    /**
     * GET variant of chat/queryGroup; the parameter names match the POST one, so the two differ in
     * verb, result type and argument order.
     */
    @GET("chat/queryGroup")
    Observable<GroupBean> searchgroup(@Query("groupName") String groupName,
                                      @Query("userId") String userId);

    /**
     * 好友申请
     */
    @POST("chat/requestFriend")
    Observable<AddFriendEntity> requestFriend(@Query("destType") String destType,
                                              @Query("destId") String destId,
                                              @Query("userId") String userId);

    /**
     * 修改隐私设置
     */
    @POST("chat/updatePrivateSetting")
    Observable<ValidateEntivity> updatePrivateSetting(@Query("needAuth") String needAuth,
                                                      @Query("newNotification") String newNotification,
                                                      @Query("searchMobile") String searchMobile,
                                                      @Query("userId") String userId);

    /**
     * 获取消息记录
     */
    @POST("chat/getMsgHistory")
    Observable<ValidateEntivity> getMsgHistory(@Query("size") String size,
                                               @Query("destId") String destId,
                                               @Query("destType") String destType,
                                               @Query("userId") String userId,
                                               @Query("startMsgId") String startMsgId);

    /**
     * POST to the relative chat/updateAuth, mapped to ValidateEntivity.
     */
    @POST("chat/updateAuth")
    Observable<ValidateEntivity> updateAuth(@Query("name") String name,
                                            @Query("validateNum") String validateNum,
                                            @Query("userId") String userId,
                                            @Query("idNo") String idNo,
                                            @Query("mobile") String mobile);

    /**
     * GET to the leading-slash /chat/updateAuth, so it resolves from the host root; it maps to
     * AcutocheckEntity. The Java parameter IDnum is sent under the query name idNo.
     */
    @GET("/chat/updateAuth")
    Observable<AcutocheckEntity> usercheck(@Query("idNo") String IDnum,
                                           @Query("mobile") String mobile,
                                           @Query("name") String name,
                                           @Query("userId") String userId,
                                           @Query("validateNum") String validateNum);

    /**
     * Sends msg, destId, amount and payPwd in the query string and maps the reply to
     * TransfreCreateEntivity.
     */
    @POST("transfer/createTransfer")
    Observable<TransfreCreateEntivity> createTransfer(@Query("userId") String userId,
                                                      @Query("msg") String msg,
                                                      @Query("destId") String destId,
                                                      @Query("amount") String amount,
                                                      @Query("payPwd") String payPwd);

    /**
     * confimTransfer and viewTransfer take the same userId and transId and share
     * TransferViewEntivity, so the two calls differ only in path.
     */
    @POST("transfer/confimTransfer")
    Observable<TransferViewEntivity> confimTransfer(@Query("userId") String userId,
                                                    @Query("transId") String transId);

    @POST("transfer/viewTransfer")
    Observable<TransferViewEntivity> viewTransfer(@Query("userId") String userId,
                                                  @Query("transId") String transId);

    /**
     * Sets the payment password under pay/setPayPwd together with userId and validateNum.
     */
    @POST("pay/setPayPwd")
    Observable<ValidateEntivity> setPayPwd(@Query("pwd") String pwd,
                                           @Query("userId") String userId,
                                           @Query("validateNum") String validateNum);

    /**
     * Checks a payment password, returning the raw reply for the caller to interpret.
     */
    @POST("pay/validatePayPwd")
    Observable<String> validatePayPwd(@Query("pwd") String pwd,
                                      @Query("userId") String userId);

    /**
     * The target here is named blockId, while removeBlack below uses destId for the same role.
     */
    @POST("chat/setBlock")
    Observable<ValidateEntivity> setBlock(@Query("blockId") String blockId,
                                          @Query("userId") String userId);

    /**
     * Sends destId and userId to chat/removeBlack and maps the reply to ValidateEntivity.
     */
    @POST("chat/removeBlack")
    Observable<ValidateEntivity> removeBlack(@Query("destId") String destId,
                                             @Query("userId") String userId);

    /**
     * setTop and cancleTop take identical destId, destType and userId arguments and differ only in
     * path.
     */
    @POST("chat/setTop")
    Observable<ValidateEntivity> setTop(@Query("destId") String destId,
                                        @Query("destType") String destType,
                                        @Query("userId") String userId);

    /**
     * Adds receiveTip to the destId, destType and userId trio used by setTop.
     */
    @POST("chat/setIgonre")
    Observable<ValidateEntivity> setIgonre(@Query("destId") String destId,
                                           @Query("destType") String destType,
                                           @Query("receiveTip") String receiveTip,
                                           @Query("userId") String userId);

    /**
     * Same three arguments and result type as setTop, sent to chat/cancleTop.
     */
    @POST("chat/cancleTop")
    Observable<ValidateEntivity> cancleTop(@Query("destId") String destId, @Query("destType") String destType, @Query("userId") String userId);

    /**
     * delFriend and quitGroup both send devType along with the target id and userId.
     */
    @POST("chat/delFriend")
    Observable<ValidateEntivity> delFriend(@Query("destId") String destId,
                                           @Query("userId") String userId,
                                           @Query("devType") String devType);

    /**
     * Sends groupId, userId and devType to chat/quitGroup.
     */
    @POST("chat/quitGroup")
    Observable<ValidateEntivity> quitGroup(@Query("groupId") String groupId,
                                           @Query("userId") String userId,
                                           @Query("devType") String devType);

    /**
     * Calls chat/disbandGroup with no devType, unlike quitGroup.
     */
    @POST("chat/disbandGroup")
    Observable<ValidateEntivity> deleteGroup(@Query("groupId") String groupId,
                                             @Query("userId") String userId);

    /**
     * A GET whose Java parameter inviteId is sent under the plural query name inviteIds, so
     * several ids have to be joined into one string by the caller.
     */
    @GET("chat/addGroupMember")
    Observable<ValidateEntivity> addGroupMember(@Query("groupId") String groupId,
                                                @Query("inviteIds") String inviteId,
                                                @Query("userId") String userId,
                                                @Query("devType") String devType);

    /**
     * POST variant that sends the singular inviteId plus a remark to chat/addGroupMemberApply.
     */
    @POST("chat/addGroupMemberApply")
    Observable<ValidateEntivity> addGroupMemberByApply(@Query("groupId") String groupId,
                                                       @Query("inviteId") String inviteId,
                                                       @Query("userId") String userId,
                                                       @Query("remark") String remark);

    /**
     * upDataGroupVerifyStatus and upDataGroupChatStatus have identical signatures and raw String
     * replies; only the path selects which status is updated.
     */
    @POST("chat/updateGroupAddMemberStatus")
    Observable<String> upDataGroupVerifyStatus(@Query("groupId") String groupId,
                                               @Query("userId") String userId,
                                               @Query("status") String status);

    /**
     * Same groupId, userId and status arguments as the method above, sent to
     * chat/updateGroupChatStatus.
     */
    @POST("chat/updateGroupChatStatus")
    Observable<String> upDataGroupChatStatus(@Query("groupId") String groupId,
                                             @Query("userId") String userId,
                                             @Query("status") String status);

    /**
     * Identifies the caller with token rather than userId, unlike the neighbouring group calls.
     */
    @POST("chat/applyGroupOwnerAddMember")
    Observable<String> applyGroupOwnerAddMember(@Query("applyId") String applyId,@Query("addStatus") String addStatus,@Query("token") String token);

    /**
     * Sends markName for one group member and maps the reply to ValidateEntivity.
     */
    @POST("chat/updateGroupMemberMark")
    Observable<ValidateEntivity> updateGroupMemberMark(@Query("groupId") String groupId,
                                                       @Query("userId") String userId,
                                                       @Query("markName") String markName);

    /**
     * Argument order is userId then groupId, the reverse of the group status methods above it.
     */
    @POST("chat/updateGroupMemberChatStatus")
    Observable<String> setSpeakStatus(@Query("userId") String userId,
                                      @Query("groupId") String groupId,
                                      @Query("status") String status);

    /**
     * GET that names the member to remove by memberId, separate from the acting userId.
     */
    @GET("chat/removeFromGroup")
    Observable<ValidateEntivity> tichugroup(@Query("groupId") String groupId,
                                            @Query("memberId") String memberId,
                                            @Query("userId") String userId);

    /**
     * First of three tixian overloads. This one hits wallet/withdraw with five parameters; the two
     * shorter ones hit wallet/withdrawInfo instead, so an overload change also changes the
     * endpoint.
     */
    @GET("wallet/withdraw")
    Observable<String> tixian(@Query("alipayAcc") String alipayAcc,
                              @Query("alipayName") String alipayName,
                              @Query("amount") String amount,
                              @Query("userId") String userId,
                              @Query("idNo") String idNo);

    /*
     * 提现保存信息
     * */
    @GET("wallet/withdrawInfo")
    Observable<String> tixian(@Query("amount") String amount,
                              @Query("type") String type,
                              @Query("context") String context);

    /**
     * Two-argument withdrawInfo call; passing null as context to the three-argument overload sends
     * the same request.
     */
    @GET("wallet/withdrawInfo")
    Observable<String> tixian(@Query("amount") String amount,
                              @Query("type") String type);

    /**
     * The reply must be a list of WalletDetailsEntity; the Java parameter id is sent as userId.
     */
    @POST("wallet/getWalletHistory")
    Observable<List<WalletDetailsEntity>> getWalletHistory(@Query("userId") String id);

    /**
     * Sends emoId and type and returns the raw reply.
     */
    @POST("chat/delUserEMOData")
    Observable<String> deleteBqByMe(@Query("emoId") String emoId, @Query("type") String type);

    /**
     * POST without parameters, so the server picks the user from whatever the HTTP client adds,
     * not from this call.
     */
    @POST("chat/getUserAllEMOData")
    Observable<String> getAllMyBqList();

    /**
     * getCustomEMOData has no chat/ prefix, so it resolves directly under the base URL's path.
     */
    @POST("getCustomEMOData")
    Observable<String> getAllBqByPage(@Query("pageNo") String pageNo);

    /**
     * Paged like getAllBqByPage but under chat/, with pageNo as a String.
     */
    @POST("chat/getUserCustomEMOData")
    Observable<String> getAllBqListByMe(@Query("pageNo") String pageNo);

    /**
     * Sends one customEmoId per call and returns the raw reply.
     */
    @POST("chat/saveUserCustomEmo")
    Observable<String> addBqBaoToMyBqList(@Query("customEmoId") String customEmoId);

    /**
     * Both values are strings; getTongzhi("20", "1") requests
     * admin/listNotice?pageSize=20&pageNo=1.
     */
    @GET("admin/listNotice")
    Observable<NewsBean> getTongzhi(@Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

    /**
     * acceptRequest and acceptRequest2 send identical parameters to chat/acceptRequest and differ
     * only in how the reply is converted: ImFriendEntivity here, ResultEntity below.
     */
    @POST("chat/acceptRequest")
    Observable<ImFriendEntivity> acceptRequest(@Query("destId") String destId,
                                               @Query("destType") String destType,
                                               @Query("friendGroupId") String friendGroupId,
                                               @Query("groupId") String groupId,
                                               @Query("userId") String userId,
                                               @Query("devType") String devType);

    /**
     * Same request as acceptRequest; the ResultEntity type means the reply is read through that
     * wrapper instead.
     */
    @POST("chat/acceptRequest")
    Observable<ResultEntity> acceptRequest2(@Query("destId") String destId,
                                            @Query("destType") String destType,
                                            @Query("friendGroupId") String friendGroupId,
                                            @Query("groupId") String groupId,
                                            @Query("userId") String userId,
                                            @Query("devType") String devType);

    /**
     * POST without parameters, returning the raw reply.
     */
    @POST("chat/getUserDefineEMOData")
    Observable<String> getCustomBq();

    /**
     * openRedPacket sends redPacketId first, while checkARedEnvelopeForMe takes userId first; both
     * bind by query name, so the order matters only to Java callers.
     */
    @POST("chat/openRedPacket")
    Observable<String> openRedPacket(@Query("redPacketId") String redPacketId, @Query("userId") String userId);

    /**
     * Same two values as openRedPacket, sent to chat/openRedPacketStatus.
     */
    @POST("chat/openRedPacketStatus")
    Observable<String> checkARedEnvelopeForMe(@Query("userId") String userId, @Query("redPacketId") String redPacketId);

    /**
     * Maps the history for one redPacketId to RedPacketHistoryEntivity.
     */
    @POST("chat/getRedPacketHistory")
    Observable<RedPacketHistoryEntivity> getRedPacketHistory(@Query("redPacketId") String redPacketId, @Query("userId") String userId);

    /**
     * The Java parameter id is sent as userId, and the balance comes back as a raw String.
     */
    @POST("wallet/getBalance")
    Observable<String> getBalance(@Query("userId") String id);

    /**
     * GET with amount and userId, returning the raw reply.
     */
    @GET("chat/openFirstRedPacket")
    Observable<String> getfirstredpacket(@Query("amount") String amount,
                                         @Query("userId") String userId);

    /**
     * jubaoCommit and fankuiComment both map their replies to ErrorEnvity but send the text under
     * different names, content and feedbackContent.
     */
    @GET("admin/saveSuggestion")
    Observable<ErrorEnvity> jubaoCommit(@Query("userId") String userId,
                                        @Query("content") String content);

    /**
     * Sends feedbackContent with userId to admin/saveFeedback.
     */
    @GET("admin/saveFeedback")
    Observable<ErrorEnvity> fankuiComment(@Query("userId") String userId,
                                          @Query("feedbackContent") String feedbackContent);

    /**
     * Eight String parameters; counts and amounts are formatted by the caller, e.g. redPacketCount
     * "3" and redPacketAmount "10.00" go out exactly as given.
     */
    @POST("chat/sendRedPacket")
    Observable<String> sendRedPacket(@Query("redPacketType") String redPacketType, @Query("userId") String userId, @Query("redPacketCount") String redPacketCount,
                                     @Query("redPacketContent") String redPacketContent, @Query("destId") String destId, @Query("destType") String destType,
                                     @Query("redPacketAmount") String redPacketAmount, @Query("destUserId") String destUserId);

    /**
     * Looks up destId on behalf of userId and maps the reply to ImFriendEntivity, the type
     * acceptRequest also returns.
     */
    @POST("chat/getUserById")
    Observable<ImFriendEntivity> getUserById(@Query("userId") String userId, @Query("destId") String destId);

    /**
     * Sends one defineEmoUrl and returns the raw reply.
     */
    @POST("chat/saveUserDefineEmo")
    Observable<String> addMyCustomBq(@Query("defineEmoUrl") String defineEmoUrl);

    /**
     * status comes before groupId here, the reverse of the other group status calls.
     */
    @POST("chat/setViewMemberStatus")
    Observable<String> updateGroupUserCheckInfo(@Query("status") String status, @Query("groupId") String groupId);

    /**
     * Sends code and otherType along with the device fields and returns the raw reply.
     */
    @POST("chat/otherLogin")
    Observable<String> autoAli(@Query("code") String code, @Query("otherType") String otherType, @Query("loginDevice") String loginDevice, @Query("device") String device);

    /**
     * Uses otherId rather than a code, with loginDevice and device.
     */
    @POST("chat/otherQuickLogin")
    Observable<String> autoLoginAli(@Query("otherId") String otherId, @Query("loginDevice") String loginDevice, @Query("device") String device);

    /**
     * POST without parameters, returning the raw body.
     */
    @POST("chat/getAliSign")
    Observable<String> autoThiredInfo();

    /**
     * Sends code and otherType to chat/userBindOtherInfo without device fields.
     */
    @POST("chat/userBindOtherInfo")
    Observable<String> auth(@Query("code") String code, @Query("otherType") String otherType);

    /**
     * Links otherId and otherType to a mobile account and also sends mobileCode, validateNum,
     * loginDevice and device.
     */
    @POST("chat/otherBind")
    Observable<String> bindingOldAccount(@Query("otherId") String otherId, @Query("otherType") String otherType, @Query("mobile") String mobile, @Query("mobileCode") String mobileCode, @Query("validateNum") String validateNum, @Query("loginDevice") String loginDevice, @Query("device") String device);

    /**
     * Same fields as bindingOldAccount plus pwd, sent to chat/otherRegisterUser.
     */
    @POST("chat/otherRegisterUser")
    Observable<String> registerNewAccountByAli(@Query("otherId") String otherId, @Query("otherType") String otherType, @Query("mobile") String mobile, @Query("mobileCode") String mobileCode, @Query("validateNum") String validateNum, @Query("pwd") String pwd, @Query("loginDevice") String loginDevice, @Query("device") String device);

    /**
     * Sends device and customerId and maps the reply to CustomerData.
     */
    @POST("help/getCustomer")
    Observable<CustomerData> getCustomer(@Query("device") String device, @Query("customerId") String customerId);

    /**
     * The Java parameter mobile_code is sent under the query name mobileCode; eight values go in
     * the URL of one POST.
     */
    @POST("thirdPartyLogin/queryThirdPartyLogin")
    Observable<String> checkUserIsBinding(@Query("type") String type, @Query("certificate") String certificate, @Query("tpLoginType") String tpLoginType, @Query("mobile") String mobile, @Query("loginDevice") String loginDevice, @Query("device") String device, @Query("validateNum") String validateNum, @Query("mobileCode") String mobile_code);

    /**
     * Eleven query parameters, including pwd and certificate, sent to
     * thirdPartyLogin/thirdPartyRegister with a raw String reply.
     */
    @POST("thirdPartyLogin/thirdPartyRegister")
    Observable<String> registerBindNewAccount(@Query("headUrl") String headUrl, @Query("mobile") String mobile, @Query("pwd") String pwd, @Query("name") String name, @Query("recommandUserId") String recommandUserId, @Query("period") String period, @Query("sex") String sex, @Query("tpLoginType") String tpLoginType, @Query("certificate") String certificate, @Query("loginDevice") String loginDevice, @Query("mobileCode") String mobileCode);

    /**
     * Sends qrCodeId and status and returns the raw reply.
     */
    @POST("chat/confirmQRCode")
    Observable<String> confirmQRCode(@Query("qrCodeId") String qrCodeId, @Query("status") String status);

    /**
     * POST without parameters whose reply is parsed into ThreeLoginConfigEntivity.
     */
    @POST("thirdPartyLogin/listThirdPartyLoginConfig")
    Observable<ThreeLoginConfigEntivity> initThreeLoginConfig();
}
