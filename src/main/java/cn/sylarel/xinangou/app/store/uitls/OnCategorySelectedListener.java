/*
 * Callback that receives the chosen category at each of the three levels together, in one call.
 */
package cn.sylarel.xinangou.app.store.uitls;

import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;

public interface OnCategorySelectedListener {
    void onCategorySelected(GetSysLabelResponse level1, GetSysLabelResponse level2, GetSysLabelResponse level3);
}
