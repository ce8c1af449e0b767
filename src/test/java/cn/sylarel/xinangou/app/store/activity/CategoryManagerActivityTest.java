package cn.sylarel.xinangou.app.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;

public class CategoryManagerActivityTest extends ScreenTest {

    /**
     * Measures and lays out the list by hand at a fixed 1080×2000; without a layout pass the
     * RecyclerView binds no rows and findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    @Test
    public void listsTheTopSystemCategoriesAndHighlightsATappedOne() {
        CategoryManagerActivity activity = Robolectric.buildActivity(CategoryManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_category);
        // Waits for at least two rows, because the test taps the second one.
        Idle.until(() -> list.getAdapter().getItemCount() > 1);
        layout(list);
        assertEquals("五金工具", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_parentlabel)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_parentlabel).performClick();
        // After the tap, lets the click's posted work run and lays out again so the rebound rows
        // show the new selection.
        Idle.settle(50);
        layout(list);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tab).getVisibility());
    }
}
