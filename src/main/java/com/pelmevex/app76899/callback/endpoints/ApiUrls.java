/*
 * Holds only compile-time String constants, so javac copies each value into the classes that use
 * it, and a changed value reaches them only when they are recompiled. Every value is a relative
 * path with no leading slash and no query part. The constants are grouped by the api class that
 * uses them, but path prefixes such as user/, code/, packet/, group/ and pai/ recur across groups.
 * Names do not always follow the paths, so trace an endpoint by its value rather than by its
 * constant's name.
 */
package com.pelmevex.app76899.callback.endpoints;

/**
 * Every backend endpoint the app calls, as a path under the host (UrlBuilder.build adds the host
 * from R.string.host). One path per constant; the backend stand-in serves exactly these.
 */
public class ApiUrls {

    // ApiRequest
    public static final String FOLLOW_URL                 = "user/follow";
    /**
     * The ApiRequest group spans the user/, list/, home/, privacy/, setting/, feedback/, chat/,
     * packet/ and gift/ prefixes, so the group name does not fix the prefix.
     */
    public static final String LOAD_PAGE_BY_TYPE_URL      = "user/friends";
    public static final String LOAD_TAB_URL               = "home/tab";
    /**
     * The four list/ paths differ only in their last segment: by-offset, by-id, page-key and
     * po-page.
     */
    public static final String LOAD_BY_OFFSET_URL         = "list/by-offset";
    public static final String LOAD_BY_ID_URL             = "list/by-id";
    public static final String LOAD_PAGE_KEY_URL          = "list/page-key";
    public static final String LOAD_PO_PAGE_URL           = "list/po-page";
    public static final String LOAD_POSTS_SINCE_URL       = "user/posts-since";
    public static final String LOAD_USER_URL              = "user/information";
    public static final String UPDATE_PROFILE_FIELD_URL   = "user/update-profile";
    /**
     * What is requested is the value: GET_BY_ID_URL reaches user/set-cover and LOAD_NOTICES_URL
     * reaches user/blacklist.
     */
    public static final String GET_BY_ID_URL              = "user/set-cover";
    public static final String LOAD_NOTICES_URL           = "user/blacklist";
    public static final String LOAD_USER_BY_NAME_URL      = "user/gold-level";
    public static final String CHECK_USER_STATUS_URL      = "user/status";
    public static final String LOAD_SETTINGS_URL          = "setting/chat";
    public static final String SET_IGNORE_ITEM_URL        = "setting/ignore";
    public static final String SUBMIT_FEEDBACK_URL        = "feedback/submit";
    public static final String UPLOAD_AVATAR_URL          = "user/upload-avatar";
    public static final String LOAD_USER_DETAIL_URL       = "user/make-friends";
    public static final String LOAD_MESSAGES_SINCE_URL    = "user/album";
    public static final String LOAD_CONFIG_URL            = "user/tags-config";
    public static final String LOAD_TAGS_URL              = "user/save-tags";
    /**
     * The four privacy/ paths share one prefix; three of them differ only in the word after
     * update-.
     */
    public static final String UPDATE_ORDER_URL           = "privacy/update-order";
    public static final String UPDATE_STATUS_URL          = "privacy/update-status";
    public static final String LOAD_HOME_URL              = "privacy/status";
    public static final String UPDATE_COUNTER_URL         = "privacy/update-counter";
    public static final String SAVE_PROFILE_URL           = "user/save-profile";
    public static final String LOAD_BANNER_URL            = "home/banner";
    public static final String LOAD_CATEGORIES_URL        = "chat/select-contacts";
    public static final String UPDATE_SHOW_NAME_URL       = "user/show-name";
    /**
     * These packet/ paths are distinct from packet/list, packet/send, packet/detail,
     * packet/receive and packet/share-list in the ApiRequest2 group, even though they share the
     * prefix.
     */
    public static final String LOAD_PAGE_URL              = "packet/activities";
    public static final String OPEN_ENVELOPE_URL          = "packet/open";
    public static final String REPORT_ENVELOPE_SOURCE_URL = "packet/report-source";
    public static final String LOAD_USER_RECORDS_URL      = "user/popularity";
    /**
     * The gift/ record and income paths are separate from gift/list and gift/send in the GiftApi
     * group.
     */
    public static final String LOAD_TARGET_RECORDS_URL    = "gift/target-records";
    public static final String LOAD_RECORD_PAGE_URL       = "gift/received";
    public static final String LOAD_RECORD_LIST_URL       = "gift/sent";
    public static final String LOAD_SUMMARY_URL           = "gift/income";
    public static final String LOAD_TYPE_COUNT_URL        = "gift/cash";
    public static final String LOAD_TYPE_PAGE_URL         = "gift/cash-detail";
    /**
     * LOAD_RANKINGS_URL requests user/refresh-token. Callers get exactly this path, whatever the
     * name suggests.
     */
    public static final String LOAD_RANKINGS_URL          = "user/refresh-token";
    public static final String SET_RADIO_USERS_URL        = "chat/radio-users";
    public static final String LOAD_RECOMMEND_URL         = "home/recommend";
    public static final String LOAD_FILTER_URL            = "user/auth-list";
    public static final String LOAD_GROUP_MEMBERS_URL     = "user/auth-show";

