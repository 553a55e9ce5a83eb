// Stand-in for CrossAnimationButton (net.archeryc.crossanimationbutton): the app only binds the
// view, so the stand-in is a plain image view with no animation of its own.
package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Button whose plus sign turns into a cross.
 */
public class CrossAnimationButton extends ImageView {

    public CrossAnimationButton(Context context) {
        super(context);
    }

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
