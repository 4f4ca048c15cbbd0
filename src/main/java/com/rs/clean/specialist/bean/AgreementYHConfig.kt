/*
 * Holds one agreement entry's source, channel, protocol type and URL, each null until set.
 */
package com.rs.clean.specialist.bean

class AgreementYHConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
