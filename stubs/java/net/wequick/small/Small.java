/*
 * Stand-in for the Small plug-in framework (net.wequick.small), which no registry serves. The real
 * framework is the host that loads this bundle; this plain stand-in does only the host's part the
 * module relies on: it keeps the application context, and it merges the resource packages of the
 * other bundles (the resource APKs in the bundles folder) into the app's AssetManager.
 */
package net.wequick.small;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public final class Small {

    /** Folder of the other bundles' resource APKs; the JVM property overrides the default. */
    public static final String BUNDLES_DIR = System.getProperty("small.bundles", "target/bundles");

    private static Context sContext;

    private Small() {
    }

    public static void preSetUp(Application application) {
        sContext = application;
        File[] apks = new File(BUNDLES_DIR).listFiles();
        if (apks == null) {
            return;
        }
        AssetManager assets = application.getResources().getAssets();
        for (File apk : apks) {
            if (!apk.getName().endsWith(".apk")) {
                continue;
            }
            try {
                Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
                Object cookie = addAssetPath.invoke(assets, apk.getAbsolutePath());
                if (Integer.valueOf(0).equals(cookie)) {
                    Log.w("Small", "bundle not merged: " + apk);
                }
            } catch (Exception e) {
                Log.w("Small", "bundle not merged: " + apk, e);
            }
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
