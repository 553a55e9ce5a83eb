/*
 * Stands in for the app's backend (test sources only): pai posts of the stand-in server (publish,
 * lists by recency, topic, activity and heat, detail with replies, like, collect, delete, report).
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pelmevex.backend.Views.o;

/**
 * Pai endpoints. A post's topics are the #name# tags in its text; a topic is created the first
 * time a post names it.
 */
final class PaiHandlers {

    static final int PAGE = 10;

    private PaiHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("URL_PUBLISH_POST", PaiHandlers::publish);
        r.put("URL_PAGE_BY_ID", PaiHandlers::recommend);
        r.put("URL_TOPIC_POSTS", PaiHandlers::topicPosts);
        r.put("URL_BY_TYPE", PaiHandlers::activeUsers);
        r.put("URL_TYPED_PAGE", PaiHandlers::hot);
        r.put("URL_REPLIES", PaiHandlers::detail);
        r.put("URL_SIDE_REPLIES", PaiHandlers::replyPage);
        r.put("URL_PUBLISH_REPLY", PaiHandlers::reply);
        r.put("URL_ITEM", PaiHandlers::deleteReply);
        r.put("URL_SIDE_POSITION", PaiHandlers::like);
        r.put("SIDE_POSITION", PaiHandlers::like);
        r.put("URL_SIDE_DETAIL", PaiHandlers::collect);
        r.put("URL_SIDE_BY_ID", PaiHandlers::delete);
        r.put("URL_TOPIC_DETAIL", PaiHandlers::followTopic);
        r.put("URL_USER_INFO", PaiHandlers::greetings);
        r.put("URL_NOTIFY_READ", PaiHandlers::greet);
        r.put("URL_TYPED_CURSOR", PaiHandlers::channel);
        r.put("URL_CARE_FEED", PaiHandlers::careFeed);
        r.put("URL_NEARBY", PaiHandlers::nearby);
        r.put("URL_RECOMMEND", c -> topicList(c, hotTopics(c.store)));
        r.put("URL_TOPIC", PaiHandlers::newTopics);
        r.put("URL_SEARCH_KEYWORD", PaiHandlers::search);
        r.put("URL_FOLLOWERS", PaiHandlers::myTopics);
        r.put("URL_SEARCH_SIDE", PaiHandlers::searchTopics);
    }

    static Store.Pai pai(Call c, int id) {
        Store.Pai p = c.store.pais.get(id);
        if (p == null || p.deleted) {
            throw Call.fail(1202, "该内容不存在或已被删除");
        }
        return p;
    }

    // ---------------------------------------------------------------- publish

    private static Object publish(Call c) {
        Store.User u = c.user();
        JSONArray attaches = c.array("attaches");
        Object video = c.p.get("video");
        if (c.str("content").isEmpty() && attaches.isEmpty() && video == null) {
            throw Call.fail("内容不能为空");
        }
        Store.Pai p = new Store.Pai(c.store.id(), u.uid, c.str("content"));
        p.address = c.str("address");
        p.lat = c.dbl("latitude");
        p.lng = c.dbl("longitude");
        for (Object a : attaches) {
            JSONObject at = (JSONObject) a;
            p.attaches.add(o("url", c.url(at.getString("url")), "width", at.getIntValue("w"), "height", at.getIntValue("h")));
        }
        if (video instanceof JSONObject && ((JSONObject) video).getString("url") != null) {
            JSONObject v = (JSONObject) video;
            p.video = o("url", c.url(v.getString("url")), "width", v.getIntValue("w"), "height", v.getIntValue("h"));
        }
        Matcher m = Pattern.compile("#([^#\\s]{1,20})#").matcher(p.content);
        while (m.find()) {
            Store.Topic t = c.store.topicByName(m.group(1));
            if (t == null) {
                t = new Store.Topic(c.store.id(), m.group(1), u.uid);
                c.store.topics.put(t.id, t);
            }
            if (!p.topicIds.contains(t.id)) {
                p.topicIds.add(t.id);
            }
        }
        c.store.pais.put(p.id, p);
        ForumHandlers.mentions(c, u, "在动态中提到了你", p.content, "pai", p.id);
        c.text = "发布成功";
        JSONObject card = Views.paiCard(c, p);
        return o("id", p.id, "share_url", card.getString("share_url"), "share_img", card.getString("share_img"),
                "direct", card.getString("direct"));
    }

    // ---------------------------------------------------------------- lists

    static int posts(Store store, Store.Topic t) {
        int n = 0;
        for (Store.Pai p : Views.livePais(store)) {
            n += p.topicIds.contains(t.id) ? 1 : 0;
        }
        return n;
    }

    static List<Store.Topic> hotTopics(Store store) {
        List<Store.Topic> list = new ArrayList<>(store.topics.values());
        list.sort(Comparator.comparingInt(t -> -posts(store, t)));
        return list;
    }

    static JSONObject topic(Call c, Store.Topic t) {
        return o("id", t.id, "name", t.name, "num_str_short", posts(c.store, t) + "条", "banner", c.picture("#" + t.name),
                "direct", Views.direct(c, "tag", "tag_id=" + t.id + "&tag_name=" + Views.encode(t.name)));
    }

    /** PaiRecommendEntity from a list of posts; id (the last id seen) or page picks the slice. */
    private static JSONObject cards(Call c, List<Store.Pai> all, boolean withTopics) {
        return cards(c, all, withTopics, c.num("id"));
    }

    private static JSONObject cards(Call c, List<Store.Pai> all, boolean withTopics, int lastId) {
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : all) {
            if (lastId <= 0 || p.id < lastId) {
                list.add(p);
            }
        }
        JSONArray cards = new JSONArray();
        for (Store.Pai p : lastId > 0 ? Views.page(list, 1, PAGE) : Views.page(list, c.page(), PAGE)) {
            cards.add(Views.paiCard(c, p));
        }
        JSONArray topics = new JSONArray();
        if (withTopics && lastId <= 0 && c.page() == 1) {
            for (Store.Topic t : hotTopics(c.store)) {
                if (topics.size() < 5) {
                    topics.add(topic(c, t));
                }
            }
        }
        return o("list", cards, "top_ad", new JSONArray(), "topics", topics, "close_topics_cover", false, "bar", new JSONArray());
    }

    private static Object recommend(Call c) {
        List<Store.Pai> list = Views.livePais(c.store);
        list.sort(Comparator.comparingInt((Store.Pai p) -> -p.position));
        return cards(c, list, true);
    }

    private static Object topicPosts(Call c) {
        int topicId = c.num("topic_id");
        if (!c.store.topics.containsKey(topicId)) {
            throw Call.fail("话题不存在");
        }
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.topicIds.contains(topicId)) {
                list.add(p);
            }
        }
        return cards(c, list, false);
    }

    /** Posts of the last day (type 0), week (1) or month (2), most liked first. */
    static List<Store.Pai> hotPais(Store store, int type) {
        long days = type == 1 ? 7 : type == 2 ? 30 : 1;
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : Views.livePais(store)) {
            if (p.time >= System.currentTimeMillis() - days * 24 * 60 * Store.MINUTE) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((Store.Pai p) -> -(p.likes.size() * 2 + Views.replies(store, p).size())));
        return list;
    }

    private static Object hot(Call c) {
        JSONArray cards = new JSONArray();
        for (Store.Pai p : Views.page(hotPais(c.store, c.num("type")), c.page(), PAGE)) {
            cards.add(Views.paiCard(c, p));
        }
        return cards;
    }

    /** Users with the most posts in the last day (type 1) or ever (type 2). */
    private static Object activeUsers(Call c) {
        long since = c.num("type") == 1 ? System.currentTimeMillis() - 24 * 60 * Store.MINUTE : 0;
        Map<Integer, List<Store.Pai>> byUser = new LinkedHashMap<>();
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.time >= since) {
                byUser.computeIfAbsent(p.uid, k -> new ArrayList<>()).add(p);
            }
        }
        List<Integer> uids = new ArrayList<>(byUser.keySet());
        uids.sort(Comparator.comparingInt(uid -> -byUser.get(uid).size()));
        JSONArray items = new JSONArray();
        for (int uid : Views.page(uids, c.page(), 20)) {
            Store.User u = c.store.user(uid);
            JSONArray img = new JSONArray();
            for (Store.Pai p : byUser.get(uid)) {
                if (!p.attaches.isEmpty() && img.size() < 3) {
                    img.add(p.attaches.getJSONObject(0).getString("url"));
                }
            }
            items.add(o("user_id", u.uid, "user_name", u.username, "user_icon", Views.avatar(c, u), "user_vip", 0,
                    "is_followed", Views.followed(c, u), "num_str", byUser.get(uid).size() + "条动态", "tags", Views.tags(u), "img", img));
        }
        return items;
    }

    /** Posts of the users I follow (and mine), newest first, older than last_id. */
    private static Object careFeed(Call c) {
        Store.User me = c.user();
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : Views.livePais(c.store)) {
            if (me.follows.containsKey(p.uid) || p.uid == me.uid) {
                list.add(p);
            }
        }
        c.p.put("page", c.num("care_page"));
        return cards(c, list, false, c.num("last_id"));
    }

    /**
     * Posts with a place, nearest first to the place of post side_id, or else to latitude/longitude
     * (newest first without a position).
     */
    private static Object nearby(Call c) {
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.lat != 0 || p.lng != 0) {
                list.add(p);
            }
        }
        Store.Pai side = c.num("side_id") > 0 ? pai(c, c.num("side_id")) : null;
        if (side != null || !c.str("latitude").isEmpty()) {
            double lat = side != null ? side.lat : c.dbl("latitude");
            double lng = side != null ? side.lng : c.dbl("longitude");
            list.sort(Comparator.comparingDouble(p -> UserHandlers.kilometres(lat, lng, p.lat, p.lng)));
        }
        return cards(c, list, false, 0);
    }

    /** PaiNewTopicEntity: topics with their post count and whether I follow them. */
    private static Object topicList(Call c, List<Store.Topic> topics) {
        JSONArray items = new JSONArray();
        for (Store.Topic t : Views.page(topics, c.page(), 20)) {
            items.add(o("id", t.id, "name", t.name, "icon", c.picture("#" + t.name), "num_str", posts(c.store, t) + "条动态",
                    "is_follow", c.me != null && c.me.topicsFollowed.contains(t.id) ? 1 : 0));
        }
        return items;
    }

    /** PaiMyTopicActivityEntity: a page of the topics I created and of those I follow. */
    private static Object myTopics(Call c) {
        Store.User me = c.user();
        JSONArray created = new JSONArray();
        JSONArray followed = new JSONArray();
        List<Store.Topic> mine = new ArrayList<>();
        List<Store.Topic> follows = new ArrayList<>();
        for (Store.Topic t : c.store.topics.values()) {
            if (t.uid == me.uid) {
                mine.add(t);
            }
            if (me.topicsFollowed.contains(t.id)) {
                follows.add(t);
            }
        }
        for (Store.Topic t : Views.page(mine, c.page(), 20)) {
            created.add(o("id", t.id, "name", t.name, "icon", c.picture("#" + t.name), "num_str", posts(c.store, t) + "条动态"));
        }
        for (Store.Topic t : Views.page(follows, c.page(), 20)) {
            followed.add(o("id", t.id, "name", t.name, "icon", c.picture("#" + t.name), "num_str", posts(c.store, t) + "条动态"));
        }
        return o("my_created_topics", created, "my_followed_topics", followed);
    }

    /** PaiSearchTopicEntity: the topics whose name holds the keyword. */
    private static Object searchTopics(Call c) {
        String keyword = c.str("keyword");
        if (keyword.isEmpty()) {
            throw Call.fail("请输入关键词");
        }
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : hotTopics(c.store)) {
            if (t.name.contains(keyword)) {
                list.add(t);
            }
        }
        return topicList(c, list);
    }

    private static Object newTopics(Call c) {
        List<Store.Topic> list = new ArrayList<>(c.store.topics.values());
        Collections.reverse(list);
        return topicList(c, list);
    }

    /** Threads and pai posts whose text holds the keyword, newest first. */
    private static Object search(Call c) {
        String keyword = c.str("keyword");
        if (keyword.isEmpty()) {
            throw Call.fail("请输入关键词");
        }
        List<Object> hits = new ArrayList<>();
        for (Store.Thread t : Views.liveThreads(c.store)) {
            if (t.subject.contains(keyword) || Views.plain(t.content).contains(keyword)) {
                hits.add(t);
            }
        }
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.content.contains(keyword)) {
                hits.add(p);
            }
        }
        hits.sort(Comparator.comparingLong(o -> -(o instanceof Store.Thread ? ((Store.Thread) o).time : ((Store.Pai) o).time)));
        // Rows the search list (FeedAdapter) draws: 111/112 for threads and pai posts alike.
        return Views.feed(new JSONArray(), HomeHandlers.modules(c, Views.page(hits, c.page(), PAGE)), 0, null);
    }

    // ---------------------------------------------------------------- detail and replies

    /** PaiReplyEntity, the data of module 123. */
    static JSONObject replyEntity(Call c, Store.PaiReply r) {
        Store.User to = c.store.user(r.toUid);
        return o("id", r.id, "type", 0, "user", Views.commonUser(c, c.store.user(r.uid)),
                "to_user", to == null ? null : Views.commonUser(c, to), "content", r.content, "time", Views.ago(r.time),
                "gift", null);
    }

    private static JSONArray replyModules(Call c, Store.Pai p, int page, int cursor) {
        List<Store.PaiReply> list = Views.replies(c.store, p);
        Collections.reverse(list);
        JSONArray feed = new JSONArray();
        int from = cursor > 0 ? cursor : (page - 1) * PAGE;
        for (Store.PaiReply r : list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()))) {
            feed.add(Views.module(123, replyEntity(c, r)));
        }
        return feed;
    }

    /** The detail: feed = the post (125) on page 1, then its replies (123); ext.type 1 for a video. */
    private static Object detail(Call c) {
        Store.Pai p = pai(c, c.num("id"));
        int page = c.page();
        JSONArray replies = replyModules(c, p, page, 0);
        JSONArray feed = new JSONArray();
        if (page == 1) {
            p.views++;
            feed.add(Views.paiModule(c, p));
        }
        feed.addAll(replies);
        return Views.feed(new JSONArray(), feed, (page - 1) * PAGE + replies.size(), o("type", p.video != null ? 1 : 2));
    }

    private static Object replyPage(Call c) {
        Store.Pai p = pai(c, c.num("side_id"));
        JSONArray feed = replyModules(c, p, c.page(), c.num("cursor"));
        int cursor = (c.num("cursor") > 0 ? c.num("cursor") : (c.page() - 1) * PAGE) + feed.size();
        return Views.feed(new JSONArray(), feed, cursor, null);
    }

    private static Object reply(Call c) {
        Store.User u = c.user();
        Store.Pai p = pai(c, c.num("side_id"));
        if (c.str("content").isEmpty()) {
            throw Call.fail("回复内容不能为空");
        }
        Store.PaiReply to = c.store.paiReplies.get(c.num("reply_id"));
        int toUid = to == null ? 0 : to.uid;
        Store.PaiReply r = new Store.PaiReply(c.store.id(), p.id, u.uid, toUid, to == null ? 0 : to.id, c.str("content"));
        c.store.paiReplies.put(r.id, r);
        c.store.notify(toUid != 0 ? toUid : p.uid, u.uid, "comment", "回复了你的动态", r.content, "pai", p.id);
        ForumHandlers.mentions(c, u, "在回复中提到了你", r.content, "pai", p.id);
        c.text = "回复成功";
        return o("id", r.id, "reply", o("type", 123, "data", replyEntity(c, r), "line", 1));
    }

    private static Object deleteReply(Call c) {
        Store.User u = c.user();
        Store.PaiReply r = c.store.paiReplies.get(c.num("id"));
        if (r == null || r.deleted) {
            throw Call.fail("回复不存在");
        }
        if (r.uid != u.uid && c.store.pais.get(r.sideId).uid != u.uid) {
            throw Call.fail("只能删除自己的回复");
        }
        r.deleted = true;
        c.text = "删除成功";
        return null;
    }

    private static Object like(Call c) {
        Store.User u = c.user();
        Store.Pai p = pai(c, c.num("side_id"));
        if (p.likes.remove(u.uid)) {
            c.text = "已取消";
        } else {
            p.likes.add(u.uid);
            c.store.notify(p.uid, u.uid, "like", "赞了你的动态", Views.cut(p.content, 30), "pai", p.id);
            c.text = "点赞成功";
        }
        return null;
    }

    private static Object collect(Call c) {
        Store.User u = c.user();
        Store.Pai p = pai(c, c.num("side_id"));
        Store.Favorite f = c.store.favorite(u.uid, Store.Favorite.PAI, p.id);
        if (f == null) {
            c.store.favorites.add(new Store.Favorite(c.store.id(), u.uid, Store.Favorite.PAI, p.id));
            c.text = "收藏成功";
        } else {
            c.store.favorites.remove(f);
            c.text = "已取消收藏";
        }
        return null;
    }

    private static Object delete(Call c) {
        Store.User u = c.user();
        Store.Pai p = pai(c, c.num("side_id"));
        if (p.uid != u.uid) {
            throw Call.fail("只能删除自己的动态");
        }
        p.deleted = true;
        c.text = "删除成功";
        return null;
    }

    private static Object followTopic(Call c) {
        Store.User u = c.user();
        Store.Topic t = c.store.topics.get(c.num("topic_id"));
        if (t == null) {
            throw Call.fail("话题不存在");
        }
        if (u.topicsFollowed.remove(t.id)) {
            c.text = "已取消关注";
        } else {
            u.topicsFollowed.add(t.id);
            c.text = "关注成功";
        }
        return null;
    }

    // ---------------------------------------------------------------- greetings

    private static Object greetings(Call c) {
        UserHandlers.target(c, "uid");
        JSONArray list = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("greetings")) {
            JSONObject g = (JSONObject) o;
            list.add(o("id", g.getIntValue("id"), "text", g.getString("text")));
        }
        return list;
    }

    /**
     * Says hello to uid with greeting notifytext_id; the data is the greeting the app keeps in the
     * chat: the greeted user (uid, username, avatar) and the greeting's content.
     */
    private static Object greet(Call c) {
        Store.User me = c.user();
        Store.User to = UserHandlers.target(c, "uid");
        String text = null;
        for (Object o : c.store.seed.getJSONArray("greetings")) {
            JSONObject g = (JSONObject) o;
            text = g.getIntValue("id") == c.num("notifytext_id") ? g.getString("text") : text;
        }
        if (text == null) {
            throw Call.fail("招呼不存在");
        }
        c.store.notify(to.uid, me.uid, "friend", "向你打了招呼", text, "user", me.uid);
        return o("uid", to.uid, "username", to.username, "avatar", Views.avatar(c, to), "content", text);
    }

    // ---------------------------------------------------------------- the pai channel

    /**
     * The pai tab's feed. PaiCustomFragment sends its channel as type and its tab as page: tab 2
     * the followed users' posts, channel 3 the hot ones, otherwise all; cursor = items served.
     */
    private static Object channel(Call c) {
        List<Store.Pai> list;
        if (c.num("page") == 2) {
            Store.User me = c.user();
            list = new ArrayList<>();
            for (Store.Pai p : Views.livePais(c.store)) {
                if (me.follows.containsKey(p.uid) || p.uid == me.uid) {
                    list.add(p);
                }
            }
        } else if (c.num("type") == 3) {
            list = hotPais(c.store, 2);
        } else {
            list = Views.livePais(c.store);
        }
        int cursor = c.num("cursor");
        JSONArray feed = new JSONArray();
        for (Store.Pai p : list.subList(Math.min(cursor, list.size()), Math.min(cursor + PAGE, list.size()))) {
            feed.add(Views.paiModule(c, p));
        }
        return Views.feed(new JSONArray(), feed, cursor + feed.size(), null);
    }
}
