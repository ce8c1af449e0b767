package cn.sylarel.xinangou.lib.base;

import android.app.Application;

import net.wequick.small.Small;

/**
 * Base of every bundle's application. It hands the application to Small, which keeps it as the
 * context for code without a screen and merges the other bundles' resources.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Small.preSetUp(this);
    }
}
