/*
 * Holds an uncapped list of strings with an input cell always appended as the last position.
 * Tapping an entry removes it. Tapping the input cell opens an InputDialog titled 添加规格尺寸, and the
 * confirmed text is added unless an identical entry already exists. No maximum is applied
 * anywhere, so getCount is always data.size() plus one.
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

public class ProductMeasureAdapter extends QuickAdapter<String> {

    public ProductMeasureAdapter(Context context) {
        super(context, R.layout.item_label2);
    }

    @Override
    protected void convert(BaseAdapterHelper baseAdapterHelper, String s) {
        baseAdapterHelper.setText(android.R.id.text1, s);
        baseAdapterHelper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductMeasureAdapter.this.remove(baseAdapterHelper.getPosition());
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
                // Inflates item_measure_input rather than the label input layout; the dialog
                // listener is attached again on every bind.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_measure_input, parent, false);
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
        dialog.setTitle("添加规格尺寸");
        dialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String text) {
                if (data.contains(text)) {
                    ToastUtils.showShortToast(context, "规格尺寸不能重复");
                } else {
                    ProductMeasureAdapter.this.add(text);
                }
            }
        });
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public String getItem(int position) {
        // The last position equals data.size() and is the input cell, so it returns null; for
        // example, two entries give getCount 3, and position 2 is the input cell.
        return position == getCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position getCount() - 1 is always the input cell, even when the list is empty and that
        // cell is the only one.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }
}
