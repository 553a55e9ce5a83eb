// Stand-in for the Easemob IM SDK (com.hyphenate): result of an asynchronous call.
package com.hyphenate;

/**
 * Hears how a call such as login or sending a message ended.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
