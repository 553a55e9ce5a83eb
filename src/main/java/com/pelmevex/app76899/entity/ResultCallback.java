/*
 * Receivers implement both methods. onSuccess takes an Object, so the receiver must cast it to the
 * type it expects.
 */
package com.pelmevex.app76899.entity;

import com.squareup.okhttp.Request;

/**
 * The callback of a download or upload: the result (a local path or a parsed answer) or the failure.
 */
public abstract class ResultCallback {

    public abstract void onSuccess(Object response);

    public abstract void onError(Request request, Exception e, int code);
}
