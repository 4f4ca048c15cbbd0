// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the built
// picker, a dialog that TimePickerBuilder has filled.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

public class TimePickerView {

    private final Dialog dialog;

    public TimePickerView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
