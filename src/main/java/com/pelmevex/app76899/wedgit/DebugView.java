/*
 * Invisible view that holds one DevTool console for its activity; being GONE, it takes no layout
 * space and gets no touches.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.view.View;

import com.hulab.debugkit.DevTool;

/**
 * Placeholder view that debug builds add over each activity; it carries the debug console that
 * BaseActivity.addDebugFunction fills. It takes no space and no touches.
 */
public class DebugView extends View {

    /**
     * Made once with the view and handed out by getDebugTool.
     */
    private DevTool debugTool = new DevTool();

    public DebugView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public DevTool getDebugTool() {
        return debugTool;
    }
}
