/*
 * Keeps two lists: allDatas, which is never replaced, and shown, which is either allDatas or the
 * latest search hits. The rows, the letter headers and getPositionForSection all work on shown,
 * while getSelectUser and setAll always scan allDatas. Selection lives in each model's isSelecte
 * flag, so a toggle made in search mode counts toward the full list when the hits are the same
 * objects. Every tap, selectAll and unCancelAll ends in report, which recounts all selected
 * members and passes the count to the listener.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members with a check box each, under a letter header where the letter changes. In search
 * mode it shows the hits only; their selection is kept on the members of the full list.
 */
public class MyGroupUserAdapter extends RecyclerView.Adapter<MyGroupUserAdapter.Holder> {

    public interface MyGroupUserAdapterListener {
        void updateCount(int selectCount);
    }

    private final Context context;
    /**
     * Full member list; it is the only source for getSelectUser and for select-all and clear-all.
     */
    private final List<CountrySortModel> allDatas;
    /**
     * Rows currently on screen; starts as allDatas and is switched by the two mode methods.
     */
    private List<CountrySortModel> shown;
    private MyGroupUserAdapterListener listener;

    public MyGroupUserAdapter(Context context, List<CountrySortModel> datas) {
        this.context = context;
        this.allDatas = datas;
        this.shown = datas;
    }

    public void setListener(MyGroupUserAdapterListener listener) {
        this.listener = listener;
    }

    /** First row under the letter, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < shown.size(); i++) {
            String letters = shown.get(i).getSortLetters();
            // Compares the upper-cased first letter with section as a char code, so section 'B'
            // (66) matches "b..." as well; empty letters are skipped.
            if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) return i;
        }
        return -1;
    }

    public void switchAllDatasMode() {
        shown = allDatas;
        notifyDataSetChanged();
    }

    /** Shows the hits; positionList holds their places in the full list. */
    public void switchSearchMode(List<CountrySortModel> searchDatas, List<Integer> positionList) {
        // The adapter holds the hit list by reference, so it must not be changed without a notify.
        shown = searchDatas;
        notifyDataSetChanged();
    }

    public List<CountrySortModel> getSelectUser() {
        // A new list on each call, in full-list order, whatever the current mode.
        List<CountrySortModel> selected = new ArrayList<>();
        for (CountrySortModel model : allDatas) {
            if (model.isSelecte) selected.add(model);
        }
        return selected;
    }

    public void selectAll() {
        setAll(true);
    }

    public void unCancelAll() {
        setAll(false);
    }

    private void setAll(boolean selected) {
        // Covers every member, including those hidden by a search.
        for (CountrySortModel model : allDatas) model.isSelecte = selected;
        notifyDataSetChanged();
        report();
    }

    private void report() {
        if (listener != null) listener.updateCount(getSelectUser().size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_group_user_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CountrySortModel model = shown.get(position);
        String letter = model.getSortLetters();
        // A header shows on the first row and wherever the letter differs from the row above it in
        // shown.
        boolean first = position == 0 || !TextUtils.equals(letter, shown.get(position - 1).getSortLetters());
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        // Uses the remark if it is set, otherwise the name.
        holder.name.setText(!TextUtils.isEmpty(model.getRemark()) ? model.getRemark() : model.getName());
        GlideUtils.loadHeadCircularImage(context, model.getHeadUrl(), holder.head);
        holder.check.setChecked(model.isSelecte);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared model captured at bind time and updates the box directly
                // without a rebind, then reports the new total.
                model.isSelecte = !model.isSelecte;
                holder.check.setChecked(model.isSelecte);
                report();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter, name;
        final ImageView head;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.tv_letter);
            name = itemView.findViewById(R.id.nick_name);
            head = itemView.findViewById(R.id.head_img);
            check = itemView.findViewById(R.id.cb_select);
        }
    }
}
