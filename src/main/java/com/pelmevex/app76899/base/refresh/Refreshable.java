/*
 * Declares a single no-argument refresh method that implementing types provide.
 */
package com.pelmevex.app76899.base.refresh;

/**
 * 刷新接口
 */
public interface Refreshable {

    void refresh();
}
