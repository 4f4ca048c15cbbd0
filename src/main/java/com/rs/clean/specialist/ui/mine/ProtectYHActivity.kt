/*
 * Builds the app's settings screen and wires each row to an action. The screen shows the version
 * label and a personalised-push toggle saved in AppSettings, and taps on most rows go through
 * RxUtils.doubleClick. The update row runs a network check in a coroutine and shows either a
 * DownloadDialog or a "latest version" toast. The agreement, about and feedback rows open web
 * pages or other activities. Cancelling the account, which takes two dialogs, and revoking the
 * agreement both post the shared mExitTask to mExitHandler, which resets consent and closes every
 * activity after 3 seconds.
 */
package com.rs.clean.specialist.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.rs.clean.specialist.R
import com.rs.clean.specialist.api.ApiYHResult
import com.rs.clean.specialist.api.NEW_URL
import com.rs.clean.specialist.api.YHRetrofitClient
import com.rs.clean.specialist.bean.UpdateYHBean
import com.rs.clean.specialist.bean.UpdateYHInfoBean
import com.rs.clean.specialist.bean.UpdateYHRequest
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.ui.wb.WebJHelper
import com.rs.clean.specialist.util.ActivityUtil
import com.rs.clean.specialist.util.AppSizeUtils
import com.rs.clean.specialist.util.AppUtils
import com.rs.clean.specialist.util.ChannelUtil
import com.rs.clean.specialist.util.DeviceUtils
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import app.clean.prefs.AgreementPrefs
import app.clean.prefs.AppSettings
import app.clean.view.click
import app.dialog.CancelAccountDialog
import app.dialog.DownloadDialog
import app.dialog.RevokePrivacyDialog

class ProtectYHActivity : BaseYHActivity() {
    private val REQUEST_NOTIFA = 0x01
    private val REQUEST_BACKRUN = 0x02
    private val REQUEST_CODE_SET_WALLPAPER = 0x03
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 0x04
    private var notificationEnabled = false
    private var manufacturer: String? = null
    private var updateCheckJob: Job? = null
    /**
     * Main-looper handler that onDestroy empties; the exit countdown uses mExitHandler instead.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private var unRegistAccountDialog: CancelAccountDialog? = null
    private var unRegistAccountDialogTwo: CancelAccountDialog? = null
    /**
     * Replaced by a new DownloadDialog every time a check finds a newer version.
     */
    private var versionDialog: DownloadDialog? = null
    var unusedFlag = false

