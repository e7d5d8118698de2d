/*
 * Pages through a moments post's images and keeps the caption area in step with the post's current
 * state. init builds a pager whose pages come from feed's image list. show fills the counter,
 * date, text, counts and buttons from feed, and runs again on each page change and after each
 * reload. Actions that change the post either lead to reload (praise, or returning from the
 * comment or detail screen) or close the screen (delete). reload replaces feed with the server's
 * copy, so later show calls read the last fetched post.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CircleItemEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pictures of a moments post (extras "feed", "position"), one a page with "n/m" in the title,
 * the post's date and text, its likes and comments: like or unlike, comment (CommentActivity,
 * result 111), open the post's detail, and for one's own post delete it.
 */
public class ImagePagerActivity extends BaseActivity {
    ImageView preVBack, imgPrasise, imgPinlun, imgDelete;
    TextView tvYear, tvTime, btParise, btComment, tvComment, tvParise, tvtext, titleNums, tvChange;
    RelativeLayout activityTitle, dtail, detailLayout, deleteLayout;
    LinearLayout pariseLayout, pinglunLayout;

    /**
     * Current post. reload replaces it, and both show and the pager adapter read it.
     */
    private CircleItemEntity feed;
    private ViewPager pager;
    /**
     * Whether the text is shown in full or capped at two lines; tv_change toggles it.
     */
    private boolean expanded;

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        feed = (CircleItemEntity) getIntent().getSerializableExtra("feed");
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return feed.getImages().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                GlideUtils.loadImage(ImagePagerActivity.this, feed.getImages().get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show();
            }
        });
        // The start page comes from the intent, 0 if absent. show is also called directly, because
        // setCurrentItem to the page already shown, such as 0, does not fire onPageSelected.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        show();
    }

    private void show() {
        // createTime holds epoch milliseconds as text; a non-numeric value throws
        // NumberFormatException here.
        Date time = new Date(Long.parseLong(feed.getCreateTime()));
        // The counter is 1-based: the third of five images shows "3/5".
        titleNums.setText((pager.getCurrentItem() + 1) + "/" + feed.getImages().size());
        tvYear.setText(new SimpleDateFormat("yyyy年").format(time));
        tvTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(time));
        tvtext.setText(feed.getText());
        tvParise.setText(getString(R.string.praise_nums, feed.getPraises().size()));
        tvComment.setText(getString(R.string.comment_nums, feed.getComments().size()));
        // The praise button offers to cancel when the current user has already praised the post.
        btParise.setText(feed.isPraisedBy(App.getUserIdString()) ? R.string.cancel_praise : R.string.praise);
        // Delete is offered only when the post's author is the current user.
        deleteLayout.setVisibility(feed.getUserId().equals(App.getUserIdString()) ? View.VISIBLE : View.GONE);
    }

    /** Takes the post again from the server; closes when it is gone. */
    private void reload() {
        PGService.getInstance().getonecircle(feed.getId(), App.getUserIdString()).subscribe(new AbsAPICallback<CircleItemEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Only error code 2 closes the screen. Any other error keeps the current feed on
                // screen.
                if (ex.getCode() == 2) finish();
            }

            @Override
            public void onNext(CircleItemEntity item) {
                feed = item;
                show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity triggers a reload, whatever the request or result code, so
        // changes made in the comment or detail screen show up here.
        reload();
    }

    @OnClick({R.id.pre_v_back, R.id.parise_layout, R.id.pinglun_layout, R.id.detail_layout, R.id.img_delete, R.id.tv_change})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.parise_layout:
                // reload is passed as the callback so the counts and the praise button text are
                // refreshed afterwards.
                CircleActivity.praise(this, feed, this::reload);
                break;
            case R.id.pinglun_layout:
                bundle.putString("feedid", feed.getId());
                bundle.putString("replayid", "");
                startActivityForResult(CommentActivity.class, CircleActivity.COMMENT, bundle);
                break;
            case R.id.detail_layout:
                bundle.putString("feedId", feed.getId());
                startActivityForResult(CirclealldetailActivity.class, CircleActivity.VIEW, bundle);
                break;
            case R.id.img_delete:
                // finish is passed as the callback for the delete.
                CircleActivity.delete(this, feed.getId(), this::finish);
                break;
            case R.id.tv_change:
                expanded = !expanded;
                // Integer.MAX_VALUE lifts the line limit; collapsed text is cut to two lines.
                tvtext.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
                tvChange.setText(expanded ? R.string.collapse : R.string.expand);
                break;
        }
    }
}
