// Stand-in for an unknown UI-kit library's global configuration (no registry serves a match):
// it keeps the default configuration that the application hands it.
package com.widget.kit.core.base.config;

public class GlobalConfig {
    private static Object defaultConfig;

    public static void setDefault(Object config) {
        defaultConfig = config;
    }
}
