// Stand-in for ShareSDK (cn.sharesdk): the WeChat platform; only its name is used.
package cn.sharesdk.wechat.friends;

/**
 * Names the WeChat platform for ShareSDK.getPlatform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
