/*
 * Builds a PopupWindow around an inflated list whose adapter reads the builder's items, plus an
 * optional full-screen PopupWindow behind it that closes the menu when tapped. Builder collects
 * the items and flags, and build hands them to the private constructor, which wires the list click
 * and both windows. showAutoLocation shows the background first, then measures the list and places
 * it below or above the anchor. dismiss closes both windows, and the item tap and the background
 * tap both go through it.
 */
package cn.sylarel.xinangou.app.store.widgets.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of PowerMenuItems shown beside an anchor view, below it when the space below holds
 * the list and above it otherwise. A tap reports the item to the listener and closes the menu.
 * With the background on, the screen behind is dimmed and a tap on it closes the menu.
 */
public class PowerMenu {

    private final PopupWindow mMenuWindow;
    private final PopupWindow mBackgroundWindow;
    private final ListView mListView;

    private PowerMenu(final Builder builder) {
        Context context = builder.mContext;
        View content = LayoutInflater.from(context).inflate(R.layout.layout_power_menu, null);
        mListView = content.findViewById(R.id.power_menu_listView);
        mListView.setAdapter(new MenuAdapter(context, builder.mItems));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the menu and any background before the listener is told; position indexes
                // builder.mItems, the same list the adapter shows.
                dismiss();
                if (builder.mListener != null) {
                    builder.mListener.onItemClick(position, builder.mItems.get(position));
                }
            }
        });
        mMenuWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // False unless Builder.setFocusable(true) was called.
        mMenuWindow.setFocusable(builder.mFocusable);
        mMenuWindow.setOutsideTouchable(true);
        mMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (builder.mShowBackground) {
            View background = LayoutInflater.from(context).inflate(R.layout.layout_power_background, null);
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Covers the whole window of the anchor; a tap anywhere on it goes through dismiss, so
            // both windows close together.
            mBackgroundWindow = new PopupWindow(background, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mBackgroundWindow = null;
        }
    }

    public void showAutoLocation(View anchor) {
        if (mBackgroundWindow != null) {
            // Shown before the menu, so the menu, added after it, lies above it.
            mBackgroundWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        View content = mMenuWindow.getContentView();
        // Measured without limits to learn the list's natural height before it is placed.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuHeight = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        // Room between the anchor's bottom and the bottom of the visible frame, both taken in
        // screen coordinates.
        int spaceBelow = frame.bottom - location[1] - anchor.getHeight();
        if (spaceBelow >= menuHeight) {
            mMenuWindow.showAsDropDown(anchor);
        } else {
            // Moves the menu up by the anchor's height plus its own, so its bottom meets the
            // anchor's top; with the anchor at y 1500 and 100 high, a frame bottom of 1800 and a
            // 300 px menu, the 200 px below is too little and the menu spans 1200 to 1500.
            mMenuWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - menuHeight);
        }
    }

    /**
     * Reflects only the menu window, not the background.
     */
    public boolean isShowing() {
        return mMenuWindow.isShowing();
    }

    public void dismiss() {
        mMenuWindow.dismiss();
        if (mBackgroundWindow != null) {
            mBackgroundWindow.dismiss();
        }
    }

    public static class Builder {
        private final Context mContext;
        private final List<PowerMenuItem> mItems = new ArrayList<>();
        /**
         * Defaults: background on, not focusable, no listener.
         */
        private boolean mShowBackground = true;
        private boolean mFocusable;
        private OnMenuItemClickListener<PowerMenuItem> mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addItem(PowerMenuItem item) {
            mItems.add(item);
            return this;
        }

        public Builder setShowBackground(boolean showBackground) {
            mShowBackground = showBackground;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            mListener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }

    private static class MenuAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<PowerMenuItem> mItems;

        MenuAdapter(Context context, List<PowerMenuItem> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public PowerMenuItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and only its title is set.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.item_power_menu, parent, false);
            ((TextView) view.findViewById(R.id.item_power_menu_title)).setText(getItem(position).getTitle());
            return view;
        }
    }
}
