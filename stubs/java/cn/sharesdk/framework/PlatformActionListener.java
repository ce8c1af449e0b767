/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), a share service that no registry serves and that
 * is not rebuilt: the listener a share reports to.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
