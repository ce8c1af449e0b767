/*
 * Holds one saleDate, a saleFee string and a list of SaleDataResponse.SaleAmountBean points, using
 * the same three JSON keys that SaleDataResponse uses for these fields. Because it reuses that
 * nested type, any change to SaleAmountBean's keys affects both classes. Fees stay strings, so
 * callers must parse them before doing any arithmetic.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleAmountResponse {
    @SerializedName("saleDate")
    private String saleDate;
    @SerializedName("saleFee")
    private String saleFee;
    @SerializedName("saleAmount")
    private List<SaleDataResponse.SaleAmountBean> saleAmount;

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public String getSaleFee() {
        return saleFee;
    }

    public void setSaleFee(String saleFee) {
        this.saleFee = saleFee;
    }

    public List<SaleDataResponse.SaleAmountBean> getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(List<SaleDataResponse.SaleAmountBean> saleAmount) {
        this.saleAmount = saleAmount;
    }
}
