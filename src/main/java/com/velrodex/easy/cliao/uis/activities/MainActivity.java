/*
 * init builds the four tab fragments once, in the fixed order shared by the pager, titles and
 * selectTab, and registers for EventBus until onDestroy. Most events end in refreshMessages, which
 * reloads the message and friend fragments and recomputes the three badges by counting rows in the
 * local database rather than reading event payloads. Friend, group and moments notices first save
 * or delete rows for the current user, and only then refresh. Search runs as a dialog that can
 * chain a user query and a group query into one result list before showing it.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CircleNums;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.SearchGroupEntity;
import com.velrodex.easy.cliao.entities.SearchUserEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.dialogs.PopupWindowManages;
import com.velrodex.easy.cliao.uis.fragments.FindFragment;
import com.velrodex.easy.cliao.uis.fragments.FriendFragment;
import com.velrodex.easy.cliao.uis.fragments.MessageFragment;
import com.velrodex.easy.cliao.uis.fragments.SetFragment;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.velrodex.easy.cliao.view.MylimitViewPager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.socket.client.Socket;

/**
 * The main screen after log-in: the tabs messages, friends, find and me in a pager, switched by the
 * tab bar; the unread badges; the bar shown while the socket is down; search and add in the title.
 * It receives the app-wide events: messages (ImMessage, also the server notices), pins (1010), the
 * team notices read (1003), a new language (1001), a chat cleared ("1103"), a friend off the black
 * list ("1101"), a post sent ("发布成功"), the socket down ("1108") and up ("connect").
 */
public class MainActivity extends BaseActivity {

