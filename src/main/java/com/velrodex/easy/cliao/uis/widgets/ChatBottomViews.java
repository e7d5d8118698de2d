/*
 * Builds the chat input's bottom action panel as a ViewPager of tappable groups, with one or two
 * pages chosen by an XML attribute. The constructor runs attribute reading, inflation and listener
 * wiring in that order, because inflation depends on the page count and wiring depends on the
 * groups inflation found. Every tap is reported to a single
 * HeadIconSelectorView.OnHeadIconClickListener as one of the int codes declared here. The views
 * list is shared by the inner pager adapter and setPagerSize, which can later drop the second
 * page.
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

public class ChatBottomViews extends LinearLayout {
     public LinearLayout redpacketGroup;
     public LinearLayout transferGroup;
     private LinearLayout cameraGroup;
     public LinearLayout callvoice;
     public LinearLayout callvideo;
     private LinearLayout locationLayout;
    private LinearLayout videoLayout;
    private LinearLayout imageGroup;
    public LinearLayout fileGrop;
    public LinearLayout collaction;
    private LinearLayout readDelete;
    /**
     * The one receiver for every tap. It is null until setOnHeadIconClickListener is called, and
     * until then taps do nothing.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    /**
     * These are the codes passed to the listener. The FROM_ values match ChatBottomView's numbers,
     * while 10 to 13 exist only in this class.
     */
    public final static int FROM_CAMERA = 0;
    public final static int FROM_GALLERY = 2;//相册
    public final static int FROM_PHRASE = 3;//常用语
    public final static int FROM_REDPACKET = 4;//红包
    public final static int FROM_TRANSFER = 5;//转账
    public final static int FROM_LOCATION = 6;//定位
    public final static int FROM_FILE = 7;//文件
    public final static int FROM_VIDEIO = 8;//实时视频
    public final static int FROM_AA = 9;//aa收款
    public final static int READ_DELETE = 10;
    public static final int READ_CALLVIDEO = 11;
    public static final int READ_CALLVOICE = 12;
    public static final int FROM_COLACTION = 13;
    private LinearLayout bottomgrop;
    public ViewPager viewPager;
    public FragmentAdapter adapter;
    /**
     * Holds the pages in pager order. The adapter reads this list live, so removing an entry
     * changes getCount.
     */
    public List<View> views = new ArrayList<>();
    private View baseView;
    /**
     * Holds one indicator dot per page, at the same index as its page; they are built only when
     * there are two pages.
     */
    private List<View> guideViewList = new ArrayList<>();
    private Mypageradapter mypageradapter;
    /**
     * Only the value 2 inflates a second page and its dots; any other value gives a single page.
     */
    private int pagesize = 1;
    /**
     * Keeps the second page so setPagerSize can remove it from views by identity; it stays null
     * when only one page was built.
     */
    private View view2;

    /**
     * Order matters here: inial must set pagesize before findView decides how many pages to
     * inflate, and init can only attach listeners to groups that findView has already looked up.
     */
    public ChatBottomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        inial(context, attrs);
        findView(context);
        init(context);
    }

    private void findView(Context context) {
        baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
        viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
        bottomgrop = (LinearLayout) baseView.findViewById(R.id.linear_group);
        // Passing false keeps the page detached. If it were attached here it would already have a
        // parent, and the adapter's later container.addView would throw IllegalStateException.
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom, this, false);
        views.add(view1);
        // When there is one page, fileGrop, collaction and readDelete stay null, and init's null
        // checks skip them.
        if (pagesize == 2) {
            view2 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2, this, false);
            views.add(view2);
            fileGrop = (LinearLayout) view2.findViewById(R.id.send_file);
            collaction = (LinearLayout) view2.findViewById(R.id.callaction_group);
            readDelete = (LinearLayout) view2.findViewById(R.id.read_delete);
        }
        // These groups always come from page one, whatever the page count.
        imageGroup = (LinearLayout) view1.findViewById(R.id.image_bottom_group);
        cameraGroup = (LinearLayout) view1.findViewById(R.id.camera_group);
        callvoice = (LinearLayout) view1.findViewById(R.id.call_voice);
        callvideo = (LinearLayout) view1.findViewById(R.id.grou_callvideo);
        locationLayout = (LinearLayout) view1.findViewById(R.id.location_layout);
        videoLayout = (LinearLayout) view1.findViewById(R.id.video_layout);
        redpacketGroup = (LinearLayout) view1.findViewById(R.id.red_packet);
        transferGroup = (LinearLayout) view1.findViewById(R.id.transfer_accounts);
        // The adapter is attached only after views is filled, so its first getCount already sees
        // every page.
        mypageradapter = new Mypageradapter();
        viewPager.setAdapter(mypageradapter);
        // Dots are added only for two pages; a single page shows no indicator.
        if (pagesize == 2) {
            addGuideView(bottomgrop, context);
        } else {
            Logger.d("底部小功能一页面：");
        }
    }

    // Reads the number of pages from the view's XML attributes (defaults to 1)
    private void inial(Context context, AttributeSet attrs) {
        // Index 0 is the first entry of the ChatBottomViews styleable, and 1 is returned when the
        // attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatBottomViews);
        pagesize = typedArray.getInt(0, 1);
        // This returns the TypedArray to the framework, so it must not be read after this line.
        typedArray.recycle();
    }

    /**
     * Each page's key object is its own view, so isViewFromObject is an identity check, and a page
     * is removed by that view, as views may have lost it by then.
     */
    class Mypageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is added and returned, so the key object handed back to
            // isViewFromObject and destroyItem is that same page.
            container.addView(views.get(position));
            return views.get(position);
        }

    }

    /**
     * Adds one dot per page to guideGroup with the first one selected, then follows page changes
     * to move the selection. For example, with pagesize 2, dots 0 and 1 are added and 0 starts
     * selected; swiping to page 1 deselects dot 0 and selects dot 1.
     */
    private void addGuideView(LinearLayout guideGroup, Context context) {
        guideViewList.clear();
        for (int i = 0; i < pagesize; i++) {
            Log.i("info", "111==" + i);
            View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_guide_bg);
            view.setSelected(i == 0 ? true : false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.gudieview_width),
                    getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            // These 10 px side margins are raw pixels, not converted from a dimension resource.
            params.setMargins(10, 0, 10, 0);

            // Each dot is both shown in guideGroup and kept in guideViewList, so onPageSelected
            // can reach it by page index.
            guideGroup.addView(view, params);
            guideViewList.add(view);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Once setPagerSize has set the count to 1, page changes no longer touch the dots.
                if (pagesize == 2) {
                    for (int j = 0; j < guideViewList.size(); j++) {
                        guideViewList.get(j).setSelected(j == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives every group that findView located a listener that reports its own code. The listener
     * field is read at tap time, so setOnHeadIconClickListener may be called after construction
     * and still take effect.
     */
    private void init(Context context) {
        if (imageGroup != null) {
            imageGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_GALLERY);
                    }
                }
            });
        }
        if (cameraGroup != null) {
            cameraGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_CAMERA);
                    }
                }
            });
        }

        // The voice and video call groups report READ_CALLVOICE (12) and READ_CALLVIDEO (11)
        // rather than FROM_ codes, so receivers must handle both families.
        if (callvoice != null){
            callvoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null){
                        onHeadIconClickListener.onClick(READ_CALLVOICE);
                    }
                }
            });
        }
        if (callvideo != null){
            callvideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null){
                        onHeadIconClickListener.onClick(READ_CALLVIDEO);
                    }
                }
            });
        }
        if (locationLayout != null) {
            locationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_LOCATION);
                    }
                }
            });
        }

        if (videoLayout != null) {
            videoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_VIDEIO);
                    }
                }
            });
        }
        if (redpacketGroup != null) {
            redpacketGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_REDPACKET);
                    }
                }
            });
        }
        if (transferGroup != null) {
            transferGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_TRANSFER);
                    }
                }
            });
        }
        // fileGrop and the two groups after it exist only on page two, so with one page these
        // branches are skipped.
        if (fileGrop != null) {
            fileGrop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_FILE);
                    }
                }
            });
        }
        if (collaction != null) {
            collaction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_COLACTION);
                    }
                }
            });
        }
        if (readDelete != null) {
            readDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_DELETE);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences every group, because each tap checks
     * for null first.
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }


    /**
     * Hides the call, video, redpacketGroup, transferGroup and location groups, leaving gallery,
     * camera and page-two groups visible. Hidden groups keep their click listeners.
     */
    public void customServiceToGone() {
        if (callvideo != null){
            callvideo.setVisibility(GONE);
        }
        if (callvoice != null){
            callvoice.setVisibility(GONE);
        }

        if (videoLayout != null) {
            videoLayout.setVisibility(GONE);
        }
        if (redpacketGroup != null) {
            redpacketGroup.setVisibility(GONE);
        }
        if (transferGroup != null) {
            transferGroup.setVisibility(GONE);
        }
        if (locationLayout != null) {
            locationLayout.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The key_board_v animation plays on every call with VISIBLE, even if the panel is already
        // visible; INVISIBLE and GONE switch without animation.
        if (visibility == VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.key_board_v);
            startAnimation(anim);
        }


        super.setVisibility(visibility);
    }

    /**
     * Only a shrink from two pages to one does any work: page two leaves views, the dots are
     * cleared, and a fresh adapter rebuilds the pager. Raising the count to 2 only stores the
     * number, so no second page or dots appear after construction.
     */
    public void setPagerSize(int pagerSize) {
        if (pagesize == 2 && pagerSize == 1) {
            views.remove(view2);
            bottomgrop.removeAllViews();
            mypageradapter = new Mypageradapter();
            // A new adapter is set because the default getItemPosition reports every page
            // unchanged, so notifying the old adapter alone would leave the removed page in the
            // pager.
            viewPager.setAdapter(mypageradapter);
            mypageradapter.notifyDataSetChanged();
        }
        // The count is stored only after the check, so the check above compares against the old
        // value.
        pagesize = pagerSize;
    }
}
