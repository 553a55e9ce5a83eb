/*
 * Stands in for the app's backend (test sources only): accounts of the stand-in server (register,
 * log in by password or SMS code, codes, profile, follows, black list, privacy, binding).
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pelmevex.backend.Views.o;

/**
 * Account endpoints. Codes are 6 digits, live 10 minutes, and are shown in the answer's text and
 * on stdout (there is no SMS or mail). Passwords are kept as MD5.
 */
final class UserHandlers {

    private UserHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("LOGIN", UserHandlers::login);
        r.put("USER_INFO", c -> o("open", c.store.captchaOn() ? 1 : 0));
        r.put("CHECK_PHONE_CODE", c -> sendCode(c, c.str("phone"), c.str("code"), c.num("type"), true));
        r.put("CHECK_EMAIL_CODE", c -> sendCode(c, c.str("email"), c.str("code"), c.num("type"), false));
        r.put("LOGIN_BY_PHONE_CODE", c -> sendCode(c, c.str("phone"), c.str("code"), 0, true));
        r.put("REGISTER_BY_PHONE", UserHandlers::verifyPhone);
        r.put("REGISTER_THIRD_PARTY", UserHandlers::registerUser);
        r.put("CHECK_USERNAME", UserHandlers::checkUsername);
        r.put("VERIFY_PHONE_CODE", UserHandlers::loginBySms);
        r.put("LOGIN_THIRD_PARTY", UserHandlers::loginThird);
        r.put("CHANGE_PHONE", UserHandlers::changePhone);
        r.put("VERIFY_EMAIL_CODE", UserHandlers::verifyEmail);
        r.put("CONFIG", UserHandlers::countries);
        r.put("LOGIN_WITH_PHONE", c -> setPasswordAfterCode(c, c.str("phone")));
        r.put("LOGIN_WITH_EMAIL", c -> setPasswordAfterCode(c, c.str("email")));
        r.put("LOGOUT", UserHandlers::logout);
        r.put("CHANGE_PASSWORD", UserHandlers::changePassword);
        r.put("RESET_PASSWORD", UserHandlers::resetPassword);
        r.put("SEND_PHONE_CODE", c -> sendOwnCode(c, c.user().phone));
        r.put("SEND_EMAIL_CODE", c -> sendOwnCode(c, c.user().email));
        r.put("VERIFY_CODE", c -> verifyOwn(c, c.user().phone));
        r.put("VERIFY_BOUND_EMAIL", c -> verifyOwn(c, c.user().email));
        r.put("SUBMIT_VERIFY_CODE", UserHandlers::payPassword);
        r.put("BIND_THIRD_PARTY", UserHandlers::bindThird);
        r.put("BIND_THIRD_INFO", c -> o("is_bind_qq", c.user().third.containsKey("qq") ? 1 : 0,
                "is_bind_wx", c.me.third.containsKey("wx") ? 1 : 0, "is_bind_wb", c.me.third.containsKey("wb") ? 1 : 0));
        r.put("FOLLOW_URL", UserHandlers::follow);
        r.put("LOAD_PAGE_BY_TYPE_URL", UserHandlers::friends);
        r.put("LOAD_USER_URL", UserHandlers::information);
        r.put("UPDATE_PROFILE_FIELD_URL", UserHandlers::updateField);
        r.put("GET_BY_ID_URL", UserHandlers::setCover);
        r.put("LOAD_NOTICES_URL", UserHandlers::blackList);
        r.put("LOAD_USER_BY_NAME_URL", UserHandlers::goldLevel);
        r.put("UPLOAD_AVATAR_URL", UserHandlers::avatar);
        r.put("LOAD_MESSAGES_SINCE_URL", UserHandlers::album);
        r.put("LOAD_CONFIG_URL", c -> tags(c, null));
        r.put("LOAD_TAGS_URL", UserHandlers::saveTags);
        r.put("LOAD_USER_DETAIL_URL", UserHandlers::makeFriends);
        r.put("SAVE_PROFILE_URL", UserHandlers::saveProfile);
        r.put("LOAD_HOME_URL", c -> c.user().privacy);
        r.put("UPDATE_ORDER_URL", c -> privacy(c, "privacy_status"));
        r.put("UPDATE_STATUS_URL", c -> privacy(c, "chat_privacy_status"));
        r.put("UPDATE_COUNTER_URL", UserHandlers::privacyCounter);
        r.put("UPDATE_SHOW_NAME_URL", UserHandlers::showName);
        r.put("LOAD_RANKINGS_URL", c -> String.valueOf(c.user().uid));
        r.put("LOAD_FILTER_URL", c -> o("instructions", c.store.config().getString("auth_instructions"), "list", new JSONArray()));
        r.put("LOAD_GROUP_MEMBERS_URL", c -> {
            throw Call.fail("没有这个认证");
        });
        r.put("USER_TYPE_PAGE", UserHandlers::meet);
        r.put("USER", UserHandlers::unlikeMeet);
        r.put("USER_POSTS", UserHandlers::likesOfUser);
        r.put("TYPE_POSTS", UserHandlers::likes);
        r.put("LOAD_POSTS_SINCE_URL", UserHandlers::dynamics);
        r.put("LOAD_BY_OFFSET_URL", UserHandlers::myThreads);
        r.put("URL_MY_POSTS", c -> myPais(c, false));
        r.put("URL_PAGE", c -> myPais(c, true));
        r.put("URL_NOTICES", UserHandlers::paiNotices);
    }

    // ---------------------------------------------------------------- sign in

    /** UserDataEntity of a freshly signed-in user. */
    static JSONObject session(Call c, Store.User u) {
        String token = c.store.signIn(u);
        int level = Views.level(c.store, u);
        return o("uid", u.uid, "username", u.username, "nickname", u.username, "faceurl", Views.avatar(c, u),
                "phone", u.phone, "email", u.email, "country", u.country, "intelCode", u.intelCode, "sign", u.sign,
                "gender", u.gender, "birthday", u.birthday, "cover", u.cover, "u_level", "Lv" + level,
                "u_level_name", Views.levelName(c.store, level), "u_level_num", String.valueOf(level),
                "has_received", 0, "login_token", token, "bearerToken", token, "easemob", String.valueOf(u.uid),
                "bbscookiename", "bbstoken", "bbscookievalue", token, "bbstoken", token);
    }

    private static Object login(Call c) {
        String name = c.str("username");
        Store.User u = c.store.userByName(name);
        if (u == null) {
            u = c.store.userByPhone(name);
        }
        if (u == null) {
            u = c.store.userByEmail(name);
        }
        if (u == null) {
            throw Call.fail(1100, "用户不存在");
        }
        if (u.password.isEmpty() || !u.password.equals(BackendServer.md5(c.str("password")))) {
            throw Call.fail(2, "密码错误");
        }
        c.text = "登录成功";
        return session(c, u);
    }

    private static Object loginBySms(Call c) {
        String phone = c.str("phone");
        if (!c.store.takeCode(phone, c.str("code"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        Store.User u = c.store.userByPhone(phone);
        if (u == null) {
            u = newUser(c, "手机用户" + phone.substring(Math.max(0, phone.length() - 4)), "");
            u.phone = phone;
        }
        c.text = "登录成功";
        return session(c, u);
    }

    private static Object loginThird(Call c) {
        Store.User u = c.store.userByThird(platform(c.str("weiboType")), c.str("openId"));
        if (u == null) {
            throw Call.fail(1008, "该账号尚未绑定，请先绑定或注册");
        }
        return session(c, u);
    }

    private static Object logout(Call c) {
        c.store.tokens.remove(c.fields.get("login_token"));
        return 1;
    }

    // ---------------------------------------------------------------- codes

    private static void checkCaptcha(Call c, String captcha) {
        if (c.store.captchaOn() && !c.store.takeCaptcha(captcha)) {
            throw Call.fail("图形验证码错误");
        }
    }

    /**
     * Sends a code to a phone or e-mail after the picture captcha. Type 1 registers (the target
     * must be free), 2 finds a password (it must be registered), 4 binds (free), 0 logs in.
     */
    private static Object sendCode(Call c, String target, String captcha, int type, boolean phone) {
        if (target.isEmpty() || (phone ? !target.matches("\\d{5,15}") : !target.contains("@"))) {
            throw Call.fail(phone ? "手机号格式不正确" : "邮箱格式不正确");
        }
        if (c.store.codeTooSoon(target)) {
            throw Call.fail(1009, "发送太频繁，请稍后再试");
        }
        checkCaptcha(c, captcha);
        Store.User owner = phone ? c.store.userByPhone(target) : c.store.userByEmail(target);
        if ((type == 1 || type == 4) && owner != null) {
            throw Call.fail(phone ? "该手机号已被绑定" : "该邮箱已被绑定");
        }
        if (type == 2 && owner == null) {
            throw Call.fail(phone ? "该手机号未注册" : "该邮箱未注册");
        }
        c.text = "验证码已发送：" + c.store.issueCode(target, type);
        return null;
    }

    /** A code to the user's own phone or e-mail; type 5 (the pay password) comes without a captcha. */
    private static Object sendOwnCode(Call c, String target) {
        if (target.isEmpty()) {
            throw Call.fail("尚未绑定");
        }
        if (c.store.codeTooSoon(target)) {
            throw Call.fail(1009, "发送太频繁，请稍后再试");
        }
        if (c.num("type") != 5) {
            checkCaptcha(c, c.str("verifyCode"));
        }
        c.text = "验证码已发送：" + c.store.issueCode(target, c.num("type"));
        return null;
    }

    /** Checks the code sent to the user's own phone or e-mail before it is changed. */
    private static Object verifyOwn(Call c, String target) {
        if (!c.store.takeCode(target, c.str("code"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        c.store.verifiedOwn.put(c.me.uid, System.currentTimeMillis() + 30 * Store.MINUTE);
        return null;
    }

    /** Sets the pay password (key, already encoded by the app) after the code sent to the user's phone. */
    private static Object payPassword(Call c) {
        Store.User u = c.user();
        if (!c.store.takeCode(u.phone, c.str("verifyCode"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        if (c.str("key").isEmpty()) {
            throw Call.fail("请输入支付密码");
        }
        u.payPassword = c.str("key");
        c.text = "设置成功";
        return null;
    }

    /** Checks a code sent to a phone; the phone may then register or get a new password. */
    private static Object verifyPhone(Call c) {
        String phone = c.str("phone");
        if (!c.store.takeCode(phone, c.str("verifyCode"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        c.store.verifiedTargets.put(phone, System.currentTimeMillis() + 30 * Store.MINUTE);
        return null;
    }

    private static boolean verified(Call c, String target) {
        Long until = c.store.verifiedTargets.get(target);
        return until != null && until >= System.currentTimeMillis();
    }

    private static Object verifyEmail(Call c) {
        String email = c.str("email");
        if (!c.store.takeCode(email, c.str("verifyCode"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        if (c.me == null) {
            c.store.verifiedTargets.put(email, System.currentTimeMillis() + 30 * Store.MINUTE);
        } else {
            c.me.email = email;
            c.text = "绑定成功";
        }
        return null;
    }

    private static Object changePhone(Call c) {
        Store.User u = c.user();
        Long until = c.store.verifiedOwn.get(u.uid);
        if (!u.phone.isEmpty() && (until == null || until < System.currentTimeMillis())) {
            throw Call.fail("请先验证原手机号");
        }
        String phone = c.str("phone");
        if (!c.store.takeCode(phone, c.str("code"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        if (c.store.userByPhone(phone) != null) {
            throw Call.fail("该手机号已被绑定");
        }
        u.phone = phone;
        c.store.verifiedOwn.remove(u.uid);
        c.text = "绑定成功";
        return null;
    }

    // ---------------------------------------------------------------- register and passwords

    static Store.User newUser(Call c, String name, String password) {
        String username = name;
        for (int i = 2; c.store.userByName(username) != null; i++) {
            username = name + i;
        }
        Store.User u = new Store.User(c.store.id(), username);
        u.password = password.isEmpty() ? "" : BackendServer.md5(password);
        c.store.users.put(u.uid, u);
        WalletHandlers.move(c, u, Store.Record.GOLD, c.store.config().getIntValue("register_gold"), "register", "注册奖励", 0, 0);
        return u;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 16) {
            throw Call.fail("密码长度为6-16位");
        }
    }

    private static Object registerUser(Call c) {
        String username = c.str("username");
        String phone = c.str("phone");
        String email = c.str("email");
        if (username.isEmpty()) {
            throw Call.fail("用户名不能为空");
        }
        if (c.store.userByName(username) != null) {
            throw Call.fail("用户名已存在");
        }
        boolean third = c.num("needBindThird") == 1;
        // A platform account may come without a password; it logs in through the platform.
        if (!third || !c.str("password").isEmpty()) {
            checkPassword(c.str("password"));
        }
        // Only a plain user-name registration shows the picture code; the others proved a phone,
        // an e-mail or a platform account.
        if (phone.isEmpty() && email.isEmpty() && !third) {
            checkCaptcha(c, c.str("code"));
        }
        if ((!phone.isEmpty() && !verified(c, phone)) || (!email.isEmpty() && !verified(c, email))) {
            throw Call.fail(10004, "验证码已失效，请返回重新获取");
        }
        if ((!phone.isEmpty() && c.store.userByPhone(phone) != null) || (!email.isEmpty() && c.store.userByEmail(email) != null)) {
            throw Call.fail("该账号已注册");
        }
        if (third && c.store.userByThird(platform(c.str("weiboType")), c.str("openId")) != null) {
            throw Call.fail("该第三方账号已绑定其他用户");
        }
        Store.User u = newUser(c, username, c.str("password"));
        u.phone = phone;
        u.email = email;
        u.gender = c.num("gender");
        if (third) {
            u.third.put(platform(c.str("weiboType")), c.str("openId"));
        }
        c.store.verifiedTargets.remove(phone);
        c.store.verifiedTargets.remove(email);
        c.text = "注册成功";
        return session(c, u);
    }

    private static Object checkUsername(Call c) {
        String name = c.str("username");
        if (name.isEmpty() || c.store.userByName(name) != null) {
            throw Call.fail("用户名已存在");
        }
        return null;
    }

    private static Object setPasswordAfterCode(Call c, String target) {
        if (!verified(c, target)) {
            throw Call.fail(10004, "验证码已失效，请返回重新获取");
        }
        Store.User u = target.contains("@") ? c.store.userByEmail(target) : c.store.userByPhone(target);
        if (u == null) {
            throw Call.fail(1100, "用户不存在");
        }
        checkPassword(c.str("password"));
        u.password = BackendServer.md5(c.str("password"));
        c.store.verifiedTargets.remove(target);
        c.text = "密码已重置";
        return null;
    }

    /**
     * The find-password page (R.string.find_password_url), for the signed-out: a form that sends a
     * code to a registered phone (step "code", after the picture captcha), then sets a new password
     * with that code (step "reset").
     */
    static Object findPasswordPage(Call c) {
        Map<String, String> f = c.fields;
        String phone = f.getOrDefault("phone", "").trim();
        String note = "";
        try {
            if ("code".equals(f.get("step"))) {
                if (c.store.userByPhone(phone) == null) {
                    throw Call.fail("该手机号未注册");
                }
                if (c.store.codeTooSoon(phone)) {
                    throw Call.fail("发送太频繁，请稍后再试");
                }
                checkCaptcha(c, f.getOrDefault("captcha", ""));
                c.store.issueCode(phone, 2);
                note = "验证码已发送";
            } else if ("reset".equals(f.get("step"))) {
                Store.User u = c.store.userByPhone(phone);
                if (u == null || !c.store.takeCode(phone, f.getOrDefault("code", "").trim())) {
                    throw Call.fail("验证码错误或已失效");
                }
                checkPassword(f.getOrDefault("password", ""));
                u.password = BackendServer.md5(f.get("password"));
                c.store.tokens.values().removeIf(uid -> uid == u.uid);
                note = "密码已重置，请用新密码登录";
            }
        } catch (Call.Fail e) {
            note = e.getMessage();
        }
        String captcha = c.store.captchaOn() ? "<p>图形验证码 <input name=\"captcha\"/><img src=\"" + c.base
                + c.store.paths.get("PIC_CODE") + "\"/></p>" : "";
        return BackendServer.Raw.html(ForumHandlers.page("找回密码", "<h1>找回密码</h1><p class=\"meta\">"
                + ForumHandlers.esc(note) + "</p><form method=\"post\"><p>手机号 <input name=\"phone\" value=\""
                + ForumHandlers.esc(phone) + "\"/></p>" + captcha
                + "<p><button name=\"step\" value=\"code\">获取验证码</button></p>"
                + "<p>验证码 <input name=\"code\"/></p><p>新密码 <input name=\"password\" type=\"password\"/></p>"
                + "<p><button name=\"step\" value=\"reset\">重置密码</button></p></form>"));
    }

    private static Object changePassword(Call c) {
        Store.User u = c.user();
        if (!u.password.isEmpty() && !u.password.equals(BackendServer.md5(c.str("old_pwd")))) {
            throw Call.fail("原密码错误");
        }
        checkPassword(c.str("new_pwd"));
        u.password = BackendServer.md5(c.str("new_pwd"));
        c.text = "修改成功";
        return null;
    }

    /** A new password for the signed-in user, confirmed by the code sent to its phone or e-mail. */
    private static Object resetPassword(Call c) {
        Store.User u = c.user();
        checkCaptcha(c, c.str("auth_code"));
        if (!c.store.takeCode(u.phone, c.str("sms_code")) && !c.store.takeCode(u.email, c.str("sms_code"))) {
            throw Call.fail(10004, "验证码错误或已失效");
        }
        checkPassword(c.str("pwd"));
        u.password = BackendServer.md5(c.str("pwd"));
        c.store.tokens.values().removeIf(uid -> uid == u.uid);
        c.text = "修改成功";
        return null;
    }

    private static Object countries(Call c) {
        JSONArray groups = new JSONArray();
        JSONObject current = null;
        for (Object o : c.store.seed.getJSONArray("countries")) {
            JSONObject country = (JSONObject) o;
            if (current == null || !current.getString("letter").equals(country.getString("letter"))) {
                current = o("letter", country.getString("letter"), "list", new JSONArray());
                groups.add(current);
            }
            current.getJSONArray("list").add(o("country", country.getString("country"), "mobile_prefix", country.getString("mobile_prefix")));
        }
        return groups;
    }

    /** "qq", "wx" or "wb" from the app's platform numbers (1, 2, 3) or names. */
    static String platform(String type) {
        String t = type.toLowerCase();
        if (t.equals("1") || t.contains("qq")) {
            return "qq";
        } else if (t.equals("2") || t.contains("wechat") || t.contains("wx") || t.contains("weixin")) {
            return "wx";
        }
        return "wb";
    }

    private static Object bindThird(Call c) {
        Store.User u = c.user();
        String platform = platform(c.str("third"));
        if (c.num("type") == 0) {
            Store.User owner = c.store.userByThird(platform, c.str("openid"));
            if (c.str("openid").isEmpty() || (owner != null && owner != u)) {
                throw Call.fail("该账号已绑定其他用户");
            }
            u.third.put(platform, c.str("openid"));
            c.text = "绑定成功";
        } else {
            u.third.remove(platform);
            c.text = "解绑成功";
        }
        return null;
    }

    // ---------------------------------------------------------------- people

    static Store.User target(Call c, String key) {
        Store.User u = c.store.user(c.num(key));
        if (u == null) {
            throw Call.fail(1100, "用户不存在");
        }
        return u;
    }

    private static Object follow(Call c) {
        Store.User me = c.user();
        Store.User u = target(c, "follower_id");
        if (c.num("follow") == 1) {
            if (u == me) {
                throw Call.fail("不能关注自己");
            }
            if (u.black.contains(me.uid)) {
                throw Call.fail("对方拒绝了你的关注");
            }
            if (!me.follows.containsKey(u.uid)) {
                me.follows.put(u.uid, "");
                c.store.notify(u.uid, me.uid, "friend", "关注了你", "", "user", me.uid);
            }
            c.text = "关注成功";
        } else {
            me.follows.remove(u.uid);
            c.text = "已取消关注";
        }
        return null;
    }

    /** Type 0 the user's fans, 1 whom the user follows. */
    private static Object friends(Call c) {
        Store.User me = c.user();
        List<Store.User> list = new ArrayList<>();
        if (c.num("type") == 0) {
            for (Store.User u : c.store.users.values()) {
                if (u.follows.containsKey(me.uid)) {
                    list.add(u);
                }
            }
        } else {
            for (int uid : me.follows.keySet()) {
                list.add(c.store.user(uid));
            }
        }
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(list, c.page(), 20)) {
            items.add(o("uid", String.valueOf(u.uid), "username", u.username, "face", Views.avatar(c, u),
                    "sign", u.sign, "show_name", me.follows.getOrDefault(u.uid, ""), "vipid", 0,
                    "is_follow", me.follows.containsKey(u.uid) ? 1 : 0, "tags", Views.tags(u)));
        }
        return o("count", String.valueOf(list.size()), "list", items);
    }

    private static Object information(Call c) {
        Store.User u = target(c, "uid");
        int level = Views.level(c.store, u);
        JSONArray gifts = new JSONArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.GiftRecord r : c.store.giftRecords) {
            if (r.to == u.uid) {
                counts.merge(r.gift.getString("cover"), r.num, Integer::sum);
            }
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            gifts.add(o("cover", c.picture(e.getKey()), "num", e.getValue()));
        }
        String showName = c.me == null ? "" : c.me.follows.getOrDefault(u.uid, "");
        return o("uid", u.uid, "username", u.username, "show_name", showName, "avatar", Views.avatar(c, u),
                "faceurl", Views.avatar(c, u), "cover", String.valueOf(u.cover), "sign", u.sign, "gender", u.gender,
                "vipid", 0, "level", "Lv" + level, "level_name", Views.levelName(c.store, level), "group_name", "",
                "group_color", "", "fans", Views.fans(c.store, u), "follows", u.follows.size(), "hot", Views.hot(c.store, u),
                "isattention", Views.followed(c, u), "is_be_followed", c.me != null && u.follows.containsKey(c.me.uid) ? 1 : 0,
                "is_join", Views.joinedMeet(u), "in_blacklist", c.me != null && c.me.black.contains(u.uid) ? 1 : 0,
                "in_her_blacklist", c.me != null && u.black.contains(c.me.uid) ? 1 : 0, "direct", Views.userDirect(c, u),
                "share_title", u.username + "的主页", "share_content", u.sign, "share_url", c.base + "web/user/" + u.uid,
                "share_pic", Views.avatar(c, u), "tags", Views.tags(u), "gifts", gifts,
                "home_page_privacy", o("user_list_who", u.privacy.getIntValue("user_list_who"),
                        "user_list_how_long", u.privacy.getIntValue("user_list_how_long")));
    }

    /** Type 1 phone, 2 gender, 3 signature, 4 birthday, 5 nickname. */
    private static Object updateField(Call c) {
        Store.User u = c.user();
        if (c.p.containsKey("sign")) {
            u.sign = c.str("sign");
        }
        if (c.p.containsKey("gender")) {
            u.gender = c.num("gender");
        }
        if (c.p.containsKey("birthday")) {
            u.birthday = c.str("birthday");
        }
        if (c.p.containsKey("phone")) {
            throw Call.fail("请通过验证码绑定手机号");
        }
        if (c.p.containsKey("nickname")) {
            String name = c.str("nickname");
            Store.User other = c.store.userByName(name);
            if (name.isEmpty() || (other != null && other != u)) {
                throw Call.fail("用户名已存在");
            }
            u.username = name;
        }
        c.text = "修改成功";
        return null;
    }

    private static Object setCover(Call c) {
        c.user().cover = Math.max(1, c.num("id"));
        c.text = "设置成功";
        return null;
    }

    private static Object blackList(Call c) {
        JSONArray items = new JSONArray();
        List<Integer> uids = new ArrayList<>(c.user().black);
        for (int uid : Views.page(uids, c.page(), 20)) {
            Store.User u = c.store.user(uid);
            items.add(o("uid", u.uid, "username", u.username, "avatar", Views.avatar(c, u)));
        }
        return items;
    }

    private static Object goldLevel(Call c) {
        Store.User u = target(c, "uid");
        int level = Views.level(c.store, u);
        return o("u_level", "Lv" + level, "u_level_name", Views.levelName(c.store, level), "u_level_num", String.valueOf(level));
    }

    private static Object avatar(Call c) {
        Store.User u = c.user();
        if (c.str("remote_avatar").isEmpty()) {
            throw Call.fail("请先上传头像");
        }
        u.avatar = c.str("remote_avatar");
        return o("icon", Views.avatar(c, u));
    }

    /** A user's pai posts with pictures, newest first, older than last_id. */
    private static Object album(Call c) {
        Store.User u = target(c, "uid");
        int lastId = c.num("last_id");
        JSONArray items = new JSONArray();
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.uid == u.uid && (lastId == 0 || p.id < lastId) && !p.attaches.isEmpty() && items.size() < 20) {
                JSONArray pics = new JSONArray();
                for (Object a : p.attaches) {
                    JSONObject at = (JSONObject) a;
                    pics.add(o("num", String.valueOf(p.attaches.size()), "url", at.getString("url"), "big_url", at.getString("url"),
                            "video_url", p.video == null ? "" : p.video.getString("url"),
                            "width", at.getIntValue("width"), "height", at.getIntValue("height")));
                }
                items.add(o("attaches", pics, "content", p.content, "side_id", p.id));
            }
        }
        return items;
    }

    /** TagsEntity: the seed's tags, or the user's when u is given. */
    private static Object tags(Call c, Store.User u) {
        JSONArray list = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("tags")) {
            JSONObject tag = (JSONObject) o;
            if (u == null || u.tags.contains(tag.getIntValue("id"))) {
                list.add(o("id", tag.getIntValue("id"), "name", tag.getString("name"),
                        "textColor", tag.getIntValue("textColor"), "background", tag.getIntValue("background")));
            }
        }
        return list;
    }

    private static Object saveTags(Call c) {
        Store.User u = c.user();
        u.tags.clear();
        for (Object id : c.array("tags_id")) {
            u.tags.add(Integer.parseInt(String.valueOf(id)));
        }
        return tags(c, u);
    }

    private static Object makeFriends(Call c) {
        Store.User u = c.store.user(c.num("user_id"));
        if (u == null) {
            throw Call.fail(1100, "用户不存在");
        }
        JSONObject info = new JSONObject(true);
        JSONObject visible = new JSONObject(true);
        for (String key : new String[]{"birthday", "gender", "height", "weight", "education", "job", "income",
                "house", "car", "marital_status", "want_gender"}) {
            info.put(key, u.profile.getString(key) == null ? "" : u.profile.getString(key));
        }
        if (info.getString("birthday").isEmpty()) {
            // The app reads the year 1970 as "no birthday yet".
            info.put("birthday", "1970-01-01");
        }
        for (String key : new String[]{"constellation", "weight", "education", "job", "income", "house", "car", "marital_status"}) {
            visible.put(key, 1);
        }
        int filled = 0;
        for (String v : info.keySet()) {
            filled += info.getString(v).isEmpty() ? 0 : 1;
        }
        return o("list", info, "list_visible", visible, "profile_percent", o("percent_int", filled * 100 / info.size()),
                "photos", photos(c, u), "audio", audio(c, u), "tags", tags(c, u), "declaration", u.declaration,
                "declaration_status", 1, "sync_avatar", 0);
    }

    /** AudioInfoEntity: the voice introduction, with an empty url when there is none (the edit screen copies it). */
    private static JSONObject audio(Call c, Store.User u) {
        if (u.audio == null) {
            return o("status", 1, "url", "", "attach_time", 0, "txt", "");
        }
        return o("status", 1, "url", c.url(u.audio.getString("url")), "attach_time", u.audio.getIntValue("attach_time"),
                "txt", u.audio.getString("txt") == null ? "" : u.audio.getString("txt"));
    }

    private static JSONArray photos(Call c, Store.User u) {
        JSONArray list = new JSONArray();
        for (Object o : u.photos) {
            JSONObject photo = (JSONObject) o;
            list.add(o("id", photo.getIntValue("id"), "type", 1, "status", 1, "sort", list.size(),
                    "url", photo.getString("url"), "big_url", photo.getString("url"), "video_url", "",
                    "key", photo.getString("key"), "width", photo.getIntValue("width"), "height", photo.getIntValue("height")));
        }
        return list;
    }

    private static Object saveProfile(Call c) {
        Store.User u = c.user();
        JSONArray deleted = c.array("photo_del_ids");
        u.photos.removeIf(o -> deleted.contains(((JSONObject) o).getIntValue("id"))
                || deleted.contains(String.valueOf(((JSONObject) o).getIntValue("id"))));
        for (Object o : c.array("photos")) {
            JSONObject photo = o instanceof JSONObject ? (JSONObject) o : o("url", String.valueOf(o));
            String key = photo.getString("key") != null ? photo.getString("key") : photo.getString("url");
            u.photos.add(o("id", c.store.id(), "key", key, "url", c.url(key),
                    "width", photo.getIntValue("width"), "height", photo.getIntValue("height")));
        }
        if (c.p.containsKey("audio")) {
            u.audio = c.p.get("audio") instanceof JSONObject ? c.p.getJSONObject("audio") : null;
        }
        if (c.p.containsKey("declaration")) {
            u.declaration = c.str("declaration");
        }
        for (String key : new String[]{"gender", "birthday", "height", "weight", "education", "job", "income",
                "want_gender", "house", "car", "marital_status"}) {
            if (!c.str(key).isEmpty() && !c.str(key).equals("0")) {
                u.profile.put(key, profileText(c, key));
            }
        }
        if (c.dbl("birthday") > 0) {
            u.birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) c.dbl("birthday") * 1000));
        }
        if (c.num("gender") > 0) {
            u.gender = c.num("gender");
        }
        if (c.p.containsKey("privacy_status")) {
            u.privacy.put("privacy_status", c.num("privacy_status"));
        }
        JSONArray all = new JSONArray();
        for (Object o : photos(c, u)) {
            JSONObject photo = (JSONObject) o;
            all.add(o("url", photo.getString("url"), "big_url", photo.getString("big_url"), "video_url", "",
                    "key", photo.getString("key"), "width", photo.getIntValue("width"), "height", photo.getIntValue("height")));
        }
        return o("all_photos", all, "share_txt", u.username + "的交友资料");
    }

    /**
     * A make-friends field as the edit screen shows it again: the app sends codes (gender 1 or 2,
     * the birthday in seconds, height and weight in cm and kg, 149 and 39 for "below", the others
     * as the 1-based position in the app's string arrays).
     */
    private static String profileText(Call c, String key) {
        int code = c.num(key);
        switch (key) {
            case "gender":
                return c.store.strings.get(code == 2 ? "sex_two" : "sex_one");
            case "birthday":
                return new SimpleDateFormat("yyyy/MM/dd").format(new Date((long) c.dbl(key) * 1000));
            case "height":
                return code == 149 ? "150CM以下" : code + "CM";
            case "weight":
                return code == 39 ? "40KG以下" : code + "KG";
            default:
                String name = key.equals("job") ? "profession" : key.equals("want_gender") ? "hope"
                        : key.equals("marital_status") ? "feeling" : key;
                List<String> items = appArray(name);
                return code >= 1 && code <= items.size() ? items.get(code - 1) : c.str(key);
        }
    }

    /** A string array of the app's res/values/arrays.xml (next to the app's java sources). */
    private static List<String> appArray(String name) {
        File file = new File(new File(System.getProperty("backend.src", "src/main/java")).getAbsoluteFile().getParentFile(),
                "res/values/arrays.xml");
        List<String> items = new ArrayList<>();
        try {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string-array name=\"" + name + "\">(.*?)</string-array>", Pattern.DOTALL).matcher(xml);
            if (m.find()) {
                Matcher item = Pattern.compile("<item>(.*?)</item>").matcher(m.group(1));
                while (item.find()) {
                    items.add(item.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    private static Object privacy(Call c, String key) {
        c.user().privacy.put(key, c.num("val"));
        return o("is_success", true);
    }

    /** Type 0 who may see my posts, 1 how long back they may look. */
    private static Object privacyCounter(Call c) {
        String key = c.num("type") == 0 ? "user_list_who" : "user_list_how_long";
        c.user().privacy.put(key, c.num("val"));
        return o("is_success", true);
    }

    private static Object showName(Call c) {
        Store.User me = c.user();
        Store.User u = target(c, "follower_id");
        if (!me.follows.containsKey(u.uid)) {
            throw Call.fail("只能给关注的人设置备注");
        }
        me.follows.put(u.uid, c.str("show_name"));
        c.text = "设置成功";
        return null;
    }

    // ---------------------------------------------------------------- meet and likes

    private static List<Store.User> likeList(Call c, Store.User me, int type) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : c.store.users.values()) {
            boolean likesMe = u.meetLikes.contains(me.uid);
            boolean iLike = me.meetLikes.contains(u.uid);
            if ((type == 0 && likesMe) || (type == 1 && iLike) || (type == 2 && likesMe && iLike)) {
                list.add(u);
            }
        }
        return list;
    }

    /** Type 0 who likes me, 1 whom I like, 2 both. */
    private static Object meet(Call c) {
        Store.User me = c.user();
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(likeList(c, me, c.num("type")), c.page(), 20)) {
            items.add(o("user_id", u.uid, "user_name", u.username, "avatar", Views.avatar(c, u),
                    "age", age(u.birthday), "height", u.profile.getString("height") == null ? "" : u.profile.getString("height"),
                    "distance", distance(me, u), "is_vip", 0, "tags", Views.tags(u)));
        }
        return items;
    }

    private static Object unlikeMeet(Call c) {
        c.user().meetLikes.remove(c.num("uid"));
        return null;
    }

    private static Object likesOfUser(Call c) {
        Store.User u = target(c, "uid");
        return likeItems(c, likeList(c, u, 1));
    }

    private static Object likes(Call c) {
        return likeItems(c, likeList(c, c.user(), c.num("type")));
    }

    private static JSONArray likeItems(Call c, List<Store.User> list) {
        JSONArray items = new JSONArray();
        for (Store.User u : Views.page(list, c.page(), 20)) {
            items.add(o("uid", u.uid, "username", u.username, "avatar", Views.avatar(c, u), "direct", Views.userDirect(c, u)));
        }
        return items;
    }

    static String age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return "";
        }
        try {
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The distance between two users' last positions, e.g. "1.2km"; "" when one is unknown. */
    static String distance(Store.User a, Store.User b) {
        if (a.locatedAt == 0 || b.locatedAt == 0) {
            return "";
        }
        double km = kilometres(a.lat, a.lng, b.lat, b.lng);
        return km < 1 ? (int) (km * 1000) + "m" : String.format("%.1fkm", km);
    }

    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---------------------------------------------------------------- a user's posts

    /** Whether the viewer may see u's posts: user_list_who 0 all, 1 signed in, 2 follows or fans, 3 followed by u, 4 only u. */
    private static boolean mayList(Call c, Store.User u) {
        if (c.me == u) {
            return true;
        }
        boolean iFollow = c.me != null && c.me.follows.containsKey(u.uid);
        boolean uFollows = c.me != null && u.follows.containsKey(c.me.uid);
        switch (u.privacy.getIntValue("user_list_who")) {
            case 1:
                return c.me != null;
            case 2:
                return iFollow || uFollows;
            case 3:
                return uFollows;
            case 4:
                return false;
            default:
                return true;
        }
    }

    /** The oldest time shown by user_list_how_long: 0 all, 1 half a year, 2 a month, 3 ten days. */
    private static long shownSince(Call c, Store.User u) {
        int days = new int[]{0, 182, 30, 10}[Math.max(0, Math.min(3, u.privacy.getIntValue("user_list_how_long")))];
        return c.me == u || days == 0 ? 0 : System.currentTimeMillis() - days * 24 * 60 * Store.MINUTE;
    }

    /**
     * ResultUserDynamicEntity: u's threads (source 0) and pai posts (source 1), newest first, older
     * than the last ids seen. Day and month go on the first post of a day, the year on the first
     * post of an earlier year.
     */
    private static Object dynamics(Call c) {
        Store.User u = target(c, "uid");
        JSONArray items = new JSONArray();
        if (!mayList(c, u)) {
            return items;
        }
        List<Object[]> all = new ArrayList<>();
        for (Store.Thread t : Views.liveThreads(c.store)) {
            if (t.uid == u.uid) {
                all.add(new Object[]{t.time, t.tid, t});
            }
        }
        for (Store.Pai p : Views.livePais(c.store)) {
            if (p.uid == u.uid) {
                all.add(new Object[]{p.time, p.id, p});
            }
        }
        all.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
        int before = 0;
        for (int id : new int[]{c.num("last_post_id"), c.num("last_side_id")}) {
            before = id > 0 && (before == 0 || id < before) ? id : before;
        }
        String thisYear = new SimpleDateFormat("yyyy").format(new Date());
        String year = c.str("last_year").isEmpty() ? thisYear : c.str("last_year");
        String day = "";
        for (Object[] e : all) {
            long time = (Long) e[0];
            if ((before > 0 && (Integer) e[1] >= before) || time < shownSince(c, u) || items.size() >= 20) {
                continue;
            }
            String y = new SimpleDateFormat("yyyy").format(new Date(time));
            String d = Views.date(time);
            JSONObject item = o("show_year", y.equals(year) ? "" : y,
                    "date_day", d.equals(day) ? "" : new SimpleDateFormat("dd").format(new Date(time)),
                    "date_month", d.equals(day) ? "" : new SimpleDateFormat("M月").format(new Date(time)));
            year = y;
            day = d;
            JSONArray pics = new JSONArray();
            JSONArray video = new JSONArray();
            if (e[2] instanceof Store.Thread) {
                Store.Thread t = (Store.Thread) e[2];
                for (String url : t.images) {
                    pics.add(o("num", String.valueOf(t.images.size()), "url", url, "big_url", url));
                }
                item.putAll(o("tid", t.tid, "authorid", t.uid, "source", 0, "subject", t.subject,
                        "content", Views.cut(Views.plain(t.content), 60), "direct", Views.threadDirect(c, t),
                        "hits", String.valueOf(t.hits), "is_liked", c.me != null && t.likes.contains(c.me.uid) ? 1 : 0,
                        "pingcount", t.likes.size()));
            } else {
                Store.Pai p = (Store.Pai) e[2];
                for (Object a : p.attaches) {
                    String url = ((JSONObject) a).getString("url");
                    pics.add(o("num", String.valueOf(p.attaches.size()), "url", url, "big_url", url));
                }
                if (p.video != null) {
                    video.add(o("url", p.video.getString("url"), "video_url", p.video.getString("url")));
                }
                item.putAll(o("tid", p.id, "authorid", p.uid, "source", 1, "subject", "", "content", p.content,
                        "direct", Views.paiDirect(c, p), "hits", String.valueOf(p.views),
                        "is_liked", c.me != null && p.likes.contains(c.me.uid) ? 1 : 0, "pingcount", p.likes.size()));
            }
            item.put("attaches", pics);
            item.put("video", video);
            items.add(item);
        }
        return items;
    }

    /** ForumListActivityEntity.DataEntity: type 1 the threads the user started, 2 those the user replied to, from offset on. */
    private static Object myThreads(Call c) {
        Store.User me = c.user();
        List<Store.Thread> list = new ArrayList<>();
        for (Store.Thread t : Views.liveThreads(c.store)) {
            boolean replied = false;
            for (Store.Post p : t.posts) {
                replied |= p.uid == me.uid;
            }
            if (c.num("type") == 2 ? replied : t.uid == me.uid) {
                list.add(t);
            }
        }
        int from = Math.min(list.size(), Math.max(0, c.num("offset")));
        JSONArray rows = new JSONArray();
        for (Store.Thread t : list.subList(from, Math.min(list.size(), from + 20))) {
            Store.User u = c.store.user(t.uid);
            Store.Forum f = c.store.forum(t.fid);
            JSONArray imgs = new JSONArray();
            for (String url : t.images) {
                imgs.add(o("attachurl", url, "width", 0, "height", 0));
            }
            rows.add(o("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", u.username, "authorid", u.uid,
                    "postdate", Views.ago(t.time), "lastdate", Views.ago(t.lastPost), "hits", t.hits,
                    "replies", String.valueOf(t.posts.size()), "icon", Views.avatar(c, u), "fname", f == null ? "" : f.name,
                    "threadtype", t.typeid, "attnum", String.valueOf(t.images.size()), "imgs", imgs));
        }
        return o("type", 0, "is_sort", 0, "top_limit", 0, "topped", new JSONArray(), "thread", rows);
    }

    /** MyPublishPaiEntity list: the pai posts the user published, or (replied) those the user replied to, newest first. */
    private static Object myPais(Call c, boolean replied) {
        Store.User me = c.user();
        List<Store.Pai> list = new ArrayList<>();
        for (Store.Pai p : Views.livePais(c.store)) {
            boolean mine = p.uid == me.uid;
            if (replied) {
                mine = false;
                for (Store.PaiReply r : Views.replies(c.store, p)) {
                    mine |= r.uid == me.uid;
                }
            }
            if (mine) {
                list.add(p);
            }
        }
        JSONArray items = new JSONArray();
        for (Store.Pai p : Views.page(list, c.page(), 20)) {
            JSONArray images = new JSONArray();
            for (Object a : p.attaches) {
                images.add(o("url", ((JSONObject) a).getString("url")));
            }
            JSONArray tags = new JSONArray();
            for (int id : p.topicIds) {
                tags.add(c.store.topics.get(id).name);
            }
            items.add(o("id", String.valueOf(p.id), "content", p.content, "tags", tags,
                    "dateline", String.valueOf(p.time / 1000), "direct", Views.paiDirect(c, p),
                    "imgstr", images.isEmpty() ? "" : "共" + images.size() + "张", "images", images,
                    "video", p.video == null ? null : o("url", p.video.getString("url"), "width", p.video.getIntValue("width"))));
        }
        return items;
    }

    /** TipMessageEntity list: the notices about the user's pai posts, newest first. */
    private static Object paiNotices(Call c) {
        Store.User me = c.user();
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : c.store.notices) {
            if (n.uid == me.uid && "pai".equals(n.belongType)) {
                list.add(0, n);
            }
        }
        JSONArray items = new JSONArray();
        for (Store.Notice n : Views.page(list, c.page(), 20)) {
            Store.User u = c.store.user(n.fromUid);
            items.add(o("title", n.title, "content", n.content.isEmpty() ? n.title : n.content, "time", Views.ago(n.time),
                    "friend_id", u.uid, "friend_name", u.username, "friend_icon", Views.avatar(c, u),
                    "reply_username", u.username, "belong_type", n.belongType, "belong_id", String.valueOf(n.belongId)));
        }
        return items;
    }
}
