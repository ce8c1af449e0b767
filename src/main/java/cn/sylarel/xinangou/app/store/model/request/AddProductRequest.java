/*
 * Holds a product's fields in one object that serves both for sending and for reading back, mostly
 * as plain values set and read through accessors. Two members do more: getPic turns pic into a
 * growable ArrayList before returning it, and getPackageInfo builds one display line from the
 * package fields. Quantity and package values stay strings, so no number parsing happens here.
 */
package cn.sylarel.xinangou.app.store.model.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.app.store.model.ProdType;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * A product as the editor saves it (mtop.shop.prod.newprod / mdprod) and as mtop.shop.prod.get
 * answers it. sourceType: 1 stock, 2 custom. priceGrads: "count,price:count,price" or "0,-1" for
 * negotiable; priceType holds the price unit. status: 0 off shelf, 1 public, 2 private. freightId:
 * -1 buyer pays, 0 free, else the freight template's id.
 */
public class AddProductRequest implements IRequest {

    private String id;
    private String name;
    private String model;
    private String measure;
    /**
     * Starts at 0, which is neither stock (1) nor custom (2), so it must be set before saving.
     */
    private int sourceType;
    /**
     * Each tier is count,price and tiers are joined by colons, e.g. "10,5.5:100,5" means 5.5 each
     * from 10 pieces and 5 each from 100 pieces.
     */
    private String priceGrads;
    private String priceType;
    private boolean mainSell;
    private boolean onshelve;
    private String video;
    /**
     * Starts as an empty ArrayList, so a new object has a list ready for the editor to fill.
     */
    private List<Picture> pic = new ArrayList<>();
    private String sysCateId;
    private String sysCateName;
    private String label;
    /**
     * Has no default and stays null until set.
     */
    private List<ProdType> prodTypes;
    private String desc;
    private String packageV;
    private String packageM;
    private String packageC;
    private String packageCUnit;
    private String minQuantity;
    /**
     * Defaults to 0, so a product whose status is never set counts as off shelf.
     */
    private int status;
    /**
     * Defaults to -1, so a product without a chosen template has the buyer pay freight.
     */
    private int freightId = -1;
    private String freightName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPriceGrads() {
        return priceGrads;
    }

    public void setPriceGrads(String priceGrads) {
        this.priceGrads = priceGrads;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public boolean isMainSell() {
        return mainSell;
    }

    public void setMainSell(boolean mainSell) {
        this.mainSell = mainSell;
    }

    public void setOnshelve(boolean onshelve) {
        this.onshelve = onshelve;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<Picture> getPic() {
        // Kept mutable: the editor puts the video tile in front.
        if (!(pic instanceof ArrayList)) {
            // A list from setPic may be fixed-size or unmodifiable, and inserting the video tile
            // at index 0 would then throw; it is copied into an ArrayList once and kept. A null
            // list becomes an empty one, so getPic never returns null. An ArrayList passed to
            // setPic is kept as is, so edits through getPic also change the caller's list.
            pic = pic == null ? new ArrayList<Picture>() : new ArrayList<>(pic);
        }
        return pic;
    }

    public void setPic(List<Picture> pic) {
        this.pic = pic;
    }

    public String getSysCateId() {
        return sysCateId;
    }

    public void setSysCateId(String sysCateId) {
        this.sysCateId = sysCateId;
    }

    public String getSysCateName() {
        return sysCateName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ProdType> getProdTypes() {
        return prodTypes;
    }

    public void setProdTypes(List<ProdType> prodTypes) {
        this.prodTypes = prodTypes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPackageV() {
        return packageV;
    }

    public void setPackageV(String packageV) {
        this.packageV = packageV;
    }

    public String getPackageM() {
        return packageM;
    }

    public void setPackageM(String packageM) {
        this.packageM = packageM;
    }

    public String getPackageC() {
        return packageC;
    }

    public void setPackageC(String packageC) {
        this.packageC = packageC;
    }

    public String getPackageCUnit() {
        return packageCUnit;
    }

    public void setPackageCUnit(String packageCUnit) {
        this.packageCUnit = packageCUnit;
    }

    public String getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(String minQuantity) {
        this.minQuantity = minQuantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFreightId() {
        return freightId;
    }

    public void setFreightId(int freightId) {
        this.freightId = freightId;
    }

    public String getFreightName() {
        return freightName;
    }

    /** The package spec as shown: volume, weight and pieces per package, the parts that are set. */
    public String getPackageInfo() {
        // Example: packageV "0.5", packageM "20", packageC "10" and packageCUnit "pcs" give
        // "体积0.5m³ 重量20kg 每包10pcs". If none of the three values is set, the result is "".
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(packageV)) {
            info.append("体积").append(packageV).append("m³ ");
        }
        if (!TextUtils.isEmpty(packageM)) {
            info.append("重量").append(packageM).append("kg ");
        }
        if (!TextUtils.isEmpty(packageC)) {
            // A null unit is appended as nothing, so the text never shows "null".
            info.append("每包").append(packageC).append(packageCUnit == null ? "" : packageCUnit);
        }
        // The volume and weight parts end in a space; trim removes it when they come last, so
        // packageM "20" alone gives "重量20kg".
        return info.toString().trim();
    }
}
