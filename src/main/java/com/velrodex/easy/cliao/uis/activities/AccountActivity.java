/*
 * Shows the current user's team-service messages in a paged list, read from the local database on
 * background threads. initViews registers this activity on EventBus, starts the first load,
 * attaches an adapter over the shared datas list and resets the unread count through clearMessage.
 * Each pull-to-refresh raises page and appends the next, older page of messages. After each load
 * the string "刷新" is posted on EventBus, and the main-thread subscriber uses it to refresh the
 * adapter and end the refresh spinner. onDestroy unregisters from EventBus before clearing the
 * list.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.uis.adapters.AccountAdapter;
import com.velrodex.easy.cliao.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.velrodex.easy.cliao.view.PullToRefreshListener;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    PullToRefreshRecyclerView recyclerview;

    private AccountAdapter accountAdapter;
    /**
     * Backs the adapter. Pages are only appended to it, on the main thread, and it is emptied in
     * onDestroy.
     */
    private List<ImMessage> datas = new ArrayList<>();
    /**
     * page and number form the query limit "offset,count". For example, page 2 with number 15
     * gives "30,15", which selects rows 31 to 45.
     */
    int page = 0;
    int number = 15;

    @Override
    public int getContentViewId() {
        return R.layout.activity_account;
    }

    @Override
    protected String getTitleText() {
        return "C聊团队服务";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // getData hands its results to the main thread through runOnUiThread, so they are applied
        // only after initViews returns and the adapter below exists.
        getData();

        accountAdapter = new AccountAdapter(this, datas);
        recyclerview.setAdapter(accountAdapter);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull loads the next older page rather than reloading, because rows are sorted
                // by send_time descending. page is raised before the query reads it.
                page++;
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });


        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(this.NOTIFICATION_SERVICE);
        // Cancels the notification that was posted with id 0.
        notificationManager.cancel(0);

        clearMessage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        datas.clear();
        super.onDestroy();
    }

    /**
     * Receives every String posted on the default EventBus while this activity is registered. Only
     * "刷新", which getData posts after each load, triggers the adapter refresh and ends the
     * spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(String msg) {
        // 更新ui, 这个方法在主线程执行
        if (msg.equals("刷新")) {
            accountAdapter.notifyDataSetChanged();
            recyclerview.setRefreshComplete();
        }
    }

    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Selects rows for this user's key whose message_type is 39 or 1111111, newest
                // first. The last argument is the limit clause built from page and number.
                final List<ImMessage> messages = ImMessage.find(ImMessage
                        .class, "uniqueness==? and (message_type=? or message_type=?)",
                        new String[]{App.getInstance().getUserIdString() + "___", "39", "1111111"}, null, "send_time desc",
                        page * number + "," + number);

                Log.i("info", "img===" + messages.toString() + "\n" + App.getInstance().getUserIdString());
                if (messages.size() != 0) {
                    // Removes rows whose uniqueness does not equal the key exactly. The i-- keeps
                    // the index on the element that slid into the removed slot.
                    for (int i = 0; i < messages.size(); i++) {
                        if (!messages.get(i).getUniqueness().equals(App.getInstance().getUserIdString() + "___")) {
                            messages.remove(i);
                            i--;
                        }
                    }
                    // Fewer than 15 rows after filtering means nothing older remains, so
                    // pull-to-refresh is switched off.
                    if (messages.size() < 15) {
                        recyclerview.setPullRefreshEnabled(false);
                    }
                    // The adapter's list is changed and notified on the main thread only.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            datas.addAll(messages);
                            accountAdapter.notifyDataSetChanged();
                        }
                    });
                    // EventBus delivers this to onsendvedio on the main thread, where the refresh
                    // spinner is ended.
                    EventBus.getDefault().post("刷新");
                } else {
                    // An empty page still posts the event so that the spinner stops, and it also
                    // disables further pulls.
                    EventBus.getDefault().post("刷新");
                    recyclerview.setPullRefreshEnabled(false);
                }
            }
        }).start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Only the first matching summary row of type 39 or 1111111 has its unread count
                // reset to 0.
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "type=? or type=?",
                        "39","1111111");
                if (messageEntivities.size() > 0){
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                }
                // Posted as an Integer, so onsendvedio, which takes a String, does not receive it.
                EventBus.getDefault().post(1003);
            }
        }).start();
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        this.finish();
    }
}
