/*
 * Displays up to mMax system labels, six by default, each showing the getN() text of its
 * GetSysLabelResponse; tapping a label removes it. There is no input cell: getCount is min(mMax,
 * data.size()), getView only delegates to the base adapter, and every position has view type 0.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;

import java.util.List;

public class SYSLabelsAdapter extends QuickAdapter<GetSysLabelResponse> {

    private static final int MAX_COUNT = 6;

    private int mMax = MAX_COUNT;

    public SYSLabelsAdapter(Context context) {
        super(context, R.layout.item_label4);
    }

    public void setMaxCount(int max) {
        mMax = max;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseAdapterHelper baseAdapterHelper, GetSysLabelResponse s) {
        baseAdapterHelper.setText(android.R.id.text1, s.getN());
        baseAdapterHelper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYSLabelsAdapter.this.remove(baseAdapterHelper.getPosition());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        view = super.getView(position, convertView, parent);
        return view;
    }

    public List<GetSysLabelResponse> getData() {
        return data;
    }

    @Override
    public GetSysLabelResponse getItem(int position) {
        // Because getCount never exceeds data.size(), this null branch is reached only by callers
        // passing positions outside the shown range.
        return position >= data.size() ? null : super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        return data.size() < mMax ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {

        return data.size() < mMax && position == getCount() - 1 ? 0 : 0;
    }

    @Override
    public int getCount() {
        // Labels past mMax stay in data but are not displayed; for example, 8 labels with mMax 6
        // give 6 cells.
        return Math.min(mMax, super.getCount() + 0);
    }
}
