/*
 * Config query by key, app source and channel, all null until set.
 */
package com.rs.clean.specialist.bean

class UpdateYHRequest {
    var configKey: String? = null
    var appSource: String? = null
    var channelName: String? = null
}
