/*
 * Builds a spinner and a message column (icon, title, message) in code and switches between them
 * through one private state field. Every public show method ends in show, which stores the state,
 * paints or clears the white background, applies the top offset and raises the overlay above its
 * siblings; showMessage then fills the column. A tap on the column is routed by that state to the
 * failed or empty listener. Dismissing only resets the state and hides the view, so the query
 * methods read both visibility and state. The later block of methods only forwards to a few core
 * ones.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;

/**
 * Overlay that pages and dialogs put over their content: a spinner while loading, an icon and a
 * message when there is nothing to show, or a failure with its code that can be tapped to retry.
 * It starts hidden. The boolean some show methods take is "transparent": true keeps the content
 * visible behind the overlay, false covers it with white.
 */
public class LoadingView extends FrameLayout {

    /**
     * STATE_NONE goes with the hidden view, and the query methods require the state and the
     * visibility to agree.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAILED = 3;

    private int state = STATE_NONE;

    private ProgressBar progressBar;
    private LinearLayout messageLayout;
    private ImageView iconView;
    private TextView titleText;
    private TextView messageText;

    /**
     * Reached through the message column's click and chosen by the current state; each listener
     * receives the LoadingView, not the column.
     */
    private OnClickListener onFailedClickListener;
    private OnClickListener onEmptyClickListener;

    // top padding set by the owner; showEmpty with an offset adds to it for that showing only
    private int paddingTop;

    public LoadingView(Context context) {
        this(context, (AttributeSet) null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * For an activity drawn under the status bar: the overlay leaves the status bar and the tool
     * bar below it uncovered.
     */
    public LoadingView(Context context, int statusBarHeight) {
        this(context, (AttributeSet) null);
        // actionBarSize is a theme dimension read in pixels, 0 if the theme lacks it; the
        // TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarSize = a.getDimensionPixelSize(0, 0);
        a.recycle();
        // The sum becomes the base top padding for every later showing, e.g. a 24 px status bar
        // plus a 112 px bar leaves 136 px uncovered.
        setPaddingTop(statusBarHeight + actionBarSize);
    }

    private void init(Context context) {
        // Fills the parent so the overlay can cover the whole page; params given when the view is
        // added to a parent take the place of these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Touches on the overlay never reach the content below.
        setClickable(true);

        // The spinner and the message column are centred siblings in the frame; showLoading and
        // showMessage keep exactly one of them visible.
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        messageLayout.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setGravity(Gravity.CENTER);
        messageLayout.addView(titleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageText = new TextView(context);
        messageText.setTextColor(Color.parseColor("#999999"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        // 12 dp in pixels by the display density, e.g. 24 px at density 2.
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = margin;
        messageLayout.addView(messageText, textParams);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The column fills the overlay, so a tap anywhere in the covered part counts. While
        // loading the column is gone and the clickable frame swallows the tap, so no listener
        // runs.
        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAILED && onFailedClickListener != null) {
                    onFailedClickListener.onClick(LoadingView.this);
                } else if (state == STATE_EMPTY && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(LoadingView.this);
                }
            }
        });

        // Hidden until a show method runs; state is still STATE_NONE here.
        setVisibility(GONE);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        this.onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    /**
     * Space left uncovered above the overlay, in pixels (for a page's own title bar).
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        // Applied at once so the padding already holds before any show call; show recomputes it
        // from this field plus its offset every time.
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }

    /**
     * The overlay is its own root, so callers asking for the root view get this instance.
     */
    public View getLoadingRootView() {
        return this;
    }

    // ---- loading

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean transparent) {
        // show runs first so the state and background are set before the children switch; offset 0
        // means only the base padding applies.
        show(STATE_LOADING, transparent, 0);
        progressBar.setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
    }

    // ---- empty

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean transparent) {
        showEmpty(R.mipmap.icon_empty, null, transparent);
    }

    public void showEmpty(boolean transparent, String message) {
        showEmpty(R.mipmap.icon_empty, message, transparent);
    }

    public void showEmpty(String message, boolean transparent) {
        showEmpty(R.mipmap.icon_empty, message, transparent);
    }

    public void showEmpty(int iconResId, String message) {
        showEmpty(iconResId, message, false);
    }

    public void showEmpty(int iconResId, String message, boolean transparent) {
        // A null or empty message falls back to the default empty text; the icon is hidden only
        // when iconResId is 0.
        showMessage(STATE_EMPTY, transparent, 0, iconResId, null, TextUtils.isEmpty(message) ? "暂无内容" : message);
    }

    /**
     * Empty state starting offsetTop pixels lower (below a search bar that stays usable).
     */
    public void showEmpty(int iconResId, String message, int offsetTop) {
        // Unlike the other empty variants the message goes through as given, with no default text,
        // and the background is always white. With paddingTop 80 and offsetTop 120 the white and
        // the column start 200 px down; the next show without an offset goes back to 80.
        showMessage(STATE_EMPTY, false, offsetTop, iconResId, null, message);
    }

    /**
     * Empty state with a title above the message and no icon.
     */
    public void showEmptyWithText(String title, String message, boolean transparent) {
        // Icon id 0 makes showMessage hide the icon; a null or empty title hides the title view as
        // well.
        showMessage(STATE_EMPTY, transparent, 0, 0, title, message);
    }

    /**
     * A server message in place of the content, shown like the empty state.
     */
    public void showMessage(boolean transparent, String message) {
        // Uses the empty state, so a tap on it reaches the empty click listener, not the failed
        // one.
        showMessage(STATE_EMPTY, transparent, 0, 0, null, message);
    }

    // ---- failed

