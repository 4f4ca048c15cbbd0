/*
 * Holds an optional boolean flag and a name; an unset flag reads as false from isFlag(), and
 * hasFlag() tells it apart from an explicit false.
 */
package app.sdk.cache;

import android.text.TextUtils;

public class FlagHolder {
    public Boolean flag;
    public String name;

    public void setFlag(boolean flag) {
        this.flag = Boolean.valueOf(flag);
    }

    public boolean hasFlag() {
        return this.flag != null;
    }

    /**
     * An empty or null target never matches, even when name is also null or empty.
     */
    public boolean matchesName(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return TextUtils.equals(this.name, target);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFlag() {
        Boolean current = this.flag;
        if (current != null) {
            return current.booleanValue();
        }
        return false;
    }
}
