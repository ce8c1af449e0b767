/*
 * Lets the user build a list of product labels and return it to the calling activity. The caller's
 * current labels arrive as one string under KEY_LABEL and are split with Utils.stringToList into
 * LabelsAdapter, which backs the LabelsLayout of chosen labels. doAction asks AddLabelPresenter
 * for recommended labels, which come back through showLabels into the QuickAdapter behind the
 * FlowTagLayout. Tapping a recommendation appends it to the chosen list unless it is already there
 * or the list holds ten. The toolbar action joins the chosen labels back into a string and returns
 * it with RESULT_OK.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.LabelsAdapter;
import cn.sylarel.xinangou.app.store.presenter.AddLabelContract;
import cn.sylarel.xinangou.app.store.presenter.AddLabelPresenter;
import cn.sylarel.xinangou.app.store.uitls.Utils;
import cn.sylarel.xinangou.app.store.widgets.FlowTagLayout;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.util.List;

/**
 * 添加产品标签页
 */
public class AddLabelActivity extends BaseActivity<AddLabelPresenter> implements AddLabelContract.View {

    /**
     * Used both for the incoming label string and for the result extra, so the caller reads its
     * answer under the key it sent.
     */
    public static final String KEY_LABEL = "LABEL";
    private MaterialToolBar mToolBar;
    private FlowTagLayout mFtlLabelsRecommend;
    private LabelsAdapter mLabelsAdapter;
    private LabelsLayout mLlProductLabels;
    private View mLlProductLabelsUsed;
    private TextView mTvProductLabelExample;
    /**
     * Holds the recommended labels from the presenter; mLabelsAdapter holds the ones the user has
     * chosen.
     */
    private QuickAdapter<String> mAdapter;

    /**
     * Started for a result, so the caller's onActivityResult receives the joined labels together
     * with requestCode.
     */
    public static void start(Activity activity, String label, int requestCode) {
        Intent starter = new Intent(activity, AddLabelActivity.class);
        starter.putExtra(KEY_LABEL, label);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected AddLabelPresenter initPresenter() {
        return new AddLabelPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_label;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mFtlLabelsRecommend = findViewById(R.id.ftl_labels_recommend);
        mLlProductLabels = findViewById(R.id.ll_product_labels);
        mFtlLabelsRecommend.setTagCheckedMode(2);
        mFtlLabelsRecommend.setMaxSelected(5);
        mLlProductLabelsUsed = findViewById(R.id.ll_product_labels_used);
        mTvProductLabelExample = findViewById(R.id.tv_product_label_example);


        mAdapter = new QuickAdapter<String>(this, R.layout.item_label) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        mFtlLabelsRecommend.setAdapter(mAdapter);
        // This later call replaces the checked mode set above, so mode 0 is the one in effect.
        mFtlLabelsRecommend.setTagCheckedMode(0);

        // 添加标签到选择框
        mFtlLabelsRecommend.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // mLabelsAdapter is assigned further down in this method, but clicks can only
                // arrive after assignViews returns, so it is set by then.
                String sample = mAdapter.getItem(position);
                if(!mLabelsAdapter.contains(sample)){
                    // The cap is ten chosen labels: with nine present a tap adds the tenth, and
                    // with ten present any further new label is refused with a toast.
                    if (mLabelsAdapter.getData().size() >= 10) {
                        ToastUtils.showShortToast(AddLabelActivity.this, "标签达到上限");
                    } else {
                        mLabelsAdapter.add(sample);
                    }
                } else {
                    ToastUtils.showShortToast(AddLabelActivity.this, R.string.tips_label_contains);
                }
            }
        });

        // 已添加的标签
        mLabelsAdapter = new LabelsAdapter(this);
        mLlProductLabels.setAdapter(mLabelsAdapter);
        mLabelsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void registerListeners() {
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override public void onMenuItemClick(int menuItemType) {
                // Only menu item type 0 acts; any other type is ignored.
                if(menuItemType == 0) {
                    // An empty selection is refused, so the caller never gets RESULT_OK with no
                    // labels.
                    if(mLabelsAdapter.getData().isEmpty()) {
                        ToastUtils.showShortToast(AddLabelActivity.this, R.string.tips_label_empty);
                    } else {
                        Intent data = new Intent();
                        // Utils.listToString joins the chosen list into one string, the same form
                        // getExtras receives its input in.
                        data.putExtra(KEY_LABEL, Utils.listToString(mLabelsAdapter.getData()));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
        mLlProductLabels.setOnLabelChangedListener(new LabelsLayout.OnLabelChangedListener() {
            @Override public void onLabelChanged() {

            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        String label = bundle.getString(KEY_LABEL);
        // Replaces rather than appends, so the chosen list starts as exactly the caller's labels;
        // mLabelsAdapter must already exist from assignViews.
        mLabelsAdapter.replaceAll(Utils.stringToList(label));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        mPresenter.getLabels();
    }

    @Override
    public void showLabels(List<String> labels) {
        // With no recommendations the example text takes the place of the recommendation area;
        // otherwise the area is shown and the example hidden.
        if(labels == null || labels.isEmpty()) {
            mLlProductLabelsUsed.setVisibility(View.GONE);
            mTvProductLabelExample.setVisibility(View.VISIBLE);
        } else {
            mTvProductLabelExample.setVisibility(View.GONE);
            mLlProductLabelsUsed.setVisibility(View.VISIBLE);
        }
        // replaceAll puts the new recommendations in place of any earlier ones instead of adding
        // to them.
        mAdapter.replaceAll(labels);
    }
}
