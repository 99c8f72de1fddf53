/*
 * Wires a clear button to an EditText: one method empties the input on a click, another keeps the
 * button's visibility in step with the text through a TextWatcher. Used together, the clear click
 * calls setText(""), which fires the watcher, so the button hides itself after clearing.
 */
package com.pelrorel.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Behaviour of an input box with a clear button next to it.
 */
public class ViewUtils {

    public static void updateInputColor(EditText input, int color) {
        input.setTextColor(color);
    }

    /**
     * A click on clearView empties the input.
     */
    public static void setClearInputAction(View clearView, final EditText input) {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
    }

    /**
     * clearView is shown while the input holds text and gone while it is empty, starting with the
     * current text.
     */
    public static void setShowClearViewAction(final View clearView, EditText input) {
        // Set once up front, because the watcher fires only on later changes and would leave the
        // button wrong for text already present.
        clearView.setVisibility(TextUtils.isEmpty(input.getText()) ? View.GONE : View.VISIBLE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText, so the clear click also
                // ends here.
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
    }
}
