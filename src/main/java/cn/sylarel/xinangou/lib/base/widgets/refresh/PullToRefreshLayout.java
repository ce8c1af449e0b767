package cn.sylarel.xinangou.lib.base.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around one scrolling child given in the layout; it never asks for more.
 */
public class PullToRefreshLayout extends PullRefreshLayoutBase {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
