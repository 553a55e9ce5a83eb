/*
 * Immutable holder: the tab index is fixed by the constructor and has no setter, so receivers read
 * exactly what the poster passed.
 */
package com.pelmevex.app76899.event;

/**
 * Tab index of a board page: the board tab with that index scrolls back to the top.
 * InfoFlowStickTopAdapter posts it when it folds its list.
 */
public class ResultCode {

    private int code;

    public ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
