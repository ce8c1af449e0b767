package cn.sylarel.xinangou.lib.base;

/**
 * What every presenter may ask of its screen besides its own contract.
 */
public interface IView {

    void showProgressDialog();

    void showProgressDialog(String message);

    void dismissProgressDialog();
}
