// Stand-in for ShareSDK (cn.sharesdk): listener of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Hears how a {@link Platform} action ended. With the stand-in it always ends in onError.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
