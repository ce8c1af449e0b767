package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose height is its width times the aspect ratio (height / width) once one is set.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float mAspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mAspectRatio));
        }
    }
}
