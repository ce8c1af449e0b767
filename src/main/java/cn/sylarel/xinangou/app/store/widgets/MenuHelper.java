/*
 * Shows a category list as a full-size drop-down popup under a top view, highlighting the
 * last-picked row and dimming a container's foreground while the popup is open. The constructor
 * builds the list view first and then the popup around it, and showMenu toggles the popup open or
 * closed. A row click records its position, passes that index, the category list and the
 * constructor's status to the OnMenuClick callback, then dismisses the popup. The adapter reads
 * the same shared list and selected index, so refreshing it on each show redraws the highlight.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.CategorySelectResponse;

import java.util.List;

public class MenuHelper {
    private PopupWindow popupWindow;
    private ListView listView;
    private ListAdapter adapter;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted before
     * any click.
     */
    private int selectedPosition = 0;
    /**
     * Status given to the constructor, handed back unchanged with every row click.
     */
    private int statue;
    private FrameLayout container;
    private Context mContext;
    private View topView;
    /**
     * Shared by the adapter, as its backing list, and by the click callback, so a clicked position
     * indexes straight into it.
     */
    private List<CategorySelectResponse.Cates> data;


    /**
     * @param context 上下文
     * @param top     弹窗依赖的TopView
     * @param click   点击回调
     * @param list    分类数据
     * @param holder1 用于更改阴影
     */
    public MenuHelper(Context context, View top, final OnMenuClick click, List<CategorySelectResponse.Cates> list,
                      FrameLayout holder1, int status) {
        mContext = context;
        topView = top;
        data = list;
        statue = status;

        container = holder1;
        if (container != null) {
            // The container must already have a foreground drawable, because its alpha is changed
            // here; 0 means it starts undimmed.
            container.getForeground().setAlpha(0);
        }

        // The list view must exist first, because the popup is built around it.
        initListView(click);
        initPopupWindow(click);
    }

    private void initListView(final OnMenuClick click) {
        listView = new ListView(mContext);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.WHITE);

        adapter = new ListAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the popup closes so the next showMenu refresh colours this row as
                // selected.
                selectedPosition = position;
                click.onPopupMenuClick(position, data, statue);
                popupWindow.dismiss();
            }
        });

    }

    private void initPopupWindow(final OnMenuClick click) {
        // -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
        popupWindow = new PopupWindow(listView, -1, -1, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (container != null) {
                    container.getForeground().setAlpha(0);
                    click.onPopupMenuDismiss();
                }
            }
        });
    }

    public void showMenu(OnMenuClick click) {
        // Rebinds the rows so the highlight follows selectedPosition and any change to the shared
        // list.
        adapter.notifyDataSetChanged();
        // A second call while the popup is open closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            click.onPopupMenuDismiss();
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAsDropDown(topView, 0, 0);
            if (container != null) {
                // An alpha of 120 out of 255 gives a partial dim while the menu is open.
                container.getForeground().setAlpha(120);
            }
        }
    }

    private class ListAdapter extends ArrayAdapter<CategorySelectResponse.Cates> {

        public ListAdapter(Context context) {
            // The shared list is passed in, so the row count follows its current size.
            super(context, R.layout.item_select_category, data);
        }

        private Holder getHolder(View rowView) {
            // The holder is cached in the row's tag, so a recycled row skips the view lookup.
            Holder holder1 = (Holder) rowView.getTag();
            if (holder1 == null) {
                holder1 = new Holder(rowView);
                rowView.setTag(holder1);
            }
            return holder1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_select_category, null);
            }
            Holder mholder = getHolder(view);
            mholder.textview.setText(data.get(position).getName());
            // Only the selected row gets the accent colour; every other row gets the other colour.
            if (position == selectedPosition) {
                mholder.textview.setTextColor(mContext.getResources().getColor(R.color.color_FF5434));
            } else {
                mholder.textview.setTextColor(mContext.getResources().getColor(2030305291));
            }
            return view;
        }

        private class Holder {
            public TextView textview;

            public Holder(View view) {
                textview = view.findViewById(R.id.tv_content);
            }
        }

    }


}
