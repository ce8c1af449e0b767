package cn.sylarel.xinangou.app.store.model.event;

/**
 * 刷新商铺详情
 */
public class ShopInfoEvent {
}
