// Stand-in for an unknown UI-kit library's default configuration (no registry serves a match):
// a plain configuration object handed to GlobalConfig.setDefault.
package com.cleaner.core.base.ui.config;

public class DefaultConfig {
}
