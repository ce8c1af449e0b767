package cn.sylarel.xinangou.lib.base.widgets.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Base of the pull-to-refresh layouts: a SwipeRefreshLayout whose listener hears both a pull
 * (onRefresh) and, in the layouts that page, a request for the next page (onLoadMore).
 */
public class PullRefreshLayoutBase extends SwipeRefreshLayout {

    protected OnRefreshListener mOnRefreshListener;

    public PullRefreshLayoutBase(Context context) {
        this(context, null);
    }

    public PullRefreshLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mOnRefreshListener = listener;
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
