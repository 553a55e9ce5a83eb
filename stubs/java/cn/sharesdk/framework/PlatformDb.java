// Stand-in for ShareSDK (cn.sharesdk): the stored account of a platform, always empty because
// the stand-in never signs in.
package cn.sharesdk.framework;

/**
 * Account data a platform keeps after authorisation; empty here.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