    // ApiRequest2
    public static final String HOME_DATA                  = "mall/home";
    /**
     * The ApiRequest2 group covers wallet/, mall/, app/, address/, order/, pay/, gold/, code/,
     * submit/ and packet/ paths.
     */
    public static final String TYPE_LIST                  = "wallet/reward-balance";
    public static final String LIST_DATA                  = "wallet/asset-balance";
    public static final String APP_CONFIG                 = "app/config";
    public static final String DETAIL_BY_ID               = "mall/detail";
    /**
     * The address/ paths form one family: detail, save, update, delete and list.
     */
    public static final String DETAIL_BY_AID              = "address/detail";
    public static final String SAVE_ADDRESS               = "address/save";
    public static final String UPDATE_ADDRESS             = "address/update";
    public static final String DELETE_ADDRESS             = "address/delete";
    public static final String ADDRESS_LIST               = "address/list";
    public static final String ORDER                      = "order/get";
    public static final String CANCEL_ORDER               = "order/cancel";
    public static final String WITHDRAW                   = "wallet/withdraw";
    public static final String WITHDRAW_RECORDS           = "wallet/withdraw-records";
    public static final String WALLET                     = "wallet/info";
    public static final String PAY_TYPES                  = "pay/types";
    public static final String ORDER_STATUS               = "order/status";
    public static final String EXCHANGE_GOLD              = "gold/exchange";
    public static final String RECHARGE_GOLD              = "gold/recharge";
    public static final String PAY_ORDER                  = "pay/order";
    public static final String CHANGE_PASSWORD            = "user/change-password";
    public static final String RESET_PASSWORD             = "user/reset-password";
    /**
     * The code/ prefix recurs across several groups: check, submit, verify, confirm, bind and send
     * here, and check-phone, check-email, verify-email, send-login-sms, send-phone, send-email,
     * verify-bound-email and config elsewhere. Because they differ only by suffix, pick one by its
     * exact value.
     */
    public static final String CHECK_CODE                 = "code/check";
    public static final String SUBMIT_VERIFY_CODE         = "code/submit";
    public static final String VERIFY_CODE                = "code/verify";
    public static final String CONFIRM_CODE               = "code/confirm";
    public static final String BIND_CODE                  = "code/bind";
    public static final String SEND_VERIFY_CODE           = "code/send";
    public static final String BIND_THIRD_PARTY           = "user/bind-third";
    public static final String ORDER_DETAIL               = "order/detail";
    public static final String CREATE_GIFT_ORDER          = "order/create-gift";
    public static final String SUBMIT_JSON                = "submit/json";
    public static final String UPDATE_ORDER_RESULT        = "order/update-result";
    public static final String PACKAGE_LIST               = "packet/list";
    public static final String SEND_PACKAGE               = "packet/send";
    public static final String PACKAGE_DETAIL             = "packet/detail";
    public static final String RECEIVE_PACKAGE            = "packet/receive";
    public static final String PAGE_BY_TYPE               = "packet/share-list";

