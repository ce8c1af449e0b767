/*
 * Lists the shop's product types through TypeSettingAdapter and routes each row action to
 * TypeSettingPresenter, whose callbacks update the screen. Full loads all go through loadTypes
 * with the shop id read in getExtras; they run on start, on pull-to-refresh, on return to the
 * screen, after a create and after a delete. Renames and moves are applied to the adapter in place
 * instead of reloading. One name dialog serves both create and rename, and mRenamePosition holds
 * the renamed row between opening that dialog and its confirm.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.TypeSettingAdapter;
import cn.sylarel.xinangou.app.store.fragment.TypeNameDialogFragment;
import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.app.store.presenter.TypeSettingContract;
import cn.sylarel.xinangou.app.store.presenter.TypeSettingPresenter;
import cn.sylarel.xinangou.app.store.widgets.TypeSettingPopWin;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's product types: the "no type" row first, then each type with its product count.
 * Types are created, renamed, deleted, moved up or down, shared and opened from here.
 */
public class TypeSettingActivity extends BaseActivity<TypeSettingPresenter> implements TypeSettingContract.View {
    /** The upDown values of mtop.shop.category.modifyIndex. */
    public static final int SORT_UP = 1;
    public static final int SORT_DOWN = -1;

    private PullToRefreshRecyclerView mRecyclerView;
    private TextView mTvCreateNew;
    private TextView mTvEmpty;
    private TypeSettingAdapter mAdapter;
    private TypeSettingPopWin mPopWin;
    /**
     * Built once and shown again for each create or rename; the isEdit flag given to show decides
     * which presenter call onConfirm makes.
     */
    private TypeNameDialogFragment mNameDialog;
    private String mShopId;
    /**
     * Row of the type being renamed, set in onRename and read on confirm. Creating a type leaves
     * it unchanged.
     */
    private int mRenamePosition;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TypeSettingActivity.class));
    }

    @Override
    protected TypeSettingPresenter initPresenter() {
        return new TypeSettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_type_setting;
    }

    @Override
    protected void assignViews() {
        mRecyclerView = findViewById(R.id.pull_to_refresh_type_setting);
        mTvCreateNew = findViewById(R.id.tv_type_setting_create_new);
        mTvEmpty = findViewById(R.id.tv_type_setting_empty);
        mAdapter = new TypeSettingAdapter(mContext, new ArrayList<ProductType>());
        mRecyclerView.getRefreshView().setAdapter(mAdapter);
        mPopWin = new TypeSettingPopWin(mContext);
        mNameDialog = TypeNameDialogFragment.newInstance();
    }

    @Override
    protected void registerListeners() {
        // onLoadMore does nothing, since each load replaces the whole list.
        mRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTypes();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mTvCreateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id and name with isEdit false open the dialog for a new type.
                mNameDialog.show(getSupportFragmentManager(), "", "", false);
            }
        });
        mNameDialog.setOnConfirmClickListener(new TypeNameDialogFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm(String typeId, String name, boolean isEdit) {
                if (isEdit) {
                    // The stored row travels with the request so renameSuccess can update that one
                    // row.
                    mPresenter.renameTypeName(typeId, name, mRenamePosition);
                } else {
                    mPresenter.createNewProductType(name);
                }
            }
        });
        mAdapter.setOnTypeClickListener(new TypeSettingAdapter.OnTypeClickListener() {
            @Override
            public void onClickEvent(View view, int eventType, ProductType productType, int position) {
                switch (eventType) {
                    case TypeSettingAdapter.EVENT_TYPE_NO_TYPE:
                    // The "no type" row opens the same detail screen as a type, with its own id
                    // and name.
                    case TypeSettingAdapter.EVENT_TYPE_DETAIL:
                        TypeDetailActivity.start(mActivity, productType.getId(), productType.getName());
                        break;
                    case TypeSettingAdapter.EVENT_TYPE_EDIT:
                        // The popup's top left is placed at the edit view's left edge, just under
                        // it. For example, a view at screen y 300 with height 48 puts the popup at
                        // y 348.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        mPopWin.setData(productType, position);
                        mPopWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
                        break;
                    case TypeSettingAdapter.EVENT_TYPE_SHARE:
                        mPresenter.promoteProductType(productType);
                        break;
                    case TypeSettingAdapter.EVENT_TYPE_SORT_UP:
                        // Row 1 is the first type: only the "no type" row is above it.
                        if (position > 1) {
                            // The row is passed along so sortSuccess can move that row in the
                            // adapter without a reload.
                            mPresenter.modifyTypeSort(productType.getId(), SORT_UP, position);
                        }
                        break;
                    case TypeSettingAdapter.EVENT_TYPE_SORT_DOWN:
                        // The last row cannot move down. For example, with 5 rows (the "no type"
                        // row plus 4 types) the last type sits at position 4, which is not below 5
                        // - 1 = 4.
                        if (position < mAdapter.getItemCount() - 1) {
                            mPresenter.modifyTypeSort(productType.getId(), SORT_DOWN, position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mPopWin.setOnRenameAndRemoveListener(new TypeSettingPopWin.OnRenameAndRemoveListener() {
            @Override
            public void onDelete(final ProductType productType, final int position) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.type_setting_del_dialog_title)
                        .setMessage(R.string.type_setting_del_dialog_content)
                        .setNegativeButton("取消", null)
                        .setPositiveButton(R.string.type_remove_type, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The type is only deleted after the user confirms in this dialog;
                                // 取消 just closes it.
                                mPresenter.delProductType(productType.getId(), position);
                            }
                        }).show();
            }

            @Override
            public void onRename(ProductType productType, int position) {
                mRenamePosition = position;
                mNameDialog.show(getSupportFragmentManager(), productType.getId(), productType.getName(), true);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // The shop id comes from ShopManager, not from the launch bundle.
        mShopId = ShopManager.getInstance().getShopId();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        loadTypes();
    }

    /**
     * Reloaded on each return, as the counts change when products are added, moved or removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadTypes();
    }

    private void loadTypes() {
        mPresenter.loadProductTypeList(mShopId, true);
    }

    @Override
    public void showProductTypeList(List<ProductType> data) {
        // Hides the empty text that an earlier showEmptyView may have left visible.
        mTvEmpty.setVisibility(View.GONE);
        mAdapter.replaceAll(data);
    }

    @Override
    public void createNewTypeSuccess() {
        loadTypes();
    }

    @Override
    public void delTypeSuccess(int position) {
        ToastUtils.showShortToast(mContext, getString(R.string.type_remove_type_success_tips));
        // The deleted type's products now count under the "no type" row.
        loadTypes();
    }

    @Override
    public void renameSuccess(String newTypeName, int position) {
        // Changes the cached item and redraws only that row. The row must still hold the renamed
        // type, because its position was captured when the dialog opened.
        mAdapter.getItem(position).setName(newTypeName);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void showEmptyView() {
        // Clears the rows so no old types remain behind the empty text.
        mAdapter.replaceAll(new ArrayList<ProductType>());
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshComplete() {
        // Stops the pull-to-refresh spinner, whether the load succeeded or not.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void sortSuccess(int upDown, int position) {
        // Any value other than SORT_UP is treated as a move down.
        if (upDown == SORT_UP) {
            mAdapter.sortUp(position);
        } else {
            mAdapter.sortDown(position);
        }
    }

    @Override
    public void showShareDialog(ShareInfoResult shareInfoResult) {
        // Title and link go to the constructor; text and image are set after it.
        ShareInfo shareInfo = new ShareInfo(shareInfoResult.getTitle(), shareInfoResult.getLink());
        shareInfo.setText(shareInfoResult.getContent());
        shareInfo.setImageUrl(shareInfoResult.getPic());
        ShareBottomDialog.newInstance(shareInfo).show(getSupportFragmentManager());
    }
}
