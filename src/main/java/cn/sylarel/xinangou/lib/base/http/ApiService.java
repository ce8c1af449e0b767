package cn.sylarel.xinangou.lib.base.http;

/**
 * Calls of the base library itself; the bundles declare their own services beside it.
 */
public interface ApiService {
}
