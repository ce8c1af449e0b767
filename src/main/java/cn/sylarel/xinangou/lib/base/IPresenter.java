/*
 * Lets a screen attach itself to its presenter and detach again.
 */
package cn.sylarel.xinangou.lib.base;

public interface IPresenter<V> {

    void attachView(V view);

    void detachView();
}
