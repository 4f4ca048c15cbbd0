// Stand-in for the Alibaba UT analytics SDK (not served by any registry we reach), written from its
// callers in this app: the builder of a hit, a map of log fields.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {

        protected final Map<String, String> fields = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }
}
