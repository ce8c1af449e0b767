package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

public class AddProductRequest implements IRequest {
}
