/*
 * A flat variant of the label picker: level-2 labels are loaded into one flow tag layout, and that
 * layout itself tracks which tags are selected. Values passed to start under "categoryV" are
 * pre-checked once the list arrives in getSuccess. The toolbar menu reads the selected positions
 * back from the layout, joins the matching N and V values with commas and finishes with result
 * code 101.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.presenter.StoreDataLabelContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataLabelPresenter;
import cn.sylarel.xinangou.app.store.uitls.Utils;
import cn.sylarel.xinangou.app.store.widgets.FlowTagLayout;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.util.ArrayList;
import java.util.List;

public class StoreDataLabelNewActivity extends BaseActivity<StoreDataLabelPresenter> implements StoreDataLabelContract.View {
    public static final String KEY_LABEL = "LABEL";

    private MaterialToolBar mToolBar;
    private FlowTagLayout mFtlLabelsRecommend;
    private QuickAdapter<GetSysLabelResponse> mAdapter;
    /**
     * Reused for every fetch; doAction sets only its level.
     */
    GetSysLabelRequest mGetSysLabelRequest = new GetSysLabelRequest();
    String sysLabelN = "";
    /**
     * An empty value means nothing is pre-selected when the labels load.
     */
    String sysLabelV = "";

    /**
     * sysLabelV is split later with Utils.stringToList to choose which tags start checked.
     */
    public static void start(Activity context,String sysLabelN, String sysLabelV, int requestCode) {
        Intent intent = new Intent(context, StoreDataLabelNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("categoryN", sysLabelN);
        bundle.putString("categoryV", sysLabelV);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected StoreDataLabelPresenter initPresenter() {
        return new StoreDataLabelPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_category_new;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mFtlLabelsRecommend = findViewById(R.id.ftl_labels_recommend);


        mAdapter = new QuickAdapter<GetSysLabelResponse>(this, R.layout.item_label3) {
            @Override
            protected void convert(BaseAdapterHelper helper, GetSysLabelResponse item) {
                helper.setText(android.R.id.text1, item.getN());
            }
        };


        mFtlLabelsRecommend.setAdapter(mAdapter);
        mFtlLabelsRecommend.setTagCheckedMode(2);
        mFtlLabelsRecommend.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This only warns the user; the cap on the layout is set by setMaxSelected(6)
                // after the data loads.
                if (mFtlLabelsRecommend.getSelectedCount() >= 6) {
                    ToastUtils.showShortToast(StoreDataLabelNewActivity.this, "最多选择6个二级类目哦");
                }
            }
        });

    }

    @Override
    public void setNavigationClickListener() {
    }

    @Override
    protected void registerListeners() {
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                Intent intent = new Intent();
                String labellist="";
                String labelvalue="";
                // getSelected holds positions into mAdapter, not items, so each one is looked up
                // through getItem.
                if (mFtlLabelsRecommend.getSelected().size() == 0){
                    intent.putExtra("labellist", labellist);
                    intent.putExtra("labelvalue", labelvalue);
                    setResult(101, intent);
                    finish();
                }else {
                    // The last position is handled after the loop to avoid a trailing comma;
                    // positions [0,2] with N "A" and "C" give "A,C", and the order follows
                    // getSelected.
                    for (int i=0;i<mFtlLabelsRecommend.getSelected().size() - 1;i++){
                        labellist = labellist
                                + mAdapter.getItem(mFtlLabelsRecommend.getSelected().get(i)).getN().toString() + ",";
                        labelvalue = labelvalue
                                + mAdapter.getItem(mFtlLabelsRecommend.getSelected().get(i)).getV() + ",";
                    }
                    labellist = labellist
                            + mAdapter.getItem(mFtlLabelsRecommend.getSelected().get(mFtlLabelsRecommend.getSelected().size() - 1)).getN().toString();
                    labelvalue = labelvalue
                            + mAdapter.getItem(mFtlLabelsRecommend.getSelected().get(mFtlLabelsRecommend.getSelected().size() - 1)).getV();
                    intent.putExtra("labellist", labellist);
                    intent.putExtra("labelvalue", labelvalue);
                    setResult(101, intent);
                    finish();
                }

            }
        });


    }

    @Override
    protected void getExtras(Bundle bundle) {
        // These are kept in fields because the labels arrive later, and getSuccess needs sysLabelV
        // to pre-check them.
        sysLabelN = bundle.getString("categoryN");
        sysLabelV = bundle.getString("categoryV");

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        mGetSysLabelRequest.setLevel(2);
        mPresenter.getSysLabel(mGetSysLabelRequest);
    }

    @Override
    public void getSuccess(final List<GetSysLabelResponse> list) {
        if (list != null) {
            // The adapter is set again after its data is replaced, so the layout rebuilds its tags
            // from the new list.
            mAdapter.replaceAll(list);
            mFtlLabelsRecommend.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();
            mFtlLabelsRecommend.setMaxSelected(6);
            if (!sysLabelV.isEmpty()){
                List<GetSysLabelResponse> childitem = new ArrayList<>();
                // Pre-select the tags whose value is in the passed-in value list
                SparseBooleanArray choose = new SparseBooleanArray();
                // For each tag i the values are scanned: a match writes true and stops, and each
                // miss writes false; values ["3","9"] mark a tag with V 9 true at j=1, and one
                // with V 4 false. If the split list is empty, nothing is written and the layout
                // gets an empty array.
                List<String> str = Utils.stringToList(sysLabelV);
                for (int i=0;i<list.size();i++){

                    for (int j=0;j<str.size();j++){
                        // V is turned into a string with String.valueOf, so matching is by exact
                        // text.
                        if (str.get(j).toString().equals(String.valueOf(list.get(i).getV()))){
                            choose.put(i,true);
                            break;
                        }else {
                            choose.put(i,false);
                        }
                    }
                }
                // This runs after the adapter holds the new list, so index i in choose lines up
                // with tag position i.
                mFtlLabelsRecommend.setSelected(choose);
            }
        }

    }

    @Override
    public void getChildSuccess(List<GetSysLabelResponse> list) {
        // The items are copied, so the adapter gets its own list rather than the presenter's.
        List<GetSysLabelResponse> childitem = new ArrayList<>();

        for (int j = 0; j < list.size(); j++) {
            childitem.add(list.get(j));
        }

        mAdapter.replaceAll(childitem);
        mFtlLabelsRecommend.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mFtlLabelsRecommend.setMaxSelected(6);

    }


}
