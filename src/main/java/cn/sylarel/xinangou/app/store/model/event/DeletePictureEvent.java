/*
 * Holds no data; the event's type alone is the signal.
 */
package cn.sylarel.xinangou.app.store.model.event;

public class DeletePictureEvent {
}
