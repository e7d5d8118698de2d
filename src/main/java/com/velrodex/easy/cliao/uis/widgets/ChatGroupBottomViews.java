/*
 * Shows a bottom panel of chat actions as pages in a ViewPager, and each action button reports a
 * fixed integer code to one registered listener. The constructor first reads the page count from
 * layout attributes, then inflates the host layout and the first page of buttons, then wires the
 * click handlers. The inflation step checks the page count to decide whether to draw
 * page-indicator dots, so it must run after the count is read. Pages live in the shared views
 * list, which the inner pager adapter reads by position. Callers can later hide some actions,
 * shrink the page count, or set the listener at any time, since each handler looks the listener up
 * on every click.
 */
package com.velrodex.easy.cliao.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.adapters.FragmentAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupBottomViews extends LinearLayout{
    /**
     * Result of inflating the host layout with attachToRoot true, which returns the root, so this
     * is this layout itself.
     */
    private View baseView;
    private View view2;
    /**
     * Public so callers can reach the buttons; of these, findView binds only collaction,
     * redpacketGroup and fileGrop, and the rest stay null unless assigned from outside.
     */
    public LinearLayout callvideo,callvoice,collaction,transferGroup,redpacketGroup,fileGrop;
    private LinearLayout imageGroup,cameraGroup,readDelete,locationLayout,videoLayout,aacolaction,bottomgrop;
    private LinearLayout  phraseGroup;
    public FragmentAdapter adapter;
    /**
     * Pages shown by the pager, in order; the adapter indexes this list directly, so changing it
     * needs a new or notified adapter.
     */
    public List<View> views=new ArrayList<View>();
    public ViewPager viewPager;
    private Mypageradapter mypageradapter;

    /**
     * One indicator dot per page, in the same order as views, so dot i tracks page i.
     */
    private List<View> guideViewList = new ArrayList<View>();
    /*页数，由布局属性配置*/
    private int pagesize = 1;

    /**
     * Codes passed to the listener's onClick to say which action was tapped; all values are
     * distinct, so the listener can switch on them.
     */
    public static final int READ_CALLVIDEO = 11;
    public static final int READ_CALLVOICE = 12;
    public static final int READ_DELETE = 10;
    public static final int FROM_REDPACKET = 4;
    public static final int FROM_AA = 9;
    public static final int FROM_LOCATION = 6;
    public static final int FROM_VIDEIO = 8;
    public static final int FROM_FILE = 7;
    public static final int FROM_GALLERY = 2;
    public static final int FROM_CAMERA = 0;
    public static final int FROM_COLACTION = 13;
    public static final int FROM_TRANSFER = 5;
    public static final int FROM_PHRASE = 3;


    /**
     * inial runs before findView so pagesize is set when findView checks it, and init runs last
     * because it needs the buttons that findView binds.
     */
    public ChatGroupBottomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        inial(context,attrs);
         findView(context);
        init(context);
    }
    private void findView(Context context) {
        baseView= LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms,this);
        viewPager= (ViewPager) baseView.findViewById(R.id.viewpager);
        bottomgrop=(LinearLayout) baseView.findViewById(R.id.linear_group);
        // Inflated with attachToRoot false so the page is not added to this layout directly; the
        // pager adds it in instantiateItem.
        View view1 =LayoutInflater.from(context).inflate(R.layout.layout_group_tongbaobottom, this,false);
        views.add(view1);
        imageGroup= (LinearLayout) view1.findViewById(R.id.image_bottom_group);
             cameraGroup= (LinearLayout) view1.findViewById(R.id.camera_group);
             locationLayout= (LinearLayout) view1.findViewById(R.id.location_layout);
             videoLayout= (LinearLayout) view1.findViewById(R.id.video_layout);
             redpacketGroup= (LinearLayout) view1.findViewById(R.id.red_packet);
             fileGrop= (LinearLayout) view1.findViewById(R.id.send_file);
             collaction= (LinearLayout) view1.findViewById(R.id.callaction_group);
             readDelete= (LinearLayout) view1.findViewById(R.id.read_delete);
             aacolaction= (LinearLayout) view1.findViewById(R.id.aa_collection);

          mypageradapter=new Mypageradapter();
        viewPager.setAdapter(mypageradapter);
        // Only a page count of 2 gets dots; with the default of 1, no indicator is drawn.
        if(pagesize==2){
                addGuideView(bottomgrop,context);
            }else{
                Logger.d("\u5e95\u90e8\u5c0f\u529f\u80fd\u4e00\u9875\u9762\uff1a");
            }
    }
    /**
     * Reads index 0 of the ChatBottomViews styleable and defaults to 1 when the attribute is
     * absent; the array is recycled right away, as TypedArray requires.
     */
    private void inial(Context context,AttributeSet attrs){
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ChatBottomViews);
         pagesize=typedArray.getInt(0,1);
        typedArray.recycle();

    }
    /**
     * Adds one dot per entry in views and selects the first; at this point views holds only view1,
     * so one dot is drawn. Dot size comes from dimension resources, and the side margins are 10
     * raw pixels.
     */
    private void addGuideView(LinearLayout guideViewGroup,Context context) {
        // Emptied first so the indices in guideViewList match the dots made by this call.
        guideViewList.clear();
        for(int i = 0; i < views.size(); i++){
            Log.i("info","111=="+i);
            View guideView = new View(context);
            guideView.setBackgroundResource(R.drawable.selector_guide_bg);
            guideView.setSelected(i == 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            lp.setMargins(10, 0, 10, 0);
            guideViewGroup.addView(guideView, lp);
            guideViewList.add(guideView);
        }
        // Each page selection marks only the dot with the same index, e.g. selecting page 1
        // deselects dot 0 and selects dot 1; it does nothing once pagesize is no longer 2.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                if(pagesize==2){
                    for(int i = 0; i < guideViewList.size(); i ++){
                        guideViewList.get(i).setSelected(position == i);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Serves pages straight from views; the object returned for each page is the View itself,
     * which is why isViewFromObject compares identity.
     */
    class Mypageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

            @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the view found at that position, so views must still hold the same view at
            // that index when the pager destroys the page.
            container.removeView(views.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned key object is the page view itself, matching the identity check in
            // isViewFromObject.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
    /**
     * Binds each action button to its code; the listener is read on every click, so a listener set
     * after construction still gets events, and a null listener means clicks are ignored.
     */
    private void init(Context context){
        if(imageGroup!=null){
            imageGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_GALLERY);
                    }
                }
            });
        }if(cameraGroup!=null){
            cameraGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_CAMERA);
                    }
                }
            });
        }
        if(locationLayout!=null){
            locationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_LOCATION);
                    }
                }
            });
        }if(videoLayout!=null){
            videoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_VIDEIO);
                    }
                }
            });
        }if(redpacketGroup!=null){
            redpacketGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_REDPACKET);
                    }
                }
            });
        }if(fileGrop!=null){
            fileGrop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_FILE);
                    }
                }
            });}
         if(collaction!=null){
            collaction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHeadIconClickListener!=null){
                        onHeadIconClickListener.onClick(FROM_COLACTION);
                    }
                }
            });
        }
        // readDelete reports READ_DELETE and aacolaction reports FROM_AA; v is final so the lambda
        // can compare it against readDelete.
        for (final LinearLayout v : new LinearLayout[]{readDelete, aacolaction}) {
            v.setOnClickListener(view -> {
                if (onHeadIconClickListener != null) onHeadIconClickListener.onClick(v == readDelete ? READ_DELETE : FROM_AA);
            });
        }

    }
    /**
     * Shares its callback interface with HeadIconSelectorView; this is null until set.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;

    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

    /**
     * 客服组不显示的功能
     */
    public void customServiceToGone(){
        // Each target is null-checked, so fields never assigned, such as callvideo, are skipped.
        if(callvideo!=null){
            callvideo.setVisibility(GONE);
        }if(callvoice!=null){
            callvoice.setVisibility(GONE);
        }if(videoLayout!=null){
            videoLayout.setVisibility(GONE);
        }if(readDelete!=null){
            readDelete.setVisibility(GONE);
        }if(transferGroup!=null){
            transferGroup.setVisibility(GONE);
        }if(locationLayout!=null){
            locationLayout.setVisibility(GONE);
        }
    }

    /**
     * Only a change from 2 to 1 does work: it drops view2 from the pages, removes every dot, and
     * installs a fresh adapter so the pager rebuilds from the shorter list. Any other change, such
     * as 1 to 2, only stores the value and adds no dots.
     */
    public void setPagerSize(int pagesize){
        if(this.pagesize==2&&pagesize==1){

            views.remove(view2);
            bottomgrop.removeAllViews();
            mypageradapter=new Mypageradapter();
            viewPager.setAdapter(mypageradapter);
            mypageradapter.notifyDataSetChanged();
        }
        // Stored after the check, because the check compares the old value with the new one.
        this.pagesize =pagesize;
    }

    @Override
    public void setVisibility(int visibility) {
        // Plays the key_board_v animation only when becoming VISIBLE; other states switch
        // immediately.
        if(visibility == VISIBLE) {
            Animation a = AnimationUtils.loadAnimation(this.getContext(), R.anim.key_board_v);
            this.startAnimation(a);
        }
        super.setVisibility(visibility);
    }
}
