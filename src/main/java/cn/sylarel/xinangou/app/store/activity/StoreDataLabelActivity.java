/*
 * Lets the user pick up to six labels from categories fetched through the presenter, and returns
 * the picks to the calling activity. doAction asks for level-2 categories. getSuccess fills the
 * category list and at once asks for the children of its first entry. Tapping a category asks for
 * that category's children, which getChildSuccess puts into the flow tag layout. Tapping a tag
 * adds it to mLabelsAdapter unless six are already chosen or one with the same V is present, and
 * the selected strip is hidden whenever it is empty. The toolbar menu joins the chosen N and V
 * values with commas and finishes with result code 101.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.CategorySYSAdapter;
import cn.sylarel.xinangou.app.store.adapter.SYSLabelsAdapter;
import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.presenter.StoreDataLabelContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataLabelPresenter;
import cn.sylarel.xinangou.app.store.widgets.FlowTagLayout;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreDataLabelActivity extends BaseActivity<StoreDataLabelPresenter> implements StoreDataLabelContract.View {
    public static final String KEY_LABEL = "LABEL";

    private MaterialToolBar mToolBar;
    private FlowTagLayout mFtlLabelsRecommend;
    private LabelsLayout mLlProductLabels;

    private RecyclerView mRvCategory;
    private CategorySYSAdapter mCategoryAdapter;
    private QuickAdapter<GetSysLabelResponse> mAdapter;
    private SYSLabelsAdapter mLabelsAdapter;

    /**
     * One request object is reused for every fetch; each caller overwrites level and id just
     * before handing it to the presenter.
     */
    GetSysLabelRequest mGetSysLabelRequest = new GetSysLabelRequest();


    /**
     * The list is cast to Serializable, so the caller must pass a List type that implements it
     * (ArrayList does), or the cast throws ClassCastException.
     */
    public static void start(Activity context, List<GetSysLabelResponse> list, int requestCode) {
        Intent intent = new Intent(context, StoreDataLabelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", (Serializable) list);
        intent.putExtras(bundle);

        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected StoreDataLabelPresenter initPresenter() {
        return new StoreDataLabelPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_category;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mFtlLabelsRecommend = findViewById(R.id.ftl_labels_recommend);
        mLlProductLabels = findViewById(R.id.ll_product_labels);
        mRvCategory = findViewById(R.id.rv_category);


        // Created here but attached to mRvCategory only in getSuccess, once there is data to show.
        mCategoryAdapter = new CategorySYSAdapter(this);
        mRvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new QuickAdapter<GetSysLabelResponse>(this, R.layout.item_label3) {
            @Override
            protected void convert(BaseAdapterHelper helper, GetSysLabelResponse item) {
                helper.setText(android.R.id.text1, item.getN());
            }
        };

        // getExtras fills this adapter, so it must exist before the extras are read.
        mLabelsAdapter = new SYSLabelsAdapter(this);
        mLlProductLabels.setAdapter(mLabelsAdapter);
        mLabelsAdapter.notifyDataSetChanged();
        // The adapter starts empty, so the selected strip is hidden until something is added.
        if (mLabelsAdapter.getCount() == 0) {
            mLlProductLabels.setVisibility(View.GONE);
        }


        mFtlLabelsRecommend.setAdapter(mAdapter);
        mFtlLabelsRecommend.setTagCheckedMode(0);
        mFtlLabelsRecommend.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetSysLabelResponse item = mAdapter.getItem(position);
                // The cap is checked before the duplicate check, so with six chosen, any tap only
                // shows the limit toast, even for a tag that is already chosen.
                if (mLabelsAdapter.getData().size() >= 6) {
                    ToastUtils.showShortToast(StoreDataLabelActivity.this, "最多选择6个二级类目哦");
                } else {
                    if (ChechTag(item)){
                        // The strip may have been hidden while empty, so it is shown again before
                        // the first item goes in.
                        mLlProductLabels.setVisibility(View.VISIBLE);
                        mLabelsAdapter.add(item);
                    }else {
                        ToastUtils.showShortToast(StoreDataLabelActivity.this, "已选择相同类目，请更换");
                    }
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
                // With nothing chosen, both extras are empty strings and no "category" extra is
                // sent.
                String labellist="";
                String labelvalue="";
                if (mLabelsAdapter.getData().size() == 0){
                    intent.putExtra("labellist", labellist);
                    intent.putExtra("labelvalue", labelvalue);
                    setResult(101, intent);
                    finish();
                }else {
                    // The loop stops one short so the last item can be appended without a trailing
                    // comma; for items A (V 3) and B (V 7) it gives "A,B" and "3,7".
                    for (int i=0;i<mLabelsAdapter.getData().size() - 1;i++){
                        labellist = labellist
                                + mLabelsAdapter.getData().get(i).getN() + ",";
                        labelvalue = labelvalue
                                + mLabelsAdapter.getData().get(i).getV() + ",";
                    }
                    labellist = labellist
                            + mLabelsAdapter.getData().get(mLabelsAdapter.getData().size() - 1).getN().toString();
                    labelvalue = labelvalue
                            + mLabelsAdapter.getData().get(mLabelsAdapter.getData().size() - 1).getV();
                    intent.putExtra("labellist", labellist);
                    intent.putExtra("labelvalue", labelvalue);
                    // The picked items go back under the same "category" key that start uses, so
                    // they can be passed straight back in next time.
                    intent.putExtra("category", (Serializable) mLabelsAdapter.getData());
                    setResult(101, intent);
                    finish();
                }

            }
        });
        // This only hides the strip; it is shown again by a tag tap or by getExtras.
        mLlProductLabels.setOnLabelChangedListener(new LabelsLayout.OnLabelChangedListener() {
            @Override
            public void onLabelChanged() {

                if (mLabelsAdapter.getCount() == 0) {
                    mLlProductLabels.setVisibility(View.GONE);
                }
            }
        });

        mCategoryAdapter.setOnItemClickListener(new CategorySYSAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GetSysLabelResponse item) {
                // The child level is the parent's L plus one, and the id is the parent's V as
                // text; for L 2 and V 15 the request becomes level 3, id "15".
                mGetSysLabelRequest.setLevel(item.getL() + 1);
                mGetSysLabelRequest.setId(String.valueOf(item.getV()));
                mPresenter.getSysChildLabel(mGetSysLabelRequest);


            }
        });


    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Unchecked cast; this is null when the caller put nothing under "category".
        List<GetSysLabelResponse> list = (List<GetSysLabelResponse>) bundle.getSerializable("category");

        // A null or empty list leaves the adapter as it is.
        if (list != null && list.size() != 0) {
            mLabelsAdapter.replaceAll(list);
        }

        if (mLabelsAdapter.getCount() == 0) {
            mLlProductLabels.setVisibility(View.GONE);
        } else {
            mLlProductLabels.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // Only the level is set, so the first request carries whatever id the request object
        // starts with.
        mGetSysLabelRequest.setLevel(2);
        mPresenter.getSysLabel(mGetSysLabelRequest);
    }

    @Override
    public void getSuccess(final List<GetSysLabelResponse> list) {
        if (list != null) {
            mCategoryAdapter.replaceAll(list);
            mRvCategory.setAdapter(mCategoryAdapter);

            // Load the child labels of the first category
            if (!list.isEmpty()) {
                // The first category is loaded on its own so the tag area has content when the
                // screen opens.
                mGetSysLabelRequest.setLevel(list.get(0).getL() + 1);
                mGetSysLabelRequest.setId(String.valueOf(list.get(0).getV()));
                mPresenter.getSysChildLabel(mGetSysLabelRequest);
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

    // Returns false if a label with the same value is already selected
    public boolean ChechTag(GetSysLabelResponse item){
        // Stops at the first selected item whose V matches; an empty selection returns true.
        boolean label = true;
        for (int i = 0;i<mLabelsAdapter.getData().size();i++){
            if (mLabelsAdapter.getData().get(i).getV()==item.getV()){
                label = false;
                break;
            }
        }
        return label;
    }


}
