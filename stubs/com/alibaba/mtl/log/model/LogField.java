// Stand-in for the Alibaba UT log SDK (not served by any registry we reach), written from its
// callers in this app: the names of the fields of one log record.
package com.alibaba.mtl.log.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, ACCESS, ACCESS_SUBTYPE, USERID, USERNICK, APPVERSION, OS, UTDID
}