    /**
     * Failure with its error code; a tap on it goes to the failed click listener.
     */
    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showFailed(boolean transparent, int code) {
        // The code goes into the message text. The tap reaches onFailedClickListener because the
        // state is STATE_FAILED; the overlay does not leave that state on a tap, so the caller has
        // to show loading itself.
        showMessage(STATE_FAILED, transparent, 0, R.mipmap.icon_empty, null,
                "加载失败（" + code + "），点击重试");
    }

    /**
     * Failure with the server's text instead of a code.
     */
    public void showError(String text) {
        // Shares the failed state, so a tap also goes to the failed listener; the text is shown as
        // given.
        showMessage(STATE_FAILED, false, 0, R.mipmap.icon_empty, null, text);
    }

    // ---- hidden

    public void dismissLoadingView() {
        // Only the state and visibility change; the children keep their last texts and visibility
        // until the next show.
        state = STATE_NONE;
        setVisibility(GONE);
    }

    // ---- state

    public boolean isShowing() {
        // Visibility is checked as well, since a caller can hide the view with setVisibility and
        // leave the state as it was.
        return getVisibility() == VISIBLE && state != STATE_NONE;
    }

    public boolean isLoading() {
        return getVisibility() == VISIBLE && state == STATE_LOADING;
    }

    public boolean isFailed() {
        return getVisibility() == VISIBLE && state == STATE_FAILED;
    }

    private void show(int newState, boolean transparent, int offsetTop) {
        state = newState;
        // The offset adds to the owner's padding for this showing only; paddingTop itself is never
        // changed here.
        int top = paddingTop + offsetTop;
        // The background starts below the space left uncovered, so the page's bar there still shows.
        setBackground(transparent ? null : new InsetDrawable(new ColorDrawable(Color.WHITE), 0, top, 0, 0));
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        setVisibility(VISIBLE);
        // Moves the overlay after its siblings in the same parent, so it draws over them and gets
        // touches first.
        bringToFront();
    }

    /** A touch in the space left uncovered goes to the page's bar below the overlay. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches above the padding return false, so neither the frame nor its children see them
        // and the parent passes them to the views behind; with 80 px padding a touch at y 50
        // reaches the page's bar. A down refused here also keeps the rest of that gesture away
        // from the overlay.
        return event.getY() >= getPaddingTop() && super.dispatchTouchEvent(event);
    }

    private void showMessage(int newState, boolean transparent, int offsetTop, int iconResId, String title, String message) {
        // State and background first, then the spinner is swapped for the message column and the
        // column is filled.
        show(newState, transparent, offsetTop);
        progressBar.setVisibility(GONE);
        messageLayout.setVisibility(VISIBLE);
        // Icon id 0 means no icon; any other id is loaded and shown.
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        // A null title is set as is and the title view hidden, so a title from an earlier showing
        // does not stay on screen.
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // The message view stays visible whatever the message, null included.
        messageText.setText(message);
    }

    // ---- the same operations under the other names the pages call them by

    /** Same as showLoading. */
    public void show() {
        showLoading();
    }

    /** Same as showLoading(transparent). */
    public void setLoading(boolean transparent) {
        showLoading(transparent);
    }

    /** Same as showLoading(transparent). */
    public void startLoading(boolean transparent) {
        showLoading(transparent);
    }

    /** Same as showLoading, after a failure was tapped. */
    public void showRetryLoading() {
        // Goes through the plain showLoading, so the retry spinner covers the content in white.
        showLoading();
    }

    /** Same as showEmpty(iconResId, message, transparent). */
    public void showEmptyWithIcon(int iconResId, String message, boolean transparent) {
        showEmpty(iconResId, message, transparent);
    }

    /** Same as showEmpty(iconResId, message, transparent). */
    public void showEmptyWithImage(int iconResId, String message, boolean transparent) {
        showEmpty(iconResId, message, transparent);
    }

    /** Same as showEmpty(transparent, message). */
    public void showEmptyMessage(boolean transparent, String message) {
        showEmpty(transparent, message);
    }

    /** Same as showEmpty(message, false). */
    public void showEmptyText(String message) {
        showEmpty(message, false);
    }

    /** Same as showFailed(code). */
    public void showError(int code) {
        showFailed(code);
    }

    /** Same as showFailed(transparent, code). */
    public void showError(boolean transparent, int code) {
        showFailed(transparent, code);
    }

    /** Same as showFailed(transparent, code). */
    public void setError(boolean transparent, int code) {
        showFailed(transparent, code);
    }

    /** Same as showFailed(transparent, code). */
    public void setStatus(boolean transparent, int code) {
        showFailed(transparent, code);
    }

    /** Same as showFailed(transparent, code). */
    public void showLoadFailed(boolean transparent, int code) {
        showFailed(transparent, code);
    }

    /** Same as showFailed(transparent, code). */
    public void showFailedWithCode(boolean transparent, int code) {
        showFailed(transparent, code);
    }

    /** Same as showFailed(code). */
    public void showRetError(int code) {
        showFailed(code);
    }

    /** Same as dismissLoadingView. */
    public void dismissLoading() {
        dismissLoadingView();
    }

    /** Same as dismissLoadingView. */
    public void hide() {
        dismissLoadingView();
    }

    /** Same as dismissLoadingView. */
    public void hideLoading() {
        dismissLoadingView();
    }

    /** Same as dismissLoadingView: the content shows. */
    public void showContent() {
        dismissLoadingView();
    }

    /** Same as dismissLoadingView: back to the hidden start state. */
    public void reset() {
        dismissLoadingView();
    }

    /** Same as isFailed. */
    public boolean isShowingFailed() {
        return isFailed();
    }

    /** Same as isFailed. */
    public boolean isFailedShowing() {
        return isFailed();
    }
}
