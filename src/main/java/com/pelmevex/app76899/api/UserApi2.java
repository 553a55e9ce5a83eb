/*
 * Builds JSON bodies for account operations and sends each one through the inherited
 * requestWithParams with an ApiUrls endpoint and the caller's callback. These operations include
 * username, phone and email login, registration, verification-code checks, third-party sign-in and
 * binding, config and user-info fetches, and logout. Every method builds a fresh JSONObject, so
 * there is no shared state; the only outside input is AccountTypeUtils.getAccountType, read during
 * third-party registration. Key spellings differ between endpoints (openId vs openid, verifyCode
 * vs code), so each body must match its endpoint exactly.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.util.StringUtils;

public class UserApi2<T> extends BaseApiRequest<T> {

	public void login(final String username,final String password,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("username", username);
			param.put("password", password);
		} catch (Exception e) {
			// A failure while filling the body is only printed; the request is still sent,
			// possibly missing keys.
			e.printStackTrace();
		}

		requestWithParams(ApiUrls.LOGIN, param, httpCallback);
	}

	public void fetchUserInfo(HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		requestWithParams(ApiUrls.USER_INFO, param, httpCallback);
	}

	public void registerByPhone(final String phone,final String verifyCode,final String nickname,
			HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("phone", phone);
			param.put("verifyCode", verifyCode);
			param.put("nickname", nickname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWithParams(ApiUrls.REGISTER_BY_PHONE, param, httpCallback);
	}
	
	/**
	 * The ""+code concatenation always puts a String, so a null code goes out as the text "null".
	 * codetype stays a number under "type".
	 */
	public void checkPhoneCode(final int codetype,final String phone,final String code,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("code", ""+code);
			param.put("phone", phone);
			param.put("type", codetype);
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestWithParams(ApiUrls.CHECK_PHONE_CODE, param, httpCallback);
	}
	
	/**
	 * Same body shape as checkPhoneCode, with "email" in place of "phone"; keep the two in step
	 * when changing either.
	 */
	public void checkEmailCode(final int codetype,final String email,final String code,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("code", ""+code);
			param.put("email", email);
			param.put("type", codetype);
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestWithParams(ApiUrls.CHECK_EMAIL_CODE, param, httpCallback);
	}

	/**
	 * Arguments are renamed on the way out: type becomes "weiboType", openid "openId", unionid
	 * "unionId" and phonepasscode "code". needBindThird is sent as a number.
	 */
	public void registerThirdParty(int needBindThird,final String type,final String openid,final String username,
			final String pwd,String phoneoremail,int sex,final String unionid,String phonepasscode,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("username", username);
			param.put("password", pwd);
			// account type 0 registers by phone, otherwise by email
			if(AccountTypeUtils.getAccountType()==0){
				param.put("phone", phoneoremail);
				// The unused contact key is still sent as an empty string, so the body always
				// carries both "phone" and "email".
				param.put("email", "");
			}else {
				param.put("email", phoneoremail);
				param.put("phone", "");
			}
			// gender is sent as text, so a sex of 1 becomes "1", while needBindThird stays
			// numeric.
			param.put("gender", String.valueOf(sex));
			param.put("needBindThird", needBindThird);
			param.put("weiboType", type);
			param.put("openId", openid);
			param.put("unionId", unionid);
			param.put("code", phonepasscode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWithParams(ApiUrls.REGISTER_THIRD_PARTY, param, httpCallback);
	}

	public void checkUsername(final String name,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("username", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWithParams(ApiUrls.CHECK_USERNAME, param, httpCallback);
	}

	/**
	 * The current number goes under "old_phone" and the replacement under "phone", with the check
	 * code under "code".
	 */
	public void changePhone(int type,final String phoneold,final String phonenew ,final String checkcode,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("type", type);
			param.put("old_phone", phoneold);
			param.put("phone", phonenew);
			param.put("code", checkcode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestWithParams(ApiUrls.CHANGE_PHONE, param, httpCallback);
	}
	
	/**
	 * Uses the key "verifyCode", whereas checkEmailCode sends the same kind of value under "code".
	 */
	public void verifyEmailCode(int type,final String emailold,final String checkcode,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("type", type);
			param.put("email", emailold);
			param.put("verifyCode", checkcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestWithParams(ApiUrls.VERIFY_EMAIL_CODE, param, httpCallback);
	}

	public void loginThirdParty(final String openid,final String type,final String unionid,
			HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("openId", openid);
			param.put("weiboType", type);
			param.put("unionId", unionid);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWithParams(ApiUrls.LOGIN_THIRD_PARTY, param, httpCallback);
	}
	
	/**
	 * Uses lowercase keys (openid, weibotype, unionid), unlike loginThirdParty. The four ""+
	 * fields turn null into "null", while unionid and nickname are put as given, and phoneoremail
	 * travels under "nickname".
	 */
	public void bindThirdPartyAccount(final String openid,final String unioniId,final String type,
			final String username,final String pwd,String phoneoremail,
			HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("openid", "" + openid);
			param.put("weibotype", ""+ type);
			param.put("unionid", unioniId);
			param.put("username", ""+ username);
			param.put("password", ""+ pwd);
			param.put("nickname", phoneoremail);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWithParams(ApiUrls.BIND_THIRD_PARTY_ACCOUNT, param, httpCallback);
	}

	public void loginByPhoneCode(final String phone,final String code,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("phone", phone);
			// When StringUtils.isEmpty reports the code empty, the "code" key is left out
			// entirely, so the body holds only "phone".
			if(!StringUtils.isEmpty(code)){
				param.put("code", code);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		requestWithParams(ApiUrls.LOGIN_BY_PHONE_CODE, param, httpCallback);
	}
	
	public void verifyPhoneCode(final String phone,final String code,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("phone", phone);
			param.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestWithParams(ApiUrls.VERIFY_PHONE_CODE, param, httpCallback);
	}
	
	public void fetchConfig(HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		requestWithParams(ApiUrls.CONFIG, param, httpCallback);
	}
	
	public void loginWithPhone(final String phone,final String password,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("phone", phone);
			param.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestWithParams(ApiUrls.LOGIN_WITH_PHONE, param, httpCallback);
	}
	
	public void loginWithEmail(final String email,final String password,HttpCallback<T> httpCallback){
		JSONObject param=new JSONObject();
		try {
			param.put("email", email);
			param.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestWithParams(ApiUrls.LOGIN_WITH_EMAIL, param, httpCallback);
	}
	
	public void logout(HttpCallback<T> httpCallback){
		// Unlike the other methods, the request call itself sits inside the try, so an exception
		// thrown by requestWithParams is printed here instead of reaching the caller.
		try {
			JSONObject param=new JSONObject();
			requestWithParams(ApiUrls.LOGOUT, param, httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
