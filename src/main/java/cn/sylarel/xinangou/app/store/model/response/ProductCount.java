/*
 * Holds the three tab counts as mutable ints. Each count has a setter, so a caller can change it
 * after it has been read. A count that is never set stays 0.
 */
package cn.sylarel.xinangou.app.store.model.response;

/**
 * The product counts of the three tabs of the product screen.
 */
public class ProductCount {

    private int publicCount;
    private int privateCount;
    private int soldOutCount;

    public int getPublicCount() {
        return publicCount;
    }

    public void setPublicCount(int publicCount) {
        this.publicCount = publicCount;
    }

    public int getPrivateCount() {
        return privateCount;
    }

    public void setPrivateCount(int privateCount) {
        this.privateCount = privateCount;
    }

    public int getSoldOutCount() {
        return soldOutCount;
    }

    public void setSoldOutCount(int soldOutCount) {
        this.soldOutCount = soldOutCount;
    }
}
