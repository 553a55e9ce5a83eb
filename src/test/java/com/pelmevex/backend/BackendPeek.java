package com.pelmevex.backend;

import java.lang.reflect.Field;

/**
 * What a person reads off the backend stand-in during a test: the captcha picture's text and the
 * code that a real backend would send by SMS or e-mail.
 */
public class BackendPeek {

    /** A new captcha, as the captcha picture shows it. */
    public static String captcha(BackendServer server) throws Exception {
        return store(server).issueCaptcha();
    }

    /** The live code sent to a phone or e-mail. */
    public static String code(BackendServer server, String target) throws Exception {
        return store(server).codes.get(target).code;
    }

    public static Store store(BackendServer server) throws Exception {
        Field field = BackendServer.class.getDeclaredField("store");
        field.setAccessible(true);
        return (Store) field.get(server);
    }

    /** Whether user uid follows user other. */
    public static boolean follows(BackendServer server, int uid, int other) throws Exception {
        return store(server).user(uid).follows.containsKey(other);
    }

    /** The note (show name) user uid gave to a followed user, or null when not followed. */
    public static String showName(BackendServer server, int uid, int other) throws Exception {
        return store(server).user(uid).follows.get(other);
    }

    /** An order's status: 0 unpaid, 1 paid, 2 cancelled. */
    public static int orderStatus(BackendServer server, int orderId) throws Exception {
        return store(server).orders.get(orderId).status;
    }

    /** The gold a user holds. */
    public static int gold(BackendServer server, int uid) throws Exception {
        return store(server).user(uid).gold;
    }
}
