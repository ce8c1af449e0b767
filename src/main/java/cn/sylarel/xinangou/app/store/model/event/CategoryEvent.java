/*
 * Holds a chosen label path of up to three levels, level1 being the top, and renders it as a
 * slash-joined string.
 */
package cn.sylarel.xinangou.app.store.model.event;

import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;

import java.io.Serializable;

public class CategoryEvent implements Serializable {
    private GetSysLabelResponse level1;
    private GetSysLabelResponse level2;
    private GetSysLabelResponse level3;


    /**
     * Leaves all three levels null; level1 must be set before toString is called.
     */
    public CategoryEvent(){
    }

    public CategoryEvent(GetSysLabelResponse level1, GetSysLabelResponse level2, GetSysLabelResponse level3) {
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
    }

    public GetSysLabelResponse getLevel1() {
        return level1;
    }

    public void setLevel1(GetSysLabelResponse level1) {
        this.level1 = level1;
    }

    public GetSysLabelResponse getLevel2() {
        return level2;
    }

    public void setLevel2(GetSysLabelResponse level2) {
        this.level2 = level2;
    }

    public GetSysLabelResponse getLevel3() {
        return level3;
    }

    public void setLevel3(GetSysLabelResponse level3) {
        this.level3 = level3;
    }

    @Override
    public String toString() {
        // Joins getN() of each level present: level1 always, then level2 and level3 only when
        // non-null, e.g. names A, B, C give "A/B/C", and A with only level3 set gives "A/C".
        StringBuilder buffer = new StringBuilder();
        buffer.append(level1.getN());
        if (level2 != null) {
            buffer.append("/").append(level2.getN());
        }
        if (level3 != null) {
            buffer.append("/").append(level3.getN());
        }
        return buffer.toString();
    }
}
