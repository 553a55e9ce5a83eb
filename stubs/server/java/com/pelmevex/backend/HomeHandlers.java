/*
 * Stands in for the app's backend (test sources only): the server-driven pages of the stand-in
 * server (home channels, forum tab, discover, "my" page, short videos, hot and dynamic lists),
 * built from the stored threads, pai posts, topics and users and the seed's layout.
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pelmevex.backend.Views.o;

/**
 * Module feeds. The seed names each page's head modules by kind (search, weather, boards,
 * sections, notice, topics, paihot, masters); the feeds are threads and pai posts as list rows
 * (111/112, the forum tab 112/113) and pai cards (125, short videos).
 */
final class HomeHandlers {

    static final int PAGE = 10;

    private HomeHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("TAB_POSTS", HomeHandlers::channel);
        r.put("TAB_PAGE", HomeHandlers::forumTab);
        r.put("HOME_LIST", HomeHandlers::discover);
        r.put("LOAD_RECOMMEND_URL", HomeHandlers::mine);
        r.put("FEATURED", HomeHandlers::featured);
        r.put("NEW_POSTS", HomeHandlers::videos);
        r.put("POSTS_AFTER", HomeHandlers::dynamic);
        r.put("POST_PAGE", HomeHandlers::activities);
        r.put("POST_DEFAULT", HomeHandlers::columns);
        r.put("POST_PAGE_REVERSE", HomeHandlers::hot);
        r.put("ALL_POSTS", HomeHandlers::baseSetting);
        r.put("SID_TAG_POSTS", HomeHandlers::special);
        r.put("SIDE_POSTS", HomeHandlers::collections);
        r.put("THREAD_POSTS", HomeHandlers::deleteCollection);
    }

    // ---------------------------------------------------------------- head modules

    private static JSONArray heads(Call c, JSONArray kinds) {
        JSONArray head = new JSONArray();
        for (int i = 0; kinds != null && i < kinds.size(); i++) {
            JSONObject m = headModule(c, kinds.getJSONObject(i));
            if (m != null) {
                head.add(m);
            }
        }
        return head;
    }

    /** One head module of the seed's layout, or null when there is nothing to show in it. */
    private static JSONObject headModule(Call c, JSONObject spec) {
        String title = spec.getString("title") == null ? "" : spec.getString("title");
        int showTitle = title.isEmpty() ? 0 : 1;
        JSONArray items = new JSONArray();
        switch (spec.getString("kind")) {
            case "search":
                return Views.module(131, o("text", title));
            case "weather": {
                JSONObject city = city(c, c.str("city"));
                if (city == null) {
                    // A city the backend has no forecast for: the strip asks for another (weather_type -1).
                    return Views.module(207, o("city", c.str("city"), "tips", "暂无该城市天气", "icon", "", "weather_type", -1));
                }
                JSONObject today = city.getJSONArray("weather").getJSONObject(0);
                return Views.module(207, o("city", city.getString("city_name"), "tips",
                        today.getString("text") + " " + today.getIntValue("low") + "~" + today.getIntValue("high") + "℃",
                        "icon", c.picture(today.getString("text")), "weather_type", today.getIntValue("type")));
            }
            case "boards":
            case "sections":
                for (Store.Forum f : c.store.boards()) {
                    String direct = Views.direct(c, "board", "fid=" + f.fid + "&fname=" + Views.encode(f.name));
                    items.add("boards".equals(spec.getString("kind"))
                            ? o("id", f.fid, "title", f.name, "icon", c.picture(f.logo), "subscript", 0, "direct", direct, "need_login", 0)
                            : o("name", f.name, "image", c.picture(f.logo), "direct", direct, "need_login", 0));
                }
                return "boards".equals(spec.getString("kind"))
                        ? Views.module(201, o("show_title", showTitle, "title", title, "icon_style", 1, "item_per_row", 5,
                        "row_num", 2, "items", items))
                        : Views.module(214, o("show_title", showTitle, "title", title, "direct", Views.direct(c, "allboards", ""), "items", items));
            case "notice":
                for (Store.Thread t : Views.page(Views.liveThreads(c.store), 1, 5)) {
                    items.add(o("id", t.tid, "title", t.subject, "subscript", 0, "direct", Views.threadDirect(c, t), "need_login", 0));
                }
                return items.isEmpty() ? null : Views.module(206, o("show_title", showTitle, "title", title,
                        "icon", "", "direct", "", "items", items));
            case "topics":
                for (Store.Topic t : Views.page(PaiHandlers.hotTopics(c.store), 1, 6)) {
                    JSONObject topic = PaiHandlers.topic(c, t);
                    items.add(o("name", t.name, "desc", topic.getString("num_str_short"), "image", topic.getString("banner"),
                            "direct", topic.getString("direct"), "need_login", 0));
                }
                return items.isEmpty() ? null : Views.module(212, o("show_title", showTitle, "title", title,
                        "direct", "", "show_layer", 0, "items", items));
            case "paihot":
                for (Store.Pai p : PaiHandlers.hotPais(c.store, 1)) {
                    if (!p.attaches.isEmpty() && items.size() < 6) {
                        items.add(o("title", Views.cut(p.content, 20), "image", p.attaches.getJSONObject(0).getString("url"),
                                "direct", Views.paiDirect(c, p), "need_login", 0));
                    }
                }
                return items.isEmpty() ? null : Views.module(213, o("show_title", showTitle, "title", title,
                        "direct", Views.direct(c, "paihot", ""), "items", items));
            case "masters":
                for (Store.User u : activeUsers(c.store)) {
                    if (items.size() < 8 && (c.me == null || u.uid != c.me.uid)) {
                        items.add(o("user_id", u.uid, "username", u.username, "avatar", Views.avatar(c, u),
                                "follow", Views.followed(c, u) == 1, "direct", Views.userDirect(c, u), "need_login", 0));
                    }
                }
                return items.isEmpty() ? null : Views.module(211, o("show_title", showTitle, "title", title,
                        "direct", "", "need_login", 0, "items", items));
            default:
                return null;
        }
    }

    /** Users by how much they wrote, most first. */
    static List<Store.User> activeUsers(Store store) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Store.Thread t : Views.liveThreads(store)) {
            count.merge(t.uid, 1, Integer::sum);
        }
        for (Store.Pai p : Views.livePais(store)) {
            count.merge(p.uid, 1, Integer::sum);
        }
        List<Store.User> list = new ArrayList<>();
        for (int uid : count.keySet()) {
            list.add(store.user(uid));
        }
        list.sort(Comparator.comparingInt(u -> -count.get(u.uid)));
        return list;
    }

    // ---------------------------------------------------------------- feeds

    /** Threads (of a board when fid > 0), pai posts, or both, newest first. */
    private static List<Object> source(Call c, String kind, int fid) {
        List<Object> list = new ArrayList<>();
        if (!"pai".equals(kind)) {
            for (Store.Thread t : Views.liveThreads(c.store)) {
                if (fid == 0 || t.fid == fid) {
                    list.add(t);
                }
            }
        }
        if (!"threads".equals(kind)) {
            list.addAll(Views.livePais(c.store));
        }
        list.sort(Comparator.comparingLong(o -> -(o instanceof Store.Thread ? ((Store.Thread) o).time : ((Store.Pai) o).time)));
        return list;
    }

    /**
     * Threads and pai posts as the home channels and discover draw them (FeedAdapter): 111 without
     * a picture, 112 with one; FeedAdapter has no pai card (125).
     */
    static JSONArray modules(Call c, List<Object> items) {
        JSONArray feed = new JSONArray();
        for (Object o : items) {
            JSONObject item = o instanceof Store.Thread ? Views.threadItem(c, (Store.Thread) o) : paiItem(c, (Store.Pai) o);
            feed.add(Views.module(item.getIntValue("attach_num") > 0 ? 112 : 111, item));
        }
        return feed;
    }

    /** A pai post as InfoFlowListEntity: its text as title, up to three pictures, its detail as direct. */
    private static JSONObject paiItem(Call c, Store.Pai p) {
        JSONArray pics = new JSONArray();
        for (Object a : p.attaches) {
            if (pics.size() < 3) {
                pics.add(o("url", ((JSONObject) a).getString("url"), "width", 0, "height", 0));
            }
        }
        return o("id", p.id, "title", Views.cut(p.content, 40), "desc", "", "desc_tag_text", "", "time_text", Views.ago(p.time),
                "attach_num", p.attaches.size(), "attaches", pics, "publishState", "", "advert_id", 0,
                "direct", Views.paiDirect(c, p), "need_login", 0);
    }

    /** The seed entry of list whose key is id; an unknown id is refused (ret 1301 with its text). */
    static JSONObject tab(Call c, String list, String key, int id) {
        JSONArray tabs = c.store.seed.getJSONArray(list);
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.getJSONObject(i).getIntValue(key) == id) {
                return tabs.getJSONObject(i);
            }
        }
        throw Call.fail(1301, "内容不存在");
    }

    /** The seed city of that name; the first city when no name is given, null for an unknown one. */
    private static JSONObject city(Call c, String name) {
        JSONArray cities = c.store.seed.getJSONArray("cities");
        for (int i = 0; i < cities.size(); i++) {
            if (name.isEmpty() || cities.getJSONObject(i).getString("city_name").equals(name)) {
                return cities.getJSONObject(i);
            }
        }
        return null;
    }

    /** The home columns (ColumnEditEntity): the seed's home tabs with their FragmentFactory types. */
    private static Object columns(Call c) {
        JSONArray list = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("home_tabs")) {
            JSONObject t = (JSONObject) o;
            list.add(o("col_id", t.getIntValue("tab_id"), "col_name", t.getString("name"),
                    "is_top", t.getIntValue("is_top"), "col_type", t.getIntValue("col_type")));
        }
        return list;
    }

    /** The global pop-ups (module 500, QfAdEntity) of the seed, each with its picture. */
    private static Object featured(Call c) {
        JSONArray feed = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("popups")) {
            JSONObject p = (JSONObject) o;
            JSONArray attach = new JSONArray();
            attach.add(o("url", c.picture(p.getString("name")), "width", p.getIntValue("width"), "height", p.getIntValue("height")));
            feed.add(Views.module(500, o("ad_id", p.getIntValue("ad_id"), "ad_type", 1, "name", p.getString("name"),
                    "desc", p.getString("desc"), "direct", Views.direct(c, p.getString("host"), p.getString("query")),
                    "show_ad", p.getIntValue("show_ad"), "start_at", p.getLongValue("start_at"),
                    "expire_at", p.getLongValue("expire_at"), "attach", attach)));
        }
        return Views.feed(new JSONArray(), feed, 0, null);
    }

    /** The activities column (HomeActivitysEntity): the seed's activities, page by page. */
    private static Object activities(Call c) {
        JSONArray list = new JSONArray();
        for (Object o : Views.page(c.store.seed.getJSONArray("activities"), c.page(), PAGE)) {
            JSONObject a = (JSONObject) o;
            list.add(o("title", a.getString("title"), "image", c.picture(a.getString("title")), "time", a.getString("time"),
                    "direct", Views.direct(c, a.getString("host"), a.getString("query"))));
        }
        return list;
    }

    /** A home column: its head modules on the first page, then its feed from the cursor on. */
    private static Object channel(Call c) {
        JSONObject tab = tab(c, "home_tabs", "tab_id", c.num("tab_id"));
        // The info flow pages with last_time (with its weather city), the board columns with cursor.
        int cursor = c.p.containsKey("cursor") ? c.num("cursor") : c.num("last_time");
        int fid = tab.getIntValue("fid");
        List<Object> all = source(c, tab.getString("feed"), fid);
        JSONArray feed = modules(c, all.subList(Math.min(cursor, all.size()), Math.min(cursor + PAGE, all.size())));
        JSONArray head = cursor == 0 ? heads(c, tab.getJSONArray("head")) : new JSONArray();
        Store.Forum f = c.store.forum(fid);
        return Views.feed(head, feed, cursor + feed.size(), f == null ? null : o("forumInfo", ForumHandlers.forumExt(c, f)));
    }

    /** The forum tab: head modules and the tab bar on page 1, threads ordered by the chosen tab. */
    private static Object forumTab(Call c) {
        // Tab id 0 is the default (first) tab: the app asks for it before it knows the tabs.
        JSONObject tab = c.num("tabid") == 0 ? c.store.seed.getJSONArray("forum_tabs").getJSONObject(0)
                : tab(c, "forum_tabs", "tabid", c.num("tabid"));
        List<Store.Thread> list = ForumHandlers.sorted(Views.liveThreads(c.store), tab.getString("order"));
        if ("digest".equals(tab.getString("order"))) {
            list.removeIf(t -> t.digest != 1);
        }
        JSONArray feed = new JSONArray();
        for (Store.Thread t : Views.page(list, c.page(), PAGE)) {
            // FooterFeedAdapter draws 112 without a picture and 113 with one.
            feed.add(Views.module(t.images.isEmpty() ? 112 : 113, Views.threadItem(c, t)));
        }
        JSONArray tabs = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("forum_tabs")) {
            JSONObject t = (JSONObject) o;
            tabs.add(o("tabid", t.getIntValue("tabid"), "tab_info", t.getString("tab_info")));
        }
        JSONArray head = c.page() == 1 ? heads(c, c.store.seed.getJSONArray("forum_head")) : new JSONArray();
        return Views.feed(head, feed, 0, o("tab_info", tabs));
    }

    private static Object discover(Call c) {
        JSONArray feed = modules(c, Views.page(source(c, "mixed", 0), 1, PAGE));
        return Views.feed(heads(c, c.store.seed.getJSONArray("discover_head")), feed, feed.size(), null);
    }

    /** The "my" page: the user header (132), assets (133), entrances (209) and settings (208). */
    private static Object mine(Call c) {
        JSONArray head = new JSONArray();
        Store.User u = c.me;
        if (u == null) {
            head.add(Views.module(132, o("username", "点击登录", "avatar", "", "signature", "", "is_vip", 0,
                    "tags", o("is_join_meet", 0), "direct", "")));
        } else {
            head.add(Views.module(132, o("username", u.username, "avatar", Views.avatar(c, u), "signature", u.sign,
                    "is_vip", 0, "tags", Views.tags(u), "direct", Views.userDirect(c, u))));
            JSONArray assets = new JSONArray();
            assets.add(o("value", String.valueOf(u.gold), "text", c.store.config().getString("gold_name"), "direct", Views.direct(c, "wallet", "")));
            assets.add(o("value", Views.money(u.cashCents), "text", "余额", "direct", Views.direct(c, "wallet", "")));
            assets.add(o("value", String.valueOf(u.follows.size()), "text", "关注", "direct", Views.direct(c, "friends", "type=0")));
            assets.add(o("value", String.valueOf(Views.fans(c.store, u)), "text", "粉丝", "direct", Views.direct(c, "friends", "type=1")));
            head.add(Views.module(133, o("assign_status", 0, "assign_url", "", "items", assets)));
        }
        JSONArray icons = new JSONArray();
        JSONArray settings = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("my_entrances")) {
            JSONObject e = (JSONObject) o;
            icons.add(o("id", e.getIntValue("id"), "title", e.getString("title"), "icon", c.picture(e.getString("title")),
                    "subscript", 0, "direct", Views.direct(c, e.getString("host"), e.getString("query")), "need_login", 1));
        }
        for (Object o : c.store.seed.getJSONArray("my_settings")) {
            JSONObject e = (JSONObject) o;
            settings.add(o("title", e.getString("title"), "icon", c.picture(e.getString("title")),
                    "direct", Views.direct(c, e.getString("host"), e.getString("query")), "need_login", 1));
        }
        head.add(Views.module(209, o("show_title", 0, "title", "", "icon_style", 1, "item_per_row", 4, "row_num", (icons.size() + 3) / 4, "items", icons)));
        head.add(Views.module(208, o("show_title", 1, "title", "更多", "items", settings)));
        return Views.feed(head, new JSONArray(), 0, o("reward_txt", c.store.config().getString("reward_txt")));
    }

    /** Pai posts with a video, newest first; type 2 only those of followed users. */
    private static Object videos(Call c) {
        List<Store.Pai> list = new ArrayList<>();
        int newest = 0;
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.video != null && (c.num("type") != 2 || (c.me != null && c.me.follows.containsKey(p.uid)))) {
                list.add(p);
                newest = Math.max(newest, p.id);
            }
        }
        int newer = 0;
        for (Store.Pai p : list) {
            newer += p.id > c.num("new_post_id") && c.num("new_post_id") > 0 ? 1 : 0;
        }
        JSONArray feed = new JSONArray();
        for (Store.Pai p : Views.page(list, c.page(), PAGE)) {
            feed.add(Views.paiModule(c, p));
        }
        return Views.feed(new JSONArray(), feed, 0, o("new_post", newer, "new_post_id", newest));
    }

    /** Threads and pai posts in one timeline; the last ids seen page it. */
    private static Object dynamic(Call c) {
        int lastPost = c.num("last_post_id");
        int lastSide = c.num("last_side_id");
        JSONArray list = new JSONArray();
        for (Object o : source(c, "mixed", 0)) {
            if (list.size() >= PAGE) {
                break;
            }
            if (o instanceof Store.Thread) {
                Store.Thread t = (Store.Thread) o;
                if (lastPost > 0 && t.tid >= lastPost) {
                    continue;
                }
                JSONArray pics = new JSONArray();
                for (String url : t.images) {
                    pics.add(o("attachurl", url));
                }
                list.add(o("type", "1", "sort", String.valueOf(t.time / 1000), "show_type", "1",
                        "title", t.subject, "title_type", "0", "author", c.store.user(t.uid).username,
                        "views_num", String.valueOf(t.hits), "push_at", Views.ago(t.time), "attaches", pics,
                        "to_type", "2", "target_id", t.tid, "url", Views.threadDirect(c, t)));
                lastPost = t.tid;
            } else {
                Store.Pai p = (Store.Pai) o;
                if (lastSide > 0 && p.id >= lastSide) {
                    continue;
                }
                JSONArray pics = new JSONArray();
                for (Object a : p.attaches) {
                    pics.add(o("attachurl", ((JSONObject) a).getString("url")));
                }
                list.add(o("type", "2", "sort", String.valueOf(p.time / 1000), "show_type", "1",
                        "title", Views.cut(p.content, 40), "title_type", "0", "author", c.store.user(p.uid).username,
                        "views_num", String.valueOf(p.views), "push_at", Views.ago(p.time), "attaches", pics,
                        "to_type", "3", "target_id", p.id, "url", Views.paiDirect(c, p)));
                lastSide = p.id;
            }
        }
        return o("list", list, "last_side_id", lastSide, "last_post_id", lastPost);
    }

    /** The hottest threads of each day: the first as header, the next four as body. */
    private static Object hot(Call c) {
        Map<String, List<Store.Thread>> days = new LinkedHashMap<>();
        for (Store.Thread t : Views.liveThreads(c.store)) {
            days.computeIfAbsent(Views.date(t.time), k -> new ArrayList<>()).add(t);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<Store.Thread>> day : Views.page(new ArrayList<>(days.entrySet()), c.page(), 5)) {
            List<Store.Thread> threads = ForumHandlers.sorted(day.getValue(), "hits");
            JSONArray body = new JSONArray();
            for (Store.Thread t : threads.subList(1, Math.min(5, threads.size()))) {
                body.add(hotItem(c, t));
            }
            list.add(o("pushtime", day.getKey(), "items", o("header", hotItem(c, threads.get(0)), "body", body)));
        }
        return list;
    }

    private static JSONObject hotItem(Call c, Store.Thread t) {
        return o("type", 1, "dataid", t.tid, "new_title", t.subject, "cover", t.images.isEmpty() ? "" : t.images.get(0),
                "url", Views.threadDirect(c, t));
    }

    private static Object baseSetting(Call c) {
        JSONObject cfg = c.store.config();
        Store.Forum first = c.store.boards().get(0);
        return o("login_status", c.me == null ? 0 : 1, "is_admin", 0, "open_happy_dns", 0, "use_x5_core", 0, "open_pay", 0,
                "open_phone_reg", 1, "open_national", 0, "default_national_country", "中国", "default_national_prefix", "86",
                "default_fid", first.fid, "default_fname", first.name, "search_url", c.base + c.store.paths.get("URL_SEARCH_KEYWORD"), "mall_url", "", "gold_url", "",
                "wallet_url", c.base + "web/wallet",
                "js_version", "", "js_android_url", "", "admin_uid", 0, "admin_username", cfg.getString("site_name"),
                "admin_icon", c.picture(cfg.getString("site_name")),
                "package_share_num", cfg.getIntValue("package_num_max"), "package_share_max", cfg.getFloatValue("package_max"),
                "package_share_min", cfg.getFloatValue("package_min"), "package_chat_num", cfg.getIntValue("package_num_max"),
                "package_chat_max", cfg.getFloatValue("package_max"), "package_chat_min", cfg.getFloatValue("package_min"),
                "gold_name", cfg.getString("gold_name"), "gold_unit", cfg.getString("gold_name"), "open_red_packet", 1, "open_buy_gold", 1,
                "package_share_expire", 1, "max_image_count", 9);
    }

    /** A special topic of the seed: its tags are boards; the list is their threads. */
    private static Object special(Call c) {
        JSONObject sp = tab(c, "specials", "sid", c.num("sid"));
        JSONArray tags = new JSONArray();
        for (Object o : sp.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            tags.add(o("tag_id", t.getIntValue("tag_id"), "tag_name", t.getString("tag_name")));
        }
        int tagId = c.num("tag_id") > 0 ? c.num("tag_id") : tags.getJSONObject(0).getIntValue("tag_id");
        int fid = 0;
        for (Object o : sp.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            fid = t.getIntValue("tag_id") == tagId ? t.getIntValue("fid") : fid;
        }
        if (fid == 0) {
            throw Call.fail(1301, "内容不存在");
        }
        JSONArray list = new JSONArray();
        long lastTime = c.num("last_time");
        int last = 0;
        for (Store.Thread t : Views.liveThreads(c.store)) {
            if (t.fid == fid && (lastTime <= 0 || t.time / 1000 < lastTime) && list.size() < PAGE) {
                list.add(o("uqid", t.tid, "show_mode", t.images.isEmpty() ? 0 : t.images.size() < 3 ? 1 : 4, "title", t.subject, "to_type", 2,
                        "to_id", t.tid, "to_url", "", "is_skip", 0, "direct_url", Views.threadDirect(c, t), "advert_id", 0,
                        "attaches", Views.threadItem(c, t).get("attaches")));
                last = (int) (t.time / 1000);
            }
        }
        String url = c.base + "web/special/" + sp.getIntValue("sid");
        return o("info", o("name", sp.getString("name"), "desc", sp.getString("desc"), "cover", c.picture(sp.getString("name")),
                "cover_w", 750, "cover_h", 300), "tag", tags,
                "share", o("title", sp.getString("name"), "desc", sp.getString("desc"), "url", url, "img", c.picture(sp.getString("name")),
                        "direct", Views.direct(c, "special", "sid=" + sp.getIntValue("sid"))),
                "list", list, "last_time", last);
    }

    // ---------------------------------------------------------------- collections

    /** The user's collected threads and pai posts, newest first, older than the last ids seen. */
    private static Object collections(Call c) {
        Store.User u = c.user();
        int before = Math.max(c.num("last_side_id"), c.num("last_post_id"));
        if (c.num("last_side_id") > 0 && c.num("last_post_id") > 0) {
            before = Math.min(c.num("last_side_id"), c.num("last_post_id"));
        }
        JSONArray feed = new JSONArray();
        int last = before;
        for (int i = c.store.favorites.size() - 1; i >= 0 && feed.size() < PAGE; i--) {
            Store.Favorite f = c.store.favorites.get(i);
            if (f.uid != u.uid || (before > 0 && f.id >= before)) {
                continue;
            }
            JSONObject item;
            if (f.kind == Store.Favorite.THREAD) {
                Store.Thread t = c.store.threads.get(f.targetId);
                item = Views.threadItem(c, t);
            } else {
                item = paiItem(c, c.store.pais.get(f.targetId));
            }
            item.put("id", f.id);
            feed.add(Views.module(item.getIntValue("attach_num") > 0 ? 112 : 111, item));
            last = f.id;
        }
        return Views.feed(new JSONArray(), feed, 0, o("last_id", o("post_favid", last, "side_favid", last)));
    }

    /** Removes a collection by the id the list gave it (the collection's own id). */
    private static Object deleteCollection(Call c) {
        Store.User u = c.user();
        if (!c.store.favorites.removeIf(f -> f.id == c.num("tid") && f.uid == u.uid)) {
            throw Call.fail("收藏不存在");
        }
        c.text = "删除成功";
        return null;
    }
}
