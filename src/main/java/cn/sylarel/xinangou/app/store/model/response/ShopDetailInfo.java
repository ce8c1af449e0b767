package cn.sylarel.xinangou.app.store.model.response;

public class ShopDetailInfo {
}
