/*
 * Clips ImageView drawing to a circle path built in onSizeChanged from the new size; a 200x120
 * view gets a circle of radius 60 centred at (100, 60). Until onSizeChanged runs the path is
 * empty, so the clip lets nothing through.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown inside a round mask, as avatars are.
 */
public class BezelImageView extends ImageView {

    private final Path mMask = new Path();

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask.reset();
        mMask.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // restoreToCount drops the clip after the image is drawn, so nothing drawn later on the
        // canvas is masked.
        int save = canvas.save();
        canvas.clipPath(mMask);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
