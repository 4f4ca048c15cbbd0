// Stand-in for the Alibaba UT analytics SDK (not served by any registry we reach), written from its
// callers in this app: a tracker that keeps the hits it is sent.
package com.ut.mini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {

    public final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public void send(Map<String, String> hit) {
        sentHits.add(new HashMap<>(hit));
    }
}
