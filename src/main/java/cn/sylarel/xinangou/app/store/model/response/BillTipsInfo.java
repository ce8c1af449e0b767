/*
 * Groups the purchase-dialog content into three nested kinds: Combo offers (id, description, fee),
 * one ExtMap of extra switches and texts, and IntroConfig items with title, description and icon.
 * The outer class and every nested class implement Serializable, so the whole object can be
 * written as one serialized value. Any nested type added without Serializable would make that
 * write throw NotSerializableException.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Content of the bill service's purchase dialogs: the combos on offer and the introduction.
 */
public class BillTipsInfo implements Serializable {
    private List<Combo> combo;
    private String outOrderId;
    private ExtMap extMap;
    private List<IntroConfig> introConfig;

    public List<Combo> getCombo() {
        return combo;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public ExtMap getExtMap() {
        return extMap;
    }

    public List<IntroConfig> getIntroConfig() {
        return introConfig;
    }

    public static class Combo implements Serializable {
        /**
         * A long, the same type as BillOrder.SsView.comboId, so the two ids can be compared
         * without conversion.
         */
        private long comboId;
        private String desc;
        /**
         * Kept as text, so no rounding or parsing happens here.
         */
        private String fee;

        public long getComboId() {
            return comboId;
        }

        public String getDesc() {
            return desc;
        }

        public String getFee() {
            return fee;
        }
    }

    public static class ExtMap implements Serializable {
        private String openBillFreeTrialJumpUrl;
        /**
         * A field left unset stays false; goOnButtonText is the matching label.
         */
        private boolean enableGoOnButton;
        private String goOnButtonText;

        public String getOpenBillFreeTrialJumpUrl() {
            return openBillFreeTrialJumpUrl;
        }

        public boolean isEnableGoOnButton() {
            return enableGoOnButton;
        }

        public String getGoOnButtonText() {
            return goOnButtonText;
        }
    }

    public static class IntroConfig implements Serializable {
        private String title;
        private String desc;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }
    }
}
