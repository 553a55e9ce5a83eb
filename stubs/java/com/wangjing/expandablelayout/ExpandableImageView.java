// Stand-in for the in-house wangjing expandable layout (com.wangjing.expandablelayout): the
// collapsible text whose toggle is an image (arrow), turned upside down while expanded.
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Collapsible text with an arrow image as its toggle.
 */
public class ExpandableImageView extends ExpandableTextview {

    public ExpandableImageView(Context context) {
        super(context);
    }

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onToggleStateChanged(View toggle, boolean collapsed) {
        toggle.setRotation(collapsed ? 0 : 180);
    }
}
