/*
 * Sets up the app's startup so that text URIs under the sylarel scheme open specific store
 * screens. When the app starts, onCreate runs the base class setup first and then registers a
 * route creator with the Router library. That creator builds one map from URI string to RouteMap,
 * each wrapping the Activity class to open. The map is built fresh inside createRouteRules, so no
 * state is kept on this class.
 */
package cn.sylarel.xinangou.app.store;

import cn.sylarel.xinangou.app.store.activity.AddProductActivity;
import cn.sylarel.xinangou.app.store.activity.BillPreviewActivity;
import cn.sylarel.xinangou.app.store.activity.BillPreviewSettingActivity;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.activity.BillsActivity;
import cn.sylarel.xinangou.app.store.activity.BusinessCardActivity;
import cn.sylarel.xinangou.app.store.activity.CustomerListActivity;
import cn.sylarel.xinangou.app.store.activity.DepositActivity;
import cn.sylarel.xinangou.app.store.activity.EditCustomerActivity;
import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import cn.sylarel.xinangou.app.store.activity.MakeShopTipActivity;
import cn.sylarel.xinangou.app.store.activity.ProductActivity;
import cn.sylarel.xinangou.app.store.activity.SelectProductActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataMessageActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataMyBankActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataStartActivity;
import cn.sylarel.xinangou.app.store.activity.StoreNoticeActivity;
import cn.sylarel.xinangou.app.store.activity.StorePicturesActivity;
import cn.sylarel.xinangou.app.store.activity.StoreSettingActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorInfoActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorListActivity;
import cn.sylarel.xinangou.lib.base.BaseApplication;

import com.lzh.nonview.router.Router;
import com.lzh.nonview.router.module.RouteCreator;
import com.lzh.nonview.router.module.RouteMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses BaseApplication so the routing setup runs once, at app start, after the shared base
 * initialisation.
 */
public class AppContext extends BaseApplication {
    @Override
    public void onCreate() {
        // The base class setup runs before routes are added, so any setup it does is in place
        // before routing is configured.
        super.onCreate();

        // Routes are registered here so they exist before any screen tries to navigate by URI.
        initRouter();
    }

    /**
     * Adds the store module's rules through a RouteCreator instead of putting entries into the
     * router one by one.
     */
    private void initRouter() {
        Router.addRouteCreator(new RouteCreator() {
            @Override
            public Map<String, RouteMap> createRouteRules() {
                Map<String, RouteMap> routes = new HashMap<String, RouteMap>();
                // make shop
                routes.put("sylarel://makeShop", new RouteMap(MakeShopTipActivity.class));
                // shop qrcode
                routes.put("sylarel://shopqrcode", new RouteMap(BusinessCardActivity.class));
                // shop preview
                routes.put("sylarel://shoppreview", new RouteMap(StoreDataActivity.class));
                // product manage
                routes.put("sylarel://productmanage", new RouteMap(ProductActivity.class));
                // product upload
                routes.put("sylarel://productupload", new RouteMap(AddProductActivity.class));
                // store notices
                routes.put("sylarel://shopnotice", new RouteMap(StoreNoticeActivity.class));
                // images
                routes.put("sylarel://shopimages", new RouteMap(StorePicturesActivity.class));
                // message
                routes.put("sylarel://shopmessage", new RouteMap(StoreDataMessageActivity.class));
                // quick make shop
                routes.put("sylarel://makeShopQuick", new RouteMap(StoreDataStartActivity.class));
                // visitor list
                routes.put("sylarel://visitorList", new RouteMap(VisitorListActivity.class));
                // The latentVisitor key opens the fans list screen, not a visitor screen.
                routes.put("sylarel://latentVisitor", new RouteMap(FansListActivity.class));
                // This key was already put above with the same activity, so HashMap.put simply
                // replaces it with an equal value and the map holds one entry for it.
                routes.put("sylarel://productupload", new RouteMap(AddProductActivity.class));
                // visitor info
                routes.put("sylarel://visitorInfo", new RouteMap(VisitorInfoActivity.class));
                // modify product
                routes.put("sylarel://modifyProduct", new RouteMap(AddProductActivity.class));
                // Opens the bank card list, kept among the store data screens.
                routes.put("sylarel://bankcardlist", new RouteMap(StoreDataMyBankActivity.class));
                // my deposit
                routes.put("sylarel://drawcash", new RouteMap(DepositActivity.class));
                // open bill
                routes.put("sylarel://openbill", new RouteMap(BillsActivity.class));
                // shop information
                routes.put("sylarel://shopinformation", new RouteMap(StoreSettingActivity.class));
                // bill preview
                routes.put("sylarel://billPreview", new RouteMap(BillPreviewActivity.class));
                // bill detail
                routes.put("sylarel://billDetail", new RouteMap(BillingActivity.class));
                // bill setting
                routes.put("sylarel://billSetting", new RouteMap(BillPreviewSettingActivity.class));
                // choose product
                routes.put("sylarel://selectProducts", new RouteMap(SelectProductActivity.class));
                // mycustomer
                routes.put("sylarel://myCustomer", new RouteMap(CustomerListActivity.class));
                // Adds a customer through the customer edit screen. Different keys can share one
                // Activity, as modifyProduct and productupload both do.
                routes.put("sylarel://addMyCustomer", new RouteMap(EditCustomerActivity.class));
                // Returns the finished map. A later put with a key already present would have
                // replaced the earlier target.
                return routes;
            }
        });
    }
}
