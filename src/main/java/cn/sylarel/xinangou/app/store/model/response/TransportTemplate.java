package cn.sylarel.xinangou.app.store.model.response;

/**
 * One freight template of the shop.
 */
public class TransportTemplate {
}
