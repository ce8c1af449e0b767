/*
 * Models one line item of a shipment bill, with quantities held as text and prices as doubles, and
 * derives a line total from them. It is written as JSON through Gson and can be copied with clone.
 * Getters for goodsNo, goodsName, minUnit and boxSize turn null into an empty string; the others
 * return fields as stored.
 */
package cn.sylarel.xinangou.app.store.model.request;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.uitls.BigDecimalUtil;
import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出货单单品
 */
public class BillGoodsRequest implements IRequest, Serializable, Cloneable {

    @SerializedName("id")
    private String id;// 单品的ID
    @SerializedName("goodsNo")
    private String goodsNo;//单品的编号

    @SerializedName("goodsName")
    private String goodsName;//单品的名称

    @SerializedName("totalNumStr")
    private String totalNumStr;// 总数量

    /**
     * The box counts exist twice, boxNumStr beside boxNum and boxPerNumStr beside boxPerNum;
     * nothing in this class keeps each pair in step, so both must be set where both are sent.
     */
    @SerializedName("boxNumStr")
    private String boxNumStr;// 箱数

    @SerializedName("boxPerNumStr")
    private String boxPerNumStr;// 每箱包数

    @SerializedName("minUnit")
    private String minUnit;//最小打包单位（包、袋、个等）

    @SerializedName("minPrice")
    private double minPrice;//每包出货价格

    /**
     * getTotalPrice multiplies by this value, not by minPrice.
     */
    @SerializedName("minPriceDisplay")
    private double minPriceDisplay;//实际出货价格

    @SerializedName("boxSize")
    private String boxSize;//规格尺寸

    @SerializedName("boxNum")
    private long boxNum;// 箱数

    @SerializedName("boxPerNum")
    private String boxPerNum;// 每箱包数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsNo() {
        return goodsNo == null ? "" : goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName == null ? "" :goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getTotalNumStr() {
        return totalNumStr;
    }

    public void setTotalNumStr(String totalNumStr) {
        this.totalNumStr = totalNumStr;
    }

    public String getBoxNumStr() {
        return boxNumStr;
    }

    public void setBoxNumStr(String boxNumStr) {
        this.boxNumStr = boxNumStr;
    }

    public String getBoxPerNumStr() {
        return boxPerNumStr;
    }

    public void setBoxPerNumStr(String boxPerNumStr) {
        this.boxPerNumStr = boxPerNumStr;
    }

    public String getMinUnit() {
        return minUnit == null ? "" : minUnit;
    }

    public void setMinUnit(String minUnit) {
        this.minUnit = minUnit;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMinPriceDisplay() {
        return minPriceDisplay;
    }

    public void setMinPriceDisplay(double minPriceDisplay) {
        this.minPriceDisplay = minPriceDisplay;
    }

    public String getBoxSize() {
        return boxSize == null ? "" : boxSize;
    }

    public void setBoxSize(String boxSize) {
        this.boxSize = boxSize;
    }

    public long getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(long boxNum) {
        this.boxNum = boxNum;
    }

    public String getBoxPerNum() {
        return boxPerNum;
    }

    public void setBoxPerNum(String boxPerNum) {
        this.boxPerNum = boxPerNum;
    }

    /**
     * Treats a null or empty totalNumStr as zero and writes "0" back into the field, so
     * getTotalNumStr afterwards returns "0"; non-numeric text makes Double.valueOf throw
     * NumberFormatException. With totalNumStr "12" and minPriceDisplay 2.5, it passes 12.0 and 2.5
     * to BigDecimalUtil.multiplyBig.
     */
    public BigDecimal getTotalPrice() {

        if (TextUtils.isEmpty(totalNumStr)) {
            totalNumStr = "0";
        }
        return BigDecimalUtil.multiplyBig(Double.valueOf(totalNumStr), minPriceDisplay);
    }


    /**
     * Shallow copy through Object.clone; every field is a String or a primitive, so the copy
     * shares no mutable state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BillGoodsRequest billGoods = (BillGoodsRequest)super.clone();
        return billGoods;
    }
}
