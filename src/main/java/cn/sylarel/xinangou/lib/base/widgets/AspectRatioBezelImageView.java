/*
 * Clips its parent class's drawing to a circle centred in the view, with a radius of half the
 * shorter side.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An AspectRatioImageView drawn inside a round bezel.
 */
public class AspectRatioBezelImageView extends AspectRatioImageView {

    private final Path mClip = new Path();

    public AspectRatioBezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw because the size may have changed since the last one.
        // save and restore keep the clip from reaching later drawing on this canvas.
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
