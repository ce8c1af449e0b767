package cn.sylarel.xinangou.app.store.model.event;

/**
 * 修改货源
 */
public class RePreviewEvent {
}
