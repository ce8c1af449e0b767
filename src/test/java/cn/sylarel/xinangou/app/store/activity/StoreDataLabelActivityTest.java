/*
 * Exercises the label picker. It checks the first recommended tag and the toast shown when a tag
 * is clicked twice. It switches category, which reloads the tag list, and picks another tag.
 * Saving then returns result code 101 with comma-joined names, comma-joined values and the list of
 * picked categories.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.widgets.FlowTagLayout;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StoreDataLabelActivityTest extends ScreenTest {

    /**
     * Reads the caption of the i-th tag view through its android.R.id.text1 child.
     */
    private static String tag(FlowTagLayout tags, int i) {
        return ((TextView) tags.getChildAt(i).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void labelsPickedAcrossCategoriesGoBackOnceEachWithResult101() {
        StoreDataLabelActivity activity = Robolectric.buildActivity(StoreDataLabelActivity.class, new Intent()).setup().get();
        FlowTagLayout tags = activity.findViewById(R.id.ftl_labels_recommend);
        Idle.until(() -> tags.getChildCount() > 0);
        assertEquals("扳手", tag(tags, 0));

        tags.getChildAt(0).performClick();
        // The second click on the same tag is refused with the toast below; the result later shows
        // that tag only once.
        tags.getChildAt(0).performClick();
        assertEquals("已选择相同类目，请更换", ShadowToast.getTextOfLatestToast());

        RecyclerView categories = activity.findViewById(R.id.rv_category);
        // Picks the second category row; the tag list is rebuilt asynchronously, hence the wait
        // for its first caption to change.
        categories.getChildAt(1).findViewById(R.id.ll_parentlabel).performClick();
        Idle.until(() -> "螺丝".equals(tag(tags, 0)));
        tags.getChildAt(1).performClick();

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        assertEquals(101, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Names and values come back in pick order, one per distinct tag: the tag clicked twice
        // appears once.
        assertEquals("扳手,螺母", result.getStringExtra("labellist"));
        assertEquals("111,122", result.getStringExtra("labelvalue"));
        assertEquals(2, ((List<?>) result.getSerializableExtra("category")).size());
    }
}
