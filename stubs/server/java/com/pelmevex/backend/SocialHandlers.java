/*
 * Stands in for the app's backend (test sources only): the social side of the stand-in server
 * (chat permissions, contacts, black list, nearby people, groups and their join requests).
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.pelmevex.backend.Views.o;

/**
 * Social endpoints. Messages themselves travel through the IM SDK, not through this server; a
 * group's IM id (eid) is its gid as text.
 */
final class SocialHandlers {

    private SocialHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("USER_DETAIL", SocialHandlers::userPermissions);
        r.put("EVENT_DETAIL", SocialHandlers::groupPermissions);
        r.put("TOPIC_LIST", c -> o("fixed", fixedContacts(c), "list", byLetter(c, contacts(c))));
        r.put("LOAD_CATEGORIES_URL", c -> byLetter(c, contacts(c)));
        r.put("REPORT_BADMAN", SocialHandlers::blacklist);
        r.put("SET_RADIO_USERS_URL", SocialHandlers::checkChatPrivacy);
        r.put("LOAD_SETTINGS_URL", SocialHandlers::chatSettings);
        r.put("SET_IGNORE_ITEM_URL", SocialHandlers::ignoreItem);
        r.put("FIND_NEARBY_USERS", SocialHandlers::nearby);
        r.put("FIND_NEARBY_FRIENDS", SocialHandlers::nearby);
        r.put("CURRENT_USER", SocialHandlers::clearLocation);
        r.put("CREATE_GROUP", SocialHandlers::createGroup);
        r.put("UPDATE_GROUP", SocialHandlers::editGroup);
        r.put("EDIT_GROUP", SocialHandlers::editGroup);
        r.put("GROUP_BY_TYPE", c -> {
            ownGroup(c).canSearch = c.num("type") == 1 ? 1 : 0;
            return null;
        });
        r.put("SET_GROUP_TYPE", SocialHandlers::groupStatus);
        r.put("GROUP_DETAIL", SocialHandlers::groupDetail);
        r.put("UPDATE_GROUP_NOTICE", SocialHandlers::notice);
        r.put("QUIT_GROUP", c -> members(c, ownGroup(c), false));
        r.put("GROUP_SETTINGS", SocialHandlers::addable);
        r.put("ADD_GROUP_MEMBERS", SocialHandlers::addMembers);
        r.put("REMOVE_GROUP_MEMBERS", SocialHandlers::removeMembers);
        r.put("LEAVE_GROUP", SocialHandlers::leave);
        r.put("JOIN_REQUESTS", SocialHandlers::joinRequests);
        r.put("APPLY_DETAIL", SocialHandlers::applyDetail);
        r.put("HANDLE_JOIN_APPLY", SocialHandlers::handleApply);
        r.put("DISSOLVE_GROUP", SocialHandlers::joinable);
        r.put("GROUP_MEMBERS", SocialHandlers::groupMembers);
        r.put("SEND_GROUP_TEXT", SocialHandlers::applyToJoin);
        r.put("NOTICE_LIST_BY_OFFSET", SocialHandlers::notices);
        r.put("URL_NEARBY_USERS", SocialHandlers::nearbyFriends);
        r.put("URL_USERS", SocialHandlers::friendCards);
        r.put("URL_USER_PAGE", SocialHandlers::meetCards);
        r.put("URL_REPORT_ACTION", SocialHandlers::meetAction);
    }

    // ---------------------------------------------------------------- chat

    /** me_relative: 1 I follow them, 2 I blocked them; users_relative: 1 they follow me, 2 they blocked me. */
    private static Object userPermissions(Call c) {
        Store.User me = c.user();
        Store.User u = UserHandlers.target(c, "user_id");
        int meRelative = me.black.contains(u.uid) ? 2 : me.follows.containsKey(u.uid) ? 1 : 0;
        int usersRelative = u.black.contains(me.uid) ? 2 : u.follows.containsKey(me.uid) ? 1 : 0;
        boolean closed = chatClosed(u, me);
        // item 1 of the seed's chat settings is "新消息通知": switched off, my messages to u notify u of nothing
        return o("support_media", 1, "ignore_notice", u.ignored.contains(1) ? 1 : 0, "show_name", me.follows.getOrDefault(u.uid, ""),
                "users_relative", usersRelative, "me_relative", meRelative, "is_forbid", closed ? 1 : 0,
                "forbid_reason", closed ? "对方设置了消息权限" : "", "gid", 0, "is_close", 0, "user_num", 0);
    }

    /**
     * Whether u's chat privacy keeps my messages out: 1 takes them from the people u follows and
     * u's fans, 2 from the people u follows, 9 from no one.
     */
    static boolean chatClosed(Store.User u, Store.User me) {
        switch (u.privacy.getIntValue("chat_privacy_status")) {
            case 1:
                return !u.follows.containsKey(me.uid) && !me.follows.containsKey(u.uid);
            case 2:
                return !u.follows.containsKey(me.uid);
            case 9:
                return true;
            default:
                return false;
        }
    }

    static Store.Group group(Call c, String key) {
        Store.Group g = c.store.groups.get(c.num(key));
        if (g == null || g.dissolved) {
            throw Call.fail("群组不存在或已解散");
        }
        return g;
    }

    static Store.Group ownGroup(Call c) {
        Store.User me = c.user();
        Store.Group g = group(c, "gid");
        if (g.owner != me.uid) {
            throw Call.fail("只有群主可以操作");
        }
        return g;
    }

    private static Object groupPermissions(Call c) {
        Store.User me = c.user();
        Store.Group g = group(c, "eid");
        boolean in = g.members.contains(me.uid);
        return o("support_media", 1, "ignore_notice", 0, "show_name", "", "users_relative", 0, "me_relative", 0,
                "is_forbid", in ? 0 : 1, "forbid_reason", in ? "" : "你已不在该群", "gid", g.gid, "is_close", g.closed,
                "user_num", g.members.size());
    }

    /** The users I follow, who have not blocked me. */
    private static List<Store.User> contacts(Call c) {
        Store.User me = c.user();
        List<Store.User> list = new ArrayList<>();
        for (int uid : me.follows.keySet()) {
            Store.User u = c.store.user(uid);
            if (!u.black.contains(me.uid)) {
                list.add(u);
            }
        }
        return list;
    }

    static JSONObject contact(Call c, Store.User u) {
        return o("uid", u.uid, "user_id", u.uid, "nickname", u.username, "avatar", Views.avatar(c, u));
    }

    /** The rows of the seed that head the contacts page. */
    private static JSONArray fixedContacts(Call c) {
        JSONArray list = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("contacts_fixed")) {
            JSONObject f = (JSONObject) o;
            list.add(o("name", f.getString("name"), "icon", c.picture(f.getString("name")),
                    "direct", Views.direct(c, f.getString("host"), f.getString("query"))));
        }
        return list;
    }

    /** Users grouped by the first letter of their name ("#" for the rest). */
    private static JSONArray byLetter(Call c, Collection<Store.User> users) {
        Map<String, JSONArray> groups = new TreeMap<>(Comparator.comparing((String s) -> s.equals("#")).thenComparing(s -> s));
        for (Store.User u : users) {
            char first = Character.toUpperCase(u.username.charAt(0));
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            groups.computeIfAbsent(letter, k -> new JSONArray()).add(contact(c, u));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            list.add(o("letter", e.getKey(), "list", e.getValue()));
        }
        return list;
    }

    /** Type 0 blocks badman_id, 1 unblocks; blocking also ends the follows both ways. */
    private static Object blacklist(Call c) {
        Store.User me = c.user();
        Store.User u = UserHandlers.target(c, "badman_id");
        if (c.num("type") == 0) {
            if (u == me) {
                throw Call.fail("不能拉黑自己");
            }
            me.black.add(u.uid);
            me.follows.remove(u.uid);
            u.follows.remove(me.uid);
            c.text = "已加入黑名单";
        } else {
            me.black.remove(u.uid);
            c.text = "已移出黑名单";
        }
        return null;
    }

    /** The users that would not take a message from me, named in user_err_str. */
    private static Object checkChatPrivacy(Call c) {
        Store.User me = c.user();
        StringBuilder names = new StringBuilder();
        for (Object id : c.array("user_ids")) {
            Store.User u = c.store.user(Integer.parseInt(String.valueOf(id)));
            if (u != null && (u.black.contains(me.uid) || chatClosed(u, me))) {
                names.append(names.length() == 0 ? "" : "、").append(u.username);
            }
        }
        return o("user_err_str", names.length() == 0 ? "" : names + " 设置了消息权限，无法发送");
    }

    /** The chat notification items of the seed, with whether the user ignores each. */
    private static Object chatSettings(Call c) {
        Store.User me = c.user();
        JSONArray list = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("chat_settings")) {
            JSONObject s = (JSONObject) o;
            list.add(o("item", s.getIntValue("id"), "name", s.getString("name"), "is_ignore", me.ignored.contains(s.getIntValue("id")) ? 1 : 0));
        }
        return list;
    }

    private static Object ignoreItem(Call c) {
        Store.User me = c.user();
        boolean known = false;
        for (Object o : c.store.seed.getJSONArray("chat_settings")) {
            known |= ((JSONObject) o).getIntValue("id") == c.num("item");
        }
        if (!known) {
            throw Call.fail("设置项不存在");
        }
        if (c.num("is_ignore") == 1) {
            me.ignored.add(c.num("item"));
        } else {
            me.ignored.remove(c.num("item"));
        }
        return null;
    }

    // ---------------------------------------------------------------- nearby

    static JSONObject nearbyItem(Call c, Store.User me, Store.User u) {
        return o("uid", u.uid, "user_id", u.uid, "username", u.username, "avatar", Views.avatar(c, u), "gender", u.gender,
                "age", UserHandlers.age(u.birthday), "sign", u.sign, "distance", UserHandlers.distance(me, u),
                "time", Views.ago(u.locatedAt), "is_followed", Views.followed(c, u));
    }

    /** Records my position, then lists the others by distance; gender 1/2 filters. */
    private static Object nearby(Call c) {
        Store.User me = c.user();
        if (c.dbl("latitude") != 0 || c.dbl("longitude") != 0) {
            me.lat = c.dbl("latitude");
            me.lng = c.dbl("longitude");
            me.locatedAt = System.currentTimeMillis();
        }
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : c.store.users.values()) {
            if (u != me && u.locatedAt > 0 && me.locatedAt > 0 && !u.black.contains(me.uid)
                    && (c.num("gender") == 0 || u.gender == c.num("gender"))) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingDouble(u -> UserHandlers.kilometres(me.lat, me.lng, u.lat, u.lng)));
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(list, c.page(), 20)) {
            items.add(nearbyItem(c, me, u));
        }
        return items;
    }

    /** Forgets my position (the radar's "clear location"), so nobody finds me nearby. */
    private static Object clearLocation(Call c) {
        Store.User me = c.user();
        me.lat = 0;
        me.lng = 0;
        me.locatedAt = 0;
        return new JSONArray();
    }

    // ---------------------------------------------------------------- make friends

    /** The users who take part in "meet": they saved a make-friends profile and kept it shown. */
    private static List<Store.User> meetUsers(Call c, int gender) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : c.store.users.values()) {
            if (Views.joinedMeet(u) == 1 && (c.me == null || u != c.me) && (gender == 0 || u.gender == gender)) {
                list.add(u);
            }
        }
        return list;
    }

    static int likedTimes(Call c, Store.User u) {
        int n = 0;
        for (Store.User other : c.store.users.values()) {
            n += other.meetLikes.contains(u.uid) ? 1 : 0;
        }
        return n;
    }

    /** PaiFriendRecommendData. */
    private static JSONObject friendCard(Call c, Store.User u) {
        String height = u.profile.getString("height");
        return o("user_id", u.uid, "user_name", u.username, "avatar", Views.avatar(c, u), "avatar_type", 1,
                "have_audio", u.audio == null ? 0 : 1, "hot_tag", 0, "age", UserHandlers.age(u.birthday),
                "height", height == null ? "" : height, "distance", c.me == null ? "" : UserHandlers.distance(c.me, u),
                "like_times_total", String.valueOf(likedTimes(c, u)));
    }

    private static Object friendCards(Call c) {
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(meetUsers(c, c.num("gender")), c.page(), 20)) {
            items.add(friendCard(c, u));
        }
        return items;
    }

    /** Records my position, then the meet users by distance. */
    private static Object nearbyFriends(Call c) {
        Store.User me = c.user();
        if (!c.str("latitude").isEmpty()) {
            me.lat = c.dbl("latitude");
            me.lng = c.dbl("longitude");
            me.locatedAt = System.currentTimeMillis();
        }
        List<Store.User> list = meetUsers(c, 0);
        list.removeIf(u -> u.locatedAt == 0);
        list.sort(Comparator.comparingDouble(u -> UserHandlers.kilometres(me.lat, me.lng, u.lat, u.lng)));
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(list, 1, 50)) {
            items.add(friendCard(c, u));
        }
        return items;
    }

    /** The meet cards: a page of the meet users I do not like yet, in joining order after last_user_id. */
    private static Object meetCards(Call c) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : meetUsers(c, 0)) {
            if (u.uid > c.num("last_user_id") && (c.me == null || !c.me.meetLikes.contains(u.uid))) {
                list.add(u);
            }
        }
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(list, c.page(), 20)) {
            String height = u.profile.getString("height");
            items.add(o("user_id", u.uid, "user_name", u.username, "user_avatar", Views.avatar(c, u), "user_avatar_type", 1,
                    "age", UserHandlers.age(u.birthday), "height", height == null ? "" : height,
                    "distance", c.me == null ? "" : UserHandlers.distance(c.me, u), "constellation", constellation(u.birthday),
                    "like_times_total", String.valueOf(likedTimes(c, u)), "is_join", Views.joinedMeet(u)));
        }
        return o("list", items);
    }

    /**
     * A meet card liked (type 1) or passed (type 2) by me; only a user who takes part in meet may
     * like. is_pair is 1 when the user likes me too.
     */
    private static Object meetAction(Call c) {
        Store.User me = c.user();
        Store.User u = UserHandlers.target(c, "user_id");
        if (c.num("type") != 1) {
            me.meetLikes.remove(u.uid);
            return o("is_pair", 0);
        }
        if (Views.joinedMeet(me) == 0) {
            throw Call.fail("请先完善交友资料");
        }
        me.meetLikes.add(u.uid);
        return o("is_pair", u.meetLikes.contains(me.uid) ? 1 : 0);
    }

    /** The star sign of a yyyy-MM-dd birthday, "" when there is none. */
    static String constellation(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return "";
        }
        int day = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        for (int i = starts.length - 1; i >= 0; i--) {
            if (day >= starts[i]) {
                return names[i];
            }
        }
        return "摩羯座";
    }

    // ---------------------------------------------------------------- notices

    /**
     * My notices of one kind ("comment", "like", "at", or "friend" in the chat-friend shape),
     * newest first from off_set on.
     */
    private static Object notices(Call c) {
        Store.User me = c.user();
        String kind = c.str("type");
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : c.store.notices) {
            if (n.uid == me.uid && n.kind.equals(kind)) {
                list.add(0, n);
            }
        }
        int from = Math.min(list.size(), Math.max(0, c.num("off_set")));
        JSONArray items = new JSONArray();
        for (Store.Notice n : list.subList(from, Math.min(list.size(), from + 20))) {
            Store.User u = c.store.user(n.fromUid);
            if ("friend".equals(kind)) {
                items.add(o("user_id", u.uid, "user_name", u.username, "user_icon", Views.avatar(c, u),
                        "content", n.content.isEmpty() ? n.title : n.content, "created_at", Views.ago(n.time)));
            } else {
                items.add(o("title", n.title, "content", n.content, "time", Views.ago(n.time), "friend_id", u.uid,
                        "friend_name", u.username, "friend_icon", Views.avatar(c, u), "reply_username", u.username,
                        "belong_type", n.belongType, "belong_id", String.valueOf(n.belongId)));
            }
        }
        return items;
    }

    // ---------------------------------------------------------------- groups

    private static Object createGroup(Call c) {
        Store.User me = c.user();
        if (c.str("name").isEmpty()) {
            throw Call.fail("群名称不能为空");
        }
        Store.Group g = new Store.Group(c.store.id(), me.uid, c.str("name"), c.url(c.str("cover")), c.str("desc"));
        c.store.groups.put(g.gid, g);
        Im.group(g);
        c.text = "创建成功";
        return o("gid", g.gid, "eid", String.valueOf(g.gid));
    }

    private static Object editGroup(Call c) {
        Store.Group g = ownGroup(c);
        if (!c.str("name").isEmpty()) {
            g.name = c.str("name");
        }
        if (!c.str("cover").isEmpty()) {
            g.cover = c.url(c.str("cover"));
        }
        if (c.p.containsKey("desc")) {
            g.desc = c.str("desc");
        }
        Im.group(g);
        c.text = "修改成功";
        return null;
    }

    /** Type 2 dissolves the group; 1 closes it for messages, 0 opens it. */
    private static Object groupStatus(Call c) {
        Store.Group g = ownGroup(c);
        if (c.num("type") == 2) {
            g.dissolved = true;
            Im.group(g);
            c.text = "群已解散";
        } else {
            g.closed = c.num("type");
        }
        return null;
    }

    private static Object groupDetail(Call c) {
        Store.User me = c.user();
        Store.Group g = group(c, "eid");
        JSONArray users = new JSONArray();
        for (int uid : g.members) {
            users.add(contact(c, c.store.user(uid)));
        }
        return o("gid", g.gid, "name", g.name, "cover", g.cover, "desc", g.desc, "notice", g.notice,
                "notice_at", g.noticeAt == 0 ? "" : Views.time(g.noticeAt), "qr_url", Views.direct(c, "group", "gid=" + g.gid + "&name=" + Views.encode(g.name)),
                "num", g.members.size(), "max_num", c.store.config().getIntValue("group_max_members"),
                "is_admin", g.owner == me.uid ? 1 : 0, "is_edit", g.owner == me.uid ? 1 : 0, "can_search", g.canSearch,
                "users", users);
    }

    private static Object notice(Call c) {
        Store.Group g = ownGroup(c);
        g.notice = c.str("notice");
        g.noticeAt = System.currentTimeMillis();
        c.text = "发布成功";
        return null;
    }

    /** The members (owner excluded when removable is false: the ones the owner may remove). */
    private static Object members(Call c, Store.Group g, boolean withOwner) {
        JSONArray list = new JSONArray();
        for (int uid : g.members) {
            if (withOwner || uid != g.owner) {
                list.add(contact(c, c.store.user(uid)));
            }
        }
        return list;
    }

    private static Object addable(Call c) {
        Store.Group g = ownGroup(c);
        JSONArray list = new JSONArray();
        for (Store.User u : contacts(c)) {
            if (!g.members.contains(u.uid)) {
                list.add(contact(c, u));
            }
        }
        return list;
    }

    private static Object addMembers(Call c) {
        Store.Group g = ownGroup(c);
        JSONArray cancelled = new JSONArray();
        int max = c.store.config().getIntValue("group_max_members");
        for (Object id : c.array("uids")) {
            int uid = Integer.parseInt(String.valueOf(id));
            Store.User u = c.store.user(uid);
            if (u == null || g.members.contains(uid) || g.members.size() >= max || u.black.contains(c.me.uid)) {
                cancelled.add(uid);
            } else {
                g.members.add(uid);
                Store.Apply a = new Store.Apply(c.store.id(), g.gid, uid, "群主邀请你加入");
                a.status = 1;
                c.store.applies.put(a.id, a);
                Im.notice(uid, "group", c.me.username + "邀请你加入群聊" + g.name);
            }
        }
        Im.group(g);
        return o("result", cancelled.isEmpty() ? 1 : 0, "text", cancelled.isEmpty() ? "添加成功" : "部分用户未能加入", "cancel_uids", cancelled);
    }

    private static Object removeMembers(Call c) {
        Store.Group g = ownGroup(c);
        for (Object id : c.array("uids")) {
            int uid = Integer.parseInt(String.valueOf(id));
            if (uid != g.owner) {
                g.members.remove(Integer.valueOf(uid));
            }
        }
        Im.group(g);
        c.text = "移除成功";
        return null;
    }

    private static Object leave(Call c) {
        Store.User me = c.user();
        Store.Group g = group(c, "gid");
        if (g.owner == me.uid) {
            throw Call.fail("群主不能退出，请解散群组");
        }
        if (!g.members.remove(Integer.valueOf(me.uid))) {
            throw Call.fail("你不在该群中");
        }
        Im.group(g);
        c.text = "已退出";
        return null;
    }

    /**
     * Requests to join my groups (type 1), and my own: let in (3, opens the chat) or refused (2,
     * may ask again).
     */
    private static Object joinRequests(Call c) {
        Store.User me = c.user();
        List<Store.Apply> list = new ArrayList<>();
        for (Store.Apply a : c.store.applies.values()) {
            Store.Group g = c.store.groups.get(a.gid);
            if (!g.dissolved && (g.owner == me.uid && a.uid != me.uid || a.uid == me.uid)) {
                list.add(0, a);
            }
        }
        JSONArray items = new JSONArray();
        for (Store.Apply a : Views.page(list, c.page(), 20)) {
            Store.Group g = c.store.groups.get(a.gid);
            boolean mine = a.uid == me.uid;
            int type = mine ? (a.status == 1 ? 3 : 2) : 1;
            String bottom = a.status == 0 ? "等待验证" : a.status == 1 ? "已同意" : "已拒绝";
            items.add(o("type", type, "apply_id", a.id, "gid", g.gid, "bottom", bottom,
                    "bottom_color", a.status == 0 ? "#ff6600" : "#999999",
                    "group", o("eid", String.valueOf(g.gid), "name", g.name, "cover", g.cover)));
        }
        return o("list", items);
    }

    private static Store.Apply apply(Call c) {
        Store.User me = c.user();
        Store.Apply a = c.store.applies.get(c.num("apply_id"));
        if (a == null || (c.store.groups.get(a.gid).owner != me.uid && a.uid != me.uid)) {
            throw Call.fail("申请不存在");
        }
        return a;
    }

    private static Object applyDetail(Call c) {
        Store.Apply a = apply(c);
        return o("uid", a.uid, "username", c.store.user(a.uid).username, "group_name", c.store.groups.get(a.gid).name,
                "time", Views.time(a.time), "reason", a.reason, "status", a.status);
    }

    /** Type 1 lets the user in, 2 refuses with a reason. */
    private static Object handleApply(Call c) {
        Store.Apply a = apply(c);
        Store.Group g = c.store.groups.get(a.gid);
        if (g.owner != c.me.uid) {
            throw Call.fail("只有群主可以处理");
        }
        if (a.status != 0) {
            throw Call.fail("该申请已处理");
        }
        if (c.num("type") == 1) {
            if (!g.members.contains(a.uid)) {
                g.members.add(a.uid);
            }
            Im.group(g);
            a.status = 1;
        } else {
            a.status = 2;
            a.answer = c.str("reason");
        }
        c.text = "处理成功";
        return null;
    }

    private static Object groupMembers(Call c) {
        Store.Group g = group(c, "gid");
        JSONArray list = new JSONArray();
        for (int uid : Views.page(g.members, c.page(), 50)) {
            list.add(contact(c, c.store.user(uid)));
        }
        return list;
    }

    /** Asks the owner to let me in; text is my reason. */
    private static Object applyToJoin(Call c) {
        Store.User me = c.user();
        Store.Group g = group(c, "gid");
        if (g.members.contains(me.uid)) {
            throw Call.fail("你已经在此群中");
        }
        for (Store.Apply a : c.store.applies.values()) {
            if (a.gid == g.gid && a.uid == me.uid && a.status == 0) {
                throw Call.fail("已申请，请等待群主验证");
            }
        }
        Store.Apply a = new Store.Apply(c.store.id(), g.gid, me.uid, c.str("text"));
        c.store.applies.put(a.id, a);
        Im.notice(g.owner, "group", me.username + "申请加入群聊" + g.name);
        c.text = "申请已发送";
        return null;
    }

    private static Object joinable(Call c) {
        Store.User me = c.user();
        Store.Group g = group(c, "gid");
        boolean in = g.members.contains(me.uid);
        return o("in", in ? 1 : 0, "text", in ? "" : g.members.size() >= c.store.config().getIntValue("group_max_members")
                ? "该群已满" : "请填写申请理由，等待群主验证");
    }
}
