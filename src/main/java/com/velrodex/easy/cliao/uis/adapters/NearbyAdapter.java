/*
 * Turns each NearbyEntivity.ListBean into an item_nearby row: the head loads as a cached circle
 * image, and the name and sign are copied as they are. The distance is worked out on every bind
 * from the position stored under "lnt" and "lat" to the bean's own longitude and latitude. A tap
 * opens FriendDetailActivity with the bean's id and type 0, the same type FriendFragment sends for
 * a friend.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.NearbyEntivity;
import com.velrodex.easy.cliao.uis.activities.FriendDetailActivity;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Rows of NearbyActivity: a nearby user's head, name, sign and distance from the position the
 * screen saved ("lat"/"lnt"). A tap opens the user's details.
 */
public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.Holder> {
    private final Context context;
    /**
     * Kept by reference, so the owning screen changes the rows by changing this list and then
     * notifying the adapter.
     */
    private final List<NearbyEntivity.ListBean> datas;

    public NearbyAdapter(Context context, List<NearbyEntivity.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_nearby, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below can capture this row's bean; each bind sets a new
        // listener, so a recycled row never opens the user it showed before.
        final NearbyEntivity.ListBean bean = datas.get(position);
        GlideUtils.loadCircleCacheImage(context, bean.getHeadUrl(), holder.head);
        holder.name.setText(bean.getName());
        holder.sign.setText(bean.getSign());
        // Both points pass longitude first and latitude second. The stored values and the bean's
        // values are strings that Double.valueOf parses each time a row binds.
        double metres = ToolsUtils.getDistance(Double.valueOf(ToolsUtils.getSf(context, "lnt")), Double.valueOf(ToolsUtils.getSf(context, "lat")),
                Double.valueOf(bean.getLongitude()), Double.valueOf(bean.getLatitude()));
        // Below 1000 the rounded metres are shown, otherwise kilometres with one decimal: 850.4
        // becomes "850米" and 1234 becomes "1.2公里".
        holder.distance.setText(metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("type", 0);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the four views once for each inflated row, so binding does no findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name, sign, distance;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            sign = (TextView) itemView.findViewById(R.id.tv_sign);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
}
