/*
 * Lets the user pick friends from their local, non-blacklisted friend list, either to create a new
 * group (type 0) or to invite friends into an existing group (type 1). initViews reads the intent
 * extras, loads the friends (and, for type 1, the current group members) on a pooled thread, and
 * posts a string event. The main-thread subscriber then calls initData, which converts the rows to
 * sortable models, marks existing members or the preset friend with period "1", sorts them and
 * hands them to the adapter. Taps toggle isSelecte and gate the ok button, and Enter in the search
 * box reloads a filtered list through initData(false). The ok button joins the picked ids into a
 * comma string and then creates the group, returns the ids to the caller, or sends one join
 * application.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.FriendAdpter;
import com.velrodex.easy.cliao.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.cliao.utils.ThreadPoolManager;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the adapter's row-click listener and the search box's TextWatcher, so the list
 * state and the search state live in this one instance.
 */
public class SelecteGroupFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener,
        TextWatcher {

    private static final String TAG = SelecteGroupFriendActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    private FriendAdpter mAdapter;
    /**
     * The list the adapter currently shows; initData and afterTextChanged replace it wholesale, so
     * other methods must read the field fresh rather than keep a reference.
     */
    private List<CountrySortModel> mFriends;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    /**
     * Raw friend rows; filled by the worker thread in initViews and replaced by the search results
     * on Enter. initData reads it as its input.
     */
    private List<ImFriendEntivity> mBFriends;
    PGService mPgService;
    /**
     * Comma-joined ids built on each ok press and read later by createGroup.
     */
    String uid = "";
    /**
     * 0 runs the create-group flow; 1 reads the group extras and runs the invite flow.
     */
    private int type = 0;
    /**
     * When 1, the friend with friendid is pre-marked and ok needs one pick instead of two.
     */
    private int goGroup = 0;
    /**
     * Existing group members, loaded only when type is 1; while it is empty, initData takes its
     * else branch.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * isCreater, isVerify and groupId are read from the intent only when type is 1, and otherwise
     * keep their defaults.
     */
    private boolean isCreater;
    private boolean isVerify;
    private String groupId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selecte_group_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered before the worker thread posts its event; a post with no subscriber would be
        // lost and the list would stay empty.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("isCreater")) {
                    isCreater = intent.getBooleanExtra("isCreater", false);
                }
                if (intent.hasExtra("isVerify")) {
                    isVerify = intent.getBooleanExtra("isVerify", false);
                }
                if (intent.hasExtra("groupId")) {
                    groupId = intent.getStringExtra("groupId");
                }
            }
        }
        // Read for both types; friendid is later appended to every uid string.
        goGroup = getIntent().getIntExtra("goGroup", 0);
        friendid = getIntent().getStringExtra("destid");
        ok.setVisibility(View.VISIBLE);
        Log.i(TAG, "initViews: friendid==" + friendid + "\n" + goGroup + "\n" + type);
        mPgService = PGService.getInstance();

        swipeRefreshLayout.setRefreshing(false);
        // The refresh gesture only turns the spinner off; it reloads nothing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }

        });

        ToolsUtils.closeKeyboard(this, null);
        // Both lists are assigned before the post, so initData always runs after they are set.
        ThreadPoolManager.getCacheInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    mFriendEntivities = ToolsUtils.getAllGroupMember(groupId);
                }
                // Keeps only rows that belong to the logged-in user and have is_black "0".
                mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", App.getUserIdString(), "0");
                EventBus.getDefault().post("读取完毕了");
            }
        });
        // Runs synchronously on the main thread. A MAIN-mode event posted from the worker thread
        // is queued behind it, so the comparator, the parsers and the adapter exist before
        // initData uses them.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives every String event on the bus, so it filters on the fixed marker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStringevent(String event) {
        if (event.equals("读取完毕了")) {
            initData(true);
        }
    }

    /**
     * With true, the result is the full list and becomes theOriginal. With false, it is a search
     * result whose entries are swapped for the matching original objects.
     */
    private void initData(boolean isSaveTheOriginalData) {
        showProgress(getString(R.string.pulling_friends_list), false);
        ThreadPoolManager.getCacheInstance().execute(new Runnable() {
            @Override
            public void run() {
                mFriends = new ArrayList<>();
                // Each friend row yields exactly one model, so the mFriends index i always matches
                // the mBFriends index i.
                for (int i = 0; i < mBFriends.size(); i++) {
                    if (mFriendEntivities != null && mFriendEntivities.size() != 0) {
                        int size = mFriendEntivities.size();
                        Log.e(TAG, "initData: size------" + size);
                        for (int j = 0; j < size; j++) {
                            // A member's currentid is compared with the friend's id. For example,
                            // member currentid 42 and friend id 42 marks that friend with period
                            // "1".
                            String friendId = mFriendEntivities.get(j).getCurrentid() + "";
                            String mBId = mBFriends.get(i).getId() + "";
                            Log.e(TAG, "initData:  friendId---" + friendId + "--mBid---" + mBId);
                            if (friendId.equals(mBId)) {
                                mBFriends.get(i).setPeriod("1");
                            }
                        }
                        mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                    } else {
                        mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                        // The mFriends and mBFriends indices match here, because a model was just
                        // added for this row.
                        if (String.valueOf(mFriends.get(i).getId()).equals(friendid) && goGroup == 1) {
                            mFriends.get(i).setPeriod("1");
                        }
                    }
                }
                // The comparator must be set by initView before this runs.
                Collections.sort(mFriends, pinyinComparator);//按照首字母排序
                if (isSaveTheOriginalData) {
                    // Aliases the same list rather than copying it, so later isSelecte toggles on
                    // mFriends also show in theOriginal.
                    theOriginal = mFriends;
                } else if (theOriginal != null) {
                    // A search lists the entries of the full list themselves, so its ticks stay
                    // when the search is cleared.
                    for (int i = 0; i < mFriends.size(); i++) {
                        for (CountrySortModel original : theOriginal) {
                            // Comparison is by id for each pair, so the cost is the search size
                            // times the full size.
                            if (original.getId().equals(mFriends.get(i).getId())) mFriends.set(i, original);
                        }
                    }
                }
                // The adapter must be refreshed on the UI thread, and the progress was shown there
                // too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.refresh(mFriends);
                        hideProgress();
                    }
                });


            }
        });
    }

    private void initView() {
        // The sidebar is hidden, although its letter listener is still wired below.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);
        // In create mode, ok starts disabled. It is dimmed unless goGroup is 1, where it stays
        // disabled at full opacity.
        if (type == 0) {
            tvTitle.setText(R.string.create_group);
            if (goGroup != 1) {
                ok.setAlpha(0.5f);
            }
            ok.setTextColor(getResources().getColor(R.color.blue7));
            ok.setEnabled(false);
        }
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // The position is -1 when no entry starts with that letter, and then nothing
                // scrolls.
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mFriends = new ArrayList<>();
        // Starts empty; initData later fills it through refresh.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, 1);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(),
                0, 1, getResources().getColor(R.color.black_divider)));
        search_edit.setOnKeyListener(onKeyListener);
    }

    /**
     * Full, unfiltered list from the first load; it stays null until initData(true) finishes.
     */
    private List<CountrySortModel> theOriginal;

    @Override
    public void onAgreeNewFriendClick(View view, final int position) {
        // Adapter positions are one ahead of mFriends, so tapping position 3 toggles mFriends
        // index 2.
        int num = position - 1;
        if (mFriends.get(num).isSelecte) {
            mFriends.get(num).isSelecte = false;
        } else {
            mFriends.get(num).isSelecte = true;
        }

        mAdapter.refresh(mFriends);
        if (type == 0) {
            // Rebuilt from scratch on every tap, so it always mirrors the current isSelecte flags
            // of the full list, searched or not.
            List<CountrySortModel> all = theOriginal != null ? theOriginal : mFriends;
            chosefriends.clear();
            for (int f = 0; f < all.size(); f++) {
                boolean selecte = all.get(f).isSelecte;
                if (selecte) {
                    chosefriends.add(all.get(f));
                    Log.i("info", "====" + chosefriends.size());

                }
            }
            // Example without goGroup: one pick leaves ok disabled and two picks enable it. With
            // goGroup 1, one pick is enough.
            if (goGroup != 1) {
                if (chosefriends.size() >= 2) {
                    ok.setAlpha(1.0f);
                    ok.setEnabled(true);
                } else {
                    ok.setAlpha(0.5f);
                    ok.setEnabled(false);
                }
            } else {
                if (chosefriends.size() >= 1) {
                    ok.setAlpha(1.0f);
                    ok.setEnabled(true);
                } else {
                    ok.setAlpha(0.5f);
                    ok.setEnabled(false);
                }
            }

        }
    }

    @Override
    public void onNewFriendsClcik(int position) {
        // The header rows open other screens rather than toggling a selection.
        startActivity(new Intent(SelecteGroupFriendActivity.this, NewFriendsActivity.class));
    }

    @Override
    public void onGroupsClcik(int position) {
        Intent intent = new Intent(SelecteGroupFriendActivity.this, ChoseGroupActivity.class);
        intent.putExtra("tag", 1);
        startActivity(intent);
    }

    /**
     * Entries ticked in the full list; it is maintained only in create mode and rebuilt on every
     * tap.
     */
    private List<CountrySortModel> chosefriends = new ArrayList<>();
    /**
     * Comes from the "destid" extra; it is appended to uid on ok and pre-marked when goGroup is 1.
     */
    private String friendid;


    @Override
    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Reset on each press so that repeated presses don't pile up ids.
                uid = "";
                if (mFriends != null && mFriends.size() > 0) {
                    // Reads only mFriends, the list currently shown.
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            uid += mFriends.get(i).getId() + ",";
                        }
                    }
                }
                if (friendid != null) {
                    uid += friendid;
                }
                // Example: picks 5 and 7 with friendid null give "5,7," and then "5,7". With
                // friendid "9", the result is "5,7,9".
                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }
                Logger.d("选择的人数onClick: selecteUid=" + uid);
                if (type == 0) {
                    // 创建群
                    if (chosefriends.size() < 1) {
                        showToast(getString(R.string.add_at_least_two_group_members));
                        return;
                    } else {
                        // A which of 0 creates the group with the entered text; 1 shows a toast
                        // asking for a group name.
                        MyAlertDialogManages.initShowCreatGroup(SelecteGroupFriendActivity.this, new MyAlertDialogManages.OnAlertOkSelectId() {
                            @Override
                            public void onOkClick(int which, String text) {
                                switch (which) {
                                    case 0:
                                        createGroup(text);
                                        break;
                                    case 1:
                                        showToast(getResources().getString(R.string.p_input_group));
                                        break;
                                }
                            }
                        });// 显示输入内容
                    }
                } else {
                    // 邀请好友进入群
                    if (uid.length() != 0) {
                        // Counts the ids, including friendid if it was appended.
                        String[] uids = uid.split(",");
                        int uidSize = uids.length;
                        // 发起申请为一个好友
                        if (!isCreater && isVerify) {
                            // A non-creator in a group that needs verification may apply for only
                            // one friend, and the dialog collects a note for it.
                            if (uidSize > 1) {
                                showToast(getString(R.string.launched_open_only_one_friend));
                                return;
                            }
                            showInviteDialog(uid);
                            return;
                        }
                        // Otherwise the ids go back to the caller as "uids" with RESULT_OK. An
                        // empty uid finishes without setting a result.
                        Intent intent = new Intent();
                        intent.putExtra("uids", uid);
                        setResult(RESULT_OK, intent);
                    }
                    scrollToFinishActivity();
                }
                break;
        }
    }

    /**
     * 发起申请好友时发送验证消息的对话框
     *
     * @param uid
     */
    private void showInviteDialog(final String uid) {
        // The dialog is created first so that the send handler can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View inflate = View.inflate(activity, R.layout.dialog_input_invite, null);
        final EditText edit = (EditText) inflate.findViewById(R.id.edit_input);
        TextView tv_send = (TextView) inflate.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = edit.getText().toString().trim();
                // An empty note keeps the dialog open.
                if (TextUtils.isEmpty(input)) {
                    showToast(getString(R.string.please_enter_an_invitation_note));
                    return;
                }
                dialog.dismiss();
                inViteFriend(uid, input);
            }
        });
        dialog.setView(inflate);
        dialog.show();
    }

    private void inViteFriend(final String uid, final String remark) {
        // groupId comes only from the intent in type 1; without it, nothing is sent.
        if (groupId == null || groupId.length() == 0) {
            showToast(getString(R.string.group_message_error_try_again));
            return;
        }
        showToast(getString(R.string.sending_invitation));
        mPgService
                .addGroupMemberByApply(groupId, uid, App.getUserIdString(), remark)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        Logger.d("邀请好友：：：" + validateEntivity.toString());
                        // Success is judged by the returned info text containing a fixed marker.
                        // Any other reply shows nothing and the screen stays open.
                        if (validateEntivity.getInfo().contains("完成")) {
                            showToast(getString(R.string.invitation_is_successful_waiting_for_the_owner_to_review));
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends the uid field built by onClick, so it must run after an ok press.
     */
    private void createGroup(String name) {
        showProgress(null);
        final UserEntivity userEntivity = ToolsUtils.getUser();
        Log.i(TAG, "createGroup: " + uid + "-" + name);
        mPgService
                .createGroup(name, uid, App.getUserIdString() + "")
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    public void onNext(ImGroupEntivity entivity) {
                        Logger.d("创建群组：：" + entivity.toString());
                        // Saved locally with the current user as both the current id and the
                        // creator id.
                        entivity.setCurrentid(userEntivity.getId());
                        entivity.setCreaterId(userEntivity.getId());
                        entivity.save();
                        showToast(getResources().getString(R.string.create_group_success));
                        hideProgress();
                        if (type == 0) {
                            Bundle bundle = new Bundle();
                            // The new group is passed to ChatGroupActivity both as a serialized
                            // object and by id.
                            bundle.putSerializable("groupSeri", entivity);
                            bundle.putLong("groupid", entivity.getId());
                            MsgEntity mMsgEntity = new MsgEntity();
                            mMsgEntity.setMsgString(getString(R.string.gropiscreate));
                            new Gson().toJson(mMsgEntity);
                            bundle.putInt("newgroup", 22);
                            startActivity(ChatGroupActivity.class, bundle);
                            setResult(1008);
                            scrollToFinishActivity();
                        } else {
                            scrollToFinishActivity();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getString(R.string.failed_to_create_please_try_again));
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing alone doesn't filter; only an emptied box restores the full list, and Enter runs
        // the search.
        String keyword = search_edit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword) && theOriginal != null) {
            mFriends = theOriginal;
            mAdapter.refresh(mFriends);
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes only the Enter key-down; other keys return false and go on as normal.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                String nickName = search_edit.getText().toString().trim();
                if (nickName == null || "".equals(nickName.toString())) {
                } else {
                    mBFriends = new ArrayList<>();
                    // Matches nicknames containing the text; for example, "li" becomes the pattern
                    // "%%li%%".
                    List<ImFriendEntivity> matches = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=? and nick_name like ?", App.getUserIdString(), "0", "%%" + nickName + "%%");
                    // With no group members loaded, the preset friend is marked on the matching
                    // rows themselves.
                    if (mFriendEntivities.size() == 0) {
                        for (ImFriendEntivity entivity :
                                matches) {
                            if (String.valueOf(entivity.getId()).equals(friendid) && goGroup == 1) {
                                entivity.setPeriod("1");
                            }
                        }
                    }
                    mBFriends.addAll(matches);
                    // Passing false reuses the original entries, so earlier ticks survive the
                    // search.
                    initData(false);
                }
                return true;
            }
            return false;
        }
    };
}
