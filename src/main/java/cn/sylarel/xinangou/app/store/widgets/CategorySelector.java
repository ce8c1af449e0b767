/*
 * Drives a three-step pick through a category tree. Each level's items arrive asynchronously from
 * the CategoryProvider. A tap on an item records it in mChosen and either opens the next level or
 * ends the pick. mLevel and mChosen are the shared state, and show resets both for the level it
 * opens, so mChosen holds only the path above the open level, plus the last item after a final
 * pick. Nothing loads until setCategoryProvider is called. The listener is read only when a pick
 * ends, so it can be set any time before that.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.uitls.CategoryProvider;
import cn.sylarel.xinangou.app.store.uitls.OnCategorySelectedListener;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

/**
 * The three-level category tree picker. Each level is listed in turn, fetched from the
 * CategoryProvider; the tabs above show what is chosen so far and lead back to that level. The
 * listener hears the choice once a category without children (or a third-level one) is tapped.
 */
public class CategorySelector extends FrameLayout {

    /**
     * Index i of mTabs and mChosen is level i; mLevel is the level whose list is showing.
     */
    private final TextView[] mTabs = new TextView[3];
    private final GetSysLabelResponse[] mChosen = new GetSysLabelResponse[3];
    private final QuickRecyclerAdapter<GetSysLabelResponse> mAdapter;
    private CategoryProvider mProvider;
    private OnCategorySelectedListener mListener;
    private int mLevel;

    public CategorySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.category_selector, this);
        int[] tabIds = {R.id.tv_category_1, R.id.tv_category_2, R.id.tv_category_3};
        for (int i = 0; i < tabIds.length; i++) {
            final int level = i;
            mTabs[i] = findViewById(tabIds[i]);
            mTabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab reopens an earlier level, or the current one when it already holds a
                    // pick, which happens only after a third-level item ends the pick; a tap on
                    // the open placeholder tab does nothing.
                    if (level < mLevel || mChosen[level] != null) {
                        show(level);
                    }
                }
            });
        }
        mAdapter = new QuickRecyclerAdapter<GetSysLabelResponse>(context, R.layout.item_category) {
            @Override
            protected void convert(BaseViewHolder holder, final GetSysLabelResponse item, int position) {
                holder.setText(R.id.tv_category_name, item.getN());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own item is captured at bind time, and choose files it under
                        // whatever level mLevel names.
                        choose(item);
                    }
                });
            }
        };
        RecyclerView list = findViewById(R.id.rv_category);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
    }

    public void setCategoryProvider(CategoryProvider provider) {
        mProvider = provider;
        // The first level loads here, so the provider must be set before the widget shows
        // anything.
        show(0);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        mListener = listener;
    }

    private void show(final int level) {
        mLevel = level;
        // Choices at and below the reopened level are dropped, so going back to level 0 after
        // picking two levels leaves mChosen all null.
        for (int i = level; i < mChosen.length; i++) {
            mChosen[i] = null;
        }
        for (int i = 0; i < mTabs.length; i++) {
            // Tabs above the level show their chosen names, which are non-null because each was
            // picked on the way down; the open tab shows the placeholder and deeper tabs are
            // blank.
            mTabs[i].setText(i < level ? mChosen[i].getN() : i == level ? "请选择" : "");
            mTabs[i].setSelected(i == level);
        }
        CategoryProvider.CategoryReceiver<GetSysLabelResponse> receiver = new CategoryProvider.CategoryReceiver<GetSysLabelResponse>() {
            @Override
            public void send(List<GetSysLabelResponse> list) {
                // A reply for a level that is no longer open is dropped so it cannot overwrite the
                // newer list, e.g. a level 2 list arriving after the user tapped back to tab 0.
                if (mLevel != level) {
                    return;
                }
                // An empty reply below the top level means the picked parent has no children, so
                // the pick ends there with the deeper slots still null; at level 0 the empty list
                // is simply shown.
                if ((list == null || list.isEmpty()) && level > 0) {
                    finish();
                } else {
                    mAdapter.replaceAll(list);
                }
            }
        };
        if (level == 0) {
            mProvider.provideCategory1(receiver);
        } else if (level == 1) {
            // Child levels are fetched by the parent's value, narrowed to int.
            mProvider.provideCategory2((int) mChosen[0].getV(), receiver);
        } else {
            mProvider.provideCategory3((int) mChosen[1].getV(), receiver);
        }
    }

    private void choose(GetSysLabelResponse item) {
        mChosen[mLevel] = item;
        // A pick at the last level (index 2) ends the pick and leaves mLevel at 2; any other level
        // opens the next one.
        if (mLevel == mChosen.length - 1) {
            finish();
        } else {
            show(mLevel + 1);
        }
    }

    private void finish() {
        if (mListener != null) {
            // Unused levels are passed as null, so the listener must allow a null second or third
            // category.
            mListener.onCategorySelected(mChosen[0], mChosen[1], mChosen[2]);
        }
    }
}
