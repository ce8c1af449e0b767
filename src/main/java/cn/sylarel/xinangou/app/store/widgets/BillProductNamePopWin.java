/*
 * Shows a dropdown popup that lists strings in a RecyclerView and reports the tapped string to a
 * caller-supplied listener. The constructor configures the window and then calls initViews, which
 * builds the list, its divider and a QuickRecyclerAdapter. setData replaces the adapter contents,
 * and taps on rows become OnItemClickListener calls carrying the string at that position.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;

import java.util.List;

public class BillProductNamePopWin extends PopupWindow {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private QuickRecyclerAdapter<String> mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives exactly the string shown in the tapped row.
         */
        void onItemClick(String productNo);
    }

    public BillProductNamePopWin(Context context) {

        super(context);
        mContext = context;
        // 设置弹出窗口的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_win_product_num_list, null);
        // 设置弹出窗口的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口不获取焦点
        setFocusable(false);
        //增加点击框外可以取消
        setOutsideTouchable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 刷新状态
        update();
        this.setContentView(view);
        // Runs after setContentView and searches the inflated layout for the list.
        initViews(view);
    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.rv_pop_win_product_num_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider is 0.5 dp thick with a 10 dp inset on each side, all converted to pixels.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                mContext, mContext.getResources().getColor(2030305308), (int) ScreenUtils.dpToPx(0.5f),
                (int) ScreenUtils.dpToPx(10), (int) ScreenUtils.dpToPx(10)));
        // Each row reuses the platform single-line item layout and restyles its text view on every
        // bind: centered horizontally, 14 sp, in the color_868686 resource color.
        mAdapter = new QuickRecyclerAdapter<String>(mContext, new int[]{android.R.layout.simple_list_item_1}) {
            @Override
            protected void convert(BaseViewHolder holder, String str, int position) {
                TextView textView = holder.getView(android.R.id.text1);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_868686));
                textView.setText(str);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mOnItemClickListener != null) {
                            // The string is looked up by adapter position; with no listener set,
                            // the tap is dropped.
                            mOnItemClickListener.onItemClick(mAdapter.getItem(position));
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * A null list, or a call made before initViews has built the list, is ignored and the current
     * rows stay; otherwise all rows are replaced by the given list.
     */
    public void setData(List<String> productNoList) {
        if (mRecyclerView == null || mAdapter == null)
            return;
        if (productNoList == null)
            return;
        mAdapter.replaceAll(productNoList);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