    // CommunityApi
    public static final String URL_FEED                   = "pai/feed";
    /**
     * The CommunityApi group uses the pai/ prefix throughout, except URL_BUCKET.
     */
    public static final String URL_SEARCH_KEYWORD         = "pai/search";
    public static final String URL_PAGE                   = "pai/page";
    public static final String URL_PAGE_BY_ID             = "pai/recommend";
    public static final String URL_CARE_FEED              = "pai/care-feed";
    public static final String URL_NOTICES                = "pai/notices";
    public static final String URL_BY_TYPE                = "pai/active";
    public static final String URL_NEARBY                 = "pai/nearby";
    public static final String URL_TYPED_PAGE             = "pai/hot";
    public static final String URL_TOPIC_SUBMIT           = "pai/topic-submit";
    public static final String URL_TOPIC_POSTS            = "pai/topic-posts";
    public static final String URL_REPLIES                = "pai/replies";
    public static final String URL_SIDE_REPLIES           = "pai/side-replies";
    public static final String URL_MY_POSTS               = "pai/mine";
    public static final String URL_PUBLISH_POST           = "pai/publish";
    /**
     * URL_BUCKET lives under upload/ beside upload/token and upload/keys in the UploadApi group,
     * not under pai/.
     */
    public static final String URL_BUCKET                 = "upload/bucket";
    /**
     * URL_SIDE_POSITION is pai/side-position, while SIDE_POSITION further down is
     * thread/side-position; only the prefix tells them apart.
     */
    public static final String URL_SIDE_POSITION          = "pai/side-position";
    public static final String URL_SIDE_DETAIL            = "pai/collect";
    public static final String URL_TOPIC                  = "pai/topic";
    public static final String URL_SIDE_LIST              = "pai/side-list";
    public static final String URL_RECOMMEND              = "pai/recommend-list";
    public static final String URL_SEARCH_SIDE            = "pai/search-side";
    public static final String URL_SIDE_BY_ID             = "pai/side";
    public static final String URL_TOPIC_DETAIL           = "pai/topic-follow";
    public static final String URL_PUBLISH_REPLY          = "pai/reply";
    /**
     * URL_ITEM requests pai/delete-reply, the path beside pai/reply used for publishing.
     */
    public static final String URL_ITEM                   = "pai/delete-reply";
    public static final String URL_USERS                  = "pai/users";
    public static final String URL_ALL                    = "pai/all";
    public static final String URL_USER_INFO              = "pai/hi";
    public static final String URL_NOTIFY_READ            = "pai/chat";
    public static final String URL_NEARBY_USERS           = "pai/nearby-users";
    public static final String URL_USER_PAGE              = "pai/user-page";
    public static final String URL_FOLLOWERS              = "pai/followers";
    public static final String URL_REPORT_ACTION          = "pai/report-action";
    public static final String URL_TYPED_CURSOR           = "pai/typed-list";

    // FeedApi
    public static final String HOME_LIST                  = "home/list";

    // ForumPostApi
    public static final String POSTS_AFTER                = "home/dynamic";
    /**
     * The ForumPostApi group mixes the home/, app/, my/ and category/ prefixes. ALL_POSTS, for
     * instance, requests app/base-setting.
     */
    public static final String POST_PAGE                  = "home/activities";
    public static final String POST_PAGE_REVERSE          = "home/hot";
    public static final String ALL_POSTS                  = "app/base-setting";
    public static final String USER_POSTS                 = "my/user-likes";
    public static final String TYPE_POSTS                 = "my/type-likes";
    public static final String CREATE_CATEGORY            = "category/create";
    public static final String CATEGORY_BY_ID             = "category/get";
    public static final String DELETE_CATEGORY            = "category/delete";
    public static final String TAB_POSTS                  = "home/tab-posts";
    public static final String FEATURED                   = "home/featured";
    public static final String SID_TAG_POSTS              = "home/tag-posts";
    public static final String POST_DEFAULT               = "home/default";
    public static final String NEW_POSTS                  = "home/new-posts";

    // GiftApi
    public static final String GIFTS                      = "gift/list";
    public static final String SEND_GIFT                  = "gift/send";

    // MiscApi
    public static final String REPORT_SHARE               = "share/report";
    /**
     * The three report/type- paths differ only in their final digit; report/submit takes the
     * report itself.
     */
    public static final String REPORT_BELONG_TYPE_1       = "report/type-1";
    public static final String REPORT_BELONG_TYPE_2       = "report/type-2";
    public static final String REPORT_BELONG_TYPE_3       = "report/type-3";
    public static final String REPORT_WITH_BELONG_TYPE    = "report/submit";
    public static final String CHANNEL                    = "app/channel";
    public static final String CHECK_VERSION              = "app/check-version";
    public static final String SEARCH_BY_NAME             = "city/search";
    /**
     * City search and lookup use the city/ prefix, while FIND_BY_NAME requests weather/15days.
     */
    public static final String LOOKUP_BY_NAME             = "city/lookup";
    public static final String FIND_BY_NAME               = "weather/15days";
    public static final String UPLOAD_STATISTICS          = "statistics/upload";

