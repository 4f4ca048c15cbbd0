// Stand-in for the Alibaba UT analytics SDK (not served by any registry we reach), written from its
// callers in this app: a hit built from the raw fields of one log record.
package com.ut.mini.internal;

import com.alibaba.mtl.log.model.LogField;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        if (args != null) {
            fields.putAll(args);
        }
        fields.put(LogField.PAGE.toString(), page);
        fields.put(LogField.EVENTID.toString(), String.valueOf(eventId));
        fields.put(LogField.ARG1.toString(), arg1);
        fields.put(LogField.ARG2.toString(), arg2);
        fields.put(LogField.ARG3.toString(), arg3);
    }
}
