/*
 * A button whose alpha follows its enabled state.
 */
package com.pelmevex.app76899.wedgit.Button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button that looks faded while disabled, so forms show when they can be submitted.
 */
public class VariableStateButton extends AppCompatButton {

    public VariableStateButton(Context context) {
        super(context);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is set after the state changes, full when enabled and half when disabled; any
        // other alpha is overwritten by the next call.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
