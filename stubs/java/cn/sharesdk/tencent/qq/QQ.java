// Stand-in for ShareSDK (cn.sharesdk): the QQ platform; only its name is used.
package cn.sharesdk.tencent.qq;

/**
 * Names the QQ platform for ShareSDK.getPlatform.
 */
public class QQ {

    public static final String NAME = "QQ";
}
