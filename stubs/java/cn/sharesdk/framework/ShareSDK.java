// Stand-in for ShareSDK (cn.sharesdk): hands out platforms that never sign in.
package cn.sharesdk.framework;

/**
 * Entry point to the sign-in platforms.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
