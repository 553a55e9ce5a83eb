/*
 * Stands in for the app's backend (test sources only): gifts, gold, rewards, the wallet, orders
 * and red packets of the stand-in server. Nothing is ever paid: payments answer unpaid.
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pelmevex.backend.Views.o;

/**
 * Money endpoints. Gold moves only through the app's calls (the sign-up bonus, gifts, rewards,
 * moving gift income into the wallet); orders that need real money stay unpaid.
 */
final class WalletHandlers {

    /** The gold one yuan buys. */
    private static final int GOLD_PER_YUAN = 10;

    private WalletHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("GIFTS", WalletHandlers::gifts);
        r.put("SEND_GIFT", WalletHandlers::sendGift);
        r.put("LOAD_RECORD_PAGE_URL", WalletHandlers::received);
        r.put("LOAD_RECORD_LIST_URL", WalletHandlers::sent);
        r.put("LOAD_SUMMARY_URL", WalletHandlers::income);
        r.put("LOAD_TYPE_COUNT_URL", WalletHandlers::takeIncome);
        r.put("LOAD_TYPE_PAGE_URL", WalletHandlers::incomeRecords);
        r.put("LOAD_USER_RECORDS_URL", WalletHandlers::popularity);
        r.put("URL_REWARD", WalletHandlers::reward);
        r.put("LIST_BY_TYPE", WalletHandlers::rewardRank);
        r.put("TYPE_LIST", WalletHandlers::rewards);
        r.put("LIST_DATA", WalletHandlers::assets);
        r.put("WALLET", WalletHandlers::wallet);
        r.put("WITHDRAW_INFO", WalletHandlers::withdrawInfo);
        r.put("WITHDRAW", WalletHandlers::withdraw);
        r.put("ORDER_DETAIL", WalletHandlers::orderDetail);
        r.put("RECHARGE_GOLD", WalletHandlers::recharge);
        r.put("EXCHANGE_GOLD", WalletHandlers::buyGold);
        r.put("ADDRESS_LIST", WalletHandlers::addresses);
        r.put("SAVE_ADDRESS", WalletHandlers::saveAddress);
        r.put("DELETE_ADDRESS", WalletHandlers::deleteAddress);
        r.put("PAY_ORDER", c -> {
            order(c, "order_id");
            throw Call.fail("暂不支持支付，订单未支付");
        });
        r.put("UPDATE_ORDER_RESULT", c -> {
            order(c, "order_id");
            throw Call.fail("订单未支付");
        });
        r.put("CANCEL_ORDER", c -> {
            order(c, "id").status = 2;
            c.text = "订单已取消";
            return null;
        });
        r.put("SEND_PACKAGE", WalletHandlers::sendPacket);
        r.put("PACKAGE_LIST", WalletHandlers::packetDetail);
        r.put("RECEIVE_PACKAGE", WalletHandlers::receivePacket);
        r.put("PAGE_BY_TYPE", WalletHandlers::packets);
        r.put("OPEN_ENVELOPE_URL", c -> {
            throw Call.fail("红包不存在");
        });
    }

    /** Adds amount (negative takes) to a user's gold, cash or gift income, records it and tells the user's Messages tab. */
    static void move(Call c, Store.User u, int kind, long amount, String source, String desc, int otherUid, int targetId) {
        if (amount == 0) {
            return;
        }
        if (kind == Store.Record.GOLD) {
            u.gold += amount;
        } else if (kind == Store.Record.GIFT) {
            u.giftGold += amount;
        } else {
            u.cashCents += amount;
        }
        Store.Record r = new Store.Record(c.store.id(), u.uid, kind, amount, source, desc, otherUid, targetId);
        c.store.records.add(r);
        Im.notice(u.uid, "wallet", desc + " " + amount(c, r));
    }

    /** A record's amount with its sign and unit. */
    private static String amount(Call c, Store.Record r) {
        return (r.amount > 0 ? "+" : "-") + (r.kind == Store.Record.CASH ? Views.money(Math.abs(r.amount)) + "元"
                : Math.abs(r.amount) + goldName(c) + (r.kind == Store.Record.GIFT ? "（礼物收入）" : ""));
    }

    static String goldName(Call c) {
        return c.store.config().getString("gold_name");
    }

    // ---------------------------------------------------------------- gifts

    static JSONObject gift(Call c, int gid) {
        for (Object o : c.store.seed.getJSONArray("gifts")) {
            if (((JSONObject) o).getIntValue("gid") == gid) {
                return (JSONObject) o;
            }
        }
        throw Call.fail("礼物不存在");
    }

    private static Object gifts(Call c) {
        JSONArray list = new JSONArray();
        for (Object o : c.store.seed.getJSONArray("gifts")) {
            JSONObject g = (JSONObject) o;
            int hot = 0;
            for (Store.GiftRecord r : c.store.giftRecords) {
                hot += r.gift.getIntValue("gid") == g.getIntValue("gid") ? r.num : 0;
            }
            list.add(o("gid", g.getIntValue("gid"), "name", g.getString("name"), "cover", c.picture(g.getString("cover")),
                    "type", g.getIntValue("type"), "gold", g.getIntValue("gold"), "cash", g.getString("cash"), "hot", hot));
        }
        return o("gold", c.me == null ? "0" : String.valueOf(c.me.gold), "gifts", list);
    }

    /**
     * A gold gift is paid from the sender's gold (815 when short), credits the receiver's gift
     * income and answers is_pay 1 (paid); a cash gift becomes an order to pay (is_pay 0), which is
     * never paid here.
     */
    private static Object sendGift(Call c) {
        Store.User me = c.user();
        Store.User to = UserHandlers.target(c, "to_uid");
        JSONObject g = gift(c, c.num("gid"));
        int num = Math.max(1, c.num("num"));
        if (to == me) {
            throw Call.fail("不能给自己送礼物");
        }
        if (g.getIntValue("gold") == 0) {
            long cents = new BigDecimal(g.getString("cash")).movePointRight(2).longValue() * num;
            Store.Order order = new Store.Order(c.store.id(), me.uid, g.getString("name") + " x" + num, cents);
            c.store.orders.put(order.id, order);
            return o("is_pay", 0, "order_id", order.id);
        }
        int cost = g.getIntValue("gold") * num;
        if (me.gold < cost) {
            throw Call.fail(815, goldName(c) + "不足");
        }
        move(c, me, Store.Record.GOLD, -cost, "gift", "送礼物给 " + to.username, to.uid, c.num("target_id"));
        move(c, to, Store.Record.GIFT, cost * c.store.config().getIntValue("gift_income_percent") / 100, "gift",
                "收到 " + me.username + " 的礼物 " + g.getString("name") + " x" + num, me.uid, c.num("target_id"));
        c.store.giftRecords.add(new Store.GiftRecord(c.store.id(), me.uid, to.uid, g, num, c.num("type"), c.num("target_id")));
        c.text = "赠送成功";
        return o("is_pay", 1, "order_id", 0);
    }

    private static JSONObject giftLog(Call c, Store.GiftRecord r, Store.User other) {
        return o("id", r.id, "uid", other.uid, "username", other.username, "avatar", Views.avatar(c, other),
                "gift_name", r.gift.getString("name"), "cover", c.picture(r.gift.getString("cover")), "num", r.num,
                "gold", r.num * r.gift.getIntValue("gold"), "time", Views.ago(r.time));
    }

    private static List<Store.GiftRecord> giftsOf(Call c, Store.User u, boolean received) {
        List<Store.GiftRecord> list = new ArrayList<>();
        for (Store.GiftRecord r : c.store.giftRecords) {
            if ((received ? r.to : r.from) == u.uid) {
                list.add(0, r);
            }
        }
        return list;
    }

    private static Object received(Call c) {
        Store.User me = c.user();
        List<Store.GiftRecord> list = giftsOf(c, me, true);
        int count = 0;
        for (Store.GiftRecord r : list) {
            count += r.num;
        }
        JSONArray log = new JSONArray();
        for (Store.GiftRecord r : Views.page(list, c.page(), 20)) {
            log.add(giftLog(c, r, c.store.user(r.from)));
        }
        return o("gifts_num", String.valueOf(count), "cash", Views.money(me.giftCashCents), "gold", String.valueOf(me.giftGold),
                "cash_convert", me.giftCashCents > 0 ? 1 : 0, "gold_convert", me.giftGold > 0 ? 1 : 0, "pay_enable", 0, "log", log);
    }

    private static Object sent(Call c) {
        Store.User me = c.user();
        List<Store.GiftRecord> list = giftsOf(c, me, false);
        Map<String, Integer> byCover = new LinkedHashMap<>();
        for (Store.GiftRecord r : list) {
            byCover.merge(r.gift.getString("cover"), r.num, Integer::sum);
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, Integer> e : byCover.entrySet()) {
            items.add(o("cover", c.picture(e.getKey()), "num", e.getValue()));
        }
        JSONArray log = new JSONArray();
        for (Store.GiftRecord r : Views.page(list, c.page(), 20)) {
            log.add(giftLog(c, r, c.store.user(r.to)));
        }
        return o("items", c.page() == 1 ? items : new JSONArray(), "log", log);
    }

    private static Object income(Call c) {
        Store.User me = c.user();
        return o("cash", o("num", Views.money(me.giftCashCents), "is_open", me.giftCashCents > 0 ? 1 : 0, "text", "转入余额"),
                "gold", o("num", String.valueOf(me.giftGold), "is_open", me.giftGold > 0 ? 1 : 0, "text", "转入" + goldName(c)));
    }

    /** Moves the gift income into the wallet: type 1 the cash, 2 the gold. */
    private static Object takeIncome(Call c) {
        Store.User me = c.user();
        if (c.num("type") == 1) {
            if (me.giftCashCents <= 0) {
                throw Call.fail("没有可转入的收入");
            }
            long cents = me.giftCashCents;
            me.giftCashCents = 0;
            move(c, me, Store.Record.CASH, cents, "income", "礼物收入转入余额", 0, 0);
            return o("title", "转入成功", "msg", Views.money(cents) + "元已转入余额");
        }
        if (me.giftGold <= 0) {
            throw Call.fail("没有可转入的收入");
        }
        int gold = me.giftGold;
        me.giftGold = 0;
        move(c, me, Store.Record.GOLD, gold, "income", "礼物收入转入" + goldName(c), 0, 0);
        return o("title", "转入成功", "msg", gold + goldName(c) + "已转入");
    }

    private static Object incomeRecords(Call c) {
        Store.User me = c.user();
        int kind = c.num("type") == 1 ? Store.Record.CASH : Store.Record.GOLD;
        List<Store.Record> list = new ArrayList<>();
        long total = 0;
        for (Store.Record r : c.store.records) {
            if (r.uid == me.uid && r.kind == kind && "income".equals(r.source)) {
                list.add(0, r);
                total += r.amount;
            }
        }
        JSONArray items = new JSONArray();
        for (Store.Record r : Views.page(list, c.page(), 20)) {
            items.add(o("title", r.desc, "money", kind == Store.Record.CASH ? Views.money(r.amount) : String.valueOf(r.amount),
                    "time", Views.time(r.time)));
        }
        return o("total", kind == Store.Record.CASH ? Views.money(total) : String.valueOf(total), "list", items);
    }

    /** The users who gave uid the most gift gold; user_send is my own place. */
    private static Object popularity(Call c) {
        Store.User u = UserHandlers.target(c, "uid");
        Map<Integer, Integer> byUser = new LinkedHashMap<>();
        for (Store.GiftRecord r : c.store.giftRecords) {
            if (r.to == u.uid) {
                byUser.merge(r.from, r.num * r.gift.getIntValue("gold"), Integer::sum);
            }
        }
        List<Integer> uids = new ArrayList<>(byUser.keySet());
        uids.sort(Comparator.comparingInt(uid -> -byUser.get(uid)));
        JSONArray rank = new JSONArray();
        for (int uid : Views.page(uids, c.page(), 20)) {
            rank.add(o("rank", uids.indexOf(uid) + 1, "avatar", Views.avatar(c, c.store.user(uid)), "hot", byUser.get(uid), "is_vip", 0));
        }
        JSONObject mine = c.me == null ? null : o("rank", uids.indexOf(c.me.uid) + 1, "avatar", Views.avatar(c, c.me),
                "hot", byUser.getOrDefault(c.me.uid, 0), "is_vip", 0);
        return o("rank", rank, "hot_king", uids.isEmpty() ? "" : c.store.user(uids.get(0)).username, "user_send", mine);
    }

    // ---------------------------------------------------------------- rewards

    private static Object reward(Call c) {
        Store.User me = c.user();
        Store.User to = c.store.user(c.num("touid"));
        if (to == null) {
            throw Call.fail("打赏对象不存在");
        }
        if (to == me) {
            throw Call.fail("不能打赏自己");
        }
        int gold = (int) c.dbl("gold");
        if (gold <= 0) {
            throw Call.fail("请输入打赏金额");
        }
        if (me.gold < gold) {
            throw Call.fail(815, goldName(c) + "不足");
        }
        String desc = c.str("desc").isEmpty() ? "打赏" : c.str("desc");
        move(c, me, Store.Record.GOLD, -gold, "reward", desc, to.uid, c.num("targetid"));
        move(c, to, Store.Record.GOLD, gold, "reward", desc, me.uid, c.num("targetid"));
        c.text = "打赏成功";
        return null;
    }

    /** Who rewarded thing id (e.g. a thread) most. */
    private static Object rewardRank(Call c) {
        Map<Integer, Long> byUser = new LinkedHashMap<>();
        for (Store.Record r : c.store.records) {
            if ("reward".equals(r.source) && r.amount < 0 && r.targetId == c.num("id")) {
                byUser.merge(r.uid, -r.amount, Long::sum);
            }
        }
        List<Integer> uids = new ArrayList<>(byUser.keySet());
        uids.sort(Comparator.comparingLong(uid -> -byUser.get(uid)));
        JSONArray list = new JSONArray();
        for (int uid : Views.page(uids, c.page(), 20)) {
            Store.User u = c.store.user(uid);
            list.add(o("uid", u.uid, "username", u.username, "avatar", Views.avatar(c, u), "amount", byUser.get(uid) + goldName(c)));
        }
        return o("list", list);
    }

    /** Rewards received (type 1) or given (type 2). */
    private static Object rewards(Call c) {
        Store.User me = c.user();
        List<Store.Record> list = new ArrayList<>();
        for (Store.Record r : c.store.records) {
            if (r.uid == me.uid && "reward".equals(r.source) && (c.num("type") == 1) == (r.amount > 0)) {
                list.add(0, r);
            }
        }
        JSONArray items = new JSONArray();
        for (Store.Record r : Views.page(list, c.page(), 20)) {
            Store.User other = c.store.user(r.otherUid);
            items.add(o("username", other.username, "avatar", Views.avatar(c, other), "vip", 0, "date", Views.time(r.time),
                    "desc", r.desc, "amount", (r.amount > 0 ? "+" : "") + r.amount, "sourcetype", 0, "sourceid", r.targetId,
                    "sourcelink", ""));
        }
        return items;
    }

    /** The movements of the gold (type 1) or the cash (type 2). */
    private static Object assets(Call c) {
        Store.User me = c.user();
        int kind = c.num("type") == 2 ? Store.Record.CASH : Store.Record.GOLD;
        List<Store.Record> list = new ArrayList<>();
        for (Store.Record r : c.store.records) {
            if (r.uid == me.uid && r.kind == kind) {
                list.add(0, r);
            }
        }
        JSONArray items = new JSONArray();
        for (Store.Record r : Views.page(list, c.page(), 20)) {
            String amount = kind == Store.Record.CASH ? Views.money(Math.abs(r.amount)) : String.valueOf(Math.abs(r.amount));
            items.add(o("title", r.desc, "amount", (r.amount > 0 ? "+" : "-") + amount, "time", Views.time(r.time)));
        }
        return items;
    }

    // ---------------------------------------------------------------- wallet

    /** The wallet; its tip asks for a pay password (tips_type 2) while none is set. */
    private static Object wallet(Call c) {
        Store.User me = c.user();
        JSONObject cfg = c.store.config();
        return o("balance", Views.money(me.cashCents), "gold", String.valueOf(me.gold), "gold_name", goldName(c),
                "gold_store_name", goldName(c) + "商城", "cash", 1, "charge", 1, "pay", 1, "gift", 1, "buy_gold", 1,
                "buy_gold_str", "1元可购买" + GOLD_PER_YUAN + goldName(c), "buy_gold_cash", Views.money(100 / GOLD_PER_YUAN), "record", "",
                "tips", me.payPassword.isEmpty() ? "为了您的资金安全，请设置支付密码，去设置" : cfg.getString("wallet_tips"),
                "tips_type", me.payPassword.isEmpty() ? 2 : 3);
    }

    /** The page at the base settings' wallet_url: the records of the user the web view's cookie names. */
    static Object walletPage(Call c) {
        Matcher m = Pattern.compile("(?:^|;\\s*)bbstoken=([^;]+)").matcher(c.fields.getOrDefault("Cookie", ""));
        Store.User me = m.find() ? c.store.user(c.store.tokens.getOrDefault(m.group(1), 0)) : null;
        if (me == null) {
            return BackendServer.Raw.html(ForumHandlers.page("我的钱包", "<p class=\"none\">请先登录</p>"));
        }
        StringBuilder body = new StringBuilder("<h1>我的钱包</h1><p class=\"meta\">余额 " + Views.money(me.cashCents) + "元 · "
                + me.gold + goldName(c) + "</p>");
        for (int i = c.store.records.size() - 1; i >= 0; i--) {
            Store.Record r = c.store.records.get(i);
            if (r.uid == me.uid) {
                body.append("<div class=\"reply\">").append(ForumHandlers.esc(r.desc)).append("<p class=\"meta\">")
                        .append(amount(c, r)).append(" · ").append(Views.time(r.time)).append("</p></div>");
            }
        }
        return BackendServer.Raw.html(ForumHandlers.page("我的钱包", body.toString()));
    }

    /** Withdrawal to WeChat and to Alipay are both open; nickname is the bound WeChat, if any. */
    private static Object withdrawInfo(Call c) {
        Store.User me = c.user();
        JSONObject cfg = c.store.config();
        return o("is_ali", 1, "account", "", "ali_nickname", "", "balance", Views.money(me.cashCents),
                "min", cfg.getDoubleValue("withdraw_min"), "max", Views.money(cfg.getLongValue("withdraw_max") * 100), "fee", 0.0, "fee_min", 0.0,
                "fee_max", 0.0, "is_wx", 1, "nickname", me.third.containsKey("wx") ? me.username : "", "phone", me.phone.isEmpty() ? 0 : 1,
                "pwd", me.payPassword.isEmpty() ? 0 : 1, "tips", cfg.getString("withdraw_tips"));
    }

    private static Object withdraw(Call c) {
        Store.User me = c.user();
        if (me.phone.isEmpty()) {
            throw Call.fail("请先绑定手机号");
        }
        if (me.payPassword.isEmpty() || !me.payPassword.equals(c.str("key"))) {
            throw Call.fail("支付密码错误");
        }
        long cents = new BigDecimal(c.str("amt").isEmpty() ? "0" : c.str("amt")).movePointRight(2).longValue();
        JSONObject cfg = c.store.config();
        if (cents < cfg.getDoubleValue("withdraw_min") * 100 || cents > cfg.getLongValue("withdraw_max") * 100 || cents > me.cashCents) {
            throw Call.fail("提现金额不正确");
        }
        throw Call.fail("提现暂不可用");
    }

    static Store.Order order(Call c, String key) {
        Store.User me = c.user();
        Store.Order o = c.store.orders.get(c.num(key));
        if (o == null || o.uid != me.uid) {
            throw Call.fail("订单不存在");
        }
        return o;
    }

    private static Object orderDetail(Call c) {
        Store.Order order = order(c, "order_id");
        return o("order_id", order.id, "title", order.title, "money", Views.money(order.cents),
                "status", order.status, "address", myAddresses(c));
    }

    /** A new unpaid order of the user; its id is what PayActivity pays. */
    private static Object newOrder(Call c, String title, long cents) {
        Store.Order order = new Store.Order(c.store.id(), c.user().uid, title, cents);
        c.store.orders.put(order.id, order);
        return o("order_id", order.id);
    }

    /** Recharging the balance: an order for amount yuan; the balance grows only once it is paid. */
    private static Object recharge(Call c) {
        c.user();
        long cents = Math.round(c.dbl("amount") * 100);
        if (cents <= 0) {
            throw Call.fail("请输入充值金额");
        }
        return newOrder(c, "余额充值", cents);
    }

    /** Buying gold: an order at GOLD_PER_YUAN gold a yuan; the gold arrives only once it is paid. */
    private static Object buyGold(Call c) {
        c.user();
        int gold = c.num("gold");
        if (gold <= 0) {
            throw Call.fail("请输入购买数量");
        }
        return newOrder(c, "购买" + gold + goldName(c), (long) gold * 100 / GOLD_PER_YUAN);
    }

    // ---------------------------------------------------------------- shipping addresses

    /** My addresses, the default one first. */
    private static JSONArray myAddresses(Call c) {
        Store.User me = c.user();
        JSONArray list = new JSONArray();
        for (JSONObject a : c.store.addresses.values()) {
            if (a.getIntValue("uid") == me.uid) {
                JSONObject item = o("aid", a.getIntValue("aid"), "name", a.getString("name"), "mobile", a.getString("mobile"),
                        "province", a.getString("province"), "city", a.getString("city"), "area", a.getString("area"),
                        "detail", a.getString("detail"), "is_default", a.getIntValue("is_default"));
                list.add(a.getIntValue("is_default") == 1 ? 0 : list.size(), item);
            }
        }
        return list;
    }

    private static Object addresses(Call c) {
        return myAddresses(c);
    }

    private static Object saveAddress(Call c) {
        Store.User me = c.user();
        if (c.str("name").isEmpty() || c.str("mobile").isEmpty() || c.str("detail").isEmpty()) {
            throw Call.fail("请填写收货人、手机号和详细地址");
        }
        if (c.num("is_default") == 1) {
            for (JSONObject a : c.store.addresses.values()) {
                if (a.getIntValue("uid") == me.uid) {
                    a.put("is_default", 0);
                }
            }
        }
        int aid = c.store.id();
        c.store.addresses.put(aid, o("aid", aid, "uid", me.uid, "name", c.str("name"), "mobile", c.str("mobile"),
                "province", c.str("province"), "city", c.str("city"), "area", c.str("area"), "detail", c.str("detail"),
                "is_default", c.num("is_default")));
        c.text = "保存成功";
        return o("aid", aid);
    }

    private static Object deleteAddress(Call c) {
        Store.User me = c.user();
        JSONObject a = c.store.addresses.get(c.num("aid"));
        if (a == null || a.getIntValue("uid") != me.uid) {
            throw Call.fail("地址不存在");
        }
        c.store.addresses.remove(c.num("aid"));
        c.text = "删除成功";
        return null;
    }

    // ---------------------------------------------------------------- red packets

    private static Object sendPacket(Call c) {
        Store.User me = c.user();
        int num = c.num("num");
        long cents = new BigDecimal(c.str("sum").isEmpty() ? "0" : c.str("sum")).movePointRight(2).longValue();
        JSONObject cfg = c.store.config();
        if (num < 1 || num > cfg.getIntValue("package_num_max")) {
            throw Call.fail("红包个数不正确");
        }
        if (cents < num || cents > num * Math.round(cfg.getDoubleValue("package_max") * 100)) {
            throw Call.fail("红包金额不正确");
        }
        Store.Order order = new Store.Order(c.store.id(), me.uid, "红包", cents);
        c.store.orders.put(order.id, order);
        Store.Packet p = new Store.Packet(c.store.id(), me.uid, c.num("type"), c.num("source"), c.num("source_id"), num, cents,
                c.str("msg").isEmpty() ? "恭喜发财，大吉大利" : c.str("msg"), order.id);
        c.store.packets.put(p.id, p);
        return o("order_id", order.id, "package_id", p.id);
    }

    static Store.Packet packet(Call c) {
        Store.Packet p = c.store.packets.get(c.num("package_id"));
        if (p == null) {
            throw Call.fail("红包不存在");
        }
        return p;
    }

    private static Object packetDetail(Call c) {
        Store.Packet p = packet(c);
        Store.User u = c.store.user(p.uid);
        boolean paid = c.store.orders.get(p.orderId).status == 1;
        return o("bottom", paid ? "" : "红包尚未支付", "user_id", u.uid, "username", u.username, "avatar", Views.avatar(c, u),
                "msg", p.msg, "amt", Views.money(p.cents), "summary", p.num + "个红包共" + Views.money(p.cents) + "元",
                "type", p.type, "users", new JSONArray());
    }

    /** Status 4: the packet's order is not paid, so there is nothing to take. */
    private static Object receivePacket(Call c) {
        c.user();
        packet(c);
        return o("status", 4, "msg", "红包尚未支付，无法领取");
    }

    /** The packets I took (type 1) or sent (type 2); none are paid, so none were taken. */
    private static Object packets(Call c) {
        Store.User me = c.user();
        JSONArray list = new JSONArray();
        long sum = 0;
        int num = 0;
        if (c.num("type") == 2) {
            for (Store.Packet p : c.store.packets.values()) {
                if (p.uid == me.uid) {
                    Store.Order order = c.store.orders.get(p.orderId);
                    list.add(0, o("type", p.source, "title", p.msg, "time", Views.time(p.time), "amt", Views.money(p.cents),
                            "state", order.status == 2 ? "已取消" : "未支付", "direct", Views.direct(c, "redpacket", "pid=" + p.id)));
                    sum += p.cents;
                    num++;
                }
            }
        }
        return o("sum", Views.money(sum), "num", String.valueOf(num), "list", Views.page(list, c.page(), 20));
    }
}
