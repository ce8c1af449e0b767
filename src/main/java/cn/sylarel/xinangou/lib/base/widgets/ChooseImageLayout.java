package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

/**
 * A row of chosen pictures, each with a delete mark, followed by an "add" tile while fewer than
 * the maximum are chosen. Taps on a picture ask for its preview.
 */
public class ChooseImageLayout extends HorizontalScrollView {

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoDeleteClick(int position, Picture picture);

        void onPhotoPreviewClick(int position, List<Picture> pictures);
    }

    private static final int MAX_COUNT = 9;
    private final List<Picture> mPictures = new ArrayList<>();
    private final LinearLayout mRow;
    private OnImageClickListener mListener;

    public ChooseImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        addView(mRow);
        render();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /** The chosen pictures themselves (not a copy). */
    public List<Picture> getPictures() {
        return mPictures;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public void addPictures(List<Picture> pictures) {
        if (pictures != null) {
            mPictures.addAll(pictures);
        }
        render();
    }

    public void replacePictures(List<Picture> pictures) {
        List<Picture> copy = pictures == null ? new ArrayList<Picture>() : new ArrayList<>(pictures);
        mPictures.clear();
        mPictures.addAll(copy);
        render();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void render() {
        mRow.removeAllViews();
        for (int i = 0; i < mPictures.size(); i++) {
            final int position = i;
            final Picture picture = mPictures.get(i);
            FrameLayout tile = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(picture.isVideo() ? Color.DKGRAY : Color.LTGRAY);
            ImageHelper.loadImage(getContext(), picture.getP(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPhotoPreviewClick(position, mPictures);
                    }
                }
            });
            tile.addView(image, new FrameLayout.LayoutParams(dp(72), dp(72)));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0xCC000000);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPictures.remove(picture);
                    render();
                    if (mListener != null) {
                        mListener.onPhotoDeleteClick(position, picture);
                    }
                }
            });
            tile.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.END | Gravity.TOP));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(72), dp(72));
            params.setMargins(0, 0, dp(8), 0);
            mRow.addView(tile, params);
        }
        if (mPictures.size() < MAX_COUNT) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(Color.GRAY);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPhotoAddClick();
                    }
                }
            });
            mRow.addView(add, new LinearLayout.LayoutParams(dp(72), dp(72)));
        }
    }
}
