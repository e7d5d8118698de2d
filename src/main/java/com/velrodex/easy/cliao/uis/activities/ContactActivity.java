/*
 * Reads the phone's contacts and strips each number down to digits without a leading country code.
 * All the numbers are then sent to the server in one comma-joined import, and the registered users
 * it returns are kept by number. The adapter draws each contact from three shared collections:
 * contacts (name and number), users (matched accounts) and sent (friend-request outcomes). match()
 * and add() fill the last two and then redraw the list. Unregistered contacts get an SMS
 * invitation instead of a request.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.AddFriendEntity;
import com.velrodex.easy.cliao.entities.PhoneUserEntivity2;
import com.velrodex.easy.cliao.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ShareUtil;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录：联系人的号码交给服务器（user/import）对出已注册的用户；已是好友的显示"已添加"，其余注册用户可
 * "添加"（好友申请），未注册的可"邀请"（短信）。
 */
public class ContactActivity extends BaseSwipeBackActivity {

    /**
     * Filled once by readContacts(), in display-name order. Adapter positions index into it.
     */
    private final List<String[]> contacts = new ArrayList<>(); // {name, number}
    /**
     * Keyed by the mobile string the server returns, so a row matches only when that string equals
     * the contact's stripped number.
     */
    private final Map<String, PhoneUserEntivity2> users = new HashMap<>(); // number -> user
    /**
     * Filled by add(). A row whose number is here can no longer send a request.
     */
    private final Map<String, String> sent = new HashMap<>(); // number -> the request's status
    private RecyclerView list;
    private TextView empty;

    @Override
    public int getContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.phone_contacts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        list = (RecyclerView) findViewById(R.id.rv_contact);
        empty = (TextView) findViewById(R.id.tv_no_contact);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        list.setAdapter(new ContactAdapter());
        readContacts();
        // The empty view is also shown when the contacts permission was refused, because the list
        // then stays empty.
        empty.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        if (!contacts.isEmpty()) match();
    }

    private void readContacts() {
        // The projection gives the display name in column 0 and the number in column 1. The cursor
        // is closed by try-with-resources.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            List<String> codes = new ArrayList<>(); // "+code" of each "name,+code"
            // Each entry has the form "name,+code". Only the part after the comma is kept.
            for (String item : getResources().getStringArray(R.array.country_code_list)) codes.add(item.split(",")[1]);
            while (cursor != null && cursor.moveToNext()) {
                // Everything except digits and "+" is removed. For example, "+44 20-7946 0000"
                // becomes "+442079460000".
                String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9+]", "");
                int prefix = 0; // a leading "+" and country code: the server knows the number without them
                for (String code : codes) {
                    // The longest matching code wins, so when both a short code and a longer code
                    // that starts with it match, all of the longer one is cut.
                    if (number.startsWith(code)) prefix = Math.max(prefix, code.length());
                }
                // With "+44" in the list, "+442079460000" becomes "2079460000". A number without
                // "+" matches no code and loses nothing.
                number = number.substring(prefix).replace("+", "");
                // Numbers that end up empty are skipped, so no row has a blank number.
                if (!TextUtils.isEmpty(number)) contacts.add(new String[]{cursor.getString(0), number});
            }
        } catch (SecurityException e) {
            showToast(getString(R.string.open_premission));
        }
    }

    private void match() {
        StringBuilder phones = new StringBuilder();
        // Joins the numbers with commas, for example "2079460000,13800000000". Duplicates are sent
        // as they stand.
        for (String[] c : contacts) phones.append(phones.length() > 0 ? "," : "").append(c[1]);
        PGService.getInstance().importPhone(phones.toString(), App.getUserIdString()).subscribe(new AbsAPICallback<ValuePhoneUserEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getString(R.string.the_request_failed_please_try_again_later));
            }

            @Override
            public void onNext(ValuePhoneUserEntivity entivity) {
                if (entivity.getInfo() != null) {
                    // A null info means no matches. When the same mobile appears twice, the later
                    // user replaces the earlier one.
                    for (PhoneUserEntivity2 user : entivity.getInfo()) users.put(user.getMobile(), user);
                }
                // All rows are redrawn, so matched contacts switch from invite to add or added.
                list.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void add(final String number) {
        // add() is only reached from rows that have a matched user, so users.get(number) is not
        // null here.
        PGService.getInstance().requestFriend("1", users.get(number).getId() + "", App.getUserIdString()).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getString(R.string.the_request_failed_please_try_again_later));
            }

            @Override
            public void onNext(AddFriendEntity result) {
                showToast(result.getInfo());
                // The status is stored per number. A status of "1" shows the row as added, and any
                // other status shows it as request sent. The button is disabled either way.
                sent.put(number, result.getStatus());
                list.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void invite(String number) {
        // "smsto:" opens an SMS app addressed to the number, with the share text and link as the
        // body.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        sms.putExtra("sms_body", getString(R.string.share_introduce) + " " + ShareUtil.mShareUrl);
        startActivity(sms);
    }

    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final String[] contact = contacts.get(position);
            final PhoneUserEntivity2 user = users.get(contact[1]);
            holder.name.setText(contact[0]);
            holder.phone.setText(user == null ? contact[1] : contact[1] + "  " + user.getName());
            GlideUtils.loadCircleCacheImage(getApplicationContext(), user == null ? null : user.getHeadUrl(), holder.head);
            // Counts as a friend when the server marked the user as a friend or the request just
            // returned status "1".
            boolean friend = user != null && ("1".equals(user.getIsFriend()) || "1".equals(sent.get(contact[1])));
            // The label is chosen in this order: no account gives invite, a friend gives added, a
            // stored request gives request sent, and anything else gives add.
            holder.action.setText(user == null ? R.string.contact_invite : friend ? R.string.contact_added
                    : sent.containsKey(contact[1]) ? R.string.contact_request_sent : R.string.contact_add);
            // Invite is always enabled. Add is enabled only before any request and when not yet a
            // friend. Disabled buttons are drawn at half opacity.
            boolean enabled = user == null || !friend && !sent.containsKey(contact[1]);
            holder.action.setEnabled(enabled);
            holder.action.setAlpha(enabled ? 1f : 0.5f);
            // The listener is set again on each bind because holders are reused for other
            // contacts.
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) invite(contact[1]);
                    else add(contact[1]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView head;
            final TextView name, phone, action;

            Holder(View itemView) {
                super(itemView);
                head = (ImageView) itemView.findViewById(R.id.img_head);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                phone = (TextView) itemView.findViewById(R.id.tv_phone);
                action = (TextView) itemView.findViewById(R.id.tv_action);
            }
        }
    }
}
