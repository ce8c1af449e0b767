package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * 我的请求
 */
public class MyRequest implements IRequest {
}
