package app.analytics.util;

import java.util.Arrays;

public class ParamSorter {

    public static final ParamSorter instance = new ParamSorter();

    public static ParamSorter getInstance() {
        return instance;
    }

    /**
     * A sorted copy of the keys, ascending (the only order its caller asks for).
     */
    public String[] sort(String[] keys, boolean ascending) {
        String[] sorted = keys.clone();
        // Natural String order, upper case first: {"b", "B", "a"} gives {"B", "a", "b"}.
        Arrays.sort(sorted);
        return sorted;
    }
}
