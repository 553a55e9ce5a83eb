/*
 * Builds and sends requests for the community features, such as feeds, sides, topics, replies,
 * posts and user lists. Each public method puts its arguments into a fastjson JSONObject under
 * fixed snake_case keys. It then passes that object, an ApiUrls constant and the caller's callback
 * to the inherited requestWithParams. The class has no fields, so calls share no state and can be
 * made in any order. Some methods hand their work to another method with preset values, and
 * several send different sets of keys to the same URL.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.entity.pai.PublishVideoEntity;
import com.pelmevex.app76899.util.StringUtils;

public class CommunityApi<T> extends BaseApiRequest<T> {

    /**
     * No keys are added, so the request carries an empty JSON object. How the response is handled
     * is left to the callback and the base class.
     */
    public void getFeed(HttpCallback<T> callback) {
        requestWithParams(ApiUrls.URL_FEED, new JSONObject(), callback);
    }

    public void searchKeyword(int page, String keyword, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        // A failure while the object is filled is only printed. The request below still goes out
        // with whatever keys were added before the failure. Every method in this class that fills
        // a body follows this pattern.
        try {
            json.put("page", page);
            json.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SEARCH_KEYWORD, json, callback);
    }

    public void loadPage(int page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_PAGE, json, callback);
    }

    public void loadPageById(int page, int id, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_PAGE_BY_ID, json, callback);
    }

    /**
     * Paging for this feed uses both a page counter, sent as care_page, and last_id, the id of the
     * last item the caller already holds. Both values are passed through unchanged.
     */
    public void loadCareFeed(int carePage, int lastId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("care_page", carePage);
            json.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_CARE_FEED, json, callback);
    }

    public void loadNotices(int page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_NOTICES, json, callback);
    }

    /**
     * This method and loadTypedPage build the same body with page and type. They differ only in
     * the URL constant they target.
     */
    public void loadByType(int page, int type, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_BY_TYPE, json, callback);
    }

    /**
     * The latitude and longitude are stored as the strings given, not parsed into numbers. The
     * server receives exactly the text the caller formatted.
     */
    public void loadNearby(int sideId, int page, String latitude, String longitude,
                           HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("page", page);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_NEARBY, json, callback);
    }

    public void loadTypedPage(int page, int type, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_TYPED_PAGE, json, callback);
    }

    /**
     * The topic id and name go in as strings next to an int page.
     */
    public void submitTopic(int page, String topicId, String topicName, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("topic_id", topicId);
            json.put("topic_name", topicName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_TOPIC_SUBMIT, json, callback);
    }

    public void loadTopicPosts(int page, String topicId, int unused, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("topic_id", topicId);
            // is_android is fixed at 1 whatever the caller passes.
            json.put("is_android", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_TOPIC_POSTS, json, callback);
    }

    /**
     * This is the page-number form of the URL_REPLIES call: cursor and prepare are fixed at 0.
     * Here id is a String, while loadRepliesByCursor and loadReplyById send an int id to the same
     * URL, so the JSON value type changes with the method chosen.
     */
    public void loadReplies(int page, String id, int replyId, String scenario,
                            HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("id", id);
            json.put("reply_id", replyId);
            json.put("cursor", 0);
            json.put("prepare", 0);
            json.put("scenario", scenario);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_REPLIES, json, callback);
    }

    /**
     * This method sends cursor and prepare as the caller chooses and adds no page key. Paging by
     * cursor and paging by page number are therefore two separate request shapes on one endpoint.
     */
    public void loadRepliesByCursor(int id, int replyId, int cursor, int prepare, String scenario,
                                    HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("reply_id", replyId);
            json.put("cursor", cursor);
            json.put("prepare", prepare);
            json.put("scenario", scenario);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_REPLIES, json, callback);
    }

    /**
     * Equivalent to loadSideReplies with reply_id fixed at 0.
     */
    public void loadSidePage(String sideId, int page, int cursor, HttpCallback<T> callback) {
        loadSideReplies(sideId, page, cursor, 0, callback);
    }

    public void loadSideReplies(String sideId, int page, int cursor, int replyId,
                                HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("page", page);
            json.put("cursor", cursor);
            json.put("reply_id", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SIDE_REPLIES, json, callback);
    }

    /**
     * Only id and reply_id are sent to URL_REPLIES; page, cursor, prepare and scenario are left
     * out entirely.
     */
    public void loadReplyById(int id, int replyId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("reply_id", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_REPLIES, json, callback);
    }

    public void loadMyPosts(int page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_MY_POSTS, json, callback);
    }

    /**
     * Two location pairs are sent: longitude and latitude with address, and lat and lng alongside
     * the mac, device, net and product_code values. The attaches array and the at_uid int array
     * are stored as the objects passed in.
     */
    public void publishPost(String content, String longitude, String latitude, String address,
                            JSONArray attaches, PublishVideoEntity video, int[] atUid, int moduleFrom,
                            String lat, String lng, String mac, String device, String net,
                            String productCode, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("address", address);
            json.put("attaches", attaches);
            json.put("module_from", moduleFrom);
            json.put("at_uid", atUid);
            // a video without a URL is sent as null
            if (video == null || !StringUtils.isEmpty(video.getUrl())) {
                json.put("video", video);
            } else {
                json.put("video", null);
            }
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("mac", mac);
            json.put("device", device);
            json.put("net", net);
            json.put("product_code", productCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_PUBLISH_POST, json, callback);
    }

    public void fetchBucket(String bucket, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("bucket", bucket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_BUCKET, json, callback);
    }

    /**
     * Equivalent to updateSidePosition with force false, which is sent as force 0.
     */
    public void loadSide(String sideId, int position, HttpCallback<T> callback) {
        updateSidePosition(sideId, false, position, callback);
    }

    public void updateSidePosition(String sideId, boolean force, int position,
                                   HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
            // The boolean goes out as an int flag, for example true becomes 1.
            json.put("force", force ? 1 : 0);
            json.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SIDE_POSITION, json, callback);
    }

    public void loadSideDetail(String sideId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SIDE_DETAIL, json, callback);
    }

    /**
     * Here page is a String, so it is stored as a JSON string rather than a number; loadSideList
     * below does the same. Callers must pass the page already formatted as text.
     */
    public void loadTopic(String topicId, String page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_TOPIC, json, callback);
    }

    public void loadSideList(String sideId, String page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SIDE_LIST, json, callback);
    }

    public void loadRecommend(int page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_RECOMMEND, json, callback);
    }

    /**
     * The key order differs from searchKeyword, but the body holds the same page and keyword keys,
     * sent to a different URL.
     */
    public void searchSide(String keyword, int page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SEARCH_SIDE, json, callback);
    }

    public void loadSideById(int sideId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_SIDE_BY_ID, json, callback);
    }

    public void loadTopicDetail(String topicId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_TOPIC_DETAIL, json, callback);
    }

    /**
     * The location and device fields mirror publishPost. They are paired with side_id, reply_id
     * and position instead of a video and attaches.
     */
    public void publishReply(int sideId, int replyId, String content, int position, String lat,
                             String lng, String mac, String device, String net, String productCode,
                             int[] atUid, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("reply_id", replyId);
            json.put("content", content);
            json.put("position", position);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("mac", mac);
            json.put("device", device);
            json.put("net", net);
            json.put("product_code", productCode);
            json.put("at_uid", atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_PUBLISH_REPLY, json, callback);
    }

    public void loadItem(int id, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_ITEM, json, callback);
    }

    /**
     * lastUpdatedAt is a long, so values beyond the int range reach the body intact.
     * loadUsersUpdated targets the same URL_USERS without the gender key.
     */
    public void loadUsers(int page, int gender, int isRecommend, long lastUpdatedAt,
                          HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("gender", gender);
            json.put("is_recommend", isRecommend);
            json.put("last_updated_at", lastUpdatedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_USERS, json, callback);
    }

    public void loadUsersUpdated(int page, int isRecommend, long lastUpdatedAt,
                                 HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("is_recommend", isRecommend);
            json.put("last_updated_at", lastUpdatedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_USERS, json, callback);
    }

    /**
     * Like getFeed, this sends an empty JSON object.
     */
    public void loadAll(HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        requestWithParams(ApiUrls.URL_ALL, json, callback);
    }

    public void loadUserInfo(int uid, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_USER_INFO, json, callback);
    }

    public void markNotifyRead(int uid, int notifyTextId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // The key is notifytext_id, with no separator inside notifytext, unlike most keys
            // here.
            json.put("notifytext_id", notifyTextId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_NOTIFY_READ, json, callback);
    }

    public void loadNearbyUsers(String longitude, String latitude, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_NEARBY_USERS, json, callback);
    }

    /**
     * Paging combines a page number with last_user_id, the last user the caller already holds, in
     * the same way as loadCareFeed.
     */
    public void loadUserPage(int page, int lastUserId, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("last_user_id", lastUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_USER_PAGE, json, callback);
    }

    public void loadFollowers(int page, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_FOLLOWERS, json, callback);
    }

    /**
     * All four values are ints and are sent unchanged, with no range checks here.
     */
    public void reportAction(int userId, int type, int times, int position, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("type", type);
            json.put("times", times);
            json.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_REPORT_ACTION, json, callback);
    }

    /**
     * Type, page and cursor are combined in one body, which sets this apart from both
     * loadTypedPage and the cursor-only reply requests.
     */
    public void loadTypedCursor(int type, int page, int cursor, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("page", page);
            json.put("cursor", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_TYPED_CURSOR, json, callback);
    }
}
