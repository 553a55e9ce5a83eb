// Stand-in for the Easemob IM SDK (com.hyphenate): result of a call that returns a value.
package com.hyphenate;

/**
 * Hears the value of a call, or its error.
 */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
