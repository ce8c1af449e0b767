/*
 * Groups sales figures parsed by Gson: a date and a fee, a list of amount points, and graph lists
 * for goods and for clients, each list built from one of the three static nested bean types.
 * SaleAmountResponse, SaleClientResponse and SaleGoodsResponse reuse these nested types, so their
 * element keys are shared across those classes. Every numeric-looking value except maxDay is a
 * String and is left unparsed.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleDataResponse {


    @SerializedName("saleDate")
    private String saleDate;
    @SerializedName("saleFee")
    private String saleFee;
    @SerializedName("saleAmount")
    private List<SaleAmountBean> saleAmount;
    /**
     * The Java name saleGoods is bound to key saleGoodgraph, not to saleGoods; SaleGoodsResponse
     * reads those two keys separately.
     */
    @SerializedName("saleGoodgraph")
    private List<SaleGoodBean> saleGoods;

    /**
     * This field is likewise bound to saleClientgraph, so a saleClients key in the payload is not
     * read by this class.
     */
    @SerializedName("saleClientgraph")
    private List<SaleClientBean> saleClients;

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

    public List<SaleAmountBean> getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(List<SaleAmountBean> saleAmount) {
        this.saleAmount = saleAmount;
    }

    public List<SaleGoodBean> getSaleGoods() {
        return saleGoods;
    }

    public void setSaleGoods(List<SaleGoodBean> saleGoods) {
        this.saleGoods = saleGoods;
    }

    public List<SaleClientBean> getSaleClients() {
        return saleClients;
    }

    public void setSaleClients(List<SaleClientBean> saleClients) {
        this.saleClients = saleClients;
    }

    /**
     * One point of a sales amount series. Gson binds these fields by their annotations, so it does
     * not matter that they are declared below some of the accessors.
     */
    public static class SaleAmountBean{

        /**
         * Declaring the three-argument constructor removes Java's implicit one, so this explicit
         * constructor keeps a no-argument form available for Gson and other reflective creation.
         */
        public SaleAmountBean() {
        }

        /**
         * The argument order is time, date2, totalFee, and the first argument lands in the field
         * that Gson fills from key date1; maxDay stays 0. For example, new SaleAmountBean(a, b, c)
         * gives getTime()==a, getDate2()==b and getTotalFee()==c.
         */
        public SaleAmountBean(String time, String date2, String totalFee) {
            this.time = time;
            this.date2 = date2;
            this.totalFee = totalFee;
        }

        @SerializedName("maxDay")
        private int maxDay;

        public String getDate2() {
            return date2;
        }

        public void setDate2(String date2) {
            this.date2 = date2;
        }

        @SerializedName("date2")
        private String date2;
        /**
         * Named time in Java but filled from key date1.
         */
        @SerializedName("date1")
        private String time;
        @SerializedName("totalFee")
        private String totalFee;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public int getMaxDay() {
            return maxDay;
        }

        public void setMaxDay(int maxDay) {
            this.maxDay = maxDay;
        }
    }

    /**
     * A goods entry. The goodName key fills goodsName, which has an extra s in Java, and
     * percentage, totalFee and unit are all held as strings.
     */
    public static class SaleGoodBean{
        @SerializedName("goodName")
        private String goodsName;
        @SerializedName("percentage")
        private String percentage;
        @SerializedName("totalFee")
        private String totalFee;
        @SerializedName("unit")
        private String unit;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }
    }

    /**
     * A client entry with the same percentage and totalFee keys as SaleGoodBean but with no unit.
     */
    public static class SaleClientBean{
        @SerializedName("clientName")
        private String clientName;
        @SerializedName("percentage")
        private String percentage;
        @SerializedName("totalFee")
        private String totalFee;

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }
    }
}
