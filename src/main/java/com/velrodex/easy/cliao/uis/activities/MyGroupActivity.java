/*
 * Lists the current user's groups from a local store in a RecyclerView and filters them by name
 * prefix. initViews builds the adapter over the list data and starts initGroupListData, which
 * queries all groups on a background thread, swaps them in on the main thread and sends OK so
 * MyHandler refreshes the adapter. Pressing Enter in the search box runs a prefix query on a
 * thread pool the same way, and emptying the box restores the full list from allGroup. Tapping a
 * group opens ChatGroupActivity with that group and finishes this screen.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.uis.adapters.MyGroupAdapter;
import com.velrodex.easy.cliao.utils.ThreadPoolManager;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MyGroupActivity extends BaseSwipeBackActivity implements MyGroupAdapter.MyGroupAdapterListener{

    @BindView(R.id.right)
    ImageView ivRight;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;

    @BindView(R.id.edittext)
    EditText edittext;

    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.rv_group_list)
    RecyclerView rvGroupList;

    private UserEntivity userEntivity;
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll; reassigning it would leave the adapter showing the old list.
     */
    private List<ImGroupEntivity> data = null; // 要绑定到Adapter的数据源
    /**
     * Full unfiltered list from the last load, used to restore data when the search text is
     * cleared.
     */
    private List<ImGroupEntivity> allGroup;
    private MyGroupAdapter myGroupAdapter;
    /**
     * Created during construction of the activity, so its messages are handled on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Message code that asks MyHandler to refresh the adapter.
     */
    private static final int OK = 1000;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_group;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.group_chat);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The right icon starts hidden, so its click listener set in event() cannot fire while it
        // stays gone.
        ivRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.mipmap.plus_add);
        userEntivity = ToolsUtils.getUser();
        data = new LinkedList<>();
        allGroup = new LinkedList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGroupList.setLayoutManager(linearLayoutManager);
        rvGroupList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        // The adapter gets the shared list data, which starts empty until the first load posts its
        // result.
        myGroupAdapter = new MyGroupAdapter(data, this);
        myGroupAdapter.setListener(this);
        rvGroupList.setAdapter(myGroupAdapter);
        initGroupListData();

        event();
    }

    private void event() {

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SelecteGroupFriendActivity.class);
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press runs one query.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        searchMyGroup(searchEdit.getText().toString());
                    } else {
                        // Empty input only shows a short toast and runs no query.
                        ToastUtils.showShort("\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9\uff01");
                    }
                }
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box restores the full list; non-empty edits do not filter until
                // Enter is pressed. This runs on the main thread, so data is changed directly
                // before OK is sent.
                if (TextUtils.isEmpty(s.toString())) {
                    data.clear();
                    data.addAll(allGroup);
                    myHandler.sendEmptyMessage(OK);
                }
            }
        });


    }

    private void searchMyGroup(String keyword) {
        // An empty keyword starts no query.
        if (keyword.length() != 0) {
            ThreadPoolManager.getCacheInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The keyword becomes a prefix pattern, for example "ab" matches names that
                    // start with "ab", limited to groups whose currentid is the user's id.
                    final List<ImGroupEntivity> searchList = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and name like ?", "" + userEntivity.getId(), keyword + "%");
                    // The adapter's list changes on the main thread only, before OK refreshes it.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            data.clear();
                            data.addAll(searchList);
                        }
                    });
                    myHandler.sendEmptyMessage(OK);
                }
            });
        }
    }

    private void initGroupListData() {
        // With no current user nothing is loaded and the list stays empty.
        if (userEntivity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Replaces allGroup with the query result, so clearing the search later
                    // restores this list. Both lists change on the main thread only.
                    final List<ImGroupEntivity> groups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", "" + userEntivity.getId());
                    // Posted to the same handler before OK, so the swap runs first and the refresh
                    // sees the new list.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            allGroup = groups;
                            data.clear();
                            data.addAll(allGroup);
                        }
                    });
                    myHandler.sendEmptyMessage(OK);
                }
            }).start();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; if the activity is gone, OK is ignored.
     */
    static class MyHandler extends Handler {

        private WeakReference<MyGroupActivity> reference;

        public MyHandler(MyGroupActivity activity){
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case OK:
                    MyGroupActivity activity = reference.get();
                    if (activity != null) {
                        activity.myGroupAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    }


    @Override
    public void onItemClick(int position, ImGroupEntivity groupEntivity) {
        // The chat screen receives both the serialized group and its id under separate keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupSeri", groupEntivity);
        bundle.putLong("groupid", groupEntivity.getId());
        startActivity(ChatGroupActivity.class, bundle);
        // This screen closes after opening the chat, so going back from the chat skips the group
        // list.
        finish();
    }
}
