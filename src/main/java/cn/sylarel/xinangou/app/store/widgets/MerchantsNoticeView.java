/*
 * Displays a horizontal notice bar with an icon and a ViewFlipper that cycles notice rows every
 * three seconds, sliding them upward. It stays hidden until setNotices receives a non-empty list.
 * setNotices cancels any running animations and calls reset, which rebuilds every row from
 * scratch. Each row loads its image, hides its description when the title wraps, and on click
 * records tracking data before opening the notice's URL. Flipping starts and stops with window
 * attach and detach, and only runs when there are at least two notices.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.NoticeItemBean;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;

import java.util.List;

/**
 * 通知控件
 */
public class MerchantsNoticeView extends LinearLayout {

    private ViewFlipper mViewFlipper;

    public MerchantsNoticeView(Context context) {
        // The one-argument constructor delegates to the two-argument one, which passes style 0 to
        // the three-argument one, so all setup lives there.
        this(context, null);
    }

    public MerchantsNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Hidden until setNotices supplies at least one item.
        setVisibility(GONE);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.pic_bikantongzhi);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 14 dp is converted to pixels and used on both sides of the icon.
        int margin = (int) ScreenUtils.dpToPx(14f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        addView(imageView, layoutParams);

        mViewFlipper = new ViewFlipper(context);
        // The flipper fills the space left after the icon.
        LinearLayout.LayoutParams paramsFlipper = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mViewFlipper, paramsFlipper);

        // The old row leaves toward the top while the new one enters from below, so notices scroll
        // upward, each shown for 3000 ms.
        mViewFlipper.setOutAnimation(context, R.anim.out_to_top);
        mViewFlipper.setInAnimation(context, R.anim.in_from_down);
        mViewFlipper.setFlipInterval(3000);
    }

    public MerchantsNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setNotices(List<NoticeItemBean> items) {


        // A null or empty list both hides the bar and stops the cycling.
        if (CollectionUtils.isNullOrEmpty(items)) {
            setVisibility(GONE);
            mViewFlipper.stopFlipping();
        } else {
            setVisibility(VISIBLE);

            Animation inAnimation = mViewFlipper.getInAnimation();
            Animation outAnimation = mViewFlipper.getOutAnimation();

            // Running transitions are ended before reset removes the rows they are animating.
            if (inAnimation != null && outAnimation != null) {
                inAnimation.cancel();
                outAnimation.cancel();
                reset(items);
            } else {
                reset(items);
            }
        }
    }

    private void reset(List<NoticeItemBean> items) {
        // Earlier rows are dropped, so each call shows exactly the given list.
        mViewFlipper.removeAllViews();
        for (final NoticeItemBean item : items) {
            View view = View.inflate(getContext(), R.layout.view_notice_item, null);
            final TextView tvTitle = view.findViewById(R.id.tv_notice_title);
            final TextView tvMessage = view.findViewById(R.id.tv_notice_message);
            ImageView iv = view.findViewById(R.id.iv_notice_image);
            tvTitle.setText(item.getTitle());
            tvMessage.setText(item.getDesc());

            ImageHelper.loadImage(getContext(), item.getPic(), iv);

            mViewFlipper.addView(view);

            // The line count is only known after layout, so it is checked just before drawing; for
            // example, a title that wraps to two lines hides the message, and a one-line title
            // shows it.
            tvTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCount = tvTitle.getLineCount();
                    if (lineCount > 1) {
                        tvMessage.setVisibility(View.GONE);
                    } else {
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                    // While the count is still 0, the row has not been laid out, so the listener
                    // stays; once a real count is seen, it is removed and the check runs only that
                    // once.
                    if (lineCount > 0) {
                        tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning true lets this draw pass proceed.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area id and notice id are sent as strings before routing to the notice
                    // URL.
                    AdvManager.getInstance().uploadTrackInfo(String.valueOf(item.getAreaId()), String.valueOf(item.getId()));
                    Routers.open(item.getUrl(), getContext());
                }
            });
        }

        // For example, three notices cycle, while a single notice stays still with the flipper
        // stopped.
        if (items.size() > 1) {
            if (!mViewFlipper.isFlipping()) {
                mViewFlipper.startFlipping();
            }
        } else {
            mViewFlipper.stopFlipping();
        }
    }

    public void startFlipping() {
        // Does nothing with fewer than two children, so attaching before notices arrive does not
        // start an empty flipper and a single notice stays still.
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    public void stopFlipping() {
        mViewFlipper.stopFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer while off screen; onAttachedToWindow restarts it through the guard in
        // startFlipping.
        stopFlipping();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlipping();
    }
}
