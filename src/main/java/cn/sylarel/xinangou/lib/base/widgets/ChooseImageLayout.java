/*
 * Keeps its pictures in one list and rebuilds every child view from it in refresh, which runs
 * after construction and after each add, replace and delete. Each tile is a FrameLayout holding a
 * cropped image loaded through ImageHelper and a red corner mark. An add tile follows while fewer
 * than nine pictures are held. Click handlers capture the tile's index at build time, and that
 * index stays correct only because every change made here rebuilds all tiles.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of chosen pictures with an add tile while there is room. Tapping a picture asks for its
 * preview and the add tile for a new picture: the listener decides. The corner mark removes the
 * picture and then tells the listener.
 */
public class ChooseImageLayout extends LinearLayout {

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoDeleteClick(int position, Picture picture);

        void onPhotoPreviewClick(int position, List<Picture> pictures);
    }

    /**
     * The upper bound on held pictures: addPictures drops any beyond it, and the add tile
     * disappears once it is reached.
     */
    private static final int MAX_COUNT = 9;
    private final List<Picture> mPictures = new ArrayList<>();
    private OnImageClickListener mListener;

    public ChooseImageLayout(Context context) {
        this(context, null);
    }

    public ChooseImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /** The pictures shown; a change to this list shows after the next add or replace. */
    public List<Picture> getPictures() {
        return mPictures;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    /**
     * Adds in order until nine are held and silently drops the rest: with 7 held and 4 given, only
     * the first 2 are kept.
     */
    public void addPictures(List<Picture> pictures) {
        for (Picture picture : pictures) {
            if (mPictures.size() < MAX_COUNT) {
                mPictures.add(picture);
            }
        }
        refresh();
    }

    /**
     * Clears first, so only the first nine pictures of the new list are kept.
     */
    public void replacePictures(List<Picture> pictures) {
        mPictures.clear();
        addPictures(pictures);
    }

    private void refresh() {
        // All tiles are removed and rebuilt, so every tile's click index matches the list again.
        removeAllViews();
        // Converts 64 dp to pixels: at density 2 this is 128 px, giving a 42 px corner mark and a
        // 16 px gap.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPictures.size(); i++) {
            // A final copy of the index, so the click handlers can capture this tile's position.
            final int position = i;
            FrameLayout tile = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            tile.addView(image, new FrameLayout.LayoutParams(size, size));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0xFFE53935);
            delete.setGravity(Gravity.CENTER);
            tile.addView(delete, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.END | Gravity.TOP));
            ImageHelper.loadImage(getContext(), mPictures.get(i).getP(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the live list, not a copy.
                        mListener.onPhotoPreviewClick(position, mPictures);
                    }
                }
            });
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picture is removed and the tiles rebuilt before the listener is told, so
                    // the row already shows the shorter list; position is the index the picture
                    // held.
                    Picture removed = mPictures.remove(position);
                    refresh();
                    if (mListener != null) {
                        mListener.onPhotoDeleteClick(position, removed);
                    }
                }
            });
            addTile(tile, size);
        }
        // At nine pictures no add tile is shown, so onPhotoAddClick cannot fire.
        if (mPictures.size() < MAX_COUNT) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(24);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFE0E0E0);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPhotoAddClick();
                    }
                }
            });
            addTile(add, size);
        }
    }

    private void addTile(View tile, int size) {
        LayoutParams lp = new LayoutParams(size, size);
        // Every tile, the last one included, gets a right gap of an eighth of its size.
        lp.rightMargin = size / 8;
        addView(tile, lp);
    }
}
