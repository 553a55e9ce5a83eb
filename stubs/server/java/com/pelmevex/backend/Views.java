/*
 * Stands in for the app's backend (test sources only): JSON shapes that several areas of the
 * stand-in server answer with (users, pai cards, thread rows, feed modules).
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builders for the answers' data. Keys are the fastjson names of the app's entity fields.
 */
final class Views {

    private Views() {
    }

    /** An ordered JSON object from key, value, key, value, ... */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** "刚刚", "5分钟前", "3小时前", then the date. */
    static String ago(long ms) {
        long d = System.currentTimeMillis() - ms;
        if (d < Store.MINUTE) {
            return "刚刚";
        } else if (d < 60 * Store.MINUTE) {
            return d / Store.MINUTE + "分钟前";
        } else if (d < 24 * 60 * Store.MINUTE) {
            return d / (60 * Store.MINUTE) + "小时前";
        }
        return new SimpleDateFormat("MM-dd").format(new Date(ms));
    }

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** One page (1-based) of list, size items long. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---------------------------------------------------------------- users

    static String avatar(Call c, Store.User u) {
        return u.avatar.isEmpty() ? c.picture(u.username.substring(0, 1)) : c.url(u.avatar);
    }

    /** A link the app opens itself (ResourceUtil.openDirect): app_name_pinyin://host?query. */
    static String direct(Call c, String host, String query) {
        return c.store.strings.get("app_name_pinyin") + "://" + host + (query.isEmpty() ? "" : "?" + query);
    }

    static String userDirect(Call c, Store.User u) {
        return direct(c, "userhome", "uid=" + u.uid);
    }

    static int joinedMeet(Store.User u) {
        return u.privacy.getIntValue("join_status_me") == 1 && !u.profile.isEmpty() ? 1 : 0;
    }

    static JSONObject tags(Store.User u) {
        return o("is_join_meet", joinedMeet(u));
    }

    static int followed(Call c, Store.User u) {
        return c.me != null && c.me.follows.containsKey(u.uid) ? 1 : 0;
    }

    /** CommonUserEntity. */
    static JSONObject commonUser(Call c, Store.User u) {
        return o("is_vip", 0, "uid", u.uid, "username", u.username, "avatar", avatar(c, u), "gender", u.gender,
                "is_followed", followed(c, u), "direct", userDirect(c, u), "tags", tags(u));
    }

    /** Experience from what the user wrote; every 20 points is a level. */
    static int level(Store store, Store.User u) {
        int exp = 0;
        for (Store.Thread t : store.threads.values()) {
            exp += t.uid == u.uid ? 2 : 0;
            for (Store.Post p : t.posts) {
                exp += p.uid == u.uid ? 1 : 0;
            }
        }
        for (Store.Pai p : store.pais.values()) {
            exp += p.uid == u.uid ? 2 : 0;
        }
        for (Store.PaiReply r : store.paiReplies.values()) {
            exp += r.uid == u.uid ? 1 : 0;
        }
        JSONArray names = store.seed.getJSONArray("levels");
        return Math.min(names.size(), 1 + exp / 20);
    }

    static String levelName(Store store, int level) {
        return store.seed.getJSONArray("levels").getString(level - 1);
    }

    static int fans(Store store, Store.User u) {
        int n = 0;
        for (Store.User other : store.users.values()) {
            n += other.follows.containsKey(u.uid) ? 1 : 0;
        }
        return n;
    }

    /** Popularity: the gold worth of gifts received. */
    static int hot(Store store, Store.User u) {
        int hot = 0;
        for (Store.GiftRecord r : store.giftRecords) {
            hot += r.to == u.uid ? r.num * r.gift.getIntValue("gold") : 0;
        }
        return hot;
    }

    // ---------------------------------------------------------------- pai posts

