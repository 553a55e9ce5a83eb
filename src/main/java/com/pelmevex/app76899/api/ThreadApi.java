/*
 * Wraps forum, thread and reply endpoints: each method fills a new JSONObject from its arguments
 * and passes it, with one ApiUrls constant and the caller's callback, to the inherited
 * requestWithParams. No fields are kept, so calls are independent and may come in any order. The
 * puts sit in try/catch blocks that print a failure and still send the request with whatever keys
 * were set before it. Some endpoints are shared: THREAD_LIST by fetchThreadList and
 * fetchThreadListByTab, and PUBLISH_THREAD by both publish methods, which differ only in the keys
 * they send.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

/**
 * # 主题贴&评论
 */
public class ThreadApi<T> extends BaseApiRequest<T> {

    public ThreadApi() {
    }

    /**
     * No keys are put, so the parameter object for THREAD_DEFAULT is empty.
     */
    public void fetchDefault(HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        this.requestWithParams(ApiUrls.THREAD_DEFAULT, parameters, callback);
    }

    /**
     * @param page
     * @param order
     */
    public void fetchPageOrdered(int page, String order, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // order is passed as the caller's string, unchanged and unchecked.
            parameters.put("page",page);
            parameters.put("order",order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.THREAD_PAGE_ORDERED, parameters, callback);
    }


    /**
     * 论坛板块
     * @param page
     * @param typeId  为 -1 时不传
     * @param fid  论坛id
     * @param firstOrder
     * @param orderType
     * @param digest
     * @param sortId
     * @param sortInfo
     */
    public void fetchThreadList(int page, int typeId, String fid, int firstOrder, int orderType, int digest, int sortId, String sortInfo,HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("page",page);
            // Example: typeId 5 puts typeid 5, while typeId -1 leaves the typeid key out; every
            // other key below is put whatever its value.
            if (typeId != -1){
                parameters.put("typeid",typeId);
            }
            // fid is a String while the ordering flags are ints; the keys are lower-case with no
            // underscores, such as ordertype, sortid and firstorder.
            parameters.put("fid",fid);
            parameters.put("ordertype",orderType);
            parameters.put("digest",digest);
            parameters.put("sortid",sortId);
            parameters.put("sortinfo",sortInfo);
            parameters.put("firstorder",firstOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // THREAD_LIST also receives fetchThreadListByTab's requests, which carry tabid instead of
        // the ordering keys.
        this.requestWithParams(ApiUrls.THREAD_LIST, parameters, callback);
    }

    /**
     *  论坛收藏
     * @param fid   板块id
     * @param isCollect  收藏状态
     */
    public void collectForum(String fid, int isCollect, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",fid);
            // isCollect is sent exactly as given; cancelCollectForum builds the same two keys and
            // differs only in its endpoint.
            parameters.put("iscollect",isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.COLLECT_FORUM, parameters, callback);
    }


    /**
     * @param id
     * @param type
     */
    public void fetchById(int id, int type, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // id and type are both ints, sent to THREAD_BY_ID.
            parameters.put("id",id);
            parameters.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.THREAD_BY_ID, parameters, callback);
    }


    /**
     *  取消 收藏论坛板块
     * @param fid   板块id
     * @param isCollect  收藏状态
     */
    public void cancelCollectForum(String fid, int isCollect, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",fid);
            parameters.put("iscollect",isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same fid and iscollect object as collectForum, sent to CANCEL_COLLECT_FORUM.
        this.requestWithParams(ApiUrls.CANCEL_COLLECT_FORUM, parameters, callback);
    }

    /**
     * 论坛板块 页面
     * @param fid 	板块fid
     */
    public void fetchForumPage(String fid,String page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",fid);
            // page is a String in this method, while the other paging methods here take an int.
            parameters.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.FORUM_PAGE, parameters, callback);
    }

    /**
     *  论坛板块 信息
     * @param fid 	板块fid
     */
    public void fetchForum(String fid, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // fid alone is sent to FORUM; fetchForumInfo builds the same single key for
            // FORUM_INFO.
            parameters.put("fid",fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.FORUM, parameters, callback);
    }


    /***
     * 发表帖子
     */
    public void publishThread(String fid, String title, String content, JSONArray flashatt, HttpCallback<T> callback){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",fid);
            parameters.put("title",title);
            parameters.put("content",content);
            // The JSONArray is stored as the value itself, so the attachments nest as an array
            // inside the parameters.
            parameters.put("flashatt",flashatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.PUBLISH_THREAD, parameters, callback);
    }

    /***
     * 发表帖子,传定位信息
     */
    public void publishThreadDetailed(String fid, String title, String content, int typeid, int sortid, String typeoption, int typexpiration, String lat,
                                      String lng, String mac, String device, String net,String product, int[] atUid, HttpCallback<T> callback){
        // Targets the same PUBLISH_THREAD endpoint as publishThread, but puts no flashatt and adds
        // type, sort, expiry, location, device and at_uid fields.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",fid);
            parameters.put("title",title);
            parameters.put("content",content);
            parameters.put("typeid",typeid);
            parameters.put("sortid",sortid);
            parameters.put("typeoption",typeoption);
            // The key string here is typeexpiration; renaming the Java parameter leaves the key
            // unchanged, but editing this string changes what is sent.
            parameters.put("typeexpiration",typexpiration);
            parameters.put("lat",lat);
            parameters.put("lng",lng);
            parameters.put("mac",mac);
            parameters.put("device",device);
            parameters.put("net",net);
            // The product argument goes under the key product_code.
            parameters.put("product_code",product);
            // With fastjson an int[] value encodes as a JSON array, so {3, 7} becomes [3,7]; a
            // null array is put as null.
            parameters.put("at_uid",atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.PUBLISH_THREAD, parameters, callback);
    }


