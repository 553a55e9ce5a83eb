/*
 * Stands in for the app's backend (test sources only): the in-memory data of the stand-in server.
 * Boards, tabs, gifts, cities and the other fixed data come from backend-seed.json; users, posts
 * and everything else only from the app's own calls.
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Everything the stand-in knows, in memory. One request at a time touches it (the server runs a
 * single handler thread), so nothing here is synchronized.
 */
final class Store {

    static final long MINUTE = 60_000L;

    final JSONObject seed;
    /** ApiUrls constant name -> path, as read from the app's sources. */
    final Map<String, String> paths = new HashMap<>();
    /** The app's string resources (res/values/strings.xml). */
    final Map<String, String> strings = new HashMap<>();
    final Random random = new Random();
    private int nextId = 1000;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Long> captchas = new HashMap<>();
    /** uid -> until when the user's own phone/e-mail counts as just confirmed (before changing it). */
    final Map<Integer, Long> verifiedOwn = new HashMap<>();
    /** phone or e-mail -> until when its code counts as confirmed (to register or set a password). */
    final Map<String, Long> verifiedTargets = new HashMap<>();
    final Set<String> nonces = new HashSet<>();

    final Map<Integer, Forum> forums = new LinkedHashMap<>();
    final Map<Integer, Thread> threads = new LinkedHashMap<>();
    final Map<Integer, Pai> pais = new LinkedHashMap<>();
    final Map<Integer, PaiReply> paiReplies = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final List<Favorite> favorites = new ArrayList<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Apply> applies = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Packet> packets = new LinkedHashMap<>();
    /** Shipping addresses by aid, as the app saved them (with the owner's uid). */
    final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final Map<String, Integer> shares = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    /** Blocks of Qiniu resumable uploads by their ctx. */
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    final Map<String, String> attachments = new HashMap<>();

