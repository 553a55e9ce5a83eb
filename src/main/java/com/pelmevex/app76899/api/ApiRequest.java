/*
 * Builds the JSON body for each server call and hands it, with an endpoint constant from ApiUrls
 * and the caller's HttpCallback, to requestWithParams inherited from BaseApiRequest; every method
 * ends in exactly that call. Each method creates a fresh fastjson JSONObject and fills it from its
 * arguments under the field names the endpoint expects. It then returns at once; results reach the
 * caller only through the callback. The methods share no fields, so they can be called in any
 * order. If filling the object throws, the stack trace is printed and the request is still sent
 * with only the fields put before the failure.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.entity.my.EditInfoEntity;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;

import java.util.List;

/**
 * 接口请求构建类
 */
public class ApiRequest<T> extends BaseApiRequest<T> {


    /**
     * 关注时构建request
     */
    public void fetchFollow(String followerId, int follow, HttpCallback<T> callback) {

        // followerId is sent as a string under follower_id; follow is passed through as a number
        // with no range check, so the caller decides its value.
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("follower_id", followerId);
            dataJsonObject.put("follow", follow);
        } catch (Exception e) {
            // A failed put is only printed, not rethrown, so the request below still goes out,
            // possibly missing fields; the same pattern repeats in every method of this class.
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.FOLLOW_URL, dataJsonObject, callback);
    }

    /**
     * 加载分页内容
     */
    public void loadPageByType(int type, int page, HttpCallback<T> callback) {
        // page and type are sent as ints exactly as given, so whether paging starts at 0 or 1
        // depends on the caller.
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("page", page);
            dataJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_PAGE_BY_TYPE_URL, dataJsonObject, callback);
    }


    /**
     * Shares LOAD_TAB_URL with loadSecondTab; the two differ only in the hard-coded tabid, so page
     * 3 here sends {tabid: 0, page: 3}.
     */
    public void loadFirstTab(int page, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("tabid", 0);
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_TAB_URL, dataJsonObject, callback);
    }

    /**
     * Mirror of loadFirstTab with tabid fixed at 1; page 3 sends {tabid: 1, page: 3}.
     */
    public void loadSecondTab(int page, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("tabid", 1);
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_TAB_URL, dataJsonObject, callback);
    }

    /**
     * offset is a String, not an int, and is put unchanged with no null or empty check.
     */
    public void loadByOffset(int type, String offset, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("offset", offset);
            dataJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_BY_OFFSET_URL, dataJsonObject, callback);
    }

    /**
     * Sends both id and type; getById posts only id, to a different endpoint.
     */
    public void loadById(int type, String id, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("id", id);
            dataJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_BY_ID_URL, dataJsonObject, callback);
    }

    /**
     * page is a String here, unlike the int page elsewhere, so it is serialized as a JSON string
     * rather than a number.
     */
    public void loadPageKey(String page, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_PAGE_KEY_URL, dataJsonObject, callback);
    }

    public void loadPoPage(String page, String poUid, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("page", page);
            // po_uid is added only when StringUtils.isEmpty reports poUid as non-empty, so null or
            // "" sends a body holding page alone.
            if (!StringUtils.isEmpty(poUid)) {
                dataJsonObject.put("po_uid", poUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_PO_PAGE_URL, dataJsonObject, callback);
    }

    /**
     * The two last ids are longs, so values beyond the int range go out intact; last_year stays a
     * String, and all five keys are put with no defaults.
     */
    public void loadPostsSince(String uid, String page, long last_post_id, long last_side_id, String last_year, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("uid", uid);
            dataJsonObject.put("page", page);
            dataJsonObject.put("last_post_id", last_post_id);
            dataJsonObject.put("last_side_id", last_side_id);
            dataJsonObject.put("last_year", last_year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_POSTS_SINCE_URL, dataJsonObject, callback);
    }

    public void loadUser(String uid, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_USER_URL, dataJsonObject, callback);
    }

    /**
     * Picks one field name from type: 1 is phone, 2 gender, 3 sign, 4 birthday, 5 nickname. For
     * example, type 5 with value "abc" sends {nickname: "abc"}.
     */
    public void updateProfileField(int type, String value, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            if (3 == type) {
                dataJsonObject.put("sign", value);
            } else if (2 == type) {
                dataJsonObject.put("gender", value);
            } else if (1 == type) {
                dataJsonObject.put("phone", value);
            } else if (4 == type) {
                dataJsonObject.put("birthday", value);
            }
            else if (5 == type) {
                dataJsonObject.put("nickname", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A type outside 1 to 5 matches no branch, so an empty object is still posted to the
        // update endpoint.
        requestWithParams(ApiUrls.UPDATE_PROFILE_FIELD_URL, dataJsonObject, listener);
    }

    public void getById(String id, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Only id is sent; compare loadById, which also adds type.
            dataJsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.GET_BY_ID_URL, dataJsonObject, callback);
    }

    public void loadNotices(int page, HttpCallback<T> callback) {

        JSONObject dataJsonObject = new JSONObject();
        try {
            // page is an int here and sent as a JSON number.
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestWithParams(ApiUrls.LOAD_NOTICES_URL, dataJsonObject, callback);
    }

    public void loadUserByName(String uid, String username, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Both uid and username are put unconditionally; a null argument is not filtered out
            // here.
            dataJsonObject.put("uid", uid);
            dataJsonObject.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestWithParams(ApiUrls.LOAD_USER_BY_NAME_URL, dataJsonObject, callback);
    }

    public void checkUserStatus(int uid, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // uid is an int in this method, while loadUser takes it as a String, so the JSON value
            // type differs between the two calls.
            dataJsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CHECK_USER_STATUS_URL, dataJsonObject, callback);
    }


    public void loadSettings(HttpCallback<T> callback) {
        // No parameters; the body is an empty JSONObject rather than null, the same shape
        // loadConfig, loadHome, loadBanner and the other argument-free loaders pass on.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_SETTINGS_URL, dataJsonObject, callback);
    }

    public void setIgnoreItem(int item, int is_ignore, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // item and is_ignore are both ints passed through without validation.
            dataJsonObject.put("item", item);
            dataJsonObject.put("is_ignore", is_ignore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SET_IGNORE_ITEM_URL, dataJsonObject, callback);
    }
    public void submitFeedback(String text, HttpCallback<T> callback) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // text is sent unchanged, with no length or emptiness check.
            dataJsonObject.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SUBMIT_FEEDBACK_URL, dataJsonObject, callback);
    }
    public void uploadAvatar(int uploadType, String remoteAvatar, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // The key is uploadtype with no underscore, unlike remote_avatar beside it; the
            // endpoint reads keys by these exact spellings.
            dataJsonObject.put("uploadtype", uploadType);
            dataJsonObject.put("remote_avatar", remoteAvatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPLOAD_AVATAR_URL, dataJsonObject, listener);
    }

    public void loadUserDetail(int user_id, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // The key here is user_id, whereas loadMessagesSince sends its user id under uid.
            dataJsonObject.put("user_id", user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_USER_DETAIL_URL, dataJsonObject, listener);
    }

    public void loadMessagesSince(int user_id, int last_id, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // The user_id parameter goes out under the key uid; last_id is passed through as
            // given.
            dataJsonObject.put("uid", user_id);
            dataJsonObject.put("last_id", last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_MESSAGES_SINCE_URL, dataJsonObject, listener);
    }


    public void loadConfig(HttpCallback<T> listener) {
        // Empty body, like loadSettings.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_CONFIG_URL, dataJsonObject, listener);
    }

    public void loadTags(String tags_id, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // tags_id is a single String, sent as-is; any list format inside it is up to the
            // caller.
            dataJsonObject.put("tags_id", tags_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_TAGS_URL, dataJsonObject, listener);
    }

    public void updateOrder(int val, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // updateOrder and updateStatus build the same {val: n} body and differ only in the
            // endpoint constant.
            dataJsonObject.put("val", val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_ORDER_URL, dataJsonObject, listener);
    }

    public void updateStatus(int val, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Same body shape as updateOrder, posted to UPDATE_STATUS_URL.
            dataJsonObject.put("val", val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_STATUS_URL, dataJsonObject, listener);
    }

    public void loadHome(HttpCallback<T> listener) {
        // Empty body; the endpoint constant alone selects what is loaded.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_HOME_URL, dataJsonObject, listener);
    }

    public void updateCounter(int type, int val, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // type and val are both ints; for example, type 2 with val 1 sends {type: 2, val: 1}.
            dataJsonObject.put("type", type);
            dataJsonObject.put("val", val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_COUNTER_URL, dataJsonObject, listener);
    }

    public void saveProfile(boolean updateUrl,boolean updateAudioUrl,EditInfoEntity infoEntity,HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // infoEntity must be non-null; otherwise the first getter throws, the exception is
            // caught below, and an empty body is still sent.
            dataJsonObject.put("photo_del_ids", infoEntity.getPhoto_del_ids());
            dataJsonObject.put("sync_avatar", infoEntity.getSync_avatar());
            // getPhotos() must not return null: size() would throw, and the catch would leave out
            // photos and every field put after this point. An empty list simply omits the photos
            // key.
            if(infoEntity.getPhotos().size()>0){
                // Copies each photo element in list order into a fresh JSONArray so the body holds
                // its own array.
                JSONArray jsonArray=new JSONArray();
                for (int i = 0; i <infoEntity.getPhotos().size() ; i++) {
                    jsonArray.add(infoEntity.getPhotos().get(i));
                }
                dataJsonObject.put("photos", jsonArray);
                LogUtil.log("photos>>>>>>>>"+jsonArray.toJSONString());
            }
            // audio and declaration are included only when their flags are true; a false flag
            // leaves the key out entirely instead of sending the entity's current value.
            if(updateAudioUrl){
                dataJsonObject.put("audio", infoEntity.getAudio());
            }
            if(updateUrl){
                dataJsonObject.put("declaration", infoEntity.getDeclaration());
            }
            // The remaining profile fields are put on every call, taken straight from the entity's
            // getters.
            dataJsonObject.put("gender", infoEntity.getGender());
            dataJsonObject.put("birthday", infoEntity.getBirthday());
            dataJsonObject.put("height", infoEntity.getHeight());
            dataJsonObject.put("weight", infoEntity.getWeight());
            dataJsonObject.put("education", infoEntity.getEducation());
            dataJsonObject.put("job", infoEntity.getJob());
            dataJsonObject.put("income", infoEntity.getIncome());
            dataJsonObject.put("want_gender", infoEntity.getWant_gender());
            dataJsonObject.put("house", infoEntity.getHouse());
            dataJsonObject.put("car", infoEntity.getCar());
            dataJsonObject.put("marital_status", infoEntity.getMarital_status());
            dataJsonObject.put("privacy_status", infoEntity.getPrivacy_status());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SAVE_PROFILE_URL, dataJsonObject, listener);
    }

    public void loadBanner(HttpCallback<T> listener) {
        // Empty body, like the other argument-free loaders.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_BANNER_URL, dataJsonObject, listener);
    }

    public void loadCategories(HttpCallback<T> listener) {
        // Empty body; categories are chosen by the endpoint constant alone.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_CATEGORIES_URL, dataJsonObject, listener);
    }

    public void updateShowName(int followId, String showName, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // followId is an int under follower_id here, whereas fetchFollow sends follower_id as
            // a String.
            dataJsonObject.put("follower_id", followId);
            dataJsonObject.put("show_name", showName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_SHOW_NAME_URL, dataJsonObject, listener);
    }

    public void loadPage(int page, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // page is sent as an int to LOAD_PAGE_URL.
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_PAGE_URL, dataJsonObject, listener);
    }
    public void openEnvelope(int userEnvelopId,String code,HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // The userEnvelopId parameter goes out under user_envelope_id together with code, both
            // unconditionally.
            dataJsonObject.put("user_envelope_id", userEnvelopId);
            dataJsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.OPEN_ENVELOPE_URL, dataJsonObject, listener);
    }
    public void reportEnvelopeSource(int userEnvelopId,int envelopId,String source,String scheme,HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // user_envelope_id is added only for positive ids. With userEnvelopId 0 and envelopId
            // 7 the body is {envelop_id: 7, source, scheme}; note that the envelop_id key has no
            // e, unlike user_envelope_id.
            if(userEnvelopId>0){
                dataJsonObject.put("user_envelope_id", userEnvelopId);
            }
            dataJsonObject.put("envelop_id",envelopId);
            dataJsonObject.put("source", source);
            dataJsonObject.put("scheme", scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.REPORT_ENVELOPE_SOURCE_URL, dataJsonObject, listener);
    }

    public void loadUserRecords(int type, int uid, int page, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // loadUserRecords and loadTargetRecords both send type and page; they differ only in
            // uid versus target_id and in the endpoint.
            dataJsonObject.put("type", type);
            dataJsonObject.put("uid", uid);
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_USER_RECORDS_URL, dataJsonObject, listener);
    }

    public void loadTargetRecords(int type, int target_id, int page, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // target_id replaces the uid key used by loadUserRecords.
            dataJsonObject.put("type", type);
            dataJsonObject.put("target_id", target_id);
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_TARGET_RECORDS_URL, dataJsonObject, listener);
    }

    public void loadRecordPage(int page, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // loadRecordPage and loadRecordList build the identical {page: n} body and differ only
            // by URL.
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_RECORD_PAGE_URL, dataJsonObject, listener);
    }

    public void loadRecordList(int page, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Same body as loadRecordPage, posted to LOAD_RECORD_LIST_URL.
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_RECORD_LIST_URL, dataJsonObject, listener);
    }

    public void loadSummary(HttpCallback<T> listener) {
        // Empty body, like loadSettings.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_SUMMARY_URL, dataJsonObject, listener);
    }

    public void loadTypeCount(int type, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Only type is sent; loadTypePage adds page for the same type.
            dataJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_TYPE_COUNT_URL, dataJsonObject, listener);
    }
    public void loadTypePage(int type, int page, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // type and page are both ints, sent without range checks.
            dataJsonObject.put("type", type);
            dataJsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_TYPE_PAGE_URL, dataJsonObject, listener);
    }
    public void loadRankings(HttpCallback<T> listener) {
        // Empty body; rankings are chosen by the endpoint constant alone.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_RANKINGS_URL, dataJsonObject, listener);
    }

    public void setRadioUsers(List<String> uids, int is_radio, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // The List is put directly and fastjson serializes it as a JSON array of strings; an
            // empty list gives an empty array, and null is not checked.
            dataJsonObject.put("user_ids", uids);
            dataJsonObject.put("is_radio", is_radio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SET_RADIO_USERS_URL, dataJsonObject, listener);
    }

    public void loadRecommend(HttpCallback<T> listener) {
        // Empty body, like the other argument-free loaders.
        JSONObject dataJsonObject = new JSONObject();
        requestWithParams(ApiUrls.LOAD_RECOMMEND_URL, dataJsonObject, listener);
    }

    public void loadFilter(int type, HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // type is the only field, sent as an int.
            dataJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_FILTER_URL, dataJsonObject, listener);
    }
    public void loadGroupMembers(int groupId,HttpCallback<T> listener) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // groupId goes out under group_id as an int with no check for zero or negative values.
            dataJsonObject.put("group_id", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LOAD_GROUP_MEMBERS_URL, dataJsonObject, listener);
    }
}
