/*
 * Builds its single TextInputEditText in code and forwards input type, length limit, line tint,
 * line count and text to that inner field, so callers configure it through the layout alone. The
 * field is created once in the constructor and held in the final editText, so every setter reaches
 * the same child.
 */
package com.Seltelin.puf.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input with a floating hint, built in code for the dynamic bill fields. getText returns the
 * entered text as a String.
 */
public class FloatingEditText extends TextInputLayout {

    private final TextInputEditText editText;

    public FloatingEditText(Context context) {
        super(context);
        // Fills its parent's width and wraps its height, with LinearLayout params set before the
        // layout is added anywhere.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Built from the layout's own context so the inner field shares its theme.
        editText = new TextInputEditText(getContext());
        addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the field with this one limit, so a later call overrides the
        // earlier limit rather than adding to it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * colorRes is a colour resource id, such as R.color.colorAccent.
     */
    public void setLineColor(int colorRes) {
        // The colour is resolved once at call time and applied to every state of the underline.
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public void setMaxLines(int maxLines) {
        editText.setMaxLines(maxLines);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // Never returns null: an absent editable gives "".
        return editText.getText() == null ? "" : editText.getText().toString();
    }
}
