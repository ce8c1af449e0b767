/*
 * Carries two lists of SaleDataResponse.SaleClientBean, read from keys saleClientgraph and
 * saleClients. Both lists share one element type, so every entry has clientName, percentage and
 * totalFee strings. Either list is null when its key is missing.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleClientResponse {
    @SerializedName("saleClientgraph")
    private List<SaleDataResponse.SaleClientBean> saleClientgraph;
    @SerializedName("saleClients")
    private List<SaleDataResponse.SaleClientBean> saleClients;

    public List<SaleDataResponse.SaleClientBean> getSaleClientgraph() {
        return saleClientgraph;
    }

    public void setSaleClientgraph(List<SaleDataResponse.SaleClientBean> saleClientgraph) {
        this.saleClientgraph = saleClientgraph;
    }

    public List<SaleDataResponse.SaleClientBean> getSaleClients() {
        return saleClients;
    }

    public void setSaleClients(List<SaleDataResponse.SaleClientBean> saleClients) {
        this.saleClients = saleClients;
    }
}
