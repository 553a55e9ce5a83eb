// Stand-in for debugkit (com.hulab.debugkit): a named debug action.
package com.hulab.debugkit;

/**
 * An action of the debug console; call() runs it and returns the text to show.
 */
public abstract class DebugFunction {

    public DebugFunction(String title) {
    }

    public abstract String call() throws Exception;
}
