/*
 * Keeps the user's agreement choice under agreement_status in the app_config preferences; a value
 * never set reads as false.
 */
package app.clean.prefs

import com.rs.clean.specialist.util.SPUtils

object AgreementPrefs {
    /**
     * 用户协议同意状态
     */
    var agreementStatus: Boolean
        get() = SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
        set(status) {
            SPUtils.getInstance("app_config").put("agreement_status", status)
        }

}
