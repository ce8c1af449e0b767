package cn.sylarel.xinangou.app.store.buyers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorInfoActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorListActivity;
import cn.sylarel.xinangou.app.store.widgets.BannerLayout;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VisitorsAndFansTest extends BuyerScreenTest {

    @Test
    public void visitorsShowLatestFirstWithTheirCountAndAdsAndOpenTheBuyer() {
        VisitorListActivity activity = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        RecyclerView list = rows(activity, 4);
        // Four visits give the count of 4 in the headline.
        assertEquals("共4位采购商访问商铺！", text(activity, R.id.tv_visitor_total));
        assertEquals("游客", text(activity, R.id.tv_visitor_name));
        // The banner's ads arrive after the list, so the test polls until the BannerLayout holds
        // both of its 2 items.
        Idle.until(() -> ((BannerLayout) activity.findViewById(R.id.banner)).getItemCount() == 2);

        tap(list, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("id"));
        // The default of -1 makes a missing extra fail here rather than match a real source code.
        assertEquals(VisitorInfoActivity.SOURCE_VISITOR, opened.getIntExtra("source", -1));
    }

    @Test
    public void fansCountTodaysNewOnesAndOpenTheBuyer() {
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class).setup().get();
        RecyclerView list = rows(activity, 3);
        // Two of the three follows are from today, so the headline leads with the count of new
        // fans.
        assertEquals("今日新增2位粉丝，共3位粉丝关注商铺！", text(activity, R.id.tv_visitor_total));
        // The fans screen shows a single ad.
        Idle.until(() -> ((BannerLayout) activity.findViewById(R.id.banner)).getItemCount() == 1);

        tap(list, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("2002", opened.getStringExtra("id"));
        assertEquals(VisitorInfoActivity.SOURCE_FANS, opened.getIntExtra("source", -1));
    }

    @Test
    public void withoutNewFansTodayOnlyTheTotalShows() {
        // These edits must come before the activity is built, because the screen reads the follows
        // when it first loads.
        for (JsonElement follow : Data.list(StandInServer.get().data(), "buyerFollows")) {
            // Marking every follow as one day old leaves no follow from today.
            follow.getAsJsonObject().addProperty("daysAgo", 1);
        }
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class).setup().get();
        rows(activity, 3);
        // With no new fans, the "today's new" part is left out and only the total of 3 remains.
        assertEquals("共3位粉丝关注商铺！", text(activity, R.id.tv_visitor_total));
    }
}
