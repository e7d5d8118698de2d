package com.velrodex.easy.cliao.uis.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.adapters.holder.PopListAdapter;

import java.util.List;

/**
 * Static helper for a drop-down list popup. Each call replaces the stored context and callback.
 */
public class PopupWindowManages {
    private static Context mContext;
    private static OnPopSelectId mOnPopSelectId;
    private static OnPopSelectIdStr mOnPopSelectIdStr;

    /**
     * 在view下方弹出列表选择
     */
    public static void initListSelect(Context context, View view, List<String> mStrs, OnPopSelectIdStr onPopSelectIdStr) {
        mContext = context;
        mOnPopSelectIdStr = onPopSelectIdStr;
        ShowListSelect(view,mStrs);
    }

    private static void ShowListSelect(View view,final List<String> mStrs) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_list,null);
        ListView list_poop = (ListView)contentView.findViewById(R.id.list_poop);
        PopListAdapter mPopListAdapter =new PopListAdapter(mContext,mStrs);
        list_poop.setAdapter(mPopListAdapter);
        // The last argument makes the popup focusable, so it takes key events and can be closed
        // from outside.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets the popup handle the touch itself, which is what lets an outside
        // tap dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // The background drawable is set so that touches outside the popup close it.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xmxq_tc_bj));
        list_poop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup is dismissed before the callback runs. The callback gets the tapped
                // position and the string at that position in mStrs.
                popupWindow.dismiss();
                if (mOnPopSelectIdStr!=null){
                    mOnPopSelectIdStr.onOkClick(i,mStrs.get(i));
                }
            }
        });
        popupWindow.showAsDropDown(view);
    }
    /**
     * 选中的条目
     */
    public interface OnPopSelectId {
        void onClick(int whichButton);
    }

    /**
     * 选中条目返回位置和文字
     */
    public interface OnPopSelectIdStr {
        void onOkClick(int position, String name);
    }
}
