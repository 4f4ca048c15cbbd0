/*
 * Dialog fragment that builds its view in code: a spinner followed by an optional message. The
 * caller creates it with newInstance and then calls show with a string resource and a cancel flag.
 * show stores both values before the fragment is added under the tag "progress_dialog".
 */
package com.rs.clean.specialist.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A spinner with a message, shown while the page waits.
 */
class ProgressDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }

    /**
     * A value of 0 means no message is shown.
     */
    private var textRes = 0

    fun show(fragmentManager: FragmentManager, textRes: Int, cancelable: Boolean) {
        // The resource is stored before the fragment is shown, so onCreateView can read it later.
        // It lives only in this field, so a fragment recreated by the system starts again at 0 and
        // shows no text.
        this.textRes = textRes
        isCancelable = cancelable
        show(fragmentManager, "progress_dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.gravity = Gravity.CENTER_VERTICAL
        // These paddings are raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48)
        layout.addView(ProgressBar(requireContext()))
        val text = TextView(requireContext())
        text.setPadding(32, 0, 0, 0)
        if (textRes != 0) text.setText(textRes)
        layout.addView(text)
        return layout
    }
}
