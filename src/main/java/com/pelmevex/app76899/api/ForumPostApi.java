/*
 * Builds request parameters for post-feed and category endpoints and sends each request through
 * the inherited requestWithParams, with the callback typed by the class parameter T. Every public
 * method follows the same steps: it creates a new JSONObject, puts its arguments under snake_case
 * keys, then passes the object, one ApiUrls constant and the caller's callback on. No fields are
 * kept between calls, so an instance can be reused and its methods called in any order. Several
 * methods share the TAB_POSTS endpoint and differ only in which keys travel with tab_id, such as
 * cursor, city, tag_id and last_time.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

/**
 * # 板块页接口
 */
public class ForumPostApi<T> extends BaseApiRequest<T> {

    /**
     * Nothing to set up, since every input arrives as a method argument.
     */
    public ForumPostApi() {
    }

    /**
     * @param page
     * @param last_time
     * @param last_side_id
     * @param last_post_id
     * @param last_refresh_time
     */
    public void fetchPostsAfter(int page, String last_time, String last_side_id, String last_post_id,
                                String last_refresh_time, HttpCallback<T> callback) {
        // A fresh object per call keeps keys from one request from leaking into the next.
        JSONObject parameters = new JSONObject();
        // If a put throws, the catch only prints the trace, and the request below still goes out
        // with just the keys set before the failure.
        try {
            // page is boxed as an Integer, while the four last_* values are the caller's strings
            // passed through unchanged, including null.
            parameters.put("page", page);
            parameters.put("last_time", last_time);
            parameters.put("last_side_id", last_side_id);
            parameters.put("last_post_id", last_post_id);
            parameters.put("last_refresh_time", last_refresh_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The method returns void, so any result reaches the caller only through the callback
        // handed to requestWithParams.
        this.requestWithParams(ApiUrls.POSTS_AFTER, parameters, callback);
    }

    /**
     * @param page
     */
    public void fetchPage(int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the single page key; fetchPageReverse builds the identical object and differs only
        // in its endpoint constant.
        this.requestWithParams(ApiUrls.POST_PAGE, parameters, callback);
    }

    /**
     * @param page
     */
    public void fetchPageReverse(int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same one-key object as fetchPage, sent to POST_PAGE_REVERSE instead.
        this.requestWithParams(ApiUrls.POST_PAGE_REVERSE, parameters, callback);
    }

    /**
     * No keys are put, so the parameter object passed on is empty.
     */
    public void fetchAll(HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        this.requestWithParams(ApiUrls.ALL_POSTS, parameters, callback);
    }

    /**
     * 获取用户的发帖列表
     *
     * @param uid
     * @param page
     */
    public void fetchUserPosts(int uid, int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // uid and page are both ints here, so they are stored as numbers rather than strings.
            parameters.put("uid", uid);
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.USER_POSTS, parameters, callback);
    }

    /**
     * 根据类型获取帖子列表
     *
     * @param type
     * @param page
     */
    public void fetchTypePosts(int type, int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("type", type);
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TYPE_POSTS, parameters, callback);
    }

