package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * 获取银行信息
 */
public class BankInfoRequest implements IRequest {

}
