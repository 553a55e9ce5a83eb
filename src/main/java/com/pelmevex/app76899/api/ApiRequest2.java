/*
 * Wraps each business endpoint of the server API in its own method. Each method turns its Java
 * arguments into a fastjson JSONObject of request fields, then hands that object, an endpoint
 * constant from ApiUrls and the caller's callback to the inherited requestWithParams. No method
 * keeps state between calls or reads a response. Results reach the caller only through the
 * HttpCallback, whose type T is fixed when the instance is created. Methods without arguments
 * still pass a new, empty JSONObject rather than null. The methods are independent, so they may be
 * called in any order on one instance.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

/**
 * 接口请求类第二部分
 * 各模块业务接口请求方法
 */
public class ApiRequest2<T> extends BaseApiRequest<T> {

    /*首页数据*/
    public void fetchHomeData(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.HOME_DATA, jsonObject, callback);
    }

    /*分类列表*/
    public void fetchTypeList(int page, int type, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares no checked exception, so this catch only sees runtime failures.
        // It prints the stack trace, and the request below is still sent, carrying only the fields
        // put before the failure.
        try {
            // Both ints are boxed and stored as passed, so page 2 and type 5 become page=2 and
            // type=5. No range check is done here, so a zero or negative page reaches
            // requestWithParams unchanged.
            jsonObject.put("page", page);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TYPE_LIST here and LIST_DATA in fetchListData receive the same two-field payload; only
        // the endpoint constant tells the requests apart.
        requestWithParams(ApiUrls.TYPE_LIST, jsonObject, callback);
    }

    /*列表数据*/
    public void fetchListData(int page, int type, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each method builds its own object, so renaming a key here does not change the
            // matching key in fetchTypeList.
            jsonObject.put("page", page);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.LIST_DATA, jsonObject, callback);
    }

    /*APP配置接口 */
    public void fetchAppConfig(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.APP_CONFIG, jsonObject, callback);
    }

    /*详情数据*/
    public void fetchById(int id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The argument goes under the key id, while fetchByAid sends a similar int under aid
            // to another endpoint, so the two methods are not interchangeable.
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.DETAIL_BY_ID, jsonObject, callback);
    }

    /*根据ID获取详情 */
    public void fetchByAid(int aid, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // aid is also the key that updateAddress and deleteAddress use to pick an address.
            jsonObject.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.DETAIL_BY_AID, jsonObject, callback);
    }

    /*新增地址*/
    public void saveAddress(String name, String mobile, String province, int is_default, String city, String area, String detail, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Strings are stored as given, including null or empty values; nothing here trims or
            // validates the name, mobile or region fields before they are sent.
            jsonObject.put("name", name);
            jsonObject.put("mobile", mobile);
            jsonObject.put("province", province);
            // is_default is an int flag, not a boolean, so the payload holds a number such as 1 or
            // 0 exactly as passed.
            jsonObject.put("is_default", is_default);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SAVE_ADDRESS, jsonObject, callback);
    }

    /*修改地址*/
    public void updateAddress(int aid, String name, String mobile, String province, int is_default, String city, String area, String detail, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Differs from saveAddress only by this leading aid field. The other seven keys are
            // the same, put in a different order, which does not change the set of fields sent.
            jsonObject.put("aid", aid);
            jsonObject.put("name", name);
            jsonObject.put("mobile", mobile);
            jsonObject.put("is_default", is_default);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_ADDRESS, jsonObject, callback);
    }

    /*删除地址*/
    public void deleteAddress(int aid, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The single aid field is the whole payload for deletion.
            jsonObject.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.DELETE_ADDRESS, jsonObject, callback);
    }

    /*获取地址列表*/
    public void fetchAddressList(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.ADDRESS_LIST, jsonObject, callback);
    }

    /*获取订单详细*/
    public void fetchOrder(int id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // fetchOrder and cancelOrder identify the order under id, whereas fetchOrderStatus,
            // fetchOrderDetail, payOrder and updateOrderResult use order_id. Keep each endpoint's
            // key as its method already writes it.
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.ORDER, jsonObject, callback);
    }

    /*取消订单接口*/
    public void cancelOrder(int id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CANCEL_ORDER, jsonObject, callback);
    }

    /*提现*/
    public void withdraw(int type, float amount, String key, String account, String name, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The float amount goes out under the short key amt, unlike rechargeGold, which uses
            // amount. A value such as 12.5f is boxed as a Float, so it carries float, not double,
            // precision.
            jsonObject.put("amt", amount);
            jsonObject.put("key", key);
            // type is an int and key a String; both pass through with no check.
            jsonObject.put("type", type);
            jsonObject.put("account", account);
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.WITHDRAW, jsonObject, callback);
    }

    /*提现记录*/
    public void fetchWithdrawRecords(int page, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the page number is put, so no filter beyond paging is part of this payload.
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.WITHDRAW_RECORDS, jsonObject, callback);
    }

    /*获取余额*/
    public void fetchWallet(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // The wallet request carries no fields of its own.
        requestWithParams(ApiUrls.WALLET, jsonObject, callback);
    }

    /*支付方式 */
    public void fetchPayTypes(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.PAY_TYPES, jsonObject, callback);
    }

    /*检查订单支付结果*/
    public void fetchOrderStatus(int order_id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The int is sent under order_id, the same key fetchOrderDetail and payOrder use.
            jsonObject.put("order_id", order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.ORDER_STATUS, jsonObject, callback);
    }

    public void exchangeGold(int gold, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // gold is sent as a whole number; nothing here stops a zero or negative value.
            jsonObject.put("gold", gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.EXCHANGE_GOLD, jsonObject, callback);
    }

    public void rechargeGold(float amount, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The float is boxed to a Float under the full key amount, not the amt key that
            // withdraw uses.
            jsonObject.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.RECHARGE_GOLD, jsonObject, callback);
    }

    public void payOrder(int order_id, int address_id, int pay_type, String password, String msg, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The order, address and pay type are ints. The two string fields that follow are put
            // as given, null included.
            jsonObject.put("order_id", order_id);
            jsonObject.put("address_id", address_id);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("password", password);
            jsonObject.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.PAY_ORDER, jsonObject, callback);
    }

    /*修改登录密码 */
    public void changePassword(String oldPwd, String newPwd, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The camelCase parameters are sent under the snake_case keys old_pwd and new_pwd.
            jsonObject.put("old_pwd", oldPwd);
            jsonObject.put("new_pwd", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CHANGE_PASSWORD, jsonObject, callback);
    }

    /*重置登录密码*/
    public void resetPassword(String auth_code, String sms_code, String password, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth_code", auth_code);
            jsonObject.put("sms_code", sms_code);
            // The password argument goes out under pwd, not password, beside the two codes under
            // their own names.
            jsonObject.put("pwd", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.RESET_PASSWORD, jsonObject, callback);
    }

    /*校验验证码 */
    public void checkCode(String authCode, String type, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // authCode is sent as code and the String type argument as key, not as type.
            jsonObject.put("code", authCode);
            jsonObject.put("key", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CHECK_CODE, jsonObject, callback);
    }

    /*提交验证码 */
    public void submitVerifyCode(String verifyCode, String type, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the camelCase key verifyCode with the same key field as checkCode, but sends to
            // a different endpoint.
            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("key", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SUBMIT_VERIFY_CODE, jsonObject, callback);
    }

    /*验证验证码 */
    public void verifyCode(int type, String code, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // verifyCode, confirmCode and bindCode build the same type and code payload. Only the
            // endpoint constant differs, so the meaning of type depends on which of the three is
            // called.
            jsonObject.put("type", type);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.VERIFY_CODE, jsonObject, callback);
    }

    /*按类型提交验证码 */
    public void confirmCode(int type, String code, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CONFIRM_CODE, jsonObject, callback);
    }

    /*第三方绑定 */
    public void bindCode(int type, String code, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.BIND_CODE, jsonObject, callback);
    }

    /*发送验证码 */
    public void sendVerifyCode(String verifyCode, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only verifyCode is sent; sendPhoneCode and sendEmailCode add a type field next to
            // the same key.
            jsonObject.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEND_VERIFY_CODE, jsonObject, callback);
    }

    /*第三方注册绑定 */
    public void bindThirdParty(int third, int type, String openid, String unionid, String nickname,HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // third and type are ints sent as given. openid, unionid and nickname are put
            // unchanged, null included.
            jsonObject.put("third", third);
            jsonObject.put("type", type);
            jsonObject.put("openid", openid);
            jsonObject.put("unionid", unionid);
            jsonObject.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.BIND_THIRD_PARTY, jsonObject, callback);
    }

    /*订单详情 */
    public void fetchOrderDetail(int order_id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same single order_id payload as fetchOrderStatus, but sent to ORDER_DETAIL.
            jsonObject.put("order_id", order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.ORDER_DETAIL, jsonObject, callback);
    }

    /*礼包赠送创建订单 */
    public void createGiftOrder(int type, String item, int send_type, String address, int pay_target, int allow_pay_type, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // item and address are single String fields, so any list or structured value must be
            // turned into text by the caller before this call.
            jsonObject.put("type", type);
            jsonObject.put("item", item);
            jsonObject.put("send_type", send_type);
            jsonObject.put("address", address);
            jsonObject.put("pay_target", pay_target);
            jsonObject.put("allow_pay_type", allow_pay_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.CREATE_GIFT_ORDER, jsonObject, callback);
    }

    /*提交JSON数据 */
    public void submitJson(String json, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The argument is stored as a String value, so when serialized it becomes one escaped
            // string field named json, not a nested object.
            jsonObject.put("json", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SUBMIT_JSON, jsonObject, callback);
    }

    /* 更改订单支付状态 */
    public void updateOrderResult(int orderId, int result, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            // result is an int sent as given beside order_id.
            jsonObject.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.UPDATE_ORDER_RESULT, jsonObject, callback);
    }

    /*获取红包列表*/
    public void fetchPackage(int packageId, int page, int uid, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The ids and the page are all ints. uid is passed in by the caller rather than read
            // from any stored user in this class.
            jsonObject.put("package_id", packageId);
            jsonObject.put("page", page);
            jsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.PACKAGE_LIST, jsonObject, callback);
    }

    /*发红包接口*/
    public void sendGiftPackage(int type, int source, int sourceId, int num, String sum, String msg, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("source", source);
            // sourceId becomes the snake_case key source_id. sum is a String, so the text is sent
            // as written; "10.00" stays "10.00" and is not parsed.
            jsonObject.put("source_id", sourceId);
            jsonObject.put("num", num);
            jsonObject.put("sum", sum);
            jsonObject.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEND_PACKAGE, jsonObject, callback);
    }

    /*获取红包详情*/
    public void fetchPackageDetail(int package_id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // One package_id field, the same payload receivePackage builds.
            jsonObject.put("package_id", package_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.PACKAGE_DETAIL, jsonObject, callback);
    }

    /*领取红包*/
    public void receivePackage(int package_id, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same payload as fetchPackageDetail; only the RECEIVE_PACKAGE endpoint makes this a
            // claim, not a lookup.
            jsonObject.put("package_id", package_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.RECEIVE_PACKAGE, jsonObject, callback);
    }

    /*按类型分页获取 */
    public void fetchPageByType(int type, int page, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same type and page fields as fetchTypeList, put in the other order, which does not
            // alter the fields sent.
            jsonObject.put("type", type);
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.PAGE_BY_TYPE, jsonObject, callback);
    }


    /*第三方账号绑定状态 */
    public void getBindThirdInfo(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.BIND_THIRD_INFO, jsonObject, callback);
    }

    /*按类型发送手机验证码，verifyCode 为图形验证码 */
    public void sendPhoneCode(int type, String verifyCode, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Phone and email code requests build identical type and verifyCode payloads and
            // differ only in endpoint.
            jsonObject.put("type", type);
            jsonObject.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEND_PHONE_CODE, jsonObject, callback);
    }

    /*按类型发送邮箱验证码，verifyCode 为图形验证码 */
    public void sendEmailCode(int type, String verifyCode, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.SEND_EMAIL_CODE, jsonObject, callback);
    }

    /*校验已绑定邮箱收到的验证码 */
    public void verifyEmailCode(String code, HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the code is sent; no email address or type field is part of this request.
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.VERIFY_BOUND_EMAIL, jsonObject, callback);
    }

    /*提现页信息 */
    public void getWithdrawalInfo(HttpCallback<T> callback) {
        // Like the other argument-free calls, this passes an empty object, so everything returned
        // is decided by the WITHDRAW_INFO endpoint and whatever requestWithParams adds.
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.WITHDRAW_INFO, jsonObject, callback);
    }

}
