/*
 * Carries two lists of SaleDataResponse.SaleGoodBean from keys saleGoodgraph and saleGoods. Here
 * the Java field saleGoods reads key saleGoods, whereas in SaleDataResponse the field of the same
 * name reads saleGoodgraph, so the two classes do not map alike.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleGoodsResponse {


    @SerializedName("saleGoodgraph")
    private List<SaleDataResponse.SaleGoodBean> saleGoodgraph;
    @SerializedName("saleGoods")
    private List<SaleDataResponse.SaleGoodBean> saleGoods;

    public List<SaleDataResponse.SaleGoodBean> getSaleGoodgraph() {
        return saleGoodgraph;
    }

    public void setSaleGoodgraph(List<SaleDataResponse.SaleGoodBean> saleGoodgraph) {
        this.saleGoodgraph = saleGoodgraph;
    }

    public List<SaleDataResponse.SaleGoodBean> getSaleGoods() {
        return saleGoods;
    }

    public void setSaleGoods(List<SaleDataResponse.SaleGoodBean> saleGoods) {
        this.saleGoods = saleGoods;
    }
}
