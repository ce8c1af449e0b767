package cn.sylarel.xinangou.lib.base;

import java.util.List;

/**
 * A screen showing a paged list: a refresh replaces the rows, a further page adds to them.
 */
public interface IListView extends IView {

    void replaceData(List data);

    void addData(List data);

    void onRefreshComplete();

    void setHasMoreItems(boolean hasMoreItems);

    void showErrorView();
}
