/*
 * Update details, where mustUpdate is a string rather than a boolean.
 */
package com.rs.clean.specialist.bean

class UpdateYHInfoBean {
    var downloadUrl: String? = null
    var versionBody: String? = null

    // 版本号
    var versionId: String? = null

    var mustUpdate: String? = null
}