    /**
     * @param name
     */
    public void createCategory(String name, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // The name string is put as given, with no trimming or empty check.
            parameters.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.CREATE_CATEGORY, parameters, callback);
    }


    /**
     * @param id
     */
    public void fetchCategoryById(String id, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // id is a String here, unlike the int ids used elsewhere in these request classes.
            parameters.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.CATEGORY_BY_ID, parameters, callback);
    }


    /**
     * @param id
     */
    public void deleteCategoryById(String id, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same id key and shape as fetchCategoryById; only the DELETE_CATEGORY endpoint differs.
        this.requestWithParams(ApiUrls.DELETE_CATEGORY, parameters, callback);
    }


    /**
     * 同城列表（tab_id 固定为 1）
     *
     * @param page
     * @param cursor 游标
     * @param city   城市名称
     */
    public void fetchTabPostsByCity(int page, int cursor, String city, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("tab_id", 1);
            parameters.put("page", page);
            parameters.put("cursor", cursor);
            parameters.put("city", city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TAB_POSTS is shared with fetchTabPostsPage, fetchTabPostsAlt, fetchTabPostsCursor,
        // fetchTabCityPosts and fetchTabTagPosts, so choosing among them chooses which filter keys
        // go with tab_id.
        this.requestWithParams(ApiUrls.TAB_POSTS, parameters, callback);
    }


    /**
     * 通过tabId页号获取信息流
     *
     * @param tabId
     * @param page  第几页
     */
    public void fetchTabPostsPage(int tabId, int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("tab_id", tabId);
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TAB_POSTS, parameters, callback);
    }


    /**
     * 通过tabId页号获取信息流
     *
     * @param tabId
     * @param page  第几页
     */
    public void fetchTabPostsAlt(int tabId, int page, HttpCallback<T> callback) {
        // Builds the same two keys and targets the same endpoint as fetchTabPostsPage, so equal
        // arguments produce equal requests.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("tab_id", tabId);
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TAB_POSTS, parameters, callback);
    }


    /**
     * Empty parameter object sent to FEATURED.
     */
    public void fetchFeatured(HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        this.requestWithParams(ApiUrls.FEATURED, parameters, callback);
    }


    /**
     * 通过tabId页号获取信息流
     *
     * @param tabId
     * @param page  第几页
     * @param cursor 游标
     */
    public void fetchTabPostsCursor(int tabId, int page, int cursor, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("page", page);
            parameters.put("tab_id", tabId);
            // cursor is an int; passing 0 still puts the key with value 0 rather than leaving it
            // out.
            parameters.put("cursor", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TAB_POSTS, parameters, callback);
    }

    /**
     * @param tabId
     * @param city      城市名称
     * @param page      页号
     * @param last_time
     */
    public void fetchTabCityPosts(int tabId, String city, int page, int last_time, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("tab_id", tabId);
            parameters.put("city", city);
            parameters.put("page", page);
            // last_time is an int here but a String in fetchPostsAfter, so the JSON type of that
            // key depends on which method builds it.
            parameters.put("last_time", last_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TAB_POSTS, parameters, callback);
    }


    /**
     * @param tabId
     * @param tagId     标签id
     * @param page
     * @param lastTime  上一次时间
     */
    public void fetchTabTagPosts(int tabId, int tagId, int page, int lastTime, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("tab_id", tabId);
            parameters.put("tag_id", tagId);
            parameters.put("page", page);
            parameters.put("last_time", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TAB_POSTS, parameters, callback);
    }


    /**
     * 标签下面的信息流
     *
     * @param sid
     * @param tagId    标签ID
     * @param page
     * @param lastTime
     */
    public void fetchSidTagPosts(int sid, int tagId, int page, int lastTime, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // sid takes the place of tab_id, and the request goes to SID_TAG_POSTS rather than
            // TAB_POSTS.
            parameters.put("sid", sid);
            parameters.put("tag_id", tagId);
            parameters.put("page", page);
            parameters.put("last_time", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.SID_TAG_POSTS, parameters, callback);
    }

    /**
     * Empty parameter object sent to POST_DEFAULT.
     */
    public void fetchDefault(HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        this.requestWithParams(ApiUrls.POST_DEFAULT, parameters, callback);
    }

    /**
     * @param page
     * @param type
     * @param new_post_id
     */
    public void fetchNewPosts(int page, int type, int new_post_id, HttpCallback<T> callback) {
        // Unlike the other methods, these puts have no try/catch, so an exception from put
        // propagates to the caller and no request is sent.
        JSONObject parameters = new JSONObject();
        parameters.put("page", page);
        parameters.put("type", type);
        parameters.put("new_post_id", new_post_id);
        this.requestWithParams(ApiUrls.NEW_POSTS, parameters, callback);
    }
}
