/*
 * A full-screen, focusable popup over a dimmed background. Every click dismisses it before
 * anything else, and cancel or a tap on the backdrop only closes it.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sylarel.xinangou.app.store.R;

/**
 * Asks whether to add photos (item 0) or a video (item 1); a cancel row closes it.
 */
public class PickPicturePopWin extends PopupWindow implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mListener;

    public PickPicturePopWin(Activity activity) {
        // The last argument makes the popup focusable, so it receives key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_win_pick_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        View root = getContentView();
        root.findViewById(R.id.tv_pick_photo).setOnClickListener(this);
        root.findViewById(R.id.tv_pick_video).setOnClickListener(this);
        root.findViewById(R.id.tv_pick_cancel).setOnClickListener(this);
        // The root fills the screen, so a tap outside the rows lands here and closes the popup.
        root.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before notifying means the listener runs with the popup already closed.
        dismiss();
        int id = v.getId();
        if (mListener != null && (id == R.id.tv_pick_photo || id == R.id.tv_pick_video)) {
            mListener.onItemClick(id == R.id.tv_pick_photo ? 0 : 1);
        }
    }
}
