/*
 * Assembles a full shipment bill for submission: receipt pictures, line items, a header with
 * customer and payment data, and the ids of items and pictures to delete. Gson writes each field
 * under its annotated key; the two delete fields use keys that differ from their Java names.
 */
package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BillInfoRequest implements IRequest, Serializable {

    /**
     * The lists are stored and returned by reference, so changes made through getBillPics or
     * getBillGoods alter this request directly.
     */
    @SerializedName("billPics")
    private List<BillPics> billPics;// 已添加的票据图片

    /**
     * Each element is a BillGoodsRequest, so its null-to-empty getters and getTotalPrice apply per
     * item.
     */
    @SerializedName("billGoods")
    private List<BillGoodsRequest> billGoods;// 已添加的出货单单品

    @SerializedName("billSale")
    private BillSale billSale;// 出货单客户等基本信息

    /**
     * Sent under the key deleteBillGoodsIds, not delBillGoodsIds, and likewise deleteBillPicIds
     * below; both are single strings whose id format is set by the caller.
     */
    @SerializedName("deleteBillGoodsIds")
    private String delBillGoodsIds;

    @SerializedName("deleteBillPicIds")
    private String delBillPicIds;


    public BillSale getBillSale() {
        return billSale;
    }

    public void setBillSale(BillSale billSale) {
        this.billSale = billSale;
    }

    public List<BillGoodsRequest> getBillGoods() {
        return billGoods;
    }

    public void setBillGoods(List<BillGoodsRequest> billGoods) {
        this.billGoods = billGoods;
    }

    public List<BillPics> getBillPics() {
        return billPics;
    }

    public void setBillPics(List<BillPics> billPics) {
        this.billPics = billPics;
    }

    public String getDelBillGoodsIds() {
        return delBillGoodsIds;
    }

    public void setDelBillGoodsIds(String delBillGoodsIds) {
        this.delBillGoodsIds = delBillGoodsIds;
    }

    public String getDelBillPicIds() {
        return delBillPicIds;
    }

    public void setDelBillPicIds(String delBillPicIds) {
        this.delBillPicIds = delBillPicIds;
    }

    /**
     * One picture entry; only its URL is sent.
     */
    public static class BillPics {

        @SerializedName("picUrl")
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * Header of the bill; all dates and amounts are strings, so parsing and formatting happen
     * outside this class.
     */
    public static class BillSale {
        @SerializedName("id")
        private String id;// 出货单ID

        /**
         * customerId and customerName are set separately and are not checked against each other
         * here.
         */
        @SerializedName("customerId")
        private String customerId;// 客户的ID

        @SerializedName("customerName")
        private String customerName;// 客户的名字

        @SerializedName("billTime")
        private String billTime;// 出货时间

        @SerializedName("deliveryTime")
        private String deliveryTime;// 配送时间

        @SerializedName("remark")
        private String remark;// 备注

        @SerializedName("billNo")
        private String billNo;// 单号

        @SerializedName("planCollectTime")
        private String planCollectTime;// 预计收款日期

        /**
         * Sent as given; nothing here recomputes it from the line items' getTotalPrice, so the
         * caller keeps the two in agreement.
         */
        @SerializedName("totalOrderStr")
        private String totalOrderStr;// 总金额

        /**
         * Uses the same numbering as ReceiptStatus codes, so
         * ReceiptStatus.valueOfCode(getPayStatus()) yields the state, e.g. 2 gives PartCollected;
         * as an int it is 0, matching None, when never set.
         */
        @SerializedName("payStatus")
        private int payStatus;// 收款情况(0-无;1-未收款;2-部分收款;3-全部收款)

        @SerializedName("deliveryAddress")
        private String deliveryAddress;// 配送地址

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getBillTime() {
            return billTime;
        }

        public void setBillTime(String billTime) {
            this.billTime = billTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getPlanCollectTime() {
            return planCollectTime;
        }

        public void setPlanCollectTime(String planCollectTime) {
            this.planCollectTime = planCollectTime;
        }

        public String getTotalOrderStr() {
            return totalOrderStr;
        }

        public void setTotalOrderStr(String totalOrderStr) {
            this.totalOrderStr = totalOrderStr;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }
    }
}
