/*
 * Holds a shop's summary data: icon, name, identifier badges, an ercode string, view and
 * trade-level URLs, red-dot flags, a fans-and-visitors block and two lists of service entries.
 * Unlike the other response classes here, it has no @SerializedName annotations. Any name-based
 * JSON binding, such as Gson's default, therefore matches keys to the Java field names exactly,
 * and renaming a field changes the key it expects. The two static nested types hold counts with
 * their flags, and per-entry flags, ints and strings. Every accessor only reads or writes its
 * field.
 */
package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.BadgesIcon;

import java.util.List;

public class ShopBasicInfo {


    private String shopIcon;
    private String shopName;
    /**
     * Reuses BadgesIcon, the same element type as BusinessCard's sellerBadges.
     */
    private List<BadgesIcon> identifierIcons;
    private String ercode;
    private String viewUrl;
    /**
     * The flag accessors in this class are named getX rather than isX; both forms count as bean
     * getters for a boolean, so tools that rely on that convention still find them.
     */
    private boolean ercodeReddot;
    private String tradeLevelIcon;
    private String tradeLevelUrl;
    /**
     * Null when absent, so callers reading counts must check it before calling getFans or
     * getVisitors.
     */
    private FansAndVisitorsBean fansAndVisitors;
    /**
     * baseService and appendService share ServiceItemBean, so both lists hold entries of the same
     * shape, and either may be null.
     */
    private List<ServiceItemBean> baseService;
    private List<ServiceItemBean> appendService;
    private boolean noticeReddot;

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<BadgesIcon> getIdentifierIcons() {
        return identifierIcons;
    }

    public void setIdentifierIcons(List<BadgesIcon> identifierIcons) {
        this.identifierIcons = identifierIcons;
    }

    public String getErcode() {
        return ercode;
    }

    public void setErcode(String ercode) {
        this.ercode = ercode;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public boolean getErcodeReddot() {
        return ercodeReddot;
    }

    public void setErcodeReddot(boolean ercodeReddot) {
        this.ercodeReddot = ercodeReddot;
    }

    public String getTradeLevelIcon() {
        return tradeLevelIcon;
    }

    public void setTradeLevelIcon(String tradeLevelIcon) {
        this.tradeLevelIcon = tradeLevelIcon;
    }

    public String getTradeLevelUrl() {
        return tradeLevelUrl;
    }

    public void setTradeLevelUrl(String tradeLevelUrl) {
        this.tradeLevelUrl = tradeLevelUrl;
    }

    public FansAndVisitorsBean getFansAndVisitors() {
        return fansAndVisitors;
    }

    public void setFansAndVisitors(FansAndVisitorsBean fansAndVisitors) {
        this.fansAndVisitors = fansAndVisitors;
    }

    public List<ServiceItemBean> getBaseService() {
        return baseService;
    }

    public void setBaseService(List<ServiceItemBean> baseService) {
        this.baseService = baseService;
    }

    public List<ServiceItemBean> getAppendService() {
        return appendService;
    }

    public void setAppendService(List<ServiceItemBean> appendService) {
        this.appendService = appendService;
    }

    public boolean getNoticeReddot() {
        return noticeReddot;
    }

    public void setNoticeReddot(boolean noticeReddot) {
        this.noticeReddot = noticeReddot;
    }

    public static class FansAndVisitorsBean {

        /**
         * The counts are long, so values beyond the int maximum of 2147483647 are held without
         * overflow.
         */
        private long fans;
        /**
         * Each count has its own red-dot flag, which defaults to false when absent.
         */
        private boolean fansReddot;
        private long visitors;
        private boolean visitorsReddot;

        public long getFans() {
            return fans;
        }

        public void setFans(long fans) {
            this.fans = fans;
        }

        public boolean getFansReddot() {
            return fansReddot;
        }

        public void setFansReddot(boolean fansReddot) {
            this.fansReddot = fansReddot;
        }

        public long getVisitors() {
            return visitors;
        }

        public void setVisitors(long visitors) {
            this.visitors = visitors;
        }

        public boolean getVisitorsReddot() {
            return visitorsReddot;
        }

        public void setVisitorsReddot(boolean visitorsReddot) {
            this.visitorsReddot = visitorsReddot;
        }
    }

    public static class ServiceItemBean {

        /**
         * These flags are only stored; nothing in this class checks them before returning url or
         * any other field.
         */
        private boolean needLogin;
        private boolean needOpenShop;
        /**
         * type and sideMarkType are raw ints with no constants or checks here. Absent keys leave
         * them at 0, which cannot be told apart from a sent 0.
         */
        private int type;
        private String name;
        private String desc;
        private String icon;
        private String url;
        private int sideMarkType;
        /**
         * A string paired with the int sideMarkType; this class interprets neither of them.
         */
        private String sideMarkValue;
        /**
         * The only boolean in this bean read through an is-named accessor, isVbrands, unlike the
         * get-named flags above.
         */
        private boolean vbrands;

        public boolean getNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean getNeedOpenShop() {
            return needOpenShop;
        }

        public void setNeedOpenShop(boolean needOpenShop) {
            this.needOpenShop = needOpenShop;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSideMarkType() {
            return sideMarkType;
        }

        public void setSideMarkType(int sideMarkType) {
            this.sideMarkType = sideMarkType;
        }

        public String getSideMarkValue() {
            return sideMarkValue;
        }

        public void setSideMarkValue(String sideMarkValue) {
            this.sideMarkValue = sideMarkValue;
        }

        public boolean isVbrands() {
            return vbrands;
        }

        public void setVbrands(boolean vbrands) {
            this.vbrands = vbrands;
        }
    }

}