    /**
     * 主题贴收藏
     * @param tid 主题贴的id
     * @param isCollect	收藏状态
     */
    public void collectThread(int tid,int isCollect, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // tid is an int here, while fetchThreadInForum takes tid as a String.
            parameters.put("tid",tid);
            parameters.put("iscollect",isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.COLLECT_THREAD, parameters, callback);
    }

    /***
     * 通知
     * @param type
     * @param touid
     * @param tid
     * @param threadtitle 标题
     * @param position
     */
    public void sendNotice(int type, String touid, String tid, String threadtitle, int position, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("type",type);
            // tid and touid are Strings in this method, while type and position are ints.
            parameters.put("tid",tid);
            parameters.put("touid",touid);
            parameters.put("threadtitle",threadtitle);
            parameters.put("position",position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.SEND_NOTICE, parameters, callback);
    }

    /**
     * @param side_id
     * @param position
     */
    public void setSidePosition(String side_id, int position, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // side_id is passed as the caller's string, with position as an int.
            parameters.put("side_id",side_id);
            parameters.put("position",position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.SIDE_POSITION, parameters, callback);
    }

    /***
     * 回复
     * @param pid
     * @param touid
     * @param content 内容
     * @param quoteuid
     * @param flashatt 不随请求发送
     */
    public void publishReply(String Fid,String tid,String threadTitle,String pid, String touid, String content, String quoteuid, JSONArray flashatt,
                             int position, String lat, String lng, String mac, String device, String net,String product,int[] atUid, HttpCallback<T> callback){
        // Puts fifteen keys, with Fid stored under the lower-case key fid, product under
        // product_code and atUid under at_uid, matching the location and device fields of
        // publishThreadDetailed.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",Fid);
            parameters.put("tid",tid);
            parameters.put("threadtitle",threadTitle);
            parameters.put("pid",pid);
            parameters.put("quoteuid",quoteuid);
            parameters.put("touid",touid);
            parameters.put("content",content);
            parameters.put("position",position);
            parameters.put("lat",lat);
            parameters.put("lng",lng);
            parameters.put("mac",mac);
            parameters.put("device",device);
            parameters.put("net",net);
            parameters.put("product_code",product);
            parameters.put("at_uid",atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.PUBLISH_REPLY, parameters, callback);
    }

    /**
     * 论坛板块主题贴详情
     * @param tid 	主题的tid
     * @param fid 	板块的fid
     */
    public void fetchThreadInForum(String tid,String fid, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // Both ids are Strings here and go to THREAD_IN_FORUM.
            parameters.put("tid",tid);
            parameters.put("fid",fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.THREAD_IN_FORUM, parameters, callback);
    }

    /**
     * Sends only fid, to FORUM_INFO rather than FORUM.
     */
    public void fetchForumInfo(String fid, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fid",fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.FORUM_INFO, parameters, callback);
    }


    /**
     * @param type
     * @param id
     * @param page
     */
    public void fetchListByType(int type, String id, int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // type and page are ints and id is a String, all sent to LIST_BY_TYPE.
            parameters.put("type",type);
            parameters.put("id",id);
            parameters.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.LIST_BY_TYPE, parameters, callback);
    }

    /**
     *  标准 主题贴详情
     * @param tid 	主题的tid
     * @param page
     */
    public void fetchThreadPage(int tid,int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            // tid and page are ints, the numeric counterpart of the String ids used by
            // fetchThreadInForum.
            parameters.put("tid",tid);
            parameters.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.THREAD_PAGE, parameters, callback);
    }

    /**
     * @param page 页数
     * @param typeId thread的分类id，为 -1 时不传
     * @param fid 板块id
     * @param tabId
     * @param sortId
     * @param sortInfo
     */
    public void fetchThreadListByTab(int page, int typeId, String fid, int tabId, int sortId, String sortInfo, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("page",page);
            // Same -1 rule as fetchThreadList; this variant adds tabid and omits ordertype, digest
            // and firstorder, yet posts to the same THREAD_LIST endpoint.
            if (typeId != -1){
                parameters.put("typeid",typeId);
            }
            parameters.put("fid",fid);
            parameters.put("tabid",tabId);
            parameters.put("sortid",sortId);
            parameters.put("sortinfo",sortInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.THREAD_LIST, parameters, callback);
    }

    /**
     * @param page  页数
     * @param tabId
     */
    public void fetchTabPage(int page, int tabId, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("page",page);
            // The key is tabid, with no underscore, unlike the tab_id key that ForumPostApi sends.
            parameters.put("tabid",tabId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.TAB_PAGE, parameters, callback);
    }


}
