/*
 * Config record keyed by configKey with its current and last values, app source and channel.
 * Numbers default to 0, text to null, and timestamps are strings.
 */
package com.rs.clean.specialist.bean

class UpdateYHBean {
    var id = 0
    var type = 0
    var configKey: String? = null
    var configValue: String? = null
    var name: String? = null
    var appSource: String? = null
    var channelName: String? = null
    var lastValues: String? = null
    var remark: String? = null
    var status = 0
    var createTime: String? = null
    var updateTime: String? = null
    var deleted = 0
}
