package com.pelmevex.backend;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.host.AppLauncher;

import java.lang.reflect.Field;
import java.util.List;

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

    /** Switches the picture captcha off, as the backend's settings can. */
    public static void captchaOff(BackendServer server) throws Exception {
        store(server).config().put("image_captcha", 0);
    }

    /** The phone the backend holds for this user. */
    public static String phone(BackendServer server, int uid) throws Exception {
        return store(server).users.get(uid).phone;
    }

    /** The pay password (as the app encoded it) the backend holds for this user. */
    public static String payPassword(BackendServer server, int uid) throws Exception {
        return store(server).users.get(uid).payPassword;
    }

    /** One privacy setting the backend holds for this user. */
    public static int privacy(BackendServer server, int uid, String key) throws Exception {
        return store(server).users.get(uid).privacy.getIntValue(key);
    }

    /** Offers a newer version of the app, as the site's admin publishes one. */
    public static void offerVersion(BackendServer server, String name, String url) throws Exception {
        store(server).config().put("latest_version", new JSONObject().fluentPut("code", 9999).fluentPut("name", name)
                .fluentPut("url", url).fluentPut("content", name + " 新版本"));
    }

    /** The reports the backend received, oldest first. */
    public static List<JSONObject> reports(BackendServer server) throws Exception {
        return store(server).reports;
    }

    /** The backend started again after an outage, holding what the stopped one held. */
    public static BackendServer restart(BackendServer stopped) throws Exception {
        BackendServer back = AppLauncher.startBackend();
        Field field = BackendServer.class.getDeclaredField("store");
        field.setAccessible(true);
        field.set(back, store(stopped));
        return back;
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

    /** The newest group's id. */
    public static int lastGroup(BackendServer server) throws Exception {
        int gid = 0;
        for (int id : store(server).groups.keySet()) {
            gid = id;
        }
        return gid;
    }

    /** A group's name, description and notice as stored, joined by "|". */
    public static String groupText(BackendServer server, int gid) throws Exception {
        Store.Group g = store(server).groups.get(gid);
        return g.name + "|" + g.desc + "|" + g.notice;
    }

    /** The uids of a group's members, or null once it is dissolved. */
    public static java.util.List<Integer> groupMembers(BackendServer server, int gid) throws Exception {
        Store.Group g = store(server).groups.get(gid);
        return g.dissolved ? null : g.members;
    }

    /** The chat notification items a user ignores. */
    public static java.util.Set<Integer> ignoredItems(BackendServer server, int uid) throws Exception {
        return store(server).user(uid).ignored;
    }

    /** Whether user uid has user other on the black list. */
    public static boolean blocks(BackendServer server, int uid, int other) throws Exception {
        return store(server).user(uid).black.contains(other);
    }

    /** The bytes stored under an uploaded file's key (Qiniu or attachment), or null. */
    public static byte[] uploaded(BackendServer server, String key) throws Exception {
        Store.Upload u = store(server).uploads.get(key);
        return u == null ? null : u.bytes;
    }

    /** A user's stored profile: the make-friends fields plus sign, avatar, cover, declaration, audio, photos and tags. */
    public static JSONObject profile(BackendServer server, int uid) throws Exception {
        Store.User u = store(server).user(uid);
        JSONObject profile = (JSONObject) u.profile.clone();
        profile.put("sign", u.sign);
        profile.put("avatar", u.avatar);
        profile.put("cover", u.cover);
        profile.put("declaration", u.declaration);
        profile.put("audio", u.audio);
        profile.put("photos", u.photos.size());
        profile.put("tags", u.tags);
        return profile;
    }

    /** The keys of the stored attachments (att/{uid}/...) uploaded to R.string.upload_img_url. */
    public static java.util.Collection<String> attachmentKeys(BackendServer server) throws Exception {
        return store(server).attachments.values();
    }

    /** How many collections (threads and pai posts) user uid keeps. */
    public static int favorites(BackendServer server, int uid) throws Exception {
        int n = 0;
        for (Store.Favorite f : store(server).favorites) {
            n += f.uid == uid ? 1 : 0;
        }
        return n;
    }

    /** The users who like pai post sid. */
    public static java.util.Set<Integer> paiLikes(BackendServer server, int sid) throws Exception {
        return store(server).pais.get(sid).likes;
    }

    /** Whether a file with these bytes was uploaded. */
    public static boolean uploaded(BackendServer server, byte[] bytes) throws Exception {
        for (Store.Upload upload : store(server).uploads.values()) {
            if (java.util.Arrays.equals(upload.bytes, bytes)) {
                return true;
            }
        }
        return false;
    }
}
