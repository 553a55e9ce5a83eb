/*
 * A flat settings holder of int switches, String links and texts, int and float limits, and one
 * list of QfAdEntity entries. It has no base class and no nested types. Each field has its own
 * getter and setter, and no value is checked or converted. Until set, ints read 0, floats 0.0f and
 * references null, so code reading a setting that was never filled gets those defaults.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.QfAdEntity;

import java.util.List;

/**
 * The app's base settings from the backend: switches, links, defaults and red packet limits.
 */
public class BaseSettingDataEntity {
    /**
     * The int flags from login_status through open_national are stored as received. No constants
     * or booleans here define which numbers mean on, so a flag never set reads 0.
     */
    private int login_status;
    private int is_admin;
    private int open_happy_dns;
    private int use_x5_core;
    private int open_pay;
    private int open_phone_reg;
    private int open_national;
    /**
     * Country and prefix are two independent Strings, and setting one leaves the other unchanged.
     */
    private String default_national_country;
    private String default_national_prefix;
    /**
     * An int id next to default_fname as its text; the two are set separately and nothing keeps
     * them in step.
     */
    private int default_fid;
    private String default_fname;
    /**
     * The URL fields down to js_android_url are plain Strings with no parsing or validation, so a
     * null or empty value reaches callers as it is.
     */
    private String search_url;
    private String mall_url;
    private String gold_url;
    /**
     * A String, so comparing versions needs parsing: as text, "1.10" sorts before "1.9".
     */
    private String js_version;
    private String js_android_url;
    /**
     * An int, while admin_username and admin_icon are Strings; all three are set one by one.
     */
    private int admin_uid;
    private String admin_username;
    private String admin_icon;
    /**
     * Share red packet settings: a count as an int, then max and min amounts as floats. The class
     * stores whatever pair it gets, so code using them must not assume min is at most max.
     */
    private int package_share_num;
    /**
     * Float amounts such as 0.1f have no exact binary value, so money totals built from these need
     * rounding before display or comparison.
     */
    private float package_share_max;
    private float package_share_min;
    /**
     * The chat settings mirror the share settings field for field: an int count, then float max
     * and min.
     */
    private int package_chat_num;
    private float package_chat_max;
    private float package_chat_min;
    /**
     * Display texts kept as given; null when unset.
     */
    private String gold_name;
    private String gold_unit;
    /**
     * Two more plain String links, unvalidated like the others.
     */
    private String wallet_url;
    private String friend_block_url;
    /**
     * The ints from title_required through third_login_mode are further switches or modes, stored
     * as received and 0 when unset.
     */
    private int title_required;
    private int open_red_packet;
    private int share_reward;
    private int friend_block_mode;
    private int hide_pai_blocks;
    private int open_radar;
    private int third_login_mode;
    /**
     * Limits stored as ints and 0 when unset, so code using them as caps must decide what 0 means
     * before comparing a count or a duration against them.
     */
    private int max_video_seconds;
    private int max_image_count;
    /**
     * Both compress values are floats stored as given, with no range checked here.
     */
    private float image_compress;
    private float qiniu_compress;
    /**
     * The only list field. Its getter returns the stored list itself, and it is null when unset.
     */
    private List<QfAdEntity> share_layer_top_ad;
    /**
     * Another int switch, 0 when unset.
     */
    private int open_buy_gold;
    /**
     * An int with no unit given in this class; 0 when unset.
     */
    private int package_share_expire;

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public int getUse_x5_core() {
        return use_x5_core;
    }

    public void setUse_x5_core(int use_x5_core) {
        this.use_x5_core = use_x5_core;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public int getDefault_fid() {
        return default_fid;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public String getMall_url() {
        return mall_url;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    public String getGold_url() {
        return gold_url;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getAdmin_icon() {
        return admin_icon;
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    public int getPackage_share_num() {
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    public float getPackage_share_max() {
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public float getPackage_share_min() {
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public float getPackage_chat_max() {
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public String getGold_unit() {
        return gold_unit;
    }

    public void setGold_unit(String gold_unit) {
        this.gold_unit = gold_unit;
    }

    public String getWallet_url() {
        return wallet_url;
    }

    public void setWallet_url(String wallet_url) {
        this.wallet_url = wallet_url;
    }

    public String getFriend_block_url() {
        return friend_block_url;
    }

    public void setFriend_block_url(String friend_block_url) {
        this.friend_block_url = friend_block_url;
    }

    public int getTitle_required() {
        return title_required;
    }

    public void setTitle_required(int title_required) {
        this.title_required = title_required;
    }

    public int getOpen_red_packet() {
        return open_red_packet;
    }

    public void setOpen_red_packet(int open_red_packet) {
        this.open_red_packet = open_red_packet;
    }

    public int getShare_reward() {
        return share_reward;
    }

    public void setShare_reward(int share_reward) {
        this.share_reward = share_reward;
    }

    public int getFriend_block_mode() {
        return friend_block_mode;
    }

    public void setFriend_block_mode(int friend_block_mode) {
        this.friend_block_mode = friend_block_mode;
    }

    public int getHide_pai_blocks() {
        return hide_pai_blocks;
    }

    public void setHide_pai_blocks(int hide_pai_blocks) {
        this.hide_pai_blocks = hide_pai_blocks;
    }

    public int getOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(int open_radar) {
        this.open_radar = open_radar;
    }

    public int getThird_login_mode() {
        return third_login_mode;
    }

    public void setThird_login_mode(int third_login_mode) {
        this.third_login_mode = third_login_mode;
    }

    public int getMax_video_seconds() {
        return max_video_seconds;
    }

    public void setMax_video_seconds(int max_video_seconds) {
        this.max_video_seconds = max_video_seconds;
    }

    public int getMax_image_count() {
        return max_image_count;
    }

    public void setMax_image_count(int max_image_count) {
        this.max_image_count = max_image_count;
    }

    public float getImage_compress() {
        return image_compress;
    }

    public void setImage_compress(float image_compress) {
        this.image_compress = image_compress;
    }

    public float getQiniu_compress() {
        return qiniu_compress;
    }

    public void setQiniu_compress(float qiniu_compress) {
        this.qiniu_compress = qiniu_compress;
    }

    public List<QfAdEntity> getShare_layer_top_ad() {
        return share_layer_top_ad;
    }

    public void setShare_layer_top_ad(List<QfAdEntity> share_layer_top_ad) {
        this.share_layer_top_ad = share_layer_top_ad;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }

    public int getPackage_share_expire() {
        return package_share_expire;
    }

    public void setPackage_share_expire(int package_share_expire) {
        this.package_share_expire = package_share_expire;
    }
}
