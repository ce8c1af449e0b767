/*
 * Supplies category labels level by level through callbacks. The first level needs no input, and
 * each deeper level is requested with the id of its parent.
 */
package cn.sylarel.xinangou.app.store.uitls;

import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;

import java.util.List;

public interface CategoryProvider {

    interface CategoryReceiver<T> {
        void send(List<T> list);
    }

    void provideCategory1(CategoryReceiver<GetSysLabelResponse> receiver);

    void provideCategory2(int level1Id, CategoryReceiver<GetSysLabelResponse> receiver);

    void provideCategory3(int level2Id, CategoryReceiver<GetSysLabelResponse> receiver);
}
