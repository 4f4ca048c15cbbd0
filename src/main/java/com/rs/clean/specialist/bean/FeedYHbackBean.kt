/*
 * Feedback submission fields, where feedbackType starts at 1 and every text field starts null.
 */
package com.rs.clean.specialist.bean

class FeedYHbackBean {
    var appSource : String? = null
    var appVersion : String? = null
    var contactInformation : String? = null
    var content : String? = null
    var deviceId : String? = null
    var feedbackType = 1
}
