/*
 * Wraps many social and group endpoints: each method packs its arguments into a new JSON object
 * under fixed keys and passes it, with an ApiUrls constant and the caller's callback, to the
 * inherited requestWithParams. No state is kept between calls; every method returns void and
 * passes the callback through untouched. Several methods send identical bodies and differ only in
 * the endpoint they target, so a key change must be made in each of them.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

import java.util.List;

public class SocialApi<T> extends BaseApiRequest<T> {

    //查找附近用户
    public void findNearbyUsers(String longitude, String latitude, int gender, int expirelimit, int age, int page, HttpCallback<T> callback){
        // Location travels as the caller's strings, unparsed; gender, expirelimit, age and page
        // are boxed ints. If a put throws, the trace is printed and the request still goes out
        // with the fields set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude",longitude);
            jsonObject.put("latitude",latitude);
            jsonObject.put("gender",gender);
            jsonObject.put("expirelimit",expirelimit);
            jsonObject.put("age",age);
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.FIND_NEARBY_USERS, jsonObject, callback);
    }
//查找附近的人
    public void findNearbyFriends(String longitude, String latitude, int gender, int expirelimit, int age, int page, HttpCallback<T> callback){
        // Same six keys as findNearbyUsers; only the FIND_NEARBY_FRIENDS endpoint differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude",longitude);
            jsonObject.put("latitude",latitude);
            jsonObject.put("gender",gender);
            jsonObject.put("expirelimit",expirelimit);
            jsonObject.put("age",age);
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.FIND_NEARBY_FRIENDS, jsonObject, callback);
    }

//获取消息列表
    public void getNoticeList(String type, String lastId, HttpCallback<T> callback){
        // lastId goes under the key last_id, while getNoticeListByOffset sends its offset under
        // off_set; both send type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
            jsonObject.put("last_id",lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.NOTICE_LIST, jsonObject, callback);
    }
//获取用户的几个参数
    public void getUserInfo(String uid, HttpCallback<T> callback){
        // Sends the id under uid, whereas getUserDetail sends its id under user_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.USER_INFO, jsonObject, callback);
    }
//获取消息列表2
    public void getNoticeListByOffset(String type, String offSet, HttpCallback callback){
        // The callback here is a raw HttpCallback, not HttpCallback<T>, so the compiler does not
        // check its type against T.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
            jsonObject.put("off_set",offSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.NOTICE_LIST_BY_OFFSET, jsonObject, callback);
    }
//获取详细的用户信息
    public void getUserDetail(String userId, HttpCallback<T> callback){
        // userId travels under user_id, unlike getUserInfo, which uses uid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.USER_DETAIL, jsonObject, callback);
    }
//获取详细活动信息
    public void getEventDetail(String eid, HttpCallback<T> callback){
        // eid is sent as a string; getEventComments and requestGroupDetail use the same eid key
        // for other endpoints.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eid",eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.EVENT_DETAIL, jsonObject, callback);
    }

    /**
     * No arguments: an empty JSON object is sent, as in getCurrentUser, getRankList and
     * getHotGroups.
     */
    public void getTopicList(HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.TOPIC_LIST, jsonObject, callback);
    }
//举报
   public void reportBadman(String type, String badman_id, HttpCallback<T> callback){
       // type and badman_id are passed through as the caller's strings without any checks.
       JSONObject jsonObject = new JSONObject();
       try {
           jsonObject.put("type",type);
           jsonObject.put("badman_id",badman_id);
       } catch (Exception e) {
           e.printStackTrace();
       }
       requestWithParams(ApiUrls.REPORT_BADMAN, jsonObject, callback);
    }
//发送私信
    public void sendMessage(String fromId,String fromNick,String fromIcon,String uid,String icon,String nick,String content,HttpCallback<T> callback){
        // Each value is concatenated with an empty string, so a null argument becomes the text
        // null rather than a missing field. These keys are camelCase, unlike snake_case keys such
        // as last_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromId",""+fromId);
            jsonObject.put("fromNick",""+fromNick);
            jsonObject.put("fromIcon",""+fromIcon);
            jsonObject.put("uid",""+uid);
            jsonObject.put("icon",""+icon);
            jsonObject.put("nick",""+nick);
            jsonObject.put("content",""+content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEND_MESSAGE, jsonObject, callback);
    }
//获取当前用户的信息
    public void getCurrentUser(HttpCallback<T> callback){
        // No user id is sent, unlike getUserInfo and getUserDetail.
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.CURRENT_USER, jsonObject, callback);
    }


//获取最近聊天用户列表
    public void getRecentList(String last_id,HttpCallback<T> callback){
        // last_id is a String here but an int in getMessagesSince and getMessagesBefore, under the
        // same key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_id",last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.RECENT_LIST, jsonObject, callback);
    }
//获取从指定消息开始的聊天记录
    public void getMessagesSince(int last_id,HttpCallback<T> callback){
        // Same body as getMessagesBefore; only the endpoint differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_id",last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.MESSAGES_SINCE, jsonObject, callback);
    }
//获取指定消息之前的聊天记录
    public void getMessagesBefore(int last_id,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_id",last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.MESSAGES_BEFORE, jsonObject, callback);
    }
//获取活动的评论列表
    public void getEventComments(String eid,HttpCallback<T> callback){
        // Sends only eid, the same key getEventDetail uses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eid",eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.EVENT_COMMENTS, jsonObject, callback);
    }
//获取排行榜
    public void getRankList(HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.RANK_LIST, jsonObject, callback);
    }
