// Stand-in for debugkit (com.hulab.debugkit): the debug console. The stand-in shows no console,
// so functions added to it are dropped.
package com.hulab.debugkit;

/**
 * Debug console that runs {@link DebugFunction}s.
 */
public class DevTool {

    public void addFunction(DebugFunction function) {
    }
}
