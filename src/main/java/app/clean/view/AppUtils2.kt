/*
 * Bundles app-wide helpers: mobile-number validation, a permission flow gated by a tip dialog,
 * click and color shortcuts, theme attribute lookup and a delete-confirmation dialog. Permission
 * checks use the application context. The permission and delete flows take an optional block and
 * invoke it once their gating step passes, while loadGGVideo and loadGGDialog run theirs at once.
 */
@file:JvmName("AppUtils2")

package app.clean.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.dialog.ConfirmDialog
import app.dialog.DeleteFileDialog
import app.dialog.PermissionTipDialog
import app.permission.PermissionRequester
import com.rs.clean.specialist.app.MyYHApplication
import java.util.regex.Pattern

val storagePermissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

// Accepts an 11-digit number starting with 1 followed by a digit from 3 to 9
fun isValidMobile(mobile: String?): Boolean {
    var isValid = false
    // A null mobile makes Pattern.matcher throw, which the catch turns into false; for example
    // "13812345678" matches, while "12812345678" fails on its second digit.
    try {
        val pattern = Pattern.compile("^1[3-9]\\d{9}$")
        val matcher = pattern.matcher(mobile)
        isValid = matcher.matches()
    } catch (e: Exception) {

    }
    return isValid
}



/**
 * Runs the block at once if every permission is already held; otherwise a tip dialog appears, its
 * agree button triggers the system request, and a denial shows ConfirmDialog instead of running
 * the block.
 */
fun FragmentActivity.checkPermisssion(permissions: Array<String>, block: (() -> Unit)?) {
    if (hasPermissions(*permissions)) {
        block?.invoke()
    } else {
        PermissionTipDialog(this).apply {
            listener = object : PermissionTipDialog.OnAgreeListener {
                override fun onClickAgree() {
                    PermissionRequester(this@checkPermisssion)
                        .requestPermissions(*permissions)
                        .subscribe {
                            if (it.granted) {
                                block?.invoke()
                            } else {
                                ConfirmDialog(this@checkPermisssion, 0).show()
                            }
                        }

                }
            }
            show()
        }
    }
}


/**
 * The cast holds because the listener sits on this view, so the clicked view passed in is the
 * receiver itself.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

fun Context.color(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}

fun View.color(@ColorRes color: Int): Int {
    return context.color(color)
}

/**
 * An empty list yields true, and a null entry throws at the !! assertion.
 */
fun hasPermissions(vararg permissions: String?): Boolean {
    for (permission in permissions) {
        if (!isPermissionGranted(permission!!)) {
            return false
        }
    }

    return true
}


fun isPermissionGranted(permission: String): Boolean {
    // Below Android 6.0 permissions are granted at install time, so this returns true there.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(MyYHApplication.CONTEXT, permission) == PackageManager.PERMISSION_GRANTED
}

fun TypedValue.resourceId(@AttrRes attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    return resourceId
}



/**
 * Agreeing in the dialog runs the block through loadGGVideo.
 */
fun Activity.deleteFileDialog(type:Int, block: (() -> Unit)?) {
    DeleteFileDialog(this,type).apply {
        listener = object : DeleteFileDialog.OnAgreeListener {
            override fun onClickAgree() {
                loadGGVideo {
                    block?.invoke()
                }
            }
        }
        show()
    }
}

fun Activity.loadGGDialog(block: (() -> Unit)?) {
    block?.invoke()
}

fun Activity.loadGGVideo(block: (() -> Unit)?) {
    block?.invoke()
}
