package cn.sylarel.xinangou.lib.base.model.event;

/**
 * Posted when a product's status changed, so that product lists reload.
 */
public class RefreshProductEvent {
}
