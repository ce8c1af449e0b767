package cn.sylarel.xinangou.app.store.buyers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.EvaluateListActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorInfoActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorOpportunityActivity;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyerProfileTest extends BuyerScreenTest {

    private static VisitorInfoActivity open(String id) {
        // Both extras are Strings, "true" included.
        Intent intent = new Intent().putExtra("id", id).putExtra("showchat", "true");
        VisitorInfoActivity activity = Robolectric.buildActivity(VisitorInfoActivity.class, intent).setup().get();
        // The view is shown only once the server's answer has been bound, so this wait gates every
        // assertion that follows.
        Idle.until(() -> activity.findViewById(R.id.vv_visitor_info).isShown());
        return activity;
    }

    private static Intent next(Activity activity) {
        // Unlike the waiting variant in OnlineCustomersTest, this returns null when nothing has
        // been started yet.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheBuyerAndOpensTheirRequestsSearchesAndSafetyCheck() {
        VisitorInfoActivity activity = open("2001");
        assertEquals("浙江 金华", text(activity, R.id.tv_visitor_city));
        assertEquals("扳手,螺丝刀,电钻", text(activity, R.id.tv_visitor_purchase));
        assertEquals("搜索", text(activity, R.id.tv_visitor_source));
        // The count reports 4 requests although the profile's list shows 3 rows; all 4 appear on
        // the full list.
        assertEquals("最近发布的生意(4)", text(activity, R.id.tv_visitor_opportunity_count));
        LabelsLayout searches = activity.findViewById(R.id.ll_visitor_search);
        assertEquals(3, searches.getChildCount());
        // A long search term is shortened with "..." in its label.
        assertEquals("304不锈钢重型...", ((android.widget.TextView) searches.getChildAt(0)).getText().toString());
        assertEquals("最近收到的评价（2）", text(activity, R.id.tv_visitor_evaluate_count));
        assertEquals("付款爽快，合作愉快", text(activity, R.id.tv_evaluate_content));
        assertEquals("好评", text(activity, R.id.tv_evaluate_level));
        // Not the shop's customer yet: nothing to delete.
        assertEquals(0, ((MaterialToolBar) activity.findViewById(R.id.toolBar)).getMenu().size());

        RecyclerView requests = activity.findViewById(R.id.rv_visitor_history);
        Idle.until(() -> requests.getChildCount() == 3);
        // Row 0 is still open and goes to its business detail route with id 5001; row 1 has been
        // taken, so a dialog appears and no route starts.
        tap(requests, 0);
        assertEquals("sylarel://businessDetail?id=5001", next(activity).getDataString());
        tap(requests, 1);
        dialog("这个生意已经被人抢了，下次早点来哦~");

        activity.findViewById(R.id.rl_visitor_safe).performClick();
        // The safety check passes the company name as the "search" query parameter.
        assertEquals("义乌市恒达贸易有限公司", next(activity).getData().getQueryParameter("search"));
    }

    @Test
    public void allRequestsOfTheBuyerShowWhetherTheyAreStillOpen() {
        VisitorInfoActivity profile = open("2001");
        profile.findViewById(R.id.tv_visitor_history_all).performClick();
        // The full list is built from the intent the profile started, so it carries the same
        // buyer.
        VisitorOpportunityActivity activity = Robolectric.buildActivity(VisitorOpportunityActivity.class, next(profile)).setup().get();
        RecyclerView list = rows(activity, 4);
        assertEquals("发布日期：2026-12-12", text(activity, R.id.tv_visitor_pubdate));
        assertEquals("求购中", text(activity, R.id.tv_visitor_status));
        // Row 1 is a taken request and shows the dialog; row 2 is open and starts the detail route
        // for 5003.
        tap(list, 1);
        dialog("这个生意已经被人抢了，下次早点来哦~");
        tap(list, 2);
        assertEquals("sylarel://businessDetail?id=5003", next(activity).getDataString());
    }

    @Test
    public void evaluationsAreThoseOfTheBuyerLastOpened() {
        // Opening 2003 before 2001 shows that the evaluation list follows the profile opened last:
        // its two rows match the count shown for 2001.
        open("2003");
        VisitorInfoActivity profile = open("2001");
        profile.findViewById(R.id.tv_visitor_evaluate_all).performClick();
        Intent intent = next(profile);
        assertEquals(EvaluateListActivity.class.getName(), intent.getComponent().getClassName());
        EvaluateListActivity activity = Robolectric.buildActivity(EvaluateListActivity.class, intent).setup().get();
        RecyclerView list = rows(activity, 2);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("中评", ((android.widget.TextView) second.findViewById(R.id.tv_evaluate_level)).getText().toString());
        // The second evaluation has no text, so its content view is gone.
        assertEquals(View.GONE, second.findViewById(R.id.tv_evaluate_content).getVisibility());
    }

    @Test
    public void aCustomerWithoutDetailsShowsUnknownAndCanBeDeleted() {
        VisitorInfoActivity activity = open("2002");
        // With no details, the source row, the request block and the evaluation block are all
        // gone, and the description reads the unknown placeholder.
        assertEquals(View.GONE, activity.findViewById(R.id.tr_visitor_source).getVisibility());
        assertEquals("未知", text(activity, R.id.tv_visitor_desc));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_visitor_history_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_visitor_evaluate_content).getVisibility());

        MaterialToolBar toolBar = activity.findViewById(R.id.toolBar);
        // The delete entry is the menu's first item, present only while the buyer is a customer.
        toolBar.getMenu().performIdentifierAction(toolBar.getMenu().getItem(0).getItemId(), 0);
        press(dialog("是否确定删除该客户？"), DialogInterface.BUTTON_POSITIVE);
        Idle.until(() -> "已成功删除客户".equals(ShadowToast.getTextOfLatestToast()));
        // Shop 1 had only this customer, so its list on the server is empty afterwards.
        assertTrue(customers("1").isEmpty());
        // Reloaded: no longer a customer, so the delete entry is gone.
        Idle.until(() -> toolBar.getMenu().size() == 0);
    }

    @Test
    public void chatOpensTheBuyersSessionOrSaysWhyNot() {
        VisitorInfoActivity activity = open("2001");
        activity.findViewById(R.id.btn_visitor_chat).performClick();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The chat route carries the buyer's IM account, here im-2001.
        assertEquals("sylarel://session?accid=im-2001", next(activity).getDataString());

        VisitorInfoActivity noChat = open("2003");
        noChat.findViewById(R.id.btn_visitor_chat).performClick();
        // Buyer 2003 cannot chat, so a refusal dialog shows and no route starts.
        Dialog refusal = dialog("对方暂未开通在线沟通，请稍后再试");
        assertTrue(refusal.isShowing());
    }
}