    // PostApi
    public static final String SIDE_POSTS                 = "home/side-posts";
    /**
     * THREAD_POSTS requests collect/delete.
     */
    public static final String THREAD_POSTS               = "collect/delete";

    // RewardApi
    public static final String URL_REWARD                 = "reward/send";
    public static final String URL_USER_REWARD            = "reward/user";

    // SocialApi
    public static final String FIND_NEARBY_USERS          = "nearby/users";
    /**
     * The SocialApi group spans the nearby/, notice/, code/, chat/, event/, rank/ and group/
     * prefixes.
     */
    public static final String FIND_NEARBY_FRIENDS        = "nearby/friends";
    public static final String NOTICE_LIST                = "notice/list";
    public static final String USER_INFO                  = "code/config";
    public static final String NOTICE_LIST_BY_OFFSET      = "notice/list-by-offset";
    public static final String USER_DETAIL                = "chat/permissions";
    public static final String EVENT_DETAIL               = "chat/event-permissions";
    public static final String TOPIC_LIST                 = "chat/contacts";
    public static final String REPORT_BADMAN              = "chat/badman";
    public static final String SEND_MESSAGE               = "chat/send";
    public static final String CURRENT_USER               = "nearby/me";
    public static final String RECENT_LIST                = "chat/recent";
    public static final String MESSAGES_SINCE             = "chat/messages-since";
    public static final String MESSAGES_BEFORE            = "chat/messages-before";
    public static final String EVENT_COMMENTS             = "event/comments";
    public static final String RANK_LIST                  = "rank/list";
    /**
     * The group/ paths continue to the end of this group and reappear as group/detail and
     * group/leave further down.
     */
    public static final String GROUP_MEMBERS              = "group/members";
    public static final String SEND_GROUP_TEXT            = "group/send-text";
    public static final String GROUP_LIST_PAGE            = "group/list";
    public static final String HOT_GROUPS                 = "group/hot";
    public static final String CREATE_GROUP               = "group/create";
    public static final String GROUP_POSTS                = "group/posts";
    public static final String GROUP_INFO                 = "group/info";
    public static final String GROUP_BY_TYPE              = "group/can-search";
    public static final String GROUP_STATS                = "group/stats";
    public static final String UPDATE_GROUP               = "group/update";
    public static final String EDIT_GROUP                 = "group/edit";
    public static final String SET_GROUP_TYPE             = "group/status";
    /**
     * QUIT_GROUP requests group/members-to-remove and DISSOLVE_GROUP requests
     * group/check-joinable, while the leave path is LEAVE_GROUP, group/leave.
     */
    public static final String QUIT_GROUP                 = "group/members-to-remove";
    public static final String GROUP_SETTINGS             = "group/contacts-to-add";
    public static final String UPDATE_GROUP_NOTICE        = "group/notice";
    public static final String ADD_GROUP_MEMBERS          = "group/add-members";
    public static final String REMOVE_GROUP_MEMBERS       = "group/remove-members";
    public static final String JOIN_REQUESTS              = "group/join-requests";
    public static final String APPLY_DETAIL               = "group/apply-detail";
    public static final String DISSOLVE_GROUP             = "group/check-joinable";
    public static final String REPORT_GROUP               = "group/report";
    public static final String HANDLE_JOIN_APPLY          = "group/handle-apply";
    public static final String SEARCH_GROUPS              = "group/search";
    public static final String GROUP_MEMBER_COUNT         = "group/member-count";

