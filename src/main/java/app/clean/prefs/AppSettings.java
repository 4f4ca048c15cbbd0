package app.clean.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rs.clean.specialist.app.MyYHApplication;

/**
 * The app's own settings, kept across starts in the "app_settings" store: limit (rubbish size,
 * MB), level (memory in use, %), width (phone temperature, °C), ratio (WeChat cache size, MB) and
 * personPush (personalised push on, the default).
 */
public final class AppSettings {
    private final SharedPreferences sp;

    private AppSettings(Context context) {
        sp = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Each call reads and writes the same store through the current application context. */
    public static AppSettings getInstance() {
        // A new wrapper on each call, but all share the one store, so a value set through one is
        // read by all.
        return new AppSettings(MyYHApplication.Companion.getCONTEXT());
    }

    public double getLimit() {
        return getDouble("limit");
    }

    public void setLimit(double limit) {
        putDouble("limit", limit);
    }

    public int getLevel() {
        return sp.getInt("level", 0);
    }

    public void setLevel(int level) {
        sp.edit().putInt("level", level).apply();
    }

    public double getWidth() {
        return getDouble("width");
    }

    public void setWidth(double width) {
        putDouble("width", width);
    }

    public double getRatio() {
        return getDouble("ratio");
    }

    public void setRatio(double ratio) {
        putDouble("ratio", ratio);
    }

    public boolean isPersonPush() {
        // Unset means on.
        return sp.getBoolean("person_push", true);
    }

    public void setPersonPush(boolean personPush) {
        sp.edit().putBoolean("person_push", personPush).apply();
    }

    private double getDouble(String key) {
        // SharedPreferences has no double type, so doubles are kept as their long bits; an unset
        // key reads as 0.0.
        return Double.longBitsToDouble(sp.getLong(key, Double.doubleToLongBits(0)));
    }

    private void putDouble(String key, double value) {
        // apply writes to disk in the background; the new value can be read at once.
        sp.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
