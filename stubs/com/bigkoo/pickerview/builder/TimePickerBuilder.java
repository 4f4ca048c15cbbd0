// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): builds a
// year-and-month picker dialog (wheels for the year and the month that setType turns on; the
// day and time columns are not offered) and hands the chosen date to the listener.
package com.bigkoo.pickerview.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds the picker as a plain Dialog of Android NumberPicker wheels and shows only the year and
 * month wheels, whatever setType asks; the library also offers day, hour, minute and second
 * wheels.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type;
    private String cancelText;
    private String submitText;
    private String titleText;
    private int contentTextSize;
    private int titleSize;
    private boolean outSideCancelable;
    private boolean cyclic;
    private boolean centerLabel;
    private boolean dialogMode;
    /**
     * Colours, sizes and the outside-touch flag left unset stay 0 or false here, which gives a
     * transparent bar and background, where the library has visible defaults and cancels on an
     * outside touch.
     */
    private int titleBgColor;
    private int titleColor;
    private int submitColor;
    private int cancelColor;
    private int bgColor;
    /**
     * The date, type and labels must be set before build, which reads them without a null check;
     * the library falls back to the current time and its own default type.
     */
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private String[] labels;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TimePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public TimePickerBuilder setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean outSideCancelable) {
        this.outSideCancelable = outSideCancelable;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public TimePickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialogMode) {
        this.dialogMode = dialogMode;
        return this;
    }

    public TimePickerView build() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = text(cancelText, cancelColor, 16);
        TextView title = text(titleText, titleColor, titleSize);
        TextView submit = text(submitText, submitColor, 16);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int minYear = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        int maxYear = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
        final NumberPicker year = wheel(wheels, minYear, maxYear, date.get(Calendar.YEAR), labels[0], type[0]);
        final NumberPicker month = wheel(wheels, 1, 12, date.get(Calendar.MONTH) + 1, labels[1], type[1]);
        root.addView(wheels);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar chosen = (Calendar) date.clone();
            chosen.set(Calendar.DAY_OF_MONTH, 1);
            chosen.set(Calendar.YEAR, year.getValue());
            chosen.set(Calendar.MONTH, month.getValue() - 1);
            if (startDate != null && chosen.before(startDate)) chosen = (Calendar) startDate.clone();
            if (endDate != null && chosen.after(endDate)) chosen = (Calendar) endDate.clone();
            listener.onTimeSelect(chosen.getTime(), v);
            dialog.dismiss();
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        if (!dialogMode && dialog.getWindow() != null) {
            // Not in dialog mode the picker sits at the bottom of the screen, full width.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new TimePickerView(dialog);
    }

    private TextView text(String s, int color, int size) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(30, 24, 30, 24);
        return tv;
    }

    // A wheel from min to max; the label follows every value, or stands once beside the wheel
    // when it is a centre label.
    private NumberPicker wheel(LinearLayout parent, int min, int max, int value, String label, boolean shown) {
        NumberPicker picker = new NumberPicker(context);
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (min + i) + (centerLabel ? "" : label);
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        // Below Android Q the content text size is ignored, because NumberPicker.setTextSize
        // exists only from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        if (shown) {
            parent.addView(picker);
            if (centerLabel) {
                parent.addView(text(label, titleColor, contentTextSize));
            }
        }
        return picker;
    }
}
