/*
 * Adds nothing to NoScrollGridView: both constructors pass their arguments straight through, so
 * all measuring and layout come from the parent class.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Photo grid of the pai publish screen; like NoScrollGridView it shows every row and leaves
 * scrolling to the page.
 */
public class SquareGridView extends NoScrollGridView {

    public SquareGridView(Context context) {
        super(context);
    }

    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
