package app.analytics.util;

import java.util.Arrays;
import java.util.Collections;

public class ParamSorter {

    public static final ParamSorter instance = new ParamSorter();

    public static ParamSorter getInstance() {
        return instance;
    }

    /**
     * A sorted copy of the keys, ascending or descending.
     */
    public String[] sort(String[] keys, boolean ascending) {
        String[] sorted = keys.clone();
        if (ascending) {
            Arrays.sort(sorted);
        } else {
            Arrays.sort(sorted, Collections.<String>reverseOrder());
        }
        return sorted;
    }
}
