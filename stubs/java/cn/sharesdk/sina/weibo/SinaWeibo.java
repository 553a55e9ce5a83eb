// Stand-in for ShareSDK (cn.sharesdk): the Sina Weibo platform; only its name is used.
package cn.sharesdk.sina.weibo;

/**
 * Names the Sina Weibo platform for ShareSDK.getPlatform.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
