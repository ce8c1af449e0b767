package cn.sylarel.xinangou.appstub;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The host's settings: the properties asset config.properties (addresses of the server and of
 * web pages). A JVM system property of the same name, set where the program is started, takes
 * precedence over the asset.
 */
public final class PropertiesManager {

    private static final String FILE = "config.properties";
    private static final PropertiesManager INSTANCE = new PropertiesManager();

    private PropertiesManager() {
    }

    public static PropertiesManager getInstance() {
        return INSTANCE;
    }

    public String getProperties(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Settings asset missing: " + FILE, e);
        }
        return System.getProperty(key, properties.getProperty(key));
    }
}
