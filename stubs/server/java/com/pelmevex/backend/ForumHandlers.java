/*
 * Stands in for the app's backend (test sources only): boards and threads of the stand-in server
 * (lists, publish, reply, like, collect, delete, and the thread page the app shows in a web view).
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pelmevex.backend.Views.o;

/**
 * Forum endpoints. Boards come from the seed; threads and replies from the app's calls.
 */
final class ForumHandlers {

    /** Replies per page of the thread page; the app counts pages the same way. */
    static final int REPLIES_PER_PAGE = 10;

    private ForumHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("THREAD_PAGE_ORDERED", ForumHandlers::ordered);
        r.put("THREAD_LIST", ForumHandlers::threadList);
        r.put("COLLECT_FORUM", ForumHandlers::followForum);
        r.put("THREAD_BY_ID", ForumHandlers::allForums);
        r.put("FORUM_PAGE", ForumHandlers::subForums);
        r.put("FORUM_INFO", ForumHandlers::forumInfo);
        r.put("FORUM", ForumHandlers::forumHome);
        r.put("PUBLISH_THREAD", ForumHandlers::publish);
        r.put("PUBLISH_REPLY", ForumHandlers::reply);
        r.put("COLLECT_THREAD", ForumHandlers::collect);
        r.put("SEND_NOTICE", ForumHandlers::like);
        r.put("THREAD_IN_FORUM", ForumHandlers::delete);
        r.put("URL_THREAD_DETAIL", ForumHandlers::detail);
        r.put("THREAD_DETAIL", ForumHandlers::sharePage);
    }

    static Store.Thread thread(Call c, int tid) {
        Store.Thread t = c.store.threads.get(tid);
        if (t == null || t.deleted) {
            throw Call.fail("帖子不存在或已被删除");
        }
        return t;
    }

    static int replyCount(Store.Thread t) {
        return t.posts.size();
    }

    // ---------------------------------------------------------------- lists

    /** Newest first, or by "hits", "replies" or "lastpost". */
    static List<Store.Thread> sorted(List<Store.Thread> list, String order) {
        if ("hits".equals(order)) {
            list.sort(Comparator.comparingInt((Store.Thread t) -> -t.hits));
        } else if ("replies".equals(order)) {
            list.sort(Comparator.comparingInt((Store.Thread t) -> -t.posts.size()));
        } else if ("lastpost".equals(order)) {
            list.sort(Comparator.comparingLong((Store.Thread t) -> -t.lastPost));
        }
        return list;
    }

    static JSONArray imgs(Store.Thread t) {
        JSONArray imgs = new JSONArray();
        for (String url : t.images) {
            if (imgs.size() < 3) {
                imgs.add(o("attachurl", url, "width", 0, "height", 0));
            }
        }
        return imgs;
    }

    /** A thread row of the plate lists (ForumPlateEntity and the 48-hour list share it). */
    private static Object ordered(Call c) {
        JSONArray items = new JSONArray();
        for (Store.Thread t : Views.page(sorted(Views.liveThreads(c.store), c.str("order")), c.page(), 20)) {
            Store.User u = c.store.user(t.uid);
            Store.Forum f = c.store.forum(t.fid);
            items.add(o("tid", t.tid, "fid", t.fid, "forumname", f.name, "subject", t.subject, "author", u.username,
                    "authorid", u.uid, "authoricon", Views.avatar(c, u), "postdate", Views.ago(t.time),
                    "hits", t.hits, "replies", String.valueOf(replyCount(t)), "attnum", String.valueOf(t.images.size()),
                    "imgs", imgs(t), "show_ad", 0, "redpkg", 0, "special", 0));
        }
        return items;
    }

    /** The threads of a board, filtered by theme type, digest, classified sort (sortid) and a keyword. */
    static List<Store.Thread> boardThreads(Call c) {
        List<Store.Thread> list = new ArrayList<>();
        int fid = c.num("fid");
        for (Store.Thread t : Views.liveThreads(c.store)) {
            if ((fid == 0 || t.fid == fid) && (c.num("typeid") <= 0 || t.typeid == c.num("typeid"))
                    && (c.num("digest") != 1 || t.digest == 1) && (c.num("sortid") <= 0 || t.sortid == c.num("sortid"))
                    && (c.str("sortinfo").isEmpty() || t.subject.contains(c.str("sortinfo")))) {
                list.add(t);
            }
        }
        return list;
    }

    /** THREAD_LIST answers a module feed when asked by tab (tabid), else the classic list. */
    private static Object threadList(Call c) {
        Store.Forum board = c.store.forum(c.num("fid"));
        if (c.num("fid") != 0 && (board == null || board.parent == 0)) {
            throw Call.fail("版块不存在");
        }
        List<Store.Thread> list = boardThreads(c);
        if (c.p.containsKey("tabid")) {
            int tab = c.num("tabid");
            sorted(list, tab == 1 ? "lastpost" : tab == 3 ? "hits" : "dateline");
            JSONArray feed = new JSONArray();
            for (Store.Thread t : Views.page(list, c.page(), REPLIES_PER_PAGE)) {
                feed.add(Views.threadModule(c, t));
            }
            Store.Forum f = c.store.forum(c.num("fid"));
            return Views.feed(new JSONArray(), feed, 0, f == null ? null : o("forumInfo", forumExt(c, f)));
        }
        sorted(list, c.num("ordertype") == 1 ? "dateline" : "lastpost");
        JSONArray rows = new JSONArray();
        for (Store.Thread t : Views.page(list, c.page(), 20)) {
            Store.User u = c.store.user(t.uid);
            rows.add(o("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", u.username, "authorid", u.uid,
                    "postdate", Views.ago(t.time), "lastdate", Views.ago(t.lastPost), "hits", t.hits,
                    "replies", String.valueOf(replyCount(t)), "icon", Views.avatar(c, u), "fname", c.store.forum(t.fid).name,
                    "threadtype", t.typeid, "attnum", String.valueOf(t.images.size()), "imgs", imgs(t)));
        }
        return o("type", 0, "is_sort", 0, "top_limit", 0, "topped", new JSONArray(), "thread", rows);
    }

    static JSONObject forumExt(Call c, Store.Forum f) {
        return o("fid", f.fid, "fname", f.name, "descrip", f.descrip, "logo", c.picture(f.logo));
    }

    private static Object followForum(Call c) {
        Store.User u = c.user();
        Store.Forum f = c.store.forum(c.num("fid"));
        if (f == null || f.parent == 0) {
            throw Call.fail("版块不存在");
        }
        if (c.num("iscollect") == 1) {
            u.forumsFollowed.add(f.fid);
            c.text = "关注成功";
        } else {
            u.forumsFollowed.remove(f.fid);
            c.text = "已取消关注";
        }
        return null;
    }

    static JSONObject board(Call c, Store.Forum f) {
        int favors = 0;
        for (Store.User u : c.store.users.values()) {
            favors += u.forumsFollowed.contains(f.fid) ? 1 : 0;
        }
        return o("fid", String.valueOf(f.fid), "name", f.name, "logo", c.picture(f.logo), "favors", favors,
                "isfavor", c.me != null && c.me.forumsFollowed.contains(f.fid) ? 1 : 0, "is_sort", 0,
                "type", themeTypes(f));
    }

    static JSONObject themeTypes(Store.Forum f) {
        JSONArray types = new JSONArray();
        for (Object o : f.types) {
            JSONObject type = (JSONObject) o;
            types.add(o("id", (long) type.getIntValue("typeid"), "uid", "", "pid", "", "fid", f.fid,
                    "typeid", type.getIntValue("typeid"), "typename", type.getString("typename"), "required", 0, "select", false));
        }
        return o("required", 0, "types", types);
    }

    private static Object allForums(Call c) {
        JSONArray groups = new JSONArray();
        for (Store.Forum g : c.store.forums.values()) {
            if (g.parent == 0) {
                JSONArray boards = new JSONArray();
                for (Store.Forum f : c.store.boards()) {
                    if (f.parent == g.fid) {
                        boards.add(board(c, f));
                    }
                }
                groups.add(o("fid", g.fid, "name", g.name, "showextra", 0, "subforum", boards));
            }
        }
        return o("forums", groups);
    }

    private static Object subForums(Call c) {
        Store.Forum group = c.store.forum(c.num("fid"));
        if (group == null || group.parent != 0) {
            throw Call.fail("版块不存在");
        }
        JSONArray boards = new JSONArray();
        List<Store.Forum> list = new ArrayList<>();
        for (Store.Forum f : c.store.boards()) {
            if (f.parent == c.num("fid")) {
                list.add(f);
            }
        }
        for (Store.Forum f : Views.page(list, c.page(), 20)) {
            boards.add(board(c, f));
        }
        return boards;
    }

    /** A board's header: the board, its most active writers and its moderators (the seed's phones of registered users). */
    private static Object forumHome(Call c) {
        Store.Forum f = c.store.forum(c.num("fid"));
        if (f == null || f.parent == 0) {
            throw Call.fail("版块不存在");
        }
        JSONObject b = board(c, f);
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Store.Thread t : Views.liveThreads(c.store)) {
            if (t.fid == f.fid) {
                count.merge(t.uid, 1, Integer::sum);
            }
        }
        List<Integer> uids = new ArrayList<>(count.keySet());
        uids.sort(Comparator.comparingInt(uid -> -count.get(uid)));
        JSONArray active = new JSONArray();
        for (int uid : Views.page(uids, 1, 10)) {
            Store.User u = c.store.user(uid);
            active.add(o("uid", String.valueOf(u.uid), "username", u.username, "icon", Views.avatar(c, u), "sign", u.sign,
                    "gender", u.gender, "friend", Views.followed(c, u)));
        }
        JSONArray masters = new JSONArray();
        for (Object phone : f.masters) {
            Store.User u = c.store.userByPhone(String.valueOf(phone));
            if (u != null) {
                masters.add(o("uid", String.valueOf(u.uid), "username", u.username, "icon", Views.avatar(c, u)));
            }
        }
        return o("forum", o("fid", f.fid, "name", f.name, "logo", b.getString("logo"), "descrip", f.descrip,
                "favors", b.getIntValue("favors"), "isfavor", b.getIntValue("isfavor")), "activeuser", active, "master", masters);
    }

    private static Object forumInfo(Call c) {
        Store.Forum f = c.store.forum(c.num("fid"));
        if (f == null || f.parent == 0) {
            throw Call.fail("版块不存在");
        }
        // No classified-info sorts on these boards: without "sort" the app goes straight to publishing.
        return o("type", themeTypes(f));
    }

    // ---------------------------------------------------------------- writing

    /** Image URLs of a content: the blocks' image keys, or the attachment ids of flashatt. */
    private static List<String> images(Call c, String content, JSONArray flashatt) {
        List<String> urls = new ArrayList<>();
        if (content.trim().startsWith("[")) {
            try {
                for (Object b : JSON.parseArray(content)) {
                    JSONArray paths = b instanceof JSONObject ? ((JSONObject) b).getJSONArray("imagePath") : null;
                    for (int i = 0; paths != null && i < paths.size(); i++) {
                        urls.add(c.url(paths.getJSONObject(i).getString("url")));
                    }
                }
            } catch (RuntimeException e) {
                return urls;
            }
        }
        for (Object a : flashatt) {
            String aid = a instanceof JSONObject ? ((JSONObject) a).getString("aid") : String.valueOf(a);
            if (c.store.attachments.containsKey(aid)) {
                urls.add(c.url(c.store.attachments.get(aid)));
            }
        }
        return urls;
    }

    private static Object publish(Call c) {
        Store.User u = c.user();
        Store.Forum f = c.store.forum(c.num("fid"));
        if (f == null || f.parent == 0) {
            throw Call.fail("请选择版块");
        }
        if (Views.plain(c.str("content")).isEmpty() && c.array("flashatt").isEmpty() && !c.str("content").contains("imagePath")) {
            throw Call.fail("内容不能为空");
        }
        Store.Thread t = new Store.Thread(c.store.id(), f.fid, u.uid);
        // The title is optional (base setting title_required 0): without one the content's start is the subject.
        String start = Views.cut(Views.plain(c.str("content")).replace('\n', ' '), 25);
        t.subject = !c.str("title").isEmpty() ? c.str("title") : start.isEmpty() ? "来自" + u.username + "的帖子" : start;
        t.content = c.str("content");
        t.typeid = c.num("typeid");
        t.sortid = c.num("sortid");
        t.typeoption = c.str("typeoption");
        t.images.addAll(images(c, t.content, c.array("flashatt")));
        c.store.threads.put(t.tid, t);
        mentions(c, u, "在帖子《" + t.subject + "》中提到了你", t.content, "thread", t.tid);
        c.text = "发表成功";
        return o("tid", t.tid, "tips", "发表成功");
    }

    private static Object reply(Call c) {
        Store.User u = c.user();
        Store.Thread t = thread(c, c.num("tid"));
        if (Views.plain(c.str("content")).isEmpty() && !c.str("content").contains("imagePath")) {
            throw Call.fail("回复内容不能为空");
        }
        Store.Post p = new Store.Post(c.store.id(), u.uid, c.str("content"), c.num("pid"));
        t.posts.add(p);
        t.lastPost = p.time;
        c.store.notify(t.uid, u.uid, "comment", "回复了你的帖子《" + t.subject + "》", Views.plain(p.content), "thread", t.tid);
        mentions(c, u, "在帖子《" + t.subject + "》中提到了你", p.content, "thread", t.tid);
        c.text = "回复成功";
        return o("tid", t.tid, "tips", "回复成功");
    }

    /** Notices for the users named in at_uid. */
    static void mentions(Call c, Store.User u, String title, String content, String belongType, int belongId) {
        for (Object id : c.array("at_uid")) {
            try {
                c.store.notify(Integer.parseInt(String.valueOf(id)), u.uid, "at", title, Views.plain(content), belongType, belongId);
            } catch (NumberFormatException e) {
                // not a user id
            }
        }
    }

    private static Object collect(Call c) {
        Store.User u = c.user();
        Store.Thread t = thread(c, c.num("tid"));
        Store.Favorite f = c.store.favorite(u.uid, Store.Favorite.THREAD, t.tid);
        if (c.num("iscollect") == 1) {
            if (f == null) {
                c.store.favorites.add(new Store.Favorite(c.store.id(), u.uid, Store.Favorite.THREAD, t.tid));
            }
            c.text = "收藏成功";
        } else {
            c.store.favorites.remove(f);
            c.text = "已取消收藏";
        }
        return null;
    }

    /** Type 1 likes the thread, 0 takes the like back; the author gets a notice. */
    private static Object like(Call c) {
        Store.User u = c.user();
        Store.Thread t = thread(c, c.num("tid"));
        if (c.num("type") == 1) {
            if (t.likes.add(u.uid)) {
                c.store.notify(t.uid, u.uid, "like", "赞了你的帖子", t.subject, "thread", t.tid);
            }
            c.text = "点赞成功";
        } else {
            t.likes.remove(u.uid);
            c.text = "已取消点赞";
        }
        return null;
    }

    private static Object delete(Call c) {
        Store.User u = c.user();
        Store.Thread t = thread(c, c.num("tid"));
        if (t.uid != u.uid) {
            throw Call.fail("只能删除自己的帖子");
        }
        t.deleted = true;
        c.text = "删除成功";
        return null;
    }

    // ---------------------------------------------------------------- the thread page

    /**
     * PostStringEntity: the page HTML and the params the screen reads. Query: tid, page,
     * isSeeMaster (1 shows the author's replies only), replyOrder (1 newest first).
     */
    private static Object detail(Call c) {
        Store.Thread t = c.store.threads.get(num(c.fields.get("tid")));
        if (t == null) {
            throw Call.fail("帖子不存在");
        }
        Store.User author = c.store.user(t.uid);
        if (!t.deleted) {
            t.hits++;
        }
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post p : t.posts) {
            if (num(c.fields.get("isSeeMaster")) != 1 || p.uid == t.uid) {
                posts.add(p);
            }
        }
        if (num(c.fields.get("replyOrder")) == 1) {
            Collections.reverse(posts);
        }
        int page = Math.max(1, num(c.fields.get("page")));
        String html = t.deleted ? page("帖子已被删除", "<p class=\"gone\">该帖子已被删除</p>")
                : page(t.subject, threadHtml(c, t, Views.page(posts, page, REPLIES_PER_PAGE), page == 1));
        String shareImg = t.images.isEmpty() ? Views.avatar(c, author) : t.images.get(0);
        JSONObject params = o("tid", t.tid, "fid", t.fid, "touid", t.uid, "threadTitle", t.subject,
                "replies", replyCount(t), "isping", c.me != null && t.likes.contains(c.me.uid) ? 1 : 0,
                "isfavor", c.me != null && c.store.favorite(c.me.uid, Store.Favorite.THREAD, t.tid) != null ? 1 : 0,
                "is_delete", t.deleted ? 1 : 0, "is_can_del", c.me != null && c.me.uid == t.uid ? 1 : 0,
                "sharelink", shareLink(c, t), "shareimg", shareImg, "sharecontent", Views.cut(Views.plain(t.content), 60),
                "package_id", 0, "package_status", 0, "direct", Views.threadDirect(c, t), "allow_edit_url", "");
        return o("data", html, "params", params);
    }

    static String shareLink(Call c, Store.Thread t) {
        return c.base + c.store.paths.get("THREAD_DETAIL") + t.tid;
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The public page of a thread (its share link, web/thread/{tid}). */
    private static Object sharePage(Call c) {
        Store.Thread t = c.store.threads.get(num(c.fields.get("path_rest")));
        if (t == null || t.deleted) {
            return new BackendServer.Raw("text/html; charset=utf-8",
                    page("帖子不存在", "<p class=\"gone\">帖子不存在或已被删除</p>").getBytes(StandardCharsets.UTF_8), 404);
        }
        return BackendServer.Raw.html(page(t.subject, threadHtml(c, t, t.posts, true)));
    }

    private static String threadHtml(Call c, Store.Thread t, List<Store.Post> posts, boolean withMain) {
        StringBuilder sb = new StringBuilder();
        Store.User author = c.store.user(t.uid);
        if (withMain) {
            Store.Forum f = c.store.forum(t.fid);
            sb.append("<h1>").append(esc(t.subject)).append("</h1>")
                    .append("<div class=\"meta\">").append(userLink(c, author)).append(" · ").append(Views.time(t.time))
                    .append(" · ").append(esc(f.name)).append(" · 查看 ").append(t.hits).append(" · 回复 ")
                    .append(replyCount(t)).append(" · 赞 ").append(t.likes.size()).append("</div>")
                    .append("<div class=\"content\">").append(contentHtml(c, t.content)).append("</div>")
                    .append(actions(c, t, author));
        }
        sb.append("<div class=\"replies\">");
        for (Store.Post p : posts) {
            Store.User u = c.store.user(p.uid);
            int floor = t.posts.indexOf(p) + 2;
            sb.append("<div class=\"reply\" id=\"pid").append(p.pid).append("\"><div class=\"meta\">")
                    .append(userLink(c, u)).append(" · ").append(floor).append("楼 · ").append(Views.ago(p.time)).append("</div>");
            Store.Post quoted = null;
            for (Store.Post q : t.posts) {
                quoted = q.pid == p.quotePid ? q : quoted;
            }
            if (quoted != null) {
                sb.append("<blockquote>").append(esc(c.store.user(quoted.uid).username)).append("：")
                        .append(esc(Views.cut(Views.plain(quoted.content), 80))).append("</blockquote>");
            }
            sb.append("<div class=\"content\">").append(contentHtml(c, p.content)).append("</div></div>");
        }
        if (t.posts.isEmpty()) {
            sb.append("<p class=\"none\">还没有回复</p>");
        }
        return sb.append("</div>").toString();
    }

    /**
     * The controls the app's bridge (window.QFNewPost) serves under a thread: follow the author,
     * reward (the app calls client_reward_jump), the reward list, a gift; the author sees the list.
     */
    private static String actions(Call c, Store.Thread t, Store.User author) {
        Set<Integer> rewarders = new HashSet<>();
        for (Store.Record r : c.store.records) {
            if ("reward".equals(r.source) && r.amount < 0 && r.targetId == t.tid) {
                rewarders.add(r.uid);
            }
        }
        String list = "<a href=\"javascript:QFNewPost.rewardList(0,'打赏','" + rewarders.size() + "人打赏')\">"
                + rewarders.size() + "人打赏</a>";
        if (c.me == author) {
            return "<div class=\"meta\">" + list + "</div>";
        }
        int followed = c.me != null && c.me.follows.containsKey(author.uid) ? 1 : 0;
        return "<div class=\"meta\"><a id=\"follow\" href=\"javascript:QFNewPost.follow(followed,'client_follow_done')\">"
                + (followed == 1 ? "已关注" : "关注") + "</a> · <a href=\"javascript:client_reward_jump()\">打赏</a> · " + list
                + " · <a href=\"javascript:QFNewPost.gift(" + author.uid + ")\">送礼物</a></div>"
                + "<div id=\"reward\" style=\"display:none\"><input id=\"gold\" type=\"number\" placeholder=\"金币\"/> "
                + "<a href=\"javascript:QFNewPost.reward(" + t.tid + "," + author.uid
                + ",document.getElementById('gold').value,'打赏','client_reward_done')\">确定打赏</a></div>"
                + "<script>var followed=" + followed + ";"
                + "function client_follow_done(a){followed=a;document.getElementById('follow').textContent=a==1?'已关注':'关注';}"
                + "function client_reward_jump(){document.getElementById('reward').style.display='block';}"
                + "function client_reward_done(code,data){if(code==1){QFH5.reload();}else{alert(data.error);}}</script>";
    }

    private static String userLink(Call c, Store.User u) {
        return "<a href=\"" + esc(Views.userDirect(c, u)) + "\"><img class=\"avatar\" src=\"" + esc(Views.avatar(c, u))
                + "\"/>" + esc(u.username) + "</a>";
    }

    /** Text blocks and pictures of a content, as sent by the publish and reply screens. */
    static String contentHtml(Call c, String content) {
        StringBuilder sb = new StringBuilder();
        String s = content == null ? "" : content.trim();
        if (s.startsWith("[")) {
            try {
                for (Object b : JSON.parseArray(s)) {
                    JSONObject block = (JSONObject) b;
                    if (block.getString("inputContent") != null) {
                        sb.append("<p>").append(esc(block.getString("inputContent")).replace("\n", "<br/>")).append("</p>");
                    }
                    JSONArray paths = block.getJSONArray("imagePath");
                    for (int i = 0; paths != null && i < paths.size(); i++) {
                        sb.append("<img src=\"").append(esc(c.url(paths.getJSONObject(i).getString("url")))).append("\"/>");
                    }
                }
                return sb.toString();
            } catch (RuntimeException e) {
                sb.setLength(0);
            }
        }
        String html = esc(s).replace("\n", "<br/>");
        Matcher m = Pattern.compile("\\[attachimg\\](\\w+)\\[/attachimg\\]").matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String key = c.store.attachments.get(m.group(1));
            m.appendReplacement(out, key == null ? "" : "<img src=\"" + esc(c.url(key)) + "\"/>");
        }
        m.appendTail(out);
        return "<p>" + out + "</p>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#222}"
                + "h1{font-size:20px}.meta{color:#888;font-size:13px;margin:6px 0}.avatar{width:24px;height:24px;border-radius:12px;vertical-align:middle;margin-right:6px}"
                + "img{max-width:100%}.reply{border-top:1px solid #eee;padding:8px 0}blockquote{background:#f5f5f5;margin:4px 0;padding:6px;color:#666}"
                + "a{color:#36c;text-decoration:none}.gone,.none{color:#999;text-align:center}</style></head><body>"
                + body + "</body></html>";
    }
}
