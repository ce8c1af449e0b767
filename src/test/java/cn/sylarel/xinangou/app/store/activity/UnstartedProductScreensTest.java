package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that no code starts; the host opens them by name. */
public class UnstartedProductScreensTest extends ScreenTest {

    private static void save(android.app.Activity activity) {
        ((MaterialToolBar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    @Test
    public void labelsAreAddedFromTheShopsUsualOnes() {
        AddLabelActivity activity = Robolectric.buildActivity(AddLabelActivity.class,
                new Intent(app, AddLabelActivity.class).putExtra("LABEL", "批发")).setup().get();
        ViewGroup usual = activity.findViewById(R.id.ftl_labels_recommend);
        Idle.until(() -> usual.getChildCount() == 3);
        assertEquals("厂家直销", ((TextView) usual.getChildAt(2)).getText().toString());
        usual.getChildAt(0).performClick();
        assertEquals("该标签已存在", ShadowToast.getTextOfLatestToast());
        usual.getChildAt(2).performClick();
        save(activity);
        assertTrue(activity.isFinishing());
        assertEquals("批发,厂家直销", shadowOf(activity).getResultIntent().getStringExtra("LABEL"));
    }

    @Test
    public void thePlainDescriptionIsReturned() {
        EditProductDescActivity activity = Robolectric.buildActivity(EditProductDescActivity.class,
                new Intent(app, EditProductDescActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_product_desc)).setText("加厚铬钒钢");
        assertEquals("还可输入295字", ((TextView) activity.findViewById(R.id.tv_product_desc_length)).getText().toString());
        save(activity);
        assertEquals("加厚铬钒钢", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }
}
