/*
 * Shows one of two drawables for a single password slot: the empty image when the stored text is
 * null or empty, otherwise the normal image, notifying a listener of each non-empty value.
 */
package com.rs.clean.specialist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.rs.clean.specialist.R;

public class PasswordImageView extends AppCompatImageView {
    /**
     * Starts empty, but no image is set until setTextContent is called.
     */
    public String textContent = "";
    public OnTextChangedListener textChangedListener;

    public PasswordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextContent() {
        return textContent;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    /**
     * The listener hears only non-empty values, so clearing the slot swaps the image without
     * notifying it.
     */
    public void setTextContent(String textContent) {
        this.textContent = textContent;

        if (TextUtils.isEmpty(this.textContent)) {
            setImageResource(R.drawable.password_empty);
        } else {
            setImageResource(R.drawable.password_normal);

            if (textChangedListener != null) {
                textChangedListener.onTextChanged(this.textContent);
            }
        }

    }

    public interface OnTextChangedListener {
        void onTextChanged(String textContent);
    }
}
