/*
 * Backs a list-style view of brand labels in which tapping a label cell removes it and a trailing
 * input cell opens an InputDialog for adding a new label. getCount adds one slot for that input
 * cell, capped at mMax, and getItemViewType marks the last slot as the input cell only while there
 * is room for another label. Confirmed text is added unless it duplicates an existing label or
 * five labels already exist.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.views.InputDialog;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;

import java.util.List;

public class BrandLabelsAdapter extends QuickAdapter<String> {
    private static final int MAX_COUNT = 10;
    /**
     * Upper bound on the total number of cells, labels plus the input cell; setMaxCount redraws
     * the list so a new limit takes effect at once.
     */
    private int mMax = MAX_COUNT;
    private String mtitle;

    public BrandLabelsAdapter(Context context, String title) {
        super(context, R.layout.item_label2);
        mtitle = title;
    }

    public void setMaxCount(int max) {
        mMax = max;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseAdapterHelper baseAdapterHelper, String s) {
        baseAdapterHelper.setText(android.R.id.text1, s);
        baseAdapterHelper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(baseAdapterHelper.getPosition());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = null;
        // Type 0 is an ordinary label cell built by the parent adapter; type 1 is the input cell,
        // which reuses convertView when one is given and otherwise inflates item_label_input.
        if (viewType == 0) {
            view = super.getView(position, convertView, parent);
        } else if (viewType == 1) {
            view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_label_input, parent, false);
            }
            TextView input = view.findViewById(android.R.id.edit);
            input.setHint("添加品牌");
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog();
                }
            });
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    private void showInputDialog() {
        InputDialog inputDialog = new InputDialog(context, 20, "BrandLabels");
        inputDialog.setTitle(mtitle);
        inputDialog.show();
        inputDialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // The duplicate check runs before the limit check, so entering an existing label
                // when five are already present shows the duplicate message rather than the limit
                // one.
                if (data.contains(text)) {
                    ToastUtils.showShortToast(context, R.string.tips_label_contains);
                } else if(data.size() >= 5){
                    ToastUtils.showShortToast(context, "标签达到上限");
                }else {
                    add(text);
                }
            }
        });

    }

    private void submitAdd(EditText view) {
        String text = StringUtils.trimString(view.getText());
        if (!TextUtils.isEmpty(text)) {
            if (data.contains(text)) {
                ToastUtils.showShortToast(context, R.string.tips_label_contains);
            } else {
                add(text);
                view.getText().clear();
            }
        }
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public String getItem(int position) {
        // The extra input slot at index data.size() has no backing label, so it maps to null
        // instead of reaching the parent's lookup.
        return position >= data.size() ? null : super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types: label cells and the input cell.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with mMax at 10 and three labels, getCount is 4 and position 3 is the input
        // cell; with ten labels getCount stays 10 and every cell is a label.
        return data.size() < mMax && position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return Math.min(mMax, super.getCount() + 1);
    }

}
