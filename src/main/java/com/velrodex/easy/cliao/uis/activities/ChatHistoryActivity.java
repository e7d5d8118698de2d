/*
 * Shows the stored messages of one conversation and lets the user jump to the first message
 * containing some typed text; the only action it offers on a message is translation. initViews
 * reads the intent extras, binds the search box and list, then loads the messages. The loaded list
 * is shared by the adapter, the search and the FanYi handler, which indexes into it by position.
 * The isGroup extra chooses both the storage key format and the adapter. Translations and the
 * show/hide flag are written onto the ImMessage and saved before the list is redrawn.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.FanYiBean;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.cliao.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索聊天消息页面
 */
public class ChatHistoryActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Also used for logging by the nested FanYi class.
     */
    private static final String TAG = ChatHistoryActivity.class.getSimpleName();
    EditText search;
    RecyclerView pullList;
    private String uid, startMsgId;
    private List<ImMessage> datas;
    private ChatRecyclerAdapter tbAdapter;
    private PGService mPGservice;
    /**
     * Stays 1 unless the intent says otherwise; getMsgHistory uses it to choose the key format and
     * the adapter.
     */
    private int isGroup = 1;
    private ChatGroupRecyclerAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initViews() {
        mPGservice = PGService.getInstance();

        //返回
        ImageView backImg = (ImageView) findViewById(R.id.pre_v_back);
        backImg.setOnClickListener(this);

        // Order matters: getPassData sets uid and isGroup, and initNeedData assigns pullList, and
        // getMsgHistory reads all of them. Swapped, it would build its key from a null uid or fail
        // on a null pullList.
        getPassData();
        initNeedData();
        getMsgHistory();
    }

    private void initNeedData() {
        search = (EditText) findViewById(R.id.search);
        pullList = (RecyclerView) findViewById(R.id.content_lv);

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter runs a search and is consumed. The key-up that
                // follows and every other key return false, so the EditText handles them normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = search.getText().toString().trim();
                    // Because of the trim, input of only spaces counts as empty and shows the
                    // empty-content toast instead of searching.
                    if (key != null && !StringUtils.isEmpty(key)) {
                        searchHistomsg(key);
                    } else {
                        ToolsUtils.showToast(
                                ChatHistoryActivity.this,
                                ChatHistoryActivity.this.getResources().getString(
                                        R.string.search_content_is_empty));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void searchHistomsg(String keyword) {
        // Scans from the top and stops at the first match, so with matches at positions 3 and 8
        // the list scrolls to 3. Reaching size without a match, including when the list is empty,
        // shows the not-found toast.
        int size = datas.size();
        for (int index = 0; ; index++) {
            if (index >= size) {
                Toast.makeText(this, R.string.none_find_chat_history, Toast.LENGTH_SHORT).show();
                return;
            }

            ImMessage msg = datas.get(index);
            Integer contenttype = msg.getMessageType();
            // Only message types 2 and 34 are searched; messages of any other type are skipped
            // without reading their content.
            boolean isRight = (contenttype.intValue() == 2)
                    | (contenttype.intValue() == 34);
            if (isRight) {
                String content = msg.getContent();
                try {
                    // The stored content is parsed as MsgEntity JSON and its msgString is
                    // searched. If parsing or reading it throws, the catch below searches the raw
                    // content string instead.
                    MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                    String msgString = msgEntity.getMsgString();
                    if (msgString.contains(keyword)) {
                        // scrollToPosition only brings the row into view; nothing marks the
                        // matched message.
                        pullList.getLayoutManager().scrollToPosition(index);
                        return;
                    }
                } catch (Exception e) {
                    // content is not a MsgEntity JSON, search the raw text instead
                    if (content.contains(keyword)) {
                        pullList.getLayoutManager().scrollToPosition(index);
                        return;
                    }
                }
            }
        }
    }

    private void getPassData() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        //起始消息
        startMsgId = intent.getStringExtra("startMsgId");

        // With no isGroup extra this gives 1.
        isGroup = intent.getIntExtra("isGroup", 1);
    }

    private void getMsgHistory() {
        datas = new ArrayList<ImMessage>();

        pullList.setLayoutManager(new LinearLayoutManager(this));

        String myUserId = App.getUserIdString();
        // With isGroup 1 the key is myUserId + "_" + uid and ChatRecyclerAdapter draws the rows;
        // user 7 and uid 42 give "7_42". Any other value uses a double underscore ("7__42") and
        // ChatGroupRecyclerAdapter.
        if (isGroup == 1) {
            datas = ImMessage.find(ImMessage.class, "uniqueness=?", new String[]{myUserId + "_" + uid});

            // The read, long-click, text-click and download callbacks are empty, so tapping a
            // message here does nothing except through translation.
            tbAdapter = new ChatRecyclerAdapter(this, datas,
                    new ChatRecyclerAdapter.OnreadMsgListenler() {
                        @Override
                        public void sendread(List<String> msgIds) {

                        }
                    }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
                @Override
                public void msgLongClick(int position, int type, View view) {
                }
            }, new ChatRecyclerAdapter.TextClickListener() {

                @Override
                public void textClick(int position, String type) {
                    switch (type) {
                        case "0":
                        case "1":
                        case "2":
                        default:
                            break;
                    }

                }
            });
            tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
                @Override
                public void clickDown(int position, int type) {

                }
            });
            pullList.setAdapter(tbAdapter);
            // The method reference redraws this particular adapter. FanYi gets the same datas list
            // that the adapter draws, so the position it is given indexes straight into it.
            tbAdapter.setFanYiListener(new FanYi(this, datas, tbAdapter::notifyDataSetChanged));
        } else {
            String conversationaId = myUserId + "__" + uid;
            datas = ImMessage.find(ImMessage.class, "uniqueness=?", conversationaId);

            groupAdapter = new ChatGroupRecyclerAdapter(this, datas, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
                @Override
                public void longClick(View view, int position, int type) {
                }
            });
            pullList.setAdapter(groupAdapter);
            groupAdapter.setFanYiListener(new FanYi(this, datas, groupAdapter::notifyDataSetChanged));

        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, and it closes the page.
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_history;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.chat_history);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * The translation under a received text, here and in the live chats (ChatListActivity,
     * ChatGroupActivity). An isRefresh of 0 fetches a translation. A value of 1 shows the stored
     * one, and any other value hides it. The message keeps both (content_fy, isShowFY); redraw
     * shows the change.
     */
    static class FanYi implements ChatRecyclerAdapter.FanYiOnClick {
        /**
         * activity serves the network check and the toasts; redraw runs after every saved change.
         */
        private final Activity activity;
        private final List<ImMessage> datas;
        private final Runnable redraw;

        FanYi(Activity activity, List<ImMessage> datas, Runnable redraw) {
            this.activity = activity;
            this.datas = datas;
            this.redraw = redraw;
        }

        @Override
        public void fanYiOnClick(String content, int position, int isRefresh) {
            // position must index the shared datas list; an index from another list would change a
            // different message.
            ImMessage imm = datas.get(position);
            if (isRefresh == 0) {
                getFanYi(content, imm);
            } else {
                if (1 == isRefresh) {
                    imm.setIsShowFY("1");
                } else {
                    imm.setIsShowFY("0");
                }
                // Saving before redrawing means the new flag is stored as well as shown.
                imm.save();
                redraw.run();
            }
        }

        /*
         * 获取MD5，用于翻译请求签名
         */
        private String getMd5Text(String content) {
            // The MD5 is taken over a fixed prefix, the text to translate, the current user id and
            // a fixed suffix, joined without separators, so each different text or user gives a
            // different signature.
            String text = "YOUR_APP_ID" + content + App.getUserIdString() + "YOUR_SECRET_KEY";
            return MD5.MD532(text);
        }

        /**
         * 获取翻译数据
         *
         * @param content
         */
        private void getFanYi(final String content, final ImMessage imm) {

            // Without a network connection no request is made and nothing is shown, so the tap has
            // no effect.
            if (ToolsUtils.currentNetState(activity)) {
                String language = Locale.getDefault().getLanguage();
                Log.i(TAG, "getFanYi: getLanguage=" + Locale.getDefault().getCountry());
                String country = Locale.getDefault().getCountry();
                // The country is appended only for Chinese, giving map keys such as "zhCN" or
                // "zhTW"; other languages look up their bare code, such as "en".
                if (language.equals("zh")) {
                    language = language + country;
                }
                // The source language is "auto". The target is whatever the map holds for the key,
                // which is null when the map has no entry for that language.
                PGService.getInstance().getTextFanYi(content, "auto", ToolsUtils.getMyFanYiMap().get(language), "YOUR_APP_ID",
                        App.getUserIdString(), getMd5Text(content)).subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // A failed request only shows a toast; the message's stored translation
                        // and show flag stay as they were.
                        new ToastUtils().showSingleToast(activity.getString(R.string.commit_translante_defeat));
                    }

                    @Override
                    public void onNext(FanYiBean data) {
                        Log.i(TAG, "onNext: fanyi=" + data);
                        // The message tapped gets the translation, wherever a new message has
                        // moved it in the list meanwhile.
                        imm.setContent_fy(new Gson().toJson(data));
                        imm.setIsShowFY("1");
                        imm.save();
                        redraw.run();
                    }
                });
            }
        }
    }
}