//获取群成员
    public void getGroupMembers(int gid,int page,HttpCallback<T> callback){
        // gid and page are both boxed ints; page is passed through unchecked, so zero or negative
        // values reach the server as given.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_MEMBERS, jsonObject, callback);
    }
//在群组发送文字消息
    public void sendGroupText(int gid,String test,HttpCallback<T> callback){
        // The test argument is sent under the key text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("text",test);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEND_GROUP_TEXT, jsonObject, callback);
    }
//获取群列表
    public void getGroupListPage(int page,HttpCallback<T> callback){
        // Pages the group list by page alone, with no filter keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_LIST_PAGE, jsonObject, callback);
    }
//获取热门群组
    public void getHotGroups(HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.HOT_GROUPS, jsonObject, callback);
    }
//创建群组(群组名字,群组封面,群组描叙)
    public void createGroup(String name,String cover,String desc,HttpCallback<T> callback){
        // No gid is sent, unlike updateGroup and editGroup, which add one to the same three keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name",name);
            jsonObject.put("cover",cover);
            jsonObject.put("desc",desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CREATE_GROUP, jsonObject, callback);
    }

    /**
     * Takes only page, with no gid, so this body does not name any single group.
     */
    public void getGroupPosts(int page,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_POSTS, jsonObject, callback);
    }

    public void getGroupInfo(int gid,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_INFO, jsonObject, callback);
    }

    /**
     * Body matches setGroupType's gid and type exactly; only GROUP_BY_TYPE versus SET_GROUP_TYPE
     * tells the two apart.
     */
    public void getGroupByType(int gid,int type ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_BY_TYPE, jsonObject, callback);
    }
//获取群组的统计信息
    public void getGroupStats(int gid ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_STATS, jsonObject, callback);
    }
    //修改群组信息
    public void updateGroup(int gid,String name,String cover,String desc ,HttpCallback<T> callback){
        // updateGroup and editGroup build identical four-key bodies and differ only in endpoint,
        // UPDATE_GROUP versus EDIT_GROUP.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("name",name);
            jsonObject.put("cover",cover);
            jsonObject.put("desc",desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_GROUP, jsonObject, callback);
    }
    //编辑群组
    public void editGroup(int gid,String name,String cover,String desc ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("name",name);
            jsonObject.put("cover",cover);
            jsonObject.put("desc",desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.EDIT_GROUP, jsonObject, callback);
    }
  //设置群组的类型
    public void setGroupType(int gid,int type ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SET_GROUP_TYPE, jsonObject, callback);
    }
 //退出群
    public void quitGroup(int gid ,HttpCallback<T> callback){
        // quitGroup and requestQuitGroup both send just gid, to QUIT_GROUP and LEAVE_GROUP
        // respectively.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.QUIT_GROUP, jsonObject, callback);
    }
//获取群组的设置信息
    public void getGroupSettings(int gid ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_SETTINGS, jsonObject, callback);
    }
 //修改群公告
    public void updateGroupNotice(int gid,String notice ,HttpCallback<T> callback){
        // notice is sent with gid as given, with no length or empty check here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("notice",notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_GROUP_NOTICE, jsonObject, callback);
    }
 //添加群成员
    public void addGroupMembers(int gid,List<Integer> uids ,HttpCallback<T> callback){
        // uids carries the caller's List of Integer ids as one value; removeGroupMembers uses the
        // same two keys for its own endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("uids",uids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.ADD_GROUP_MEMBERS, jsonObject, callback);
    }
  //移除群成员
    public void removeGroupMembers(int gid,List<Integer> uids ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("uids",uids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.REMOVE_GROUP_MEMBERS, jsonObject, callback);
    }
   //获取当前用户的加群的请求
    public void getJoinRequests(int page ,HttpCallback<T> callback){
        // Only page is sent; no user or group id is part of this body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.JOIN_REQUESTS, jsonObject, callback);
    }

    //获取某个的申请详情
    public void getApplyDetail(int apply_id ,HttpCallback<T> callback){
        // apply_id here is the same key handleJoinApply sends.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apply_id",apply_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.APPLY_DETAIL, jsonObject, callback);
    }
//解散群组
    public void dissolveGroup(int gid ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.DISSOLVE_GROUP, jsonObject, callback);
    }
//举报群组
    public void reportGroup(int gid,String reason ,HttpCallback<T> callback){
        // reason is free text sent alongside gid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
            jsonObject.put("reason",reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.REPORT_GROUP, jsonObject, callback);
    }
//处理申请加入人群
    public void handleJoinApply(int apply_id,int type,String reason ,HttpCallback<T> callback){
        // type is an int while reason is a string; all three keys are added inside one try, so an
        // exception part way leaves the later keys out.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("apply_id",apply_id);
            jsonObject.put("reason",reason);
            jsonObject.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.HANDLE_JOIN_APPLY, jsonObject, callback);
    }

    //搜索群列表
    public void searchGroups(String text,int page ,HttpCallback<T> callback){
        // text and page are both passed through unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text",text);
            jsonObject.put("page",page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEARCH_GROUPS, jsonObject, callback);
    }
//获取群成员人数
    public void getGroupMemberCount(int gid ,HttpCallback<T> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_MEMBER_COUNT, jsonObject, callback);
    }


//按环信群组id获取群组详情
    public void requestGroupDetail(String eid ,HttpCallback<T> callback){
        // Takes the group's eid as a string, not the int gid the other group methods use.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eid",eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GROUP_DETAIL, jsonObject, callback);
    }
//退出群组
    public void requestQuitGroup(int gid ,HttpCallback<T> callback){
        // Same gid-only body as quitGroup, but sent to LEAVE_GROUP.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid",gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LEAVE_GROUP, jsonObject, callback);
    }

}
