/*
 * Shows a full-screen translucent explanation of one permission, picked by a string code: "0"
 * fills in the device text and "1" the storage text. show() checks a per-code flag before calling
 * super.show(). dismiss() sets that flag, so once an instance has been dismissed, further show()
 * calls on it do nothing. Any other code, including null, never shows the dialog at all.
 */
package com.rs.clean.specialist.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView

import com.rs.clean.specialist.R

class PermissionDialog(context: Context,code:String?) : Dialog(context) {
    /**
     * The "0" default is overwritten in init by the constructor argument, which may be null.
     */
    private var code: String? = "0"

    init {
        this.code = code
    }
    override fun show() {
        Log.e("Permissdialog","show:"+System.currentTimeMillis()+" code = $code")
        when(code){
            "0"->{
                if (!isDismiss) {
                    super.show()
                    // initView runs after super.show() because the first show triggers onCreate,
                    // which inflates the views that initView looks up.
                    initView()
                }
            }
            "1"->{
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_explain)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

    }


    override fun dismiss() {
        Log.e("Permissdialog","dismiss:"+System.currentTimeMillis()+" code = $code")
        when(code){
            "0"->{
                isDismiss = true
            }
            "1"->{
                isDismiss1 = true
            }
        }
        super.dismiss()
    }

    private fun initView(){
        when(code){
            "0"->{
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1"->{
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }
    }

    /**
     * Back finishes the owner activity without dismissing this dialog; if no owner was set, back
     * does nothing. Every key is consumed, so none reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    /**
     * These are instance fields, so the show-once rule applies to this object alone. A new
     * PermissionDialog with the same code shows again.
     */
    private var isDismiss : Boolean = false
    private var isDismiss1 : Boolean = false
}
