/*
 * Shows an editable list of string labels, followed by one trailing input cell while fewer than
 * mMax labels exist. Tapping a label removes it. Tapping the input cell opens an InputDialog, and
 * the confirmed text is appended after duplicate and size checks. getCount, getItemViewType and
 * getItem agree on the layout: positions below data.size() are labels, and the extra last
 * position, when present, is the input cell.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.views.InputDialog;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;

import java.util.List;

public class LabelsAdapter extends QuickAdapter<String> {

    private static final int MAX_COUNT = 10;

    /**
     * Upper bound on the cells shown, input cell included; setMaxCount changes it and refreshes
     * the list.
     */
    private int mMax = MAX_COUNT;

    public LabelsAdapter(Context context) {
        super(context, R.layout.item_label2);
    }

    public void setMaxCount(int max) {
        mMax = max;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseAdapterHelper baseAdapterHelper, String item) {
        baseAdapterHelper.setText(android.R.id.text1, item);
        baseAdapterHelper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the helper at click time, so it matches the row this
                // view is currently bound to.
                LabelsAdapter.this.remove(baseAdapterHelper.getPosition());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        if (type == 0) {
            view = super.getView(position, convertView, parent);
        } else if (type == 1) {
            // The list recycles views by view type, so a non-null convertView here is already an
            // input-cell layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_label_input, parent, false);
            }
            final TextView editText = convertView.findViewById(android.R.id.edit);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog();
                }
            });
            view = convertView;
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    private void showInputDialog() {
        final InputDialog dialog = new InputDialog(context);
        dialog.show();
        dialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // Duplicates are refused before the size limit is checked. The limit here is the
                // configured mMax.
                if (data.contains(text)) {
                    ToastUtils.showShortToast(context, R.string.tips_label_contains);
                } else if (data.size() >= mMax) {
                    ToastUtils.showShortToast(context, "标签达到上限");
                } else {
                    LabelsAdapter.this.add(text);
                }
            }
        });
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public String getItem(int position) {
        // Returns null for the input cell, which has no backing label.
        return position >= data.size() ? null : super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with mMax 10: 3 labels give getCount 4, and position 3 is the input cell; 10
        // labels give getCount 10, and every position is a label.
        return data.size() < mMax && position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return Math.min(mMax, super.getCount() + 1);
    }
}
