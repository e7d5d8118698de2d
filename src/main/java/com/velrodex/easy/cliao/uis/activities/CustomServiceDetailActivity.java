/*
 * Loads the customer-service account's profile, shows its avatar and nickname, and opens a chat
 * with it from the send button. getCustomerServiceInfo reads the last CustomerData saved as JSON
 * in the "customerConfigInfo" preferences and sends its customerId to the server. It saves the
 * fresh response back. When the customerId has changed, it deletes local MessageEntivity rows with
 * from type 6 and moves ImMessage rows from the old customer user id to the new one on a
 * background thread. getDataStatus tracks the request, and the send button opens the chat, waits
 * or retries depending on it.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.CustomerData;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ThreadPoolManager;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.view.image.CircleImageView;

import java.util.List;

public class CustomServiceDetailActivity extends BaseSwipeBackActivity {

    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.tv_custom_service_name)
    TextView tvCustomServiceName;
    @BindView(R.id.tv_custom_service_introduce)
    TextView tvCustomServiceIntroduce;
    @BindView(R.id.tv_account_body)
    TextView tvAccountBody;
    @BindView(R.id.b_send_msg)
    Button bSendMsg;
    /**
     * The customer user id parsed from the response. It is only set, and only used, once
     * getDataStatus is 1.
     */
    private long destid;
    private String nick;
    private long num;
    //数据状态 0：未获取  -1：获取失败  1：获取成功
    private int getDataStatus = 0;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detailed_information_on);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_custom_service_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        event();
        getCustomerServiceInfo();
    }

    private void getCustomerServiceInfo() {
        // A progress view is shown before the request, and both callbacks hide it.
        showProgress(null);
        SPUtils configInfo = SPUtils.getInstance("customerConfigInfo");
        String info = configInfo.getString("info");
        String destid_old = "";
        String customerId = "";
        // With nothing saved, both ids stay empty. Otherwise they hold the customer id and
        // customer user id from the previous successful load.
        if(!TextUtils.isEmpty(info)){
            Gson gson = new Gson();
            CustomerData infoEntivity = gson.fromJson(info, CustomerData.class);
            customerId = infoEntivity.getInfo().getCustomerId();
            destid_old = infoEntivity.getInfo().getCustomerUserId();
        }
        // Final copies let the anonymous callback and the background Runnable read the ids from
        // before this request.
        final String finalCustomerId = customerId;
        final String finalDestid_old = destid_old;
        PGService.getInstance().getCustomer("1",customerId).subscribe(new AbsAPICallback<CustomerData>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Codes 3 and 5 show the does-not-exist message, and any other code shows the
                // generic failure. Every branch closes the screen.
                getDataStatus = -1;
                hideProgress();
                if(ex.getCode() == 3){//客服错误代码
                    ToastUtils.showShort(getResources().getString(R.string.customer_service_does_not_exist));
                    finish();
                }else if(ex.getCode() == 5){
                    ToastUtils.showShort(getResources().getString(R.string.customer_service_does_not_exist));
                    finish();
                }else {
                    ToastUtils.showShort(getResources().getString(R.string.failed_to_obtain_customer_service_information));
                    finish();
                }
            }

            @Override
            public void onNext(final CustomerData infoEntivity) {
                hideProgress();
                SPUtils configInfo = SPUtils.getInstance("customerConfigInfo");
                Gson gson = new Gson();
                // The response is saved so the next visit sends this customerId and can tell
                // whether it has changed.
                configInfo.put("info",gson.toJson(infoEntivity));
                // Long.parseLong throws NumberFormatException if the customer user id is not a
                // decimal number.
                destid = Long.parseLong(infoEntivity.getInfo().getCustomerUserId());
                nick = infoEntivity.getInfo().getCustomerNickName();
                Glide.with(CustomServiceDetailActivity.this).load(infoEntivity.getInfo().getCustomerHeadUrl()).into(img);
                tvCustomServiceName.setText(nick);
                // Set only after the views are filled, so the send button can now open the chat.
                getDataStatus = 1;
                // Local history is changed only when the server returns a customerId that differs
                // from the saved one.
                if(!finalCustomerId.equals(infoEntivity.getInfo().getCustomerId())){
                    // Every stored MessageEntivity with FROM_TYPE 6 is deleted.
                    List<MessageEntivity> messageEntivity = MessageEntivity.find(MessageEntivity.class, "FROM_TYPE=?", "6");
                    if(messageEntivity != null && messageEntivity.size() > 0){
                        for (MessageEntivity entivity : messageEntivity) {
                            entivity.setDestid(Long.parseLong(infoEntivity.getInfo().getCustomerUserId()));
                            entivity.setNick(infoEntivity.getInfo().getCustomerNickName());
                            entivity.setImgUrl(infoEntivity.getInfo().getCustomerHeadUrl());
                            entivity.setMessageNum(0L);
                            entivity.delete();
                        }
                    }
                    // The ImMessage update runs on a pooled thread. It uses the old id captured
                    // before the request and the new response.
                    ThreadPoolManager.getCacheInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with current user 100, old customer user 7 and new
                            // customer user 9: rows keyed "100_7" are found, any destid or fromid
                            // of 7 becomes 9, and each row is saved with the key "100_9".
                            List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "from_type=? and UNIQUENESS=?", "6", ToolsUtils.getUser().getUserId() + "_" + finalDestid_old);
                            if(imMessageList != null){
                                for (ImMessage imMessage : imMessageList) {
                                    // Sender and receiver ids are replaced only when they equal
                                    // the old customer user id. The uniqueness key is rewritten for
                                    // every matched row.
                                    if(String.valueOf(imMessage.getDestid()).equals(finalDestid_old)){
                                        imMessage.setDestid(Long.valueOf(infoEntivity.getInfo().getCustomerUserId()));
                                    }
                                    if(String.valueOf(imMessage.getFromid()).equals(finalDestid_old)){
                                        imMessage.setFromid(Long.valueOf(infoEntivity.getInfo().getCustomerUserId()));
                                    }
                                    imMessage.setUniqueness(ToolsUtils.getUser().getUserId() + "_" + infoEntivity.getInfo().getCustomerUserId());
                                    imMessage.save();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void event() {
        bSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 1 the chat opens with the customer user id and nickname and is
                // flagged as customer service. This screen then closes.
                if(getDataStatus == 1){
                    Intent intent = new Intent(CustomServiceDetailActivity.this, ChatListActivity.class);
                    intent.putExtra("destid",destid);
                    intent.putExtra("nick",nick);
                    intent.putExtra("num",num);
                    intent.putExtra("isCustomService",true);
                    startActivity(intent);
                    finish();
                }else if(getDataStatus == 0){
                    ToastUtils.showShort(getResources().getString(R.string.accessing_customer_service_information));
                }else{
                    // Status -1 sends the request again.
                    getCustomerServiceInfo();
                }
            }
        });
    }
}
