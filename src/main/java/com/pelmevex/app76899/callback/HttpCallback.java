/*
 * Each callback works out, once in its constructor, the Java type its answers should become, by
 * reading its generic superclass through reflection; parse then uses that type for every body. The
 * type argument has to be written in a class declaration, as an anonymous subclass does, because
 * an argument given only on a variable is erased. The four hooks are empty by default, so a
 * subclass overrides only the ones it needs.
 */
package com.pelmevex.app76899.callback;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the answer of one API request. The answer body is parsed with fastjson into T, the type
 * argument the subclass gives (e.g. {@code new HttpCallback<UsersEntity>() {...}}); a subclass
 * without one gets the body as a String. base.ImageLoader calls every method on the main thread:
 * onBefore, then onSuccess or onError, then onAfter.
 */
public abstract class HttpCallback<T> {

    private final Type mType;

    public HttpCallback() {
        mType = findType(getClass());
    }

    /**
     * The type argument given to HttpCallback somewhere up the subclass chain, or String.
     */
    private static Type findType(Class<?> subclass) {
        Class<?> c = subclass;
        // Walks up from the concrete class. For example, with B extends A and A extends
        // HttpCallback<UsersEntity>, B is skipped because its superclass is not parameterized, and
        // UsersEntity is found on A. A raw subclass reaches HttpCallback itself and falls through
        // to String.
        while (c != null && c != HttpCallback.class) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType
                    && ((ParameterizedType) superclass).getRawType() == HttpCallback.class) {
                Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                // Only a concrete class or a parameterized type such as List<Foo> is kept. A type
                // variable, e.g. from class C<X> extends HttpCallback<X>, yields String.
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : String.class;
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    /**
     * Turns the answer body into T.
     */
    @SuppressWarnings("unchecked")
    public T parse(String body) {
        // For String the body is returned unchanged and fastjson is not called.
        if (mType == String.class) {
            return (T) body;
        }
        return JSON.parseObject(body, mType);
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onSuccess(T response) {
    }

    /**
     * code is the HTTP status of an answer other than 2xx, 0 when no answer came, and -1 when the
     * answer could not be parsed.
     */
    public void onError(Request request, Exception e, int code) {
    }
}
