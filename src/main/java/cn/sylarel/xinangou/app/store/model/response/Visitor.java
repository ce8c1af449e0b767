package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

import cn.sylarel.xinangou.lib.base.model.BadgesIcon;

/**
 * A buyer as the visitor and fan lists show them, and the buyer's profile: where they buy, what
 * they asked for lately (lastBizs), searched for (lastProducts) and the latest evaluation. type 1
 * can be added as a customer, 2 is a WeChat user, 3 a guest; showCustomer is true while the buyer
 * is not yet the shop's customer.
 */
public class Visitor {

    private String unionid;
    private String nickName;
    private String companyName;
    private String headIcon;
    private String modifyTime;
    private List<BadgesIcon> buyerBadges;
    private int type;
    private String locationName;
    private String source;
    private String intro;
    private List<String> buyProducts;
    private int totalNiches;
    private List<ItemEntity> lastBizs;
    private List<String> lastProducts;
    private EvaluateEntity evaluateEntity;
    private int countSubjectPurchaseRates;
    private boolean showCustomer;

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public List<BadgesIcon> getBuyerBadges() {
        return buyerBadges;
    }

    public int getType() {
        return type;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getSource() {
        return source;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getBuyProducts() {
        return buyProducts;
    }

    public int getTotalNiches() {
        return totalNiches;
    }

    public List<ItemEntity> getLastBizs() {
        return lastBizs;
    }

    public List<String> getLastProducts() {
        return lastProducts;
    }

    public EvaluateEntity getEvaluateEntity() {
        return evaluateEntity;
    }

    public int getCountSubjectPurchaseRates() {
        return countSubjectPurchaseRates;
    }

    public boolean showCustomer() {
        return showCustomer;
    }

    /** One of the buyer's recent requests: the same record as a request in the full list. */
    public static class ItemEntity extends VisitorOpportunity {
    }
}
