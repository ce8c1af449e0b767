/*
 * Hides or shows this layout's children so that the content or exactly one state view is visible.
 * The content is every child that is none of the three state views. The loading and error views
 * are built on first use and kept. The empty view is built on first use too, but any empty setter
 * drops it so the next showing rebuilds it from the new values. Every built state view is added as
 * a child, which is how showOnly finds it and tells it apart from content.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.R;

/**
 * Wraps a screen's content and shows one of four states over it: the content, loading, empty or
 * error (with a retry button). The empty view is made when it is first shown; setEmpty swaps in a
 * layout of the caller's, announced to the OnInflateListener once inflated.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Null until first shown; from then on it stays a child and is reused by later calls.
     */
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    /**
     * 0 means no custom layout, so showEmpty builds the image-and-text column; any other value
     * wins over the image and text.
     */
    private int mEmptyLayout;
    private int mEmptyImage = R.drawable.bg_empty;
    private String mEmptyText;
    private OnClickListener mRetryListener;
    private OnInflateListener mOnEmptyInflateListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyText = context.getString(R.string.loading_empty);
    }

    /**
     * A null argument means show the content: every non-state child becomes visible and every
     * state view becomes gone. Otherwise only the given view is visible and the content is hidden
     * as well. For example, with children content C and loading L, showOnly(L) leaves C gone and L
     * visible, and showOnly(null) reverses that.
     */
    private void showOnly(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == mLoadingView || child == mErrorView || child == mEmptyView;
            child.setVisibility(shown == null ? (isState ? GONE : VISIBLE) : (child == shown ? VISIBLE : GONE));
        }
    }

    public void showContent() {
        showOnly(null);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            mLoadingView = centered(progressBar);
        }
        showOnly(mLoadingView);
    }

    public void showError() {
        if (mErrorView == null) {
            LinearLayout box = column();
            TextView text = new TextView(getContext());
            text.setText(R.string.network_error);
            box.addView(text);
            Button retry = new Button(getContext());
            retry.setText(R.string.retry);
            // The retry listener is read at click time, so one set after the error view was built
            // still takes effect.
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryListener != null) {
                        mRetryListener.onClick(v);
                    }
                }
            });
            box.addView(retry);
            mErrorView = centered(box);
        }
        showOnly(mErrorView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            if (mEmptyLayout != 0) {
                // Inflating against this layout without attaching gives the view layout params
                // parsed from its XML. Because it does not go through centered, it is not made
                // clickable here.
                mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayout, this, false);
                addView(mEmptyView);
            } else {
                LinearLayout box = column();
                ImageView image = new ImageView(getContext());
                image.setImageResource(mEmptyImage);
                box.addView(image);
                TextView text = new TextView(getContext());
                text.setText(mEmptyText);
                box.addView(text);
                mEmptyView = centered(box);
            }
            // Runs only when the empty view is created, not on every showing. A listener set after
            // the first showEmpty therefore waits until a setter forces a rebuild.
            if (mOnEmptyInflateListener != null) {
                mOnEmptyInflateListener.onInflate(mEmptyView);
            }
        }
        showOnly(mEmptyView);
    }

    /**
     * Like setEmptyText and setEmpty, it returns this so calls can be chained, and it discards any
     * built empty view.
     */
    public LoadingLayout setEmptyImage(int resId) {
        mEmptyImage = resId;
        resetEmpty();
        return this;
    }

    public LoadingLayout setEmptyText(String text) {
        mEmptyText = text;
        resetEmpty();
        return this;
    }

    public LoadingLayout setEmpty(int layoutRes) {
        mEmptyLayout = layoutRes;
        resetEmpty();
        return this;
    }

    public LoadingLayout setRetryListener(OnClickListener listener) {
        mRetryListener = listener;
        return this;
    }

    public LoadingLayout setOnEmptyInflateListener(OnInflateListener listener) {
        mOnEmptyInflateListener = listener;
        return this;
    }

    /**
     * If the empty view was never built, nothing happens and the next showEmpty uses the new
     * values. If it was visible, it is rebuilt and shown at once. If it was hidden, it stays
     * unbuilt until shown.
     */
    private void resetEmpty() {
        if (mEmptyView != null) {
            boolean shown = mEmptyView.getVisibility() == VISIBLE;
            removeView(mEmptyView);
            mEmptyView = null;
            if (shown) {
                showEmpty();
            }
        }
    }

    private LinearLayout column() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private View centered(View view) {
        // Filling the parent lets the state view cover the content entirely, with its own contents
        // centered.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(Gravity.CENTER);
        }
        // Being clickable, the state view takes touches itself instead of letting them reach the
        // hidden content beneath.
        view.setClickable(true);
        return view;
    }

    public interface OnInflateListener {
        void onInflate(View inflated);
    }
}
