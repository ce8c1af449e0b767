/*
 * Carries a product's price steps and unit, both as plain strings whose format is left to sender
 * and receiver.
 */
package cn.sylarel.xinangou.app.store.model.event;

public class ProductPriceEvent {
    private String priceSteps;// 价格阶梯
    private String unit;// 单位

    public ProductPriceEvent(String priceSteps, String unit) {
        this.priceSteps = priceSteps;
        this.unit = unit;
    }

    /**
     * Leaves both fields null until the setters fill them.
     */
    public ProductPriceEvent(){

    }

    public String getPriceSteps() {
        return priceSteps;
    }

    public void setPriceSteps(String priceSteps) {
        this.priceSteps = priceSteps;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
