/*
 * Lets the user pick members of a group and hands them back to the calling screen. getAllData
 * fetches the group's members, saves them on a background thread, turns each into a
 * CountrySortModel and sorts them by the pinyin comparator into mFriends, which the adapter
 * shares. The side bar scrolls to a letter's first item. Pressing Enter in the search box filters
 * by remark, name or nickname, and clearing the text restores the full list. The adapter reports
 * selection changes through updateCount, which keeps the counters and the select-all toggle in
 * step. Tapping tvCount returns the selection as SelectUserBean objects under "result" and closes
 * the screen.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.SearchUserEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.MyGroupUserAdapter;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.cliao.utils.ThreadPoolManager;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *Package：com.velrodex.easy.cliao.uis.activities
 */

public class SelectGroupUserSendPacketActivity extends BaseSwipeBackActivity implements MyGroupUserAdapter.MyGroupUserAdapterListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.friend_sidebar)
    SideBar friendSidebar;

    @BindView(R.id.tv_index_show)
    TextView tvIndexShow;

    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;

    /**
     * The adapter is built on this same list object, so filling it in onNext and then calling
     * notifyDataSetChanged is enough to show the members.
     */
    private List<CountrySortModel> mFriends; // 群成员的全部集合数据

    // 适配器
    private MyGroupUserAdapter adapter;
    /**
     * Written only by updateCount; the ok click reads it to choose between selecting everything
     * and clearing everything.
     */
    private boolean isSelectAll = false;//是否是全选

    /**
     * Holds the indexes in mFriends of the current search hits, in the same order as the list
     * given to the adapter; a new list is made on each search.
     */
    private List<Integer> positionList; // 搜索返回的结果 指定的item

    private long groupId;
    /**
     * Set when the member list arrives and shown as the denominator of the counter; updateCount
     * compares the selection count against it.
     */
    private int groupSize;//群成员数

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_members);
    }

    /**
     * 数据初始化
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.pinyinComparator = new CountryComparator();
        this.characterParserUtil = new CharacterParserUtil();
        this.countryChangeUtil = new GetCountryNameSort();
        mFriends = new ArrayList<>();

        // The ok view works as the select-all toggle and starts with the text used when not
        // everything is selected.
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.future_generations);

        Intent intent = getIntent();
        if (null != intent) {
            // Falls back to 0 when the extra is missing; the value is used for both the member
            // request and the local save.
            groupId = intent.getLongExtra("groupId", 0);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0,1,getResources().getColor(R.color.black_divider)));

        rvContent.setLayoutManager(layoutManager);
        // The adapter, layout manager and listener are all in place before getAllData runs, so the
        // response can be displayed as soon as it arrives.
        adapter = new MyGroupUserAdapter(SelectGroupUserSendPacketActivity.this, mFriends);
        adapter.setListener(this);
        rvContent.setAdapter(adapter);

        getAllData();

        friendSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    rvContent.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        searchEdit.setOnKeyListener(onKeyListener);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 正在输入
                // 当输入没有内容的时候，变成正常模式
                if (s.length() <= 0) {
                    ok.setVisibility(View.VISIBLE);
                    adapter.switchAllDatasMode();
                }
            }
        });
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the checked members; at least one is required, otherwise a toast is
                // shown and the screen stays open.
                List<CountrySortModel> countrySortModels = adapter.getSelectUser();
                if (countrySortModels.size() > 0) {
                    ArrayList<SelectUserBean> beans = new ArrayList<>();
                    for (int i = 0; i < countrySortModels.size(); i++) {
                        SelectUserBean selectUserBean = new SelectUserBean();
                        selectUserBean.id = String.valueOf(countrySortModels.get(i).getId());
                        selectUserBean.name = String.valueOf(countrySortModels.get(i).getName());
                        beans.add(selectUserBean);
                    }

                    Intent result = new Intent();
                    // Because SelectUserBean is Serializable, the ArrayList is stored through the
                    // Serializable overload, and the caller reads it back under the key "result".
                    result.putExtra("result", beans);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    ToastUtils.showShort(R.string.please_select_the_recipient);
                }
            }
        });
    }

    /**
     * 获取所有群成员，在此处处理 A-Z 排序
     */
    private void getAllData() {
        // The progress indicator is hidden on both the error path and the success path.
        showProgress("");
        PGService.getInstance().getGroupMember(String.valueOf(groupId), App.getUserIdString())
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        ToastUtils.showShort(R.string.failed_to_get_group_member);
                    }

                    @Override
                    public void onNext(SearchUserEntity groupMembers) {
                        Logger.d("获取群成员列表：" + groupMembers.toString());
                        final List<ImFriendEntivity> info = groupMembers.getInfo();
                        // The counter starts at zero selected out of the full size, for example
                        // "(0/12)" for twelve members.
                        groupSize = info.size();
                        tvCount.setText(getResources().getString(R.string.ok) + "(" + 0 + "/" + groupSize + ")");
                        // The member list is saved on a pooled thread so the UI thread can go on
                        // converting and sorting the same list at the same time.
                        ThreadPoolManager.getCacheInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                ToolsUtils.saveGroupUserS(info,groupId);
                            }
                        });
                        for (int i = 0; i < info.size(); i++) {
                            // Each member is converted with the shared pinyin utilities and
                            // appended, then the whole list is sorted so members with the same
                            // initial sit together, which getPositionForSection depends on.
                            mFriends.add(ToolsUtils.changeFriendEntvity(info.get(i), characterParserUtil, countryChangeUtil));
                        }

                        Collections.sort(mFriends, pinyinComparator);
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_group_user_s_rp;
    }


    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Toggles based on the state recorded by the last updateCount call.
                if (isSelectAll) {
                    adapter.unCancelAll();
                } else {
                    adapter.selectAll();
                }
                break;
        }
    }

    @Override
    public void updateCount(int selectCount) {
        tvSelectNum.setText(getResources().getString(R.string.has_chosen)+selectCount + getResources().getString(R.string.ren));
        tvCount.setText(getResources().getString(R.string.ok) + "(" + selectCount + "/" + groupSize + ")");
        if (selectCount==groupSize){
            ok.setText(R.string.cancel_all);
            isSelectAll = true;
        }else {
            ok.setText(R.string.future_generations);
            isSelectAll = false;
        }
    }


    /**
     * Plain holder for one selected member's id and name, kept Serializable so a list of them can
     * travel in an Intent extra.
     */
    public static class SelectUserBean implements Serializable {
        public String id;
        public String name;
    }

    /**
     * 软键盘操作监听
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // Acts only on the Enter key's down event, so the search is not repeated when the key is
        // released.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 和键盘按键相关的处理：
            // keyCode表示键盘的按键值， keyEvent表示此事件的具体信息
            if (keyCode == KeyEvent.KEYCODE_ENTER// 这个键代表确定的意思，
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The keyword is trimmed, and an empty keyword still consumes Enter but leaves the
                // list unchanged.
                final String keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    List<CountrySortModel> searchDatas = new ArrayList<>();
                    positionList = new ArrayList<>();

                    //依次按备注、用户名、昵称是否包含关键字进行搜索
                    if (mFriends.size() > 0) {
                        // Fields are checked in the order remark, name, nickname, and the else-if
                        // chain adds a member at most once even when several fields match. The
                        // check uses contains, so it is case-sensitive.
                        for (int i = 0; i < mFriends.size(); i++) {
                            if (!TextUtils.isEmpty(mFriends.get(i).getRemark())
                                    && mFriends.get(i).getRemark().contains(keyword)) {
                                searchDatas.add(mFriends.get(i));
                                positionList.add(i);
                            } else if (!TextUtils.isEmpty(mFriends.get(i).getName())
                                    && mFriends.get(i).getName().contains(keyword)) {
                                searchDatas.add(mFriends.get(i));
                                positionList.add(i);
                            } else if (!TextUtils.isEmpty(mFriends.get(i).getNickName())
                                    && mFriends.get(i).getNickName().contains(keyword)) {
                                searchDatas.add(mFriends.get(i));
                                positionList.add(i);
                            }
                        }
                    }

                    // The select-all toggle is hidden while search results are shown;
                    // afterTextChanged makes it visible again when the text is cleared.
                    ok.setVisibility(View.GONE);
                    adapter.switchSearchMode(searchDatas,positionList);
                }
                // Returning true consumes Enter so the EditText does not handle it any further;
                // other keys fall through with false.
                return true;
            }
            return false;
        }


    };
}
