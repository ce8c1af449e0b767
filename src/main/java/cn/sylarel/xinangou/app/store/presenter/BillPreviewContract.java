/*
 * Contract between the bill preview screen and its presenter: the presenter fetches a bill's PDF
 * path or share data, and the view shows the PDF, a PDF error or a share dialog.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.PDFpath;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

public interface BillPreviewContract {

    interface Presenter extends IPresenter<View> {
        void getPDFpath(String id);

        void getShareInfo(String value);
    }

    interface View extends IView {
        void showPDFpath(PDFpath pdfPath);

        void showPDFError();

        void showShareDialog(ShareInfoResult result);
    }
}
