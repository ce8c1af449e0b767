package cn.sylarel.xinangou.app.store.model;

/**
 * Actions that change a product's listing, visibility or main-source flag.
 */
public enum  ProductAction {
    DOWN,//商品下架
    UP,//商品上架
    DELETE,//删除商品

    TO_PRIVATE,//商品设为私密
    TO_PUBLIC,//商品设为公开

    SET_MAIN,//设为主打货源
    CANCEL_MAIN,//取消主打货源
}
