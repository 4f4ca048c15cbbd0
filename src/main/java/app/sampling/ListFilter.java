/*
 * Tests a string against a set of values, passing members in IN mode and non-members in NOT_IN
 * mode.
 */
package app.sampling;

import android.text.TextUtils;

import java.util.Set;

public class ListFilter {

    public static enum FilterMode {
        IN,NOT_IN
    }

    public Set<String> values;

    public FilterMode mode;

    public boolean matches(String val) {
        // Null or empty input never matches, even in NOT_IN mode.
        if (TextUtils.isEmpty(val)) {
            return false;
        }

        boolean exists = values.contains(val);
        if (mode == FilterMode.IN) {
            return exists;
        }else {
            return !exists;
        }
    }
}
