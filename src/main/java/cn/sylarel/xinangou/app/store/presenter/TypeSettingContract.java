/*
 * Contract for the shop category settings screen. The presenter loads categories, creates,
 * deletes, renames and reorders them, and fetches share info to promote one. Several view
 * callbacks carry list positions so single rows can be updated.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.List;

public interface TypeSettingContract {
    interface View extends IView {

        void showProductTypeList(List<ProductType> data);

        void createNewTypeSuccess();

        void delTypeSuccess(int position);

        void renameSuccess(String newTypeName, int position);

        void showEmptyView();

        void refreshComplete();

        void sortSuccess(int fromPosition, int toPosition);

        void showShareDialog(ShareInfoResult shareInfoResult);
    }

    interface Presenter extends IPresenter<View> {
        void loadProductTypeList(String shopId, boolean isLoadMore);

        void createNewProductType(String newTypeName);

        /**
         * @param position 分类列表中删除类别的选中位置
         */
        void delProductType(String typeId, int position);

        /**
         * The view's renameSuccess takes the new name and the same position, which identifies the
         * renamed row.
         */
        void renameTypeName(String productTypeId, String newTypeName, int position);

        /**
         * The view's sortSuccess takes the same fromPosition and toPosition pair, which describes
         * the row move.
         */
        void modifyTypeSort(String typeId, int fromPosition, int toPosition);

        void promoteProductType(ProductType productType);
    }
}
