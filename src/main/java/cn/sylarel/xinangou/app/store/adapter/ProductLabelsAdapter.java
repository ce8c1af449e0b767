/*
 * Manages a list of product-name labels with a trailing add cell. Labels occupy positions below
 * data.size(), and an input cell hinted 添加主营产品 follows while fewer than mMax labels exist. Tapping
 * a label removes it. Tapping the input cell opens an InputDialog titled with the constructor's
 * title string. The confirmed text is appended unless it duplicates an entry or the list already
 * holds 20.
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

public class ProductLabelsAdapter extends QuickAdapter<String> {

    private static final int MAX_COUNT = 10;

    private int mMax = MAX_COUNT;

    /**
     * Title shown on every input dialog this adapter opens.
     */
    private String mtitle;

    public ProductLabelsAdapter(Context context,String title) {
        super(context, R.layout.item_label2);
        this.mtitle = title;
    }

    public void setMaxCount(int max) {
        mMax = max;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseAdapterHelper baseAdapterHelper, String s) {
        baseAdapterHelper.setText(android.R.id.text1, s);
        baseAdapterHelper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductLabelsAdapter.this.remove(baseAdapterHelper.getPosition());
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_label_input, parent, false);
            }
            final TextView editText = convertView.findViewById(android.R.id.edit);
            // The hint is set on every bind, so a recycled input cell always shows it.
            editText.setHint("添加主营产品");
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
        final InputDialog dialog = new InputDialog(context,20,"ProductLabels");
        dialog.setTitle(mtitle);
        dialog.show();
        dialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // Duplicates are checked first, then the fixed limit of 20; this limit is separate
                // from mMax, which alone decides whether the input cell is shown.
                if (data.contains(text)) {
                    ToastUtils.showShortToast(context, "已存在相同产品，请更换");
                } else if (data.size() >= 20) {
                    ToastUtils.showShortToast(context, "产品数量达到上限");
                } else {
                    ProductLabelsAdapter.this.add(text);
                }
            }
        });
    }


    private void submitAdd(EditText editText) {
        String label = StringUtils.trimString(editText.getText());
        if (!TextUtils.isEmpty(label)) {
            if (data.contains(label)) {
                ToastUtils.showShortToast(context, R.string.tips_label_contains);
            } else {
                add(label);
                editText.getText().clear();
            }
        }
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public String getItem(int position) {
        // Positions at or past data.size() map to the input cell and yield null.
        return position >= data.size() ? null : super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // Reports one view type once the list is full, and getItemViewType then returns 0 for
        // every position, so no type falls outside the reported range.
        return data.size() < mMax ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return data.size() < mMax && position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Example with the default mMax of 10: 4 labels give 5 cells, the fifth being the input
        // cell; 10 labels give 10 cells and no input cell.
        return Math.min(mMax, super.getCount() + 1);
    }
}