    private var deleteUserDialog: RevokePrivacyDialog? = null
    /**
     * Main-looper handler, so mExitTask and its activity teardown run on the UI thread 3000 ms
     * after a confirmation.
     */
    private var mExitHandler: Handler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_protect
    }

    override fun initData() {
        // Back arrow simply finishes this activity.
        val iv_back: ImageView = findViewById<ImageView>(R.id.iv_pro_back)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()


        val rl_pro_top: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_pro_top)
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
        StatusBarUtil.darkMode(this, false)

        val tv_version: TextView = findViewById<TextView>(R.id.tv_version)
        // Shows the installed version with a "V " prefix, so version name 2.1.0 appears as "V
        // 2.1.0".
        tv_version.text = "V " + AppUtils.getAppVersionName()

        val iv_check: ImageButton = findViewById<ImageButton>(R.id.iv_check)
        // The button's selected state mirrors the stored personalised-push flag, so the toggle
        // opens showing the saved choice.
        iv_check.isSelected = AppSettings.getInstance().isPersonPush()
        findViewById<ImageButton>(R.id.iv_check).click {
            val iv_check: ImageButton = findViewById<ImageButton>(R.id.iv_check)
            // Flips the visual state first, then saves that new state, so the view and AppSettings
            // stay equal after each tap.
            iv_check.isSelected = !iv_check.isSelected
            AppSettings.getInstance()
                .setPersonPush(findViewById<ImageButton>(R.id.iv_check).isSelected)
        }

        val rl_update: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_update1)
        RxUtils.doubleClick(rl_update, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "jcgx")
                val updateYHRequest: UpdateYHRequest = UpdateYHRequest()
                // The request carries a fixed app source, the install channel from ChannelUtil and
                // the config key whose configValue holds the update JSON.
                updateYHRequest.appSource = "yhqlzj"
                updateYHRequest.channelName = ChannelUtil.getChannel(this@ProtectYHActivity)
                updateYHRequest.configKey = "version_message_info"
                // The job is kept in updateCheckJob. Each tap starts a new main-thread coroutine (the
                // suspend request itself runs off it) and overwrites the previous reference.
                updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val makeRequest: ApiYHResult<UpdateYHBean> =
                            YHRetrofitClient(NEW_URL).getService().getUpdate(updateYHRequest)
                        // Only a 200 response with a body moves on. Any other code or a null body
                        // ends in the same "already latest version" toast.
                        if (makeRequest.code == 200 && makeRequest.data != null) {
                            val updateBean: UpdateYHBean = makeRequest.data!!
                            val configValue: String? = updateBean.configValue
                            if (!configValue.isNullOrEmpty()) {
                                // configValue is itself a JSON string, so Gson parses it a second
                                // time into version, release-notes, URL and must-update fields.
                                val updateInfoBean: UpdateYHInfoBean? = Gson().fromJson<UpdateYHInfoBean?>(
                                    configValue,
                                    UpdateYHInfoBean::class.java
                                )
                                // status 1 is the only value that leads to a version comparison.
                                // Any other status is treated as no update.
                                if (updateBean.status == 1) {
                                    if (updateInfoBean != null) {
                                        val versionId: String? = updateInfoBean.versionId
                                        versionId?.let { version ->
                                            val isUpData: Boolean = AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), version)
                                            if (isUpData) {
                                                versionDialog =
                                                    DownloadDialog(
                                                        this@ProtectYHActivity,
                                                        version,
                                                        updateInfoBean.versionBody!!,
                                                        updateInfoBean.downloadUrl!!,
                                                        updateInfoBean.mustUpdate!!
                                                    )
                                                versionDialog!!.show()
                                            } else {
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } catch (e: Exception) {
                        // Network errors, JSON parse errors and null-assertion failures all land
                        // here and show the same "latest version" toast.
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            }
        })

        val rl_xieyi: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_invite1)
        RxUtils.doubleClick(rl_xieyi, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "yhxy")
                // Opens the user agreement through WebJHelper, passing the content key and the
                // page title.
                WebJHelper.showWeb1(this@ProtectYHActivity, "user_agreement", "用户协议")
            }
        })

        val rl_gywm: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_gywm)
        RxUtils.doubleClick(rl_gywm, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "gywm")
                // Anko's startActivity launches the about screen with no extras.
                this@ProtectYHActivity.startActivity<AboutYHUsActivity>()
            }
        })

        val rl_yjfk: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_yjfk)
        RxUtils.doubleClick(rl_yjfk, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "yjfk")
                // Opens the feedback screen the same way, with no extras.
                this@ProtectYHActivity.startActivity<FeedbackYHActivity>()
            }
        })

        val rl_yszc: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rl_yszc, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "ysxy")
                // Same web helper as the user agreement row, with the privacy key and title.
                WebJHelper.showWeb1(this@ProtectYHActivity, "privacy_agreement", "隐私协议")
            }
        })

        val rl_account_unregist: RelativeLayout =
            findViewById<RelativeLayout>(R.id.rl_account_unregist)
        RxUtils.doubleClick(rl_account_unregist, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "zhzx")
                // The first cancel dialog is created once with argument 0 and reused on later
                // taps. Its listener is set again on each tap before show.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = CancelAccountDialog(this@ProtectYHActivity, 0)
                }
                unRegistAccountDialog!!.listener = (object : CancelAccountDialog.OnAgreeListener {
                    public override fun onClickAgree() {
                        // Confirming the first dialog opens the second confirmation rather than
                        // cancelling at once.
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        val rl_xxcx: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxUtils.doubleClick(rl_xxcx, object : RxUtils.OnEvent {
            public override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectYHActivity, "cxxy")
                // Created once and reused. Confirming shows a toast announcing the 3-second exit,
                // then queues mExitTask.
                if (deleteUserDialog == null) {
                    deleteUserDialog = RevokePrivacyDialog(this@ProtectYHActivity)
                }
                deleteUserDialog!!.listener = (object : RevokePrivacyDialog.OnSureListener {
                    public override fun onClickSure() {
                        Toast.makeText(this@ProtectYHActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                            .show()
                        // 3 * 1000L = 3000 ms delay. The toast and the delay both use three
                        // seconds, so the exit matches what the user is told.
                        mExitHandler.postDelayed(
                            mExitTask,
                            3 * 1000L
                        )
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }

    /**
     * Runs 3 s after either the revoke-agreement or the account-cancel confirmation. It clears
     * everything still queued on mExitHandler first, so a second pending post from the other dialog
     * cannot run the reset again. It then turns off personalised push, marks the agreement as not
     * accepted and closes every tracked activity.
     */
    private val mExitTask = Runnable {
        mExitHandler.removeCallbacksAndMessages(null)

        AppSettings.getInstance().setPersonPush(false)
        AgreementPrefs.agreementStatus = false

        ActivityUtil.getInstance().finishAllActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only mHandler is emptied here. mExitHandler keeps its queue, so an exit already posted
        // still runs after this screen is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Second step of account cancellation. This dialog uses argument 1, is built once and reused,
     * and has its listener reassigned on each call.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = CancelAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.listener = (object : CancelAccountDialog.OnAgreeListener {
            public override fun onClickAgree() {
                Toast.makeText(this@ProtectYHActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // Posts the same mExitTask instance used by the revoke flow, so both paths share
                // one reset-and-close routine.
                mExitHandler.postDelayed(mExitTask, 3 * 1000L)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }
}
