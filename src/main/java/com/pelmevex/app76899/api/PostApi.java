/*
 * Builds JSON request bodies for two post queries and sends each to its own endpoint through the
 * inherited requestWithParams, passing the caller's callback along.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

public class PostApi<T> extends BaseApiRequest<T> {
/**获得圈子推荐的帖子列表*/

    public void getSidePosts(int last_side_id,int last_post_id,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        // Any exception from put is only printed, so the request below still goes out with
        // whatever fields were added before it.
        try {
            jsonObject.put("last_side_id",last_side_id);
            jsonObject.put("last_post_id",last_post_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SIDE_POSTS, jsonObject, callback);
    }

    /**根据帖子帖子的ID获取帖子详情*/
    public void getThreadPosts(int tid,int source,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            // tid and source are stored as boxed integers in the body.
            jsonObject.put("tid",tid);
            jsonObject.put("source",source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.THREAD_POSTS, jsonObject, callback);
    }
}