    static List<Store.Pai> livePais(Store store) {
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : store.pais.values()) {
            if (!p.deleted) {
                list.add(0, p);
            }
        }
        return list;
    }

    static List<Store.PaiReply> replies(Store store, Store.Pai p) {
        List<Store.PaiReply> list = new ArrayList<>();
        for (Store.PaiReply r : store.paiReplies.values()) {
            if (r.sideId == p.id && !r.deleted) {
                list.add(r);
            }
        }
        return list;
    }

    static String paiDirect(Call c, Store.Pai p) {
        return direct(c, "pai", "sid=" + p.id);
    }

    /**
     * A pai post as InfoFlowPaiEntity, with "author" added so the same object also reads as the
     * detail's PaiNewDetailEntity and the video list's ShortVideoEntity.
     */
    static JSONObject paiCard(Call c, Store.Pai p) {
        Store.User u = c.store.user(p.uid);
        int level = level(c.store, u);
        JSONArray likes = new JSONArray();
        for (int uid : p.likes) {
            if (likes.size() < 10) {
                likes.add(o("user_id", uid, "avatar", avatar(c, c.store.user(uid))));
            }
        }
        JSONArray replies = new JSONArray();
        List<Store.PaiReply> all = replies(c.store, p);
        for (Store.PaiReply r : all.subList(Math.max(0, all.size() - 3), all.size())) {
            Store.User from = c.store.user(r.uid);
            Store.User to = c.store.user(r.toUid);
            replies.add(o("id", r.id, "user_id", from.uid, "nickname", from.username,
                    "reply_user_id", to == null ? 0 : to.uid, "reply_nickname", to == null ? "" : to.username,
                    "reward_type", 0, "content", r.content));
        }
        JSONArray topicNames = new JSONArray();
        for (int id : p.topicIds) {
            topicNames.add(c.store.topics.get(id).name);
        }
        String cover = p.attaches.isEmpty() ? "" : p.attaches.getJSONObject(0).getString("url");
        return o("id", p.id, "user_id", u.uid, "nickname", u.username, "avatar", avatar(c, u),
                "gender", u.gender, "u_level", "Lv" + level, "lv_name", levelName(c.store, level),
                "is_join_meet", joinedMeet(u), "group_name", "", "group_color", "", "vip", 0, "user_tags", tags(u),
                "author", commonUser(c, u), "created_at", ago(p.time), "content", p.content, "tags", topicNames,
                "module_from", 0, "address", p.address, "attaches", attaches(p.attaches), "video", p.video,
                "video_time", "", "is_liked", c.me != null && p.likes.contains(c.me.uid) ? 1 : 0,
                "like_num", p.likes.size(), "likes", likes, "reply_num", all.size(), "replies", replies,
                "redpkg", 0, "is_top", p.position > 0 ? 1 : 0, "is_ad", 0, "show_ad", 0, "to_type", 3, "to_id", p.id,
                "to_url", "", "direct", paiDirect(c, p), "share_url", c.base + "web/pai/" + p.id, "share_img", cover);
    }

    /** CommonAttachEntity list: url, origin_url, width, height. */
    static JSONArray attaches(JSONArray stored) {
        JSONArray list = new JSONArray();
        for (Object a : stored) {
            JSONObject at = (JSONObject) a;
            list.add(o("url", at.getString("url"), "origin_url", at.getString("url"),
                    "width", at.getIntValue("width"), "height", at.getIntValue("height")));
        }
        return list;
    }

    // ---------------------------------------------------------------- threads

    static List<Store.Thread> liveThreads(Store store) {
        List<Store.Thread> list = new ArrayList<>();
        for (Store.Thread t : store.threads.values()) {
            if (!t.deleted) {
                list.add(0, t);
            }
        }
        return list;
    }

    static String threadDirect(Call c, Store.Thread t) {
        return direct(c, "thread", "tid=" + t.tid);
    }

    /** Plain text of a thread's content (the publish screen sends a JSON list of blocks). */
    static String plain(String content) {
        String s = content == null ? "" : content.trim();
        if (s.startsWith("[")) {
            try {
                StringBuilder sb = new StringBuilder();
                for (Object b : JSON.parseArray(s)) {
                    if (b instanceof JSONObject && ((JSONObject) b).getString("inputContent") != null) {
                        sb.append(((JSONObject) b).getString("inputContent")).append('\n');
                    }
                }
                return sb.toString().trim();
            } catch (RuntimeException e) {
                return s;
            }
        }
        return s.replaceAll("\\[attachimg\\]\\w+\\[/attachimg\\]", "");
    }

    static String cut(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n) + "…";
    }

    /** A thread as InfoFlowListEntity, the data of feed modules 111 (no picture) and 112. */
    static JSONObject threadItem(Call c, Store.Thread t) {
        JSONArray pics = new JSONArray();
        for (String url : t.images) {
            if (pics.size() < 3) {
                pics.add(o("url", url, "width", 0, "height", 0));
            }
        }
        Store.Forum f = c.store.forum(t.fid);
        return o("id", t.tid, "title", t.subject, "desc", cut(plain(t.content), 60),
                "desc_tag_text", f == null ? "" : f.name, "time_text", ago(t.lastPost), "attach_num", t.images.size(),
                "attaches", pics, "publishState", "", "advert_id", 0, "direct", threadDirect(c, t), "need_login", 0);
    }

    /** A feed module: {type, data, line}. */
    static JSONObject module(int type, Object data) {
        return o("type", type, "data", data, "line", 1);
    }

    static JSONObject threadModule(Call c, Store.Thread t) {
        return module(t.images.isEmpty() ? 111 : 112, threadItem(c, t));
    }

    /** Pai cards in every module feed (and the pai detail) are type 125. */
    static JSONObject paiModule(Call c, Store.Pai p) {
        return module(125, paiCard(c, p));
    }

    /** ModuleDataEntity.DataEntity. */
    static JSONObject feed(List<?> head, List<?> feed, int cursor, JSONObject ext) {
        return o("top", new JSONArray(), "head", head, "feed", feed, "foot", new JSONArray(), "cursor", cursor,
                "ext", ext == null ? new JSONObject() : ext);
    }
}
