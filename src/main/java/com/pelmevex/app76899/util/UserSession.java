/*
 * Caches the signed-in user's record for the whole process. A lazily created singleton loads it
 * from the greenDAO store, and every accessor reads through getUserData. Every instance method
 * except updateEasemob is synchronized on the singleton, so reads, replacements and logout do not
 * interleave. Accessors give 0 or an empty string when no user is loaded. The setters change only
 * the cached entity, while logout and updateEasemob also call the DAO.
 */
package com.pelmevex.app76899.util;

import android.text.TextUtils;

import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.greendao.UserDataEntityDao;

public class UserSession {

    private static UserSession instance;
    /**
     * Static cache; null means not loaded yet or logged out, and the next read queries again.
     */
    private static UserDataEntity userData;

    public static synchronized UserSession getInstance(){
        if (instance == null){
            instance = new UserSession();
        }
        return instance;
    }

    public synchronized boolean isLogin(){
        // Logged in means a record exists and its uid is positive.
        return getUserData() != null && getUserData().getUid() > 0;
    }

    private UserSession(){};

    public synchronized UserDataEntity getUserData() {
        try {
            if (userData == null) {
                // Queries only while nothing is cached, selecting the single row whose Is_delete
                // is not 0; any exception from the query is printed and null returned.
                userData = (UserDataEntity) DaoManager.getInstance().getUserQueryBuilder()
                        .where(UserDataEntityDao.Properties.Is_delete.notEq(0))
                        .unique();
                if (userData != null && userData.getUid() <= 0) {
                    return null;
                }
            }
            return userData;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public synchronized void setUserData(UserDataEntity value){
        userData = value;
    }

    public synchronized int getUid2(){
        return getUserData() == null ? 0 : getUserData().getUid();
    }

    public synchronized String getUsername2(){
        // Concatenation yields a String even when the field is null, in which case the text is
        // "null".
        return getUserData() == null ? "" : "" + getUserData().getUsername();
    }

    public synchronized String getLoginToken() {
        return getUserData() == null ? "" : "" + getUserData().getLogin_token();
    }

    public synchronized String getFaceUrl() {
        return getUserData() == null ? "" : "" + getUserData().getFaceurl();
    }

    public synchronized String getPhone2(){
        return getUserData() == null ? "" : "" + getUserData().getPhone();
    }

    public synchronized int getGender2(){
        return getUserData() == null ? 0 : getUserData().getGender();
    }

    public synchronized String getIntelCode2(){
        return getUserData() == null ? "" : "" + getUserData().getIntelCode();
    }

    public synchronized String getNickname2(){
        return getUserData() == null ? "" : "" + getUserData().getNickname();
    }

    public synchronized String getEasemob2(){
        return getUserData() == null ? "" : "" + getUserData().getEasemob();
    }

    public synchronized String getBbsCookieName(){
        return getUserData() == null ? "" : "" + getUserData().getBbscookiename();
    }

    public synchronized String getBbsCookieValue(){
        return getUserData() == null ? "" : "" + getUserData().getBbscookievalue();
    }

    public synchronized String getBbsToken(){
        return getUserData() == null ? "" : "" + getUserData().getBbstoken();
    }

    public synchronized int getCover2(){
        return getUserData() == null ? 0 : getUserData().getCover();
    }

    public synchronized String getBearerToken2(){
        if (getUserData() == null)
            return "";
            if (TextUtils.isEmpty(getUserData().getBearerToken()))
            return "";
            // Example: a stored token abc gives "Bearer abc"; an empty token or no user gives "".
            return "Bearer " + getUserData().getBearerToken();
    }

    public synchronized String getULevel() {
        // There is no concatenation here, so a null level is returned as null.
        return getUserData() == null ? "" :  getUserData().getU_level();
    }

    public synchronized void setGender2(int gender){
        // Only the cached entity changes; nothing here writes it to the database.
        if (getUserData() != null){
            getUserData().setGender(gender);
        }
    }

    public synchronized void setBirthday2(String birthday) {
        if (getUserData() != null){
            getUserData().setBirthday(birthday);
        }
    }

    public synchronized void logout(){
        // Deletes through the DAO first, then clears the cache so the next read queries the
        // database again.
        DaoManager.getInstance().deleteUserData();
        setUserData(null);
    }

    public void updateEasemob(String emId){
        // Uid 0 means no user is loaded, so getUserData below is non-null once this guard passes.
        if (UserSession.getInstance().getUid2() == 0 ||
                emId == null){
            return;
        }
        UserSession.getInstance().getUserData().setEasemob(emId);
        // Persists the changed entity through the DAO, then also sets the id on the static field.
        DaoManager.getInstance().updateUserData(UserSession.getInstance().getUserData());
        if (userData != null){
            userData.setEasemob(emId);
        }
    }
}
