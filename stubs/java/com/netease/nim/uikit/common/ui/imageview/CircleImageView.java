/*
 * Stand-in for the NetEase IM UI kit's circular image view (the kit is not served): hands on to
 * the base library's round-masked BezelImageView.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import cn.sylarel.xinangou.lib.base.widgets.BezelImageView;

public class CircleImageView extends BezelImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
