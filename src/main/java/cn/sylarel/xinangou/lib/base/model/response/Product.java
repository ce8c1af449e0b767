package cn.sylarel.xinangou.lib.base.model.response;

/**
 * A product as the base library hands it between bundles.
 */
public class Product {
}
