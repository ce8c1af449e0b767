package cn.sylarel.xinangou.app.store.model;

import android.text.TextUtils;

/**
 * One price tier being edited: from how many pieces ("count") which unit price applies, with the
 * error state the price editor shows for it.
 */
public class ProductPrice {

    private String count;
    private String price;
    private boolean countError;
    private boolean priceError;
    private String errorMsg;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** Neither count nor price entered. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(count) && TextUtils.isEmpty(price);
    }

    /** A usable tier: count and price both numbers above zero. */
    public boolean isValidate() {
        try {
            return Double.parseDouble(count) > 0 && Double.parseDouble(price) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isCountError() {
        return countError;
    }

    public void setCountError(boolean countError) {
        this.countError = countError;
    }

    public boolean isPriceError() {
        return priceError;
    }

    public void setPriceError(boolean priceError) {
        this.priceError = priceError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
