package cn.sylarel.xinangou.lib.base.model.request;

/**
 * Marks a request model: ParamsManager sends its fields under their serialized names.
 */
public interface IRequest {
}