    public static String tag = "MainActivity";

    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    @BindView(R.id.friend_layout)
    RelativeLayout friendLayout;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.message_num)
    TextView message_num;
    @BindView(R.id.friend_num)
    TextView friend_num;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.id_viewpager)
    MylimitViewPager idViewpager;
    @BindView(R.id.plus_search)
    TintImageView plusSearch;
    @BindView(R.id.rich_scan)
    ImageView rich_scan;
    @BindView(R.id.plus_add)
    TintImageView plusAdd;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mes_jiazai)
    ImageView mejiazai;
    @BindView(R.id.net_state)
    RelativeLayout netState;
    @BindView(R.id.close_img)
    ImageView close_img;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_layout)
    RelativeLayout find_layout;
    @BindView(R.id.set_layout)
    RelativeLayout set_layout;
    @BindView(R.id.bar_rel)
    RelativeLayout bar_rel;
    @BindView(R.id.find_news)
    TextView findnews;
    @BindView(R.id.img_shangcheng)
    ImageView imgshangcheng;

    /**
     * Kept apart from the list because refreshMessages and the moments events call methods on
     * these three directly.
     */
    private MessageFragment messageFragment;
    private FriendFragment friendFragment;
    private FindFragment findFragment;
    /**
     * Pager pages in tab order; every index used by selectTab and titles is a position in this
     * list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * String ids parallel to fragments, so titles[i] is the heading of page i.
     */
    private final int[] titles = {R.string.tab_message, R.string.tab_friend, R.string.tab_find, R.string.tab_set};

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        messageFragment = new MessageFragment();
        friendFragment = new FriendFragment();
        findFragment = new FindFragment();
        fragments.add(messageFragment);
        fragments.add(friendFragment);
        fragments.add(findFragment);
        fragments.add(new SetFragment());
        // A limit equal to the page count (4) keeps every page alive once created, so switching
        // tabs does not rebuild one.
        idViewpager.setOffscreenPageLimit(fragments.size());
        // getItem returns the instances built above instead of making new ones, so the fragment
        // fields refer to the pages actually shown.
        idViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Closing hides only the bar; the loading image stays until showNetState runs again.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netState.setVisibility(View.GONE);
            }
        });
        selectTab(0);
        // Initial state: the bar shows when there is no socket yet or it is not connected. Later
        // changes arrive as String events.
        showNetState(App.socket == null || !App.socket.connected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badges are recomputed each time the screen returns to the front, picking up rows
        // changed while another screen was open.
        refreshMessages();
    }

    /** Keeps no fragment state: a recreated screen (a new language) builds its tabs anew in init. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // Matches the register in init, so no further events reach this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.message_layout, R.id.friend_layout, R.id.plus_search, R.id.plus_add, R.id.find_layout, R.id.set_layout, R.id.shangc_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_layout:
                selectTab(0);
                break;
            case R.id.friend_layout:
                selectTab(1);
                break;
            case R.id.find_layout:
                selectTab(2);
                break;
            case R.id.set_layout:
                selectTab(3);
                break;
            case R.id.shangc_layout:
                BqShopActivity.start(this, BqShopActivity.BQ_CODE_REQUEST);
                break;
            case R.id.plus_search:
                showSearch(0);
                break;
            case R.id.plus_add:
                // Popup entries map by position. Entries 0 and 1 open the search for users (mode
                // 1) and for groups (mode 2), and entry 2 starts SelecteGroupFriendActivity.
                PopupWindowManages.initListSelect(this, plusAdd, Arrays.asList(getResources().getStringArray(R.array.main_add)),
                        new PopupWindowManages.OnPopSelectIdStr() {
                            @Override
                            public void onOkClick(int which, String name) {
                                if (which == 2) {
                                    startActivity(SelecteGroupFriendActivity.class);
                                } else {
                                    showSearch(which + 1);
                                }
                            }
                        });
                break;
        }
    }

    /** Asks for what to look for: users and groups (mode 0), users (1) or groups (2). */
    private void showSearch(final int mode) {
        // The hint is taken from main_search_hint by mode, so that array needs at least three
        // entries.
        final EditText edit = new EditText(this);
        edit.setId(R.id.search_edit);
        edit.setSingleLine(true);
        edit.setHint(getResources().getStringArray(R.array.main_search_hint)[mode]);
        new AlertDialog.Builder(this)
                .setTitle(R.string.search)
                .setView(edit)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key is trimmed first, so one made only of spaces counts as empty and
                        // sends no request.
                        String key = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(key)) {
                            showToast(getString(R.string.search_content_is_empty));
                        } else if (mode == 2) {
                            // Group-only search starts from an empty list and skips the user
                            // query.
                            searchGroups(key, new ArrayList<>());
                        } else {
                            searchUsers(key, mode);
                        }
                    }
                }).show();
    }

    /** Users whose mobile or id is key (chat/queryUser); then, in mode 0, the groups too. */
    private void searchUsers(final String key, final int mode) {
        // Sends the current user's id with the key. On error a toast is shown, and in mode 0 the
        // group query then never runs.
        PGService.getInstance().queryUser(App.getUserIdString(), key).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(FriendDetailActivity.errorInfo(ex));
            }

            @Override
            public void onNext(SearchUserEntity result) {
                List<Object> found = new ArrayList<>();
                // A null info list is treated as no users.
                if (result.getInfo() != null) {
                    found.addAll(result.getInfo());
                }
                // Mode 0 passes the user list on, so the combined result lists users before
                // groups.
                if (mode == 0) {
                    searchGroups(key, found);
                } else {
                    showFound(found);
                }
            }
        });
    }

    /** Groups whose name holds key, or whose number it is (chat/queryGroup), after the users found. */
    private void searchGroups(String key, final List<Object> found) {
        PGService.getInstance().queryGroup(App.getUserIdString(), key).subscribe(new AbsAPICallback<SearchGroupEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(FriendDetailActivity.errorInfo(ex));
            }

            @Override
            public void onNext(SearchGroupEntity result) {
                // A null info list adds no groups, but whatever users were already found are still
                // shown.
                if (result.getInfo() != null) {
                    found.addAll(result.getInfo());
                }
                showFound(found);
            }
        });
    }

    /** Nothing found: a message; one: its details; more: a list to pick from. */
    private void showFound(final List<Object> found) {
        // For example, one user and two groups give three names, and a tap on the third opens
        // found.get(2), the second group.
        if (found.isEmpty()) {
            showToast(getString(R.string.search_nothing_found));
        } else if (found.size() == 1) {
            openFound(found.get(0));
        } else {
            String[] names = new String[found.size()];
            for (int i = 0; i < names.length; i++) {
                Object o = found.get(i);
                // Any element that is not a friend is cast to a group, so the list may hold only
                // these two types, as both searches build it.
                names[i] = o instanceof ImFriendEntivity ? ToolsUtils.getNick((ImFriendEntivity) o)
                        : getString(R.string.group_chat) + ": " + ((ImGroupEntivity) o).getName();
            }
            new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openFound(found.get(which));
                }
            }).show();
        }
    }

    /**
     * Friends open their detail page by id with type 0; groups pass both the whole object and its
     * id.
     */
    private void openFound(Object o) {
        Bundle bundle = new Bundle();
        if (o instanceof ImFriendEntivity) {
            bundle.putLong("id", ((ImFriendEntivity) o).getId());
            bundle.putInt("type", 0);
            startActivity(FriendDetailActivity.class, bundle);
        } else {
            bundle.putSerializable("groupSeri", (ImGroupEntivity) o);
            bundle.putLong("groupid", ((ImGroupEntivity) o).getId());
            startActivity(GroupDetailsActivity.class, bundle);
        }
    }

    /** Shows tab index (0 messages, 1 friends, 2 find, 3 me) with its title and its label selected. */
    private void selectTab(int index) {
        // index must be 0 to 3 because it indexes titles and the pager. Each label is selected
        // only when its own index matches, so exactly one label ends up selected.
        idViewpager.setCurrentItem(index);
        title.setText(titles[index]);
        message.setSelected(index == 0);
        friend.setSelected(index == 1);
        group.setSelected(index == 2);
        set.setSelected(index == 3);
    }

    private void showNetState(boolean down) {
        // The bar and the loading image always change together here.
        netState.setVisibility(down ? View.VISIBLE : View.GONE);
        mejiazai.setVisibility(down ? View.VISIBLE : View.GONE);
    }

    /** The conversation list, the friends and the badges, from the stored rows. */
    private void refreshMessages() {
        messageFragment.refresh();
        friendFragment.refresh();
        String me = App.getUserIdString();
        long unread = 0;
        // Unread chats are the sum of messageNum over the current user's conversation rows, and a
        // null count adds nothing. For example, rows of 3, null and 5 give 8.
        for (MessageEntivity row : MessageEntivity.find(MessageEntivity.class, "fromid=?", me)) {
            unread += row.getMessageNum() == null ? 0 : row.getMessageNum();
        }
        showNum(message_num, unread);
        // The friend badge counts this user's notice rows of message type 10 that are still at
        // status 0.
        showNum(friend_num, ImMessage.count(ImMessage.class, "uniqueness=? and message_type=? and status=?",
                new String[]{me + App.NOTICE, "10", "0"}));
        // Unread moments rows of any type other than 36 drive the find badge.
        long circles = CircleNums.count(CircleNums.class, "unicid=? and isread=? and type!=?", new String[]{me, "0", "36"});
        showNum(find_num, circles);
        // The news marker appears only when that badge count is zero yet unread type 36 rows
        // exist, so the badge and the marker never show together.
        findnews.setVisibility(circles == 0 && CircleNums.count(CircleNums.class, "unicid=? and isread=? and type=?",
                new String[]{me, "0", "36"}) > 0 ? View.VISIBLE : View.GONE);
    }

    private void showNum(TextView badge, long num) {
        badge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as 99+, and 0 hides the badge. For example, 150 gives "99+" and 7
        // gives "7".
        badge.setText(num > 99 ? "99+" : num + "");
    }

    /**
     * EventBus picks among the three onEvent methods by the posted object's class. Each runs on
     * the main thread, so it may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code) {
        if (code == 1010 || code == 1003) {
            refreshMessages();
        } else if (code == SetFragment.multilingualSwitch) {
            // recreate rebuilds the activity, so init runs again and the tabs are built with the
            // new language's strings.
            recreate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Strings not listed are ignored. Socket.EVENT_CONNECT is a compile-time constant, which
        // lets it serve as a case label.
        switch (event) {
            case "1108":
                showNetState(true);
                break;
            case Socket.EVENT_CONNECT:
                showNetState(false);
                break;
            case "1101":
            case "1103":
            case "发布成功":
                refreshMessages();
                break;
        }
    }

    /** A received message: a chat updates the list; a notice of friends, groups or moments is applied. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImMessage imMessage) {
        String me = App.getUserIdString();
        switch (imMessage.getMessageType()) {
            case 11: // friend added: content is the friend
                ImFriendEntivity friend = new Gson().fromJson(imMessage.getContent(), ImFriendEntivity.class);
                // The owner is set to the current user, so the user id string must parse as a
                // long.
                friend.setCurrentid(Long.parseLong(me));
                friend.setIsBlack("0");
                friend.save();
                break;
            case 12: // friend deleted
                // The friend's id comes from fromid, and only the current user's copy of that row
                // is deleted.
                ImFriendEntivity.deleteAll(ImFriendEntivity.class, "id=? and currentid=?", imMessage.getFromid() + "", me);
                break;
            case 20: // added to a group, or a group changed: content is the group
            case 23:
                ImGroupEntivity group = new Gson().fromJson(imMessage.getContent(), ImGroupEntivity.class);
                group.setCurrentid(Long.parseLong(me));
                group.save();
                break;
            case 21: // removed from a group, or the group dismissed
            case 22:
                // Here the group id comes from destid, unlike the friend case, which uses fromid.
                ImGroupEntivity.deleteAll(ImGroupEntivity.class, "id=? and currentid=?", imMessage.getDestid() + "", me);
                break;
            case 36: // a friend posted, liked or commented
            case 37:
            case 38:
                // Each of these notices adds one unread row for this user, typed by its message
                // type and holding the sender's icon URL.
                CircleNums circleNums = new CircleNums();
                circleNums.setUnicid(me);
                circleNums.setIsread("0");
                circleNums.setType(imMessage.getMessageType() + "");
                circleNums.setFromuserimgurl(imMessage.getImageIconUrl());
                circleNums.save();
                // Type 36 sets the find tab's count straight to 1 in mode 1. Types 37 and 38 pass
                // the stored count of unread non-36 rows, in mode 2.
                if (imMessage.getMessageType() == 36) {
                    findFragment.setCircleNum(1, 1);
                } else {
                    findFragment.setCircleNum((int) CircleNums.count(CircleNums.class, "unicid=? and isread=? and type!=?",
                            new String[]{me, "0", "36"}), 2);
                }
                break;
        }
        // Runs for every message type, including chats that match no case, so the badges follow
        // each received message.
        refreshMessages();
    }
}
