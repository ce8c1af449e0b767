package cn.sylarel.xinangou.app.store.fragment;

import android.net.Uri;

import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.views.MakeShopDialog;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import stubs.host.Host;
import stubs.host.Idle;
import stubs.host.SignIn;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the shop home (StoreFragment, the bundle's home the host shows). */
public class StoreFragmentTest extends ScreenTest {

    /**
     * Set by each call to open, and read when the share dialog is looked up.
     */
    private StoreFragment mHome;

    private FragmentActivity open() {
        mHome = StoreFragment.newInstance();
        FragmentActivity activity = Host.openFragment(mHome);
        // Polling on both conditions ensures every test starts from a screen with its services and
        // notice in place.
        Idle.until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_basic)).getAdapter().getItemCount() > 0
                && activity.findViewById(R.id.tv_notice_title) != null);
        return activity;
    }

    /** Lays the screen out, so that the lists make their rows. */
    private static View row(FragmentActivity activity, int recyclerId, int position) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the full 720 by 4000 size, which is tall enough for every tile to
        // get a row.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        // findViewHolderForAdapterPosition only finds holders that are laid out, so the measure
        // and layout above must run first.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonArray marks() {
        // Takes the first shopHomes record whose shopId is "1", then reads its "marks" array.
        return Data.list(Data.where(Data.list(StandInServer.get().data(), "shopHomes"), "shopId", "1").get(0), "marks");
    }

    @Test
    public void showsTheShopAndSharesIt() {
        FragmentActivity activity = open();
        Idle.until(() -> "王记五金".contentEquals(((TextView) activity.findViewById(R.id.tv_store_name)).getText()));
        assertEquals("新店开张必读：如何上传第一件产品", ((TextView) activity.findViewById(R.id.tv_notice_title)).getText().toString());
        // The shop offers three service tiles.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_basic)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_store_qrcode_flag).getVisibility());
        // The seller's badge and the service tiles show the pictures the server serves.
        ViewGroup badges = activity.findViewById(R.id.fil_store_icons);
        // Pictures load after the texts, so the test polls for the first badge and the first
        // tile's icon.
        Idle.until(() -> ((ImageView) badges.getChildAt(0)).getDrawable() != null
                && ((ImageView) row(activity, R.id.recycler_basic, 0).findViewById(R.id.iv_service_icon)).getDrawable() != null);

        activity.findViewById(R.id.iv_store_share).performClick();
        // The share dialog is added as a child fragment of the home under the tag
        // "ShareBottomDialog".
        Idle.until(() -> mHome.getChildFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareBottomDialog dialog = (ShareBottomDialog) mHome.getChildFragmentManager().findFragmentByTag("ShareBottomDialog");
        ShareInfo info = (ShareInfo) dialog.getArguments().getSerializable("SHARE_INFO");
        assertEquals("来逛逛王记五金", info.getTitle());
        // The shared link points at the shop page for id 1.
        assertTrue(info.getTitleUrl().endsWith("pages/shop.html?id=1"));
        // Calling showShare with a WeChat platform plays the part of the user picking that
        // platform in the dialog.
        dialog.showShare(activity, new ShareBottomDialog.SharePlatform("Wechat", "wechat", 0, "微信"), info);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAMarkedEntryClearsItsRedDot() {
        FragmentActivity activity = open();
        // The fans red dot must be showing before the click for the test to mean anything.
        Idle.until(() -> activity.findViewById(R.id.iv_fans_new).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ll_store_fans).performClick();
        assertEquals(FansListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The dot hides at once on the click, without waiting for the server.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_fans_new).getVisibility());
        // The server records "fans" in the shop's flushed list; the has check avoids reading an
        // absent array.
        Idle.until(() -> shop("1").has("flushed") && shop("1").getAsJsonArray("flushed").contains(new JsonPrimitive("fans")));

        // The orders service's red dot tells of new orders: opening it prunes the mark.
        row(activity, R.id.recycler_basic, 1).performClick();
        // The orders tile, at index 1, opens the server's orders page with the seller's token in
        // the query.
        Uri orders = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals(StandInServer.get().url() + "pages/orders.html?token=" + SignIn.SELLER, orders.toString());
        // Only the newOrder mark is pruned, and the ercode mark stays.
        Idle.until(() -> !marks().contains(new JsonPrimitive("newOrder")));
        assertTrue(marks().contains(new JsonPrimitive("ercode")));
    }

    @Test
    public void withoutAShopAServiceOffersToOpenOne() {
        // This account has no shop.
        SignIn.signIn(app, "token-newcomer");
        FragmentActivity activity = open();
        // With nothing expected to appear, the test waits a fixed 300 ms instead of polling for a
        // condition.
        Idle.settle(300);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
        row(activity, R.id.recycler_basic, 0).performClick();
        // Without a shop, the first tile offers MakeShopDialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MakeShopDialog);
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }
}
