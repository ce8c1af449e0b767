package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.lib.base.model.Picture;

/**
 * A row of attached pictures followed by a "+" that asks for more, up to nine.
 */
public class ChooseImageLayout extends LinearLayout {

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoDeleteClick(int position, Picture picture);

        void onPhotoPreviewClick(int position, List<Picture> pictures);
    }

    private final List<Picture> mPictures = new ArrayList<>();
    private final TextView mAdd;
    private OnImageClickListener mListener;

    public ChooseImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdd = new TextView(context);
        mAdd.setText("+");
        mAdd.setTextSize(28);
        mAdd.setGravity(Gravity.CENTER);
        mAdd.setBackgroundColor(Color.parseColor("#EEEEEE"));
        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPhotoAddClick();
                }
            }
        });
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    public void addPictures(List<Picture> pictures) {
        mPictures.addAll(pictures);
        refresh();
    }

    public List<Picture> getPictures() {
        return mPictures;
    }

    public int getMaxCount() {
        return 9;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    private void refresh() {
        removeAllViews();
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPictures.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            Glide.with(getContext()).load(mPictures.get(i).getP()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPhotoPreviewClick(position, mPictures);
                    }
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Picture removed = mPictures.remove(position);
                    refresh();
                    if (mListener != null) {
                        mListener.onPhotoDeleteClick(position, removed);
                    }
                    return true;
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 8;
            addView(image, params);
        }
        if (mPictures.size() < getMaxCount()) {
            addView(mAdd, new LayoutParams(size, size));
        }
    }
}
