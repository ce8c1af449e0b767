/*
 * Hosts a CategorySelector and acts as both its data source and its selection listener. The
 * selector asks for each level through provideCategory1, provideCategory2 and provideCategory3,
 * which all fetch from the server through loadCategories and hand the list to the given receiver.
 * When a level-1, level-2 and level-3 choice is made, onCategorySelected broadcasts them and
 * closes the screen. No presenter is used, so all network work happens here.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.event.CategoryEvent;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.uitls.CategoryProvider;
import cn.sylarel.xinangou.app.store.uitls.OnCategorySelectedListener;
import cn.sylarel.xinangou.app.store.widgets.CategorySelector;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择类别
public class SelectCategoryActivity extends BaseActivity implements CategoryProvider, OnCategorySelectedListener {

    private CategorySelector mSelector;

    /**
     * The chosen category is posted as a CategoryEvent, and the screen closes with RESULT_OK.
     */
    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, SelectCategoryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter; this screen calls the API directly in loadCategories.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_category;
    }

    @Override
    protected void assignViews() {
        mSelector = findViewById(R.id.fragment_choose_category);
    }

    @Override
    protected void registerListeners() {
        mSelector.setOnCategorySelectedListener(this);
        mSelector.setCategoryProvider(this);
    }

    @Override
    public void onCategorySelected(GetSysLabelResponse level1, GetSysLabelResponse level2, GetSysLabelResponse level3) {
        // The result Intent carries no data, so a caller only learns the chosen categories through
        // an EventBus subscriber to CategoryEvent.
        EventBus.getDefault().post(new CategoryEvent(level1, level2, level3));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void provideCategory1(CategoryReceiver<GetSysLabelResponse> receiver) {
        // Level 1 has no parent, so the "id" parameter is sent as null.
        loadCategories(1, null, receiver);
    }

    @Override
    public void provideCategory2(int level1Id, CategoryReceiver<GetSysLabelResponse> receiver) {
        // The parent's int id is sent as a string; e.g. choosing level-1 id 7 requests level 2
        // with id "7".
        loadCategories(2, String.valueOf(level1Id), receiver);
    }

    @Override
    public void provideCategory3(int level2Id, CategoryReceiver<GetSysLabelResponse> receiver) {
        loadCategories(3, String.valueOf(level2Id), receiver);
    }

    /** The system categories of one level under the parent id (none for level 1). */
    private void loadCategories(int level, String parentId, final CategoryReceiver<GetSysLabelResponse> receiver) {
        // The level and parent id are composed with the API method name by ParamsManager before
        // the request is built.
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("id", parentId);
        params = ParamsManager.composeParams("mtop.cat.sysCates", params);
        // The request runs on the IO schedulers, and flatMap through HttpResultFunc gives onNext
        // the List itself; only onNext is overridden, so on an error the receiver is never called.
        HttpClientManager.getInstance().getApiService(ApiService.class).getSysLabels(params)
                .compose(SchedulersCompat.<HttpResult<List<GetSysLabelResponse>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<GetSysLabelResponse>>())
                .subscribe(new BaseSubscriber<List<GetSysLabelResponse>>() {
                    @Override
                    public void onNext(List<GetSysLabelResponse> list) {
                        receiver.send(list);
                    }
                });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Posting a CategoryEvent does not require registration, and this screen subscribes to
        // nothing.
        return false;
    }

    @Override
    protected void doAction() {

    }
}
