/*
 * An edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties the field when that icon is tapped. It registers itself as its own touch, focus and text
 * listener, so listeners set from outside are stored and called after its own handling.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app76899.R;

public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener,
        View.OnTouchListener {
    /**
     * Callback for a tap on the clear icon; when set, it is called instead of
     * clearing the text.
     */
    public interface OnClearClickListener {
        void onClick();
    }

    private Drawable clearIcon;
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private OnClearClickListener clearClickListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The listener is stored rather than registered so that the view's own focus handler stays in
     * place; onFocusChange calls it afterwards.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    private void init(Context context) {

        Drawable tmp = ContextCompat.getDrawable(context, R.mipmap.cancel_search_cookies);

        clearIcon = DrawableCompat.wrap(tmp);
        DrawableCompat.setTint(clearIcon, getCurrentHintTextColor());

        // setCompoundDrawables needs bounds set beforehand; using the intrinsic height for both
        // sides makes the icon square.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null)
            focusListener.onFocusChange(v, hasFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        // The tap area is a strip as wide as the icon just inside the right padding; with a 500 px
        // field, 20 px padding and a 40 px icon, any x above 440 counts.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight()
                - clearIcon.getIntrinsicWidth()) {
            // Every event in that area is consumed while the icon shows, but clearing happens only
            // on ACTION_UP. A clear listener, when set, replaces the clearing, and the error is
            // removed either way.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                if (clearClickListener != null) {
                    clearClickListener.onClick();
                } else
                    setText("");
            }
            return true;
        }
        // Touches elsewhere go to the outside listener; without one, returning false leaves them
        // to normal editing.
        return touchListener != null ? touchListener.onTouch(v, event) : false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Text changes made while unfocused leave the icon as it is; onFocusChange sets it when focus
     * arrives.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * Only the right compound drawable is swapped. The icon's own visible flag is set too, because
     * onTouch checks it.
     */
    private void setClearIconVisible(boolean bo) {
        clearIcon.setVisible(bo, false);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], bo ? clearIcon : null,
                drawables[3]);
    }

    public void setOnClickClearListener(OnClearClickListener listener) {
        this.clearClickListener = listener;
    }

}
