package cn.sylarel.xinangou.lib.base.widgets;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the header of the rows on screen pinned at the top of the list. A row is a header when
 * its view type is registered and that type's creator accepts its position. The pinned copy is a
 * view holder of the list's own adapter, bound to the last header at or above the first visible
 * row; the next header pushes it up as it arrives.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    private final SparseArray<PinnedHeaderCreator> mCreators = new SparseArray<>();
    private final SparseArray<RecyclerView.ViewHolder> mHolders = new SparseArray<>();

    public void registerTypePinnedHeader(int viewType, PinnedHeaderCreator creator) {
        mCreators.put(viewType, creator);
    }

    private boolean isHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        PinnedHeaderCreator creator = mCreators.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = first;
        while (headerPosition >= 0 && !isHeader(parent, adapter, headerPosition)) {
            headerPosition--;
        }
        if (headerPosition < 0) {
            return;
        }
        int viewType = adapter.getItemViewType(headerPosition);
        RecyclerView.ViewHolder holder = mHolders.get(viewType);
        if (holder == null) {
            holder = adapter.onCreateViewHolder(parent, viewType);
            mHolders.put(viewType, holder);
        }
        adapter.onBindViewHolder(holder, headerPosition);
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        int top = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && isHeader(parent, adapter, position)) {
                top = Math.min(top, child.getTop() - header.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restore();
    }

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }
}
