// Stand-in for ShareSDK (cn.sharesdk): a sign-in platform whose authorisation never succeeds;
// showUser reports an error to the listener at once.
package cn.sharesdk.framework;

/**
 * A third-party platform (QQ, WeChat, Weibo) that can authorise the user.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here, unlike in the real SDK, where true turns off sign-in through the
     * platform's client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    /** Authorises and fetches the user: no sign-in service here, so the listener hears an error. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("sign-in with " + name + " is not available"));
        }
    }

    public void removeAccount(boolean removeCookie) {
    }
}
