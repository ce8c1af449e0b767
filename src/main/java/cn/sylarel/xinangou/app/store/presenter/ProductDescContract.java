/*
 * Contract in which the presenter uploads images from local paths and the view receives the
 * resulting URLs.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface ProductDescContract {
    interface View extends IView {
        void uploadImagesSuccess(List<String> urls);
    }

    interface Presenter extends IPresenter<View> {
        void uploadImages(List<String> paths);
    }
}
