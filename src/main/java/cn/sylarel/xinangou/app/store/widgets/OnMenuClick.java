/*
 * Callback used by MenuHelper: row picks report index, category list and status; dismissals report
 * separately.
 */
package cn.sylarel.xinangou.app.store.widgets;

import cn.sylarel.xinangou.app.store.model.response.CategorySelectResponse;

import java.util.List;

public interface OnMenuClick {
    void onPopupMenuClick(int p, List<CategorySelectResponse.Cates> data, int status);

    void onPopupMenuDismiss();
}
