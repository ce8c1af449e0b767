package cn.sylarel.xinangou.app.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;

public class CategoryManagerActivityTest extends ScreenTest {

    @Test
    public void tappingACategoryHighlightsItWithoutAListener() {
        CategoryManagerActivity activity = Robolectric.buildActivity(CategoryManagerActivity.class).setup().get();
        Idle.settle(200);
        List<GetSysLabelResponse> categories = new Gson().fromJson("[{\"id\":\"1\",\"n\":\"五金工具\"},{\"id\":\"2\",\"n\":\"家具\"}]",
                new TypeToken<List<GetSysLabelResponse>>() { }.getType());
        activity.showCategory(categories);
        RecyclerView list = activity.findViewById(R.id.rv_category);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_parentlabel).performClick();
        Idle.settle(50);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tab).getVisibility());
    }
}
