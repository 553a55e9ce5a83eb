/*
 * Both triggers, the keyboard's search action and the button's click, go to the one private search
 * method, which reads the input's text at that moment. getEditText lets the owner prefill or clear
 * the input. The only state kept is the listener, so nothing is sent while no listener is set.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar of the forum search: an input and a search button. The button, or the keyboard's
 * search key, hands the trimmed keyword to the OnSearchListener when it is not empty.
 */
public class SearchForumBar extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    private EditText editText;
    private OnSearchListener onSearchListener;

    public SearchForumBar(Context context) {
        this(context, null);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in px, used as the button's padding on all four sides.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("搜索");
        // Together with the single line setting, this makes the keyboard show a search key; its
        // action arrives as IME_ACTION_SEARCH in the listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the action, so no default handling follows it.
                    return true;
                }
                return false;
            }
        });
        // Zero width with weight 1 lets the input take whatever space the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView searchButton = new TextView(context);
        searchButton.setText("搜索");
        searchButton.setPadding(padding, padding, padding, padding);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        addView(searchButton);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public EditText getEditText() {
        return editText;
    }

    private void search() {
        // Trimming means a keyword of spaces only, such as "   ", counts as empty and is not sent.
        String keyword = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword) && onSearchListener != null) {
            onSearchListener.onSearch(keyword);
        }
    }
}
