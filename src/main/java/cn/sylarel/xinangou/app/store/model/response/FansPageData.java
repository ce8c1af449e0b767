package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

import cn.sylarel.xinangou.lib.base.model.response.Page;

/**
 * One page of the shop's fans: a PageData whose page also counts the fans who followed today.
 */
public class FansPageData<T> {

    private List<T> list;
    private FansPage page;

    public List<T> getList() {
        return list;
    }

    public FansPage getPage() {
        return page;
    }

    public static class FansPage extends Page {

        private int todayAdd;

        public int getTodayAdd() {
            return todayAdd;
        }
    }
}
