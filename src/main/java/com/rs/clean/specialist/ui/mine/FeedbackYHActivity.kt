/*
 * Collects a feedback text, a contact phone number and a feedback category, checks them when the
 * user submits, and passes them as a FeedYHbackBean to a FeedbackViewModel obtained from Koin.
 * initView wires every listener. The radio group keeps feedbackType current, and the submit
 * handler reads it when it builds the bean. startObserve listens to the view model's
 * feedbackResult, shows the message and closes the screen, so the activity finishes only once a
 * result arrives. A separate dialog lets the user copy a fixed contact number to the clipboard.
 */
package com.rs.clean.specialist.ui.mine

import app.clean.view.isValidMobile

import org.koin.androidx.viewmodel.ext.android.getViewModel

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.rs.clean.specialist.R
import com.rs.clean.specialist.bean.FeedYHbackBean
import com.rs.clean.specialist.ui.base.BaseYHVMActivity
import com.rs.clean.specialist.util.AppUtils
import com.rs.clean.specialist.util.DeviceUtils
import com.rs.clean.specialist.util.StatusBarUtil
import util.StringUtil as StringUtils
import com.rs.clean.specialist.util.ToastUtils
import com.rs.clean.specialist.vm.FeedbackViewModel

class FeedbackYHActivity : BaseYHVMActivity<FeedbackViewModel>() {

    /**
     * Created lazily by showContact and reused on later calls rather than rebuilt.
     */
    var mDialog: Dialog? = null
    /**
     * Category code sent with the feedback. It starts at 1, the same value the rb_jy branch sets,
     * so a submit without touching the radio group sends 1. Only the radio listener changes it, to
     * 3, 1, 2 or 99.
     */
    var feedbackType: Int = 1;

    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.PaymentPasswordDialog)
        }
        // The content view is set again on every call, so the views looked up below are new ones
        // and their click listeners are attached fresh each time.
        mDialog!!.setContentView(R.layout.layout_contact_service)
        mDialog!!.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            mDialog!!.dismiss()
        }

        // Copy puts the fixed number on the clipboard as plain text and confirms with a toast. The
        // dialog stays open until cancel or an outside touch.
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val clipboard: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            var clip = ClipData.newPlainText("Label", "123456789")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    /**
     * Every emitted value is shown as a toast and then the activity finishes, whatever the message
     * says.
     */
    override fun startObserve() {
        mViewModel.feedbackResult.observe(this, {
            ToastUtils.showShort(it)
            finish()
        })
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top));
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("意见反馈")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val editText: EditText = findViewById(R.id.et_idea)
        // Only onTextChanged does work here. The other two callbacks are required by TextWatcher.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val idea = findViewById<EditText>(R.id.et_idea)

                // The toast appears on every change while the text is 200 characters or longer, so
                // each further edit at that length shows it again. This only warns and does not
                // stop input.
                if (idea.text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })

        val phoneEt: EditText = findViewById(R.id.et_phone)
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
            }
        })


        // Each branch sets feedbackType and gives the checked button white text while the other
        // three get the dark colour, so one label stands out. An id not listed here changes
        // neither the type nor the colours.
        val radioGroup: RadioGroup = findViewById<RadioGroup>(R.id.rg_feedback)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_FFFFFF)
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                }
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_FFFFFF)
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_FFFFFF)
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color131313)
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_FFFFFF)
                    )
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Checks run in this order: phone length exactly 11, then isValidMobile, then non-blank
        // feedback, then non-blank phone. The first one that fails shows a toast and nothing is
        // sent. For example, the 10-digit "1380013800" fails the first check and gets the
        // phone-number toast even when the feedback is empty.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                if (isValidMobile(findViewById<EditText>(R.id.et_phone).text.toString())) {
                    // The trim predicate it <= ' ' strips spaces and control characters from both
                    // ends, so feedback made only of spaces counts as empty.
                    if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).getText().toString()
                            .trim { it <= ' ' })
                    ) {
                        if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).getText().toString()
                                .trim { it <= ' ' })
                        ) {
                            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                                // The bean carries the trimmed feedback and phone, the app
                                // version, the device id and the category that is currently
                                // selected.
                                val feedYHbackBean = FeedYHbackBean()
                                feedYHbackBean.appSource = "yhqlzj"
                                feedYHbackBean.appVersion = AppUtils.getAppVersionName()
                                feedYHbackBean.deviceId = DeviceUtils.getUniqueDeviceId()
                                feedYHbackBean.content = (
                                    findViewById<EditText>(R.id.et_idea).getText()
                                        .toString().trim { it <= ' ' })
                                feedYHbackBean.contactInformation = (
                                    findViewById<EditText>(R.id.et_phone).getText()
                                        .toString().trim { it <= ' ' })
                                feedYHbackBean.feedbackType = feedbackType
                                // The screen closes only when startObserve receives the view
                                // model's result, not right after this call.
                                mViewModel.getFeedback(feedYHbackBean)
                            } else {
                                ToastUtils.showShort("反馈内容或者联系人不能为空")
                            }

                        } else {
                            ToastUtils.showShort("反馈内容或者联系人不能为空")
                        }

                    } else {
                        ToastUtils.showShort("反馈内容或者联系人不能为空")
                    }
                } else {  //不匹配
                    ToastUtils.showShort("请输入正确的手机号码")
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }

        // Opens the contact dialog built by showContact.
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    /**
     * The view model is resolved through Koin's getViewModel extension for this activity.
     */
    override fun initVM(): FeedbackViewModel {
        return getViewModel()
    }
}
