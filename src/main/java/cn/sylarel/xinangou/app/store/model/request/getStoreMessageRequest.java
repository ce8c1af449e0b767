package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * Asks for the signed-in seller's shop source information; it needs no parameters.
 */
public class getStoreMessageRequest implements IRequest {
}