    // ThreadApi, ThreadApi2
    public static final String THREAD_DEFAULT             = "forum/default";
    /**
     * The ThreadApi groups use the forum/, thread/ and rank/ prefixes. forum/hot is a different
     * path from home/hot and pai/hot.
     */
    public static final String THREAD_PAGE_ORDERED        = "forum/hot";
    public static final String THREAD_LIST                = "forum/threads";
    public static final String COLLECT_FORUM              = "forum/collect";
    public static final String THREAD_BY_ID               = "forum/all";
    public static final String CANCEL_COLLECT_FORUM       = "forum/uncollect";
    public static final String FORUM_PAGE                 = "forum/sub-forums";
    public static final String FORUM                      = "forum/get";
    public static final String PUBLISH_THREAD             = "thread/publish";
    public static final String COLLECT_THREAD             = "thread/collect";
    public static final String SEND_NOTICE                = "thread/notice";
    public static final String SIDE_POSITION              = "thread/side-position";
    public static final String PUBLISH_REPLY              = "thread/reply";
    public static final String THREAD_IN_FORUM            = "thread/in-forum";
    public static final String FORUM_INFO                 = "forum/info";
    public static final String LIST_BY_TYPE               = "rank/by-type";
    public static final String THREAD_PAGE                = "thread/page";
    public static final String TAB_PAGE                   = "forum/tab-page";
    /**
     * URL_THREAD_DETAIL is the API path thread/detail; THREAD_DETAIL at the end is the separate
     * web/thread/ page path.
     */
    public static final String URL_THREAD_DETAIL          = "thread/detail";

    // UploadApi
    public static final String FETCH_UPLOAD_KEYS          = "upload/token";
    public static final String UPLOAD_KEYS                = "upload/keys";

    // UserApi, UserApi2
    public static final String USER_TYPE_PAGE             = "user/meet";
    /**
     * The UserApi groups mostly use user/, but several of these entries are code/ paths and one is
     * under app/.
     */
    public static final String USER                       = "user/get";
    public static final String LOGIN                      = "user/login";
    public static final String REGISTER_BY_PHONE          = "user/register-phone";
    public static final String CHECK_PHONE_CODE           = "code/check-phone";
    public static final String CHECK_EMAIL_CODE           = "code/check-email";
    public static final String REGISTER_THIRD_PARTY       = "user/register-third";
    public static final String CHECK_USERNAME             = "user/check-username";
    public static final String CHANGE_PHONE               = "user/change-phone";
    public static final String VERIFY_EMAIL_CODE          = "code/verify-email";
    public static final String LOGIN_THIRD_PARTY          = "user/login-third";
    public static final String BIND_THIRD_PARTY_ACCOUNT   = "user/bind-third-account";
    public static final String LOGIN_BY_PHONE_CODE        = "code/send-login-sms";
    public static final String VERIFY_PHONE_CODE          = "user/login-sms";
    /**
     * CONFIG requests app/countries, which is not APP_CONFIG's app/config.
     */
    public static final String CONFIG                     = "app/countries";
    /**
     * Both LOGIN_WITH_ paths request password-reset endpoints: user/reset-password-phone and
     * user/reset-password-email.
     */
    public static final String LOGIN_WITH_PHONE           = "user/reset-password-phone";
    public static final String LOGIN_WITH_EMAIL           = "user/reset-password-email";
    public static final String LOGOUT                     = "user/logout";

    // Added with the api methods that call sites needed (ApiRequest2, SocialApi)
    public static final String BIND_THIRD_INFO            = "user/bind-third-info";
    /**
     * These entries extend the code/, wallet/ and group/ families above with paths that no other
     * constant uses.
     */
    public static final String SEND_PHONE_CODE            = "code/send-phone";
    public static final String SEND_EMAIL_CODE            = "code/send-email";
    public static final String VERIFY_BOUND_EMAIL         = "code/verify-bound-email";
    public static final String WITHDRAW_INFO              = "wallet/withdraw-info";
    public static final String GROUP_DETAIL               = "group/detail";
    public static final String LEAVE_GROUP                = "group/leave";

    // Used outside api/: pages and captcha images opened by URL
    public static final String realScreenHeightPath       = "ad/screen";
    /**
     * The four captcha/ paths differ by their last segment: password, login, register and bind.
     */
    public static final String PIC_CODE                   = "captcha/password";
    public static final String VERIFY_IMAGE               = "captcha/login";
    public static final String CAPTCHA_IMAGE              = "captcha/register";
    public static final String VERIFY_CODE_IMAGE          = "captcha/bind";
    /**
     * manageUser requests web/manage/pai and managePai requests web/manage/pai-reply.
     */
    public static final String manageUser                 = "web/manage/pai";
    public static final String managePai                  = "web/manage/pai-reply";
    public static final String FORUM_MANAGE               = "web/manage/thread";
    public static final String SIDE_MANAGE                = "web/manage/side";
    /**
     * This is the only value that ends with a slash, so whatever follows it is joined straight on
     * without adding a separator.
     */
    public static final String THREAD_DETAIL              = "web/thread/";
}
