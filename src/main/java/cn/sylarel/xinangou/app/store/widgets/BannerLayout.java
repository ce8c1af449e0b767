/*
 * Builds its own children in code: a ViewPager that fills the frame and a row of dots pinned
 * bottom-center. setViewUrls copies the addresses, installs a fresh adapter and rebuilds the dots.
 * The pager's page listener then recolours the dots. startAutoPlay and stopAutoPlay drive a single
 * Runnable on a main-looper Handler, and the view stops that Runnable itself when it is detached.
 * Taps report the page position to one optional listener.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

/**
 * A carousel of images given by their addresses, with a dot for each under them. While auto play
 * runs it turns to the next image every autoPlayDuration ms, round to the first after the last.
 * Its height follows its width by the aspect ratio (width / height) when one is set.
 */
public class BannerLayout extends FrameLayout {

    private final ViewPager mPager;
    private final LinearLayout mIndicators;
    private final List<String> mUrls = new ArrayList<>();
    /**
     * Bound to the main looper, so mNext always runs on the UI thread, where the pager may be
     * touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSelectedColor;
    private final int mUnselectedColor;
    private final int mAutoPlayDuration;
    private float mAspectRatio;
    /**
     * Checked by mNext on every tick, so a stopped banner never turns a page even if a run has
     * already started.
     */
    private boolean mPlaying;
    private OnBannerItemClickListener mListener;

    /**
     * Reposts itself after each turn, so one chain carries all auto play. The chain ends when
     * mPlaying is false or there is at most one image, and it does not resume by itself.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && getItemCount() > 1) {
                // The modulo wraps round to the start. With 3 images, the page after position 2 is
                // (2 + 1) % 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % getItemCount());
                mHandler.postDelayed(this, mAutoPlayDuration);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle);
        // These defaults apply when the attribute is absent. The duration defaults to 4000 ms.
        mSelectedColor = a.getColor(R.styleable.BannerLayoutStyle_selectedIndicatorColor, 0xFFFF5434);
        mUnselectedColor = a.getColor(R.styleable.BannerLayoutStyle_unSelectedIndicatorColor, 0xFFCCCCCC);
        mAutoPlayDuration = a.getInt(R.styleable.BannerLayoutStyle_autoPlayDuration, 4000);
        a.recycle();
        mPager = new ViewPager(context);
        // The pager is added first, so the dots row added after it draws on top of the images.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        params.bottomMargin = (int) ScreenUtils.dpToPx(6);
        addView(mIndicators, params);
        // Keeps the dots in step with every page change, whether the page was swiped or turned by
        // auto play.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 (the default) or below keeps the parent's height spec. Otherwise, width
        // 1080 at ratio 2.0 gives an exact height of 540.
        if (mAspectRatio > 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows these images, from the first, in place of the earlier ones. */
    public void setViewUrls(List<String> urls) {
        // Copied into mUrls, so later changes to the caller's list do not reach the adapter. The
        // urls argument must not be null.
        mUrls.clear();
        mUrls.addAll(urls);
        // A new adapter on each call makes the pager drop its old pages and start again from the
        // first page.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position);
                        }
                    }
                });
                container.addView(image);
                ImageHelper.loadImage(getContext(), mUrls.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view itself, because isViewFromObject uses the view as the
                // page's key.
                container.removeView((View) object);
            }
        });
        mIndicators.removeAllViews();
        int size = (int) ScreenUtils.dpToPx(6);
        // The loop condition creates no dots for zero or one image, so a single image shows no
        // indicator.
        for (int i = 0; urls.size() > 1 && i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side leaves a gap of one dot size between neighbouring
            // dots.
            params.leftMargin = params.rightMargin = size / 2;
            mIndicators.addView(dot, params);
        }
        // Marks the first dot as selected, to match the pager starting over at page 0. With no
        // dots, this does nothing.
        showIndicator(0);
    }

    /**
     * Builds a fresh oval for every dot on each call. The dot at position gets the selected colour
     * and the rest get the unselected colour.
     */
    private void showIndicator(int position) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? mSelectedColor : mUnselectedColor);
            mIndicators.getChildAt(i).setBackground(dot);
        }
    }

    public int getItemCount() {
        return mUrls.size();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    public void startAutoPlay() {
        // Clearing first keeps a second start from queuing a second chain, which would turn pages
        // twice as often.
        stopAutoPlay();
        mPlaying = true;
        // The first turn comes after one full duration, not straight away.
        mHandler.postDelayed(mNext, mAutoPlayDuration);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no page turns happen after the view leaves the window. After
        // reattaching, startAutoPlay has to be called again.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * The position is the index into the list last passed to setViewUrls.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
