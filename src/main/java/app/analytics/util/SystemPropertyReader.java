/*
 * Reads Android system properties by calling android.os.SystemProperties.get through reflection,
 * passing the class object as the ignored receiver of the static method. Any reflection failure is
 * swallowed, so getSystemProperty returns "" and getSystemPropertyWithDefault returns
 * defaultValue.
 */
package app.analytics.util;

import java.lang.reflect.Method;

/**
 * 系统Property读取工具
 */
public class SystemPropertyReader {
    public static String getSystemProperty(String key) {
        String propertyVal = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getter = SystemProperties.getMethod("get", new Class[]{String.class});
            propertyVal = (String) getter.invoke(SystemProperties, key);
        } catch (Exception ignored) {
        }
        return propertyVal;
    }

    public static String getSystemPropertyWithDefault(String key, String defaultValue) {
        String propertyVal = defaultValue;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // The two-argument get returns defaultValue when the key is unset.
            Method getter = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
            propertyVal = (String) getter.invoke(SystemProperties, key, defaultValue);
        } catch (Exception ignored) {
        }
        return propertyVal;
    }
}
