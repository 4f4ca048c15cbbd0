/*
 * Shows a consent prompt with two tappable links and routes the user's choice back to the caller.
 * The companion's showAgreementDialog builds the dialog, stores the callback and the owner
 * activity, then shows it. onCreate styles the window, and initView then wires the text and
 * buttons. Tapping a link goes through Helper, which records a click flag in MmkvUtil and opens a
 * page keyed by the same names SplashActivityZs fills with URLs. Agree calls onAgree first and
 * only then dismisses; cancel only calls onDelay.
 */
package com.rs.clean.specialist.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.wb.WebJHelper
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.SpanUtils

/**
 * Modal consent dialog shown before the app proceeds; it does not dismiss itself on cancel, only
 * after "agree", or on back, which also closes its owner.
 */
class AgreementYHDialog : Dialog {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
    }

    /**
     * Must be set through setCallBack before either button is tapped, because both click handlers
     * dereference it with !!.
     */
    private var mCallBack: AgreementYHDialog.AgreementCallBack? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        setCanceledOnTouchOutside(false)

        // A transparent window background lets the layout's own background define the dialog's
        // shape. The window spans the full width but is only as tall as its content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Back never just closes the dialog: it also finishes the owner activity, so leaving without
     * choosing exits the screen. Returning true swallows every other key as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            ownerActivity?.finish()
        }
        return true
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用"+context.getString(R.string.app_name);

        // A transparent highlight colour stops the TextView from painting a coloured block over a
        // link while it is pressed.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT

        // Each setForegroundColor and setClickSpan call styles the segment appended just before
        // it. As a result, only the two bracketed titles are coloured and tappable, and the plain
        // segments around them stay inert.
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object :
                ClickableSpan() {
                override fun onClick(widget: View) {
                    AgreementYHDialog.Helper.showPrivacy(context)
                }

                // The super call applies the theme's link colour and an underline. Setting the
                // colour afterwards overrides it with the same colour used as the foreground, so
                // the theme's link colour never shows.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true

                }
            }).append("和")
            .append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object :
                ClickableSpan() {
                override fun onClick(widget: View) {
                    AgreementYHDialog.Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true

                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCallBack!!.onDelay()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // onAgree runs before dismiss, so the callback still sees the dialog on screen. In
            // SplashActivityZs, this callback is where consent is stored and startup continues.
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    fun setCallBack(mCallBack: AgreementYHDialog.AgreementCallBack?) {
        this.mCallBack = mCallBack
    }

    /**
     * Both methods set agreementDialogIsClick to true before opening the page, so the flag ends up
     * set whichever link was tapped. The keys passed on are the ones
     * SplashActivityZs.getAgreementList writes URLs under.
     */
    object Helper {
        /**
         * 显示用户协议网页
         */
        fun showAgreement(context: Context) {
          MmkvUtil.set("agreementDialogIsClick",true)
            WebJHelper.showWeb1(
                context,
                "user_agreement",
                "用户协议",
                1
            )
        }

        /**
         * 显示隐私协议网页
         */
        fun showPrivacy(context: Context) {
            MmkvUtil.set("agreementDialogIsClick",true)
            WebJHelper.showWeb1(
                context,
                "privacy_agreement",
                "隐私协议",
                1
            )
        }
    }

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    companion object {
        /**
         * A null activity means nothing is created or shown, and the callback is never invoked.
         * ownerActivity is set so that the back handler has an activity to finish.
         */
        fun showAgreementDialog(activity: Activity?, callback: AgreementCallBack?) {
            var agreementDialog: AgreementYHDialog? = null
            if (null != activity)
                agreementDialog = AgreementYHDialog(activity)

            agreementDialog?.setCallBack(callback)
            agreementDialog?.ownerActivity = activity
            agreementDialog?.show()
        }
    }
}
