/*
 * Test screen that wires the BQMM emoji SDK into an edit view, a keyboard and a send button. After
 * loading, it renders whatever the SDK reports as sent into a single message view. The shared BQMM
 * instance gets the views in init before load is called. The send listener chooses how the message
 * is shown: a single face, a mixed emoji message with message codes, or plain text. onDestroy
 * releases the instance.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.List;

import org.json.JSONArray;

public class TestBQAcivity extends AppCompatActivity {

    @BindView(R.id.chatbox_message)
    BQMMEditView chatboxMessage;
    @BindView(R.id.chatbox_send)
    BQMMSendButton chatboxSend;
    @BindView(R.id.chat_msg_input_box)
    BQMMKeyboard chatMsgInputBox;
    @BindView(R.id.bv_messagetext)
    BQMMMessageText bvMessagetext;
    private BQMM bqmm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bqacivity);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The edit view, keyboard and send button are registered on the singleton before load(), so
     * the SDK knows which views to use when it loads.
     */
    private void init() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(chatboxMessage);
        bqmm.setKeyboard(chatMsgInputBox);
        bqmm.setSendButton(chatboxSend);

        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji face) {
                // A single face is shown with its message string, the type "facetype" and the code
                // array from BQMMMessageHelper.
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                bvMessagetext.showMessage(BQMMMessageHelper.getFaceMessageString(face), "facetype", msgCodes);
                Log.i("info", "这个啥");
            }

            @Override
            public void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage) {
                // The display string is built for both cases. Only when isMixedMessage is true is
                // the code array computed and passed with the type "emojitype". Otherwise the
                // string is set as plain text.
                String msgString = BQMMMessageHelper.getMixedMessageString(emojis);
                if (isMixedMessage) {
                    JSONArray msgCodes = BQMMMessageHelper.getMixedMessageData(emojis);
                    bvMessagetext.showMessage(msgString, "emojitype", msgCodes);
                    Log.i("info", "那个啥");
                } else {
                    Log.i("info", "这个那个啥");
                    bvMessagetext.setText(msgString);
                }
            }
        });
    }

    @OnClick({R.id.chatbox_message, R.id.chatbox_send, R.id.chat_msg_input_box})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chatbox_message:
                break;
            case R.id.chatbox_send:
                break;
            case R.id.chat_msg_input_box:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with load() in init and runs before the superclass teardown.
        bqmm.destroy();
        super.onDestroy();
    }
}
