package cn.sylarel.xinangou.app.store.model.event;

/**
 * 刷新客户信息
 */
public class RefreshCustomerEvent {
}
