package cn.sylarel.xinangou.lib.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row of a QuickAdapter: the inflated view, its views looked up once by id, and the position it
 * was last bound to. It rides on the row view as its tag, so a recycled row keeps its helper.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;
    private int mPosition;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** The helper of convertView when it is a row of the same layout, else a new row. */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        BaseAdapterHelper helper = null;
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            helper = (BaseAdapterHelper) convertView.getTag();
        }
        if (helper == null || helper.mLayoutId != layoutId) {
            helper = new BaseAdapterHelper(context, parent, layoutId);
        }
        helper.mPosition = position;
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