    Store(JSONObject seed) {
        this.seed = seed;
        for (Object g : seed.getJSONArray("forum_groups")) {
            JSONObject group = (JSONObject) g;
            Forum parent = new Forum(group.getIntValue("fid"), 0, group.getString("name"), "", "");
            forums.put(parent.fid, parent);
            for (Object b : group.getJSONArray("boards")) {
                JSONObject board = (JSONObject) b;
                Forum forum = new Forum(board.getIntValue("fid"), parent.fid, board.getString("name"),
                        board.getString("descrip"), board.getString("logo"));
                JSONArray types = board.getJSONArray("types");
                forum.types = types == null ? new JSONArray() : types;
                forum.masters = board.containsKey("masters") ? board.getJSONArray("masters") : forum.masters;
                forums.put(forum.fid, forum);
            }
        }
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IOException("backend-seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new Store(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        }
    }

    int id() {
        return ++nextId;
    }

    JSONObject config() {
        return seed.getJSONObject("config");
    }

    // ---------------------------------------------------------------- look-ups

    User user(int uid) {
        return users.get(uid);
    }

    User userByName(String name) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User userByThird(String type, String openId) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.third.get(type))) {
                return u;
            }
        }
        return null;
    }

    /** Leaves a notice for uid unless uid is the one who acted, and tells uid's Messages tab. */
    void notify(int uid, int fromUid, String kind, String title, String content, String belongType, int belongId) {
        if (uid != fromUid && users.containsKey(uid)) {
            notices.add(new Notice(id(), uid, fromUid, kind, title, content, belongType, belongId));
            Im.notice(uid, kind, user(fromUid).username + title);
        }
    }

    Forum forum(int fid) {
        return forums.get(fid);
    }

    List<Forum> boards() {
        List<Forum> list = new ArrayList<>();
        for (Forum f : forums.values()) {
            if (f.parent != 0) {
                list.add(f);
            }
        }
        return list;
    }

    Topic topicByName(String name) {
        for (Topic t : topics.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    Favorite favorite(int uid, int kind, int targetId) {
        for (Favorite f : favorites) {
            if (f.uid == uid && f.kind == kind && f.targetId == targetId) {
                return f;
            }
        }
        return null;
    }

    /** Logs the user in on a new token; older tokens of the user stay valid. */
    String signIn(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.uid);
        // the store's notices (system, today hot) reach each user at the first sign-in
        if (u.lastLogin == 0) {
            for (Object o : seed.getJSONArray("im_notices")) {
                Im.notice(u.uid, ((JSONObject) o).getString("kind"), ((JSONObject) o).getString("line"));
            }
        }
        u.lastLogin = System.currentTimeMillis();
        return token;
    }

    /** Issues a 6-digit code for a phone or e-mail; there is no SMS, so the caller shows it. */
    String issueCode(String target, int type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target, new Code(code, type, System.currentTimeMillis() + 10 * MINUTE));
        System.out.println("[backend] code for " + target + " (type " + type + "): " + code);
        return code;
    }

    /** Whether code is the live code of target; a matching code is used up. */
    boolean takeCode(String target, String code) {
        Code c = codes.get(target);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /** Whether a code was sent to target within the last minute. */
    boolean codeTooSoon(String target) {
        Code c = codes.get(target);
        return c != null && c.expires - 9 * MINUTE > System.currentTimeMillis();
    }

    String issueCaptcha() {
        StringBuilder text = new StringBuilder();
        String letters = "ABCDEFGHJKLMNPQRSTUVWXY3456789";
        for (int i = 0; i < 4; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        captchas.put(text.toString(), System.currentTimeMillis() + 10 * MINUTE);
        System.out.println("[backend] captcha: " + text);
        return text.toString();
    }

    /** Whether text is a live captcha (case ignored); a matching captcha is used up. */
    boolean takeCaptcha(String text) {
        Long expires = captchas.remove(text.toUpperCase());
        return expires != null && expires >= System.currentTimeMillis();
    }

    boolean captchaOn() {
        return config().getIntValue("image_captcha") == 1;
    }

    // ---------------------------------------------------------------- model

    static final class User {
        final int uid;
        String username;
        String password = "";
        String payPassword = "";
        String phone = "";
        String email = "";
        String country = "";
        String intelCode = "86";
        String avatar = "";
        String sign = "";
        String birthday = "";
        int gender;
        int cover = 1;
        int gold;
        long cashCents;
        /** Gift income not yet moved into the wallet. */
        int giftGold;
        long giftCashCents;
        long regTime = System.currentTimeMillis();
        long lastLogin;
        /** uid followed -> the note (show name) given to that user. */
        final Map<Integer, String> follows = new LinkedHashMap<>();
        final Set<Integer> black = new LinkedHashSet<>();
        final Map<String, String> third = new HashMap<>();
        /** The make-friends profile: birthday, height, job, ... as the app sends them. */
        final JSONObject profile = new JSONObject();
        final JSONArray photos = new JSONArray();
        JSONObject audio;
        String declaration = "";
        final List<Integer> tags = new ArrayList<>();
        /** Privacy switches read by the settings page. */
        final JSONObject privacy = new JSONObject();
        /** The chat setting items the user switched off. */
        final Set<Integer> ignored = new HashSet<>();
        double lat;
        double lng;
        long locatedAt;
        final Set<Integer> meetLikes = new LinkedHashSet<>();
        final Set<Integer> topicsFollowed = new LinkedHashSet<>();
        final Set<Integer> forumsFollowed = new LinkedHashSet<>();

        User(int uid, String username) {
            this.uid = uid;
            this.username = username;
            privacy.put("privacy_status", 0);
            privacy.put("join_status_me", 1);
            privacy.put("chat_privacy_status", 0);
            privacy.put("user_list_who", 0);
            privacy.put("user_list_how_long", 0);
        }
    }

    static final class Code {
        final String code;
        final int type;
        final long expires;

        Code(String code, int type, long expires) {
            this.code = code;
            this.type = type;
            this.expires = expires;
        }
    }

    static final class Forum {
        final int fid;
        final int parent;
        final String name;
        final String descrip;
        final String logo;
        JSONArray types = new JSONArray();
        /** Phones of the board's moderators (seed "masters"). */
        JSONArray masters = new JSONArray();

        Forum(int fid, int parent, String name, String descrip, String logo) {
            this.fid = fid;
            this.parent = parent;
            this.name = name;
            this.descrip = descrip == null ? "" : descrip;
            this.logo = logo == null ? "" : logo;
        }
    }

    static final class Thread {
        final int tid;
        final int fid;
        final int uid;
        String subject;
        /** As sent: text, or the publish screen's JSON list of text and image blocks. */
        String content;
        int typeid;
        int sortid;
        String typeoption = "";
        final List<String> images = new ArrayList<>();
        final long time = System.currentTimeMillis();
        long lastPost = time;
        int hits;
        int digest;
        boolean deleted;
        final List<Post> posts = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>();

        Thread(int tid, int fid, int uid) {
            this.tid = tid;
            this.fid = fid;
            this.uid = uid;
        }
    }

    static final class Post {
        final int pid;
        final int uid;
        final String content;
        final int quotePid;
        final long time = System.currentTimeMillis();

        Post(int pid, int uid, String content, int quotePid) {
            this.pid = pid;
            this.uid = uid;
            this.content = content;
            this.quotePid = quotePid;
        }
    }

    static final class Pai {
        final int id;
        final int uid;
        final String content;
        String address = "";
        double lat;
        double lng;
        final long time = System.currentTimeMillis();
        /** [{url, width, height}] with absolute URLs. */
        final JSONArray attaches = new JSONArray();
        /** {url, width, height} or null. */
        JSONObject video;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Integer> topicIds = new ArrayList<>();
        int position;
        int views;
        boolean deleted;

        Pai(int id, int uid, String content) {
            this.id = id;
            this.uid = uid;
            this.content = content;
        }
    }

    static final class PaiReply {
        final int id;
        final int sideId;
        final int uid;
        final int toUid;
        final int replyId;
        final String content;
        final long time = System.currentTimeMillis();
        boolean deleted;

        PaiReply(int id, int sideId, int uid, int toUid, int replyId, String content) {
            this.id = id;
            this.sideId = sideId;
            this.uid = uid;
            this.toUid = toUid;
            this.replyId = replyId;
            this.content = content;
        }
    }

    static final class Topic {
        final int id;
        final String name;
        final int uid;
        final long time = System.currentTimeMillis();

        Topic(int id, String name, int uid) {
            this.id = id;
            this.name = name;
            this.uid = uid;
        }
    }

    /** A collected thread (kind 1) or pai post (kind 2). */
    static final class Favorite {
        static final int THREAD = 1;
        static final int PAI = 2;
        final int id;
        final int uid;
        final int kind;
        final int targetId;

        Favorite(int id, int uid, int kind, int targetId) {
            this.id = id;
            this.uid = uid;
            this.kind = kind;
            this.targetId = targetId;
        }
    }

    static final class Group {
        final int gid;
        final int owner;
        String name;
        String cover;
        String desc;
        String notice = "";
        long noticeAt;
        int canSearch = 1;
        int closed;
        boolean dissolved;
        final List<Integer> members = new ArrayList<>();

        Group(int gid, int owner, String name, String cover, String desc) {
            this.gid = gid;
            this.owner = owner;
            this.name = name;
            this.cover = cover;
            this.desc = desc;
            members.add(owner);
        }
    }

    /** A request to join a group; status 0 waiting, 1 let in, 2 refused. */
    static final class Apply {
        final int id;
        final int gid;
        final int uid;
        final String reason;
        final long time = System.currentTimeMillis();
        int status;
        String answer = "";

        Apply(int id, int gid, int uid, String reason) {
            this.id = id;
            this.gid = gid;
            this.uid = uid;
            this.reason = reason;
        }
    }

    /**
     * A notice for uid about something fromUid did: kind "comment", "like", "at" or "friend"
     * (greeted or followed), on a "thread" or "pai" (belongType, belongId) with its text.
     */
    static final class Notice {
        final int id;
        final int uid;
        final int fromUid;
        final String kind;
        final String title;
        final String content;
        final String belongType;
        final int belongId;
        final long time = System.currentTimeMillis();

        Notice(int id, int uid, int fromUid, String kind, String title, String content, String belongType, int belongId) {
            this.id = id;
            this.uid = uid;
            this.fromUid = fromUid;
            this.kind = kind;
            this.title = title;
            this.content = content;
            this.belongType = belongType;
            this.belongId = belongId;
        }
    }

    static final class GiftRecord {
        final int id;
        final int from;
        final int to;
        final JSONObject gift;
        final int num;
        final int sourceType;
        final int targetId;
        final long time = System.currentTimeMillis();

        GiftRecord(int id, int from, int to, JSONObject gift, int num, int sourceType, int targetId) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.gift = gift;
            this.num = num;
            this.sourceType = sourceType;
            this.targetId = targetId;
        }
    }

    /**
     * One movement of a user's gold (kind GOLD), cash (kind CASH, in cents) or gift income (kind
     * GIFT, gold not yet moved into the wallet); source says why
     * ("register", "gift", "reward", "income") and targetId what it was for (e.g. a thread).
     */
    static final class Record {
        static final int GOLD = 1;
        static final int CASH = 2;
        static final int GIFT = 3;
        final int id;
        final int uid;
        final int kind;
        final long amount;
        final String source;
        final String desc;
        final int otherUid;
        final int targetId;
        final long time = System.currentTimeMillis();

        Record(int id, int uid, int kind, long amount, String source, String desc, int otherUid, int targetId) {
            this.id = id;
            this.uid = uid;
            this.kind = kind;
            this.amount = amount;
            this.source = source;
            this.desc = desc;
            this.otherUid = otherUid;
            this.targetId = targetId;
        }
    }

    /** Something to pay for; nothing is ever paid here, so status stays 0 or becomes 2 (cancelled). */
    static final class Order {
        final int id;
        final int uid;
        final String title;
        final long cents;
        int status;

        Order(int id, int uid, String title, long cents) {
            this.id = id;
            this.uid = uid;
            this.title = title;
            this.cents = cents;
        }
    }

    /** A red packet; it waits for its order to be paid, which never happens here. */
    static final class Packet {
        final int id;
        final int uid;
        final int type;
        final int source;
        final int sourceId;
        final int num;
        final long cents;
        final String msg;
        final int orderId;
        final long time = System.currentTimeMillis();

        Packet(int id, int uid, int type, int source, int sourceId, int num, long cents, String msg, int orderId) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.source = source;
            this.sourceId = sourceId;
            this.num = num;
            this.cents = cents;
            this.msg = msg;
            this.orderId = orderId;
        }
    }

    static final class Upload {
        final byte[] bytes;
        final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }
}
