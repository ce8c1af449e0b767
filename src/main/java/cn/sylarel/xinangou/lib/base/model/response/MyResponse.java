package cn.sylarel.xinangou.lib.base.model.response;

/**
 * The signed-in seller's information (mtop.user.getSellerInfo).
 */
public class MyResponse {

    private String userId;
    private String nickName;
    private String shopId;
}
