package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * 银行列表
 */
public class GetBankListRequest implements IRequest {
}
