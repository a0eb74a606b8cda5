/*
 * Static device checks: whether the system looks rooted, and reading a system property by
 * reflection with a fallback value.
 */
package cn.lannenia.analytics.utils;

import android.os.Build;

import java.io.File;

/**
 * @desc 设备工具：root 检测与系统属性
 */
public class AnalyticsDataUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/vendor/bin/su", "/data/local/xbin/su"};

    // 存在 su 或系统以 test-keys 签名即视为已 root
    public static boolean isDeviceRooted() {
        // A test-keys build tag is enough on its own. Otherwise, the first su binary found at any
        // listed path returns true.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // 读取系统属性，缺失或为空时返回默认值
    public static String getProperty(String key, String defaultValue) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // there, such as a missing class or method, yields the default.
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            // An empty value is treated the same as a missing one.
            return value == null || value.toString().isEmpty() ? defaultValue : value.toString();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
