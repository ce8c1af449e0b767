package cn.sylarel.xinangou.app.store.model.event;

/**
 * 商品改变的消息
 */
public class ProductChangedEvent {
}
