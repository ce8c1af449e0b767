/*
 * Defines the view and presenter pair for a product picture screen: the view opens a photo picker
 * limited to a maximum count and shows an initial list of pictures.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.Picture;

import java.util.List;

public interface ProductPicturesContract {
    interface View extends IView {
        void showPhotoDialog(int maxSelectNum);
        void initPictures(List<Picture> pictures);
    }
    interface Presenter extends IPresenter<View> {

    }
}
