/*
 * Holds one online customer as read-only data: the id, avatar, nickname, company and badge list
 * are only read through getters. An absent id reads as 0, absent references as null.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

import cn.sylarel.xinangou.lib.base.model.BadgesIcon;

/**
 * One row of the shop's online customers.
 */
public class CustomerList {

    private long bizUid;
    private String headIcon;
    private String nickName;
    private String companyName;
    private List<BadgesIcon> buyerBadges;

    public long getBizUid() {
        return bizUid;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<BadgesIcon> getBuyerBadges() {
        return buyerBadges;
    }
}
