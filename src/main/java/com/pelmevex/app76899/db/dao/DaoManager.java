/*
 * Lazily creates one process-wide manager that opens the greenDAO database and builds every app
 * DAO over a single shared session. The static getters all go through getInstance, so the first of
 * them opens the database; several getters are aliases returning the same DAO object. The instance
 * methods work directly on the session or on the user, login and city DAOs, for callers holding
 * the manager from getInstance.
 */
package com.pelmevex.app76899.db.dao;

import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.db.AddImgTextDao;
import com.pelmevex.app76899.db.CityInfoDao;
import com.pelmevex.app76899.db.ColumnEditDao;
import com.pelmevex.app76899.db.ForumImagePathDao;
import com.pelmevex.app76899.db.ForumPublishDao;
import com.pelmevex.app76899.db.ForumQiNiuKeyDao;
import com.pelmevex.app76899.db.ForumViewStateDao;
import com.pelmevex.app76899.db.ImageDao;
import com.pelmevex.app76899.db.ImagePathDao;
import com.pelmevex.app76899.db.MyDraftDao;
import com.pelmevex.app76899.db.PaiPublishDao;
import com.pelmevex.app76899.db.PublishVideoDao;
import com.pelmevex.app76899.db.SearchHistoryItemDao;
import com.pelmevex.app76899.db.TypesBeanDao2;
import com.pelmevex.app76899.db.UserDataDao;
import com.pelmevex.app76899.db.UserLoginDao;
import com.pelmevex.app76899.db.ViewHistoryItemDao;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.entity.weather.CityInfoEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Opens the app's database (greenDAO, file {@value #DB_NAME}) once, from the application context,
 * and hands out the app's DAOs. The instance methods work on the signed-in user's rows.
 */
public class DaoManager {

    /**
     * File name of the SQLite database; changing it opens a new, empty database file.
     */
    private static final String DB_NAME = "app76899.db";

    /**
     * Created on the first getInstance call and never cleared, so the database stays open for the
     * life of the process.
     */
    private static DaoManager instance;

    /**
     * One session shared by all DAOs below, which lets update and delete find any entity's DAO by
     * its class.
     */
    private final DaoSession daoSession;
    private final AddImgTextDao addImgTextDao;
    private final CityInfoDao cityInfoDao;
    private final ForumImagePathDao forumImagePathDao;
    private final ForumPublishDao forumPublishDao;
    private final ForumQiNiuKeyDao forumQiNiuKeyDao;
    private final ForumViewStateDao forumViewStateDao;
    private final ImageDao imageDao;
    private final ImagePathDao imagePathDao;
    private final MyDraftDao myDraftDao;
    private final PaiPublishDao paiPublishDao;
    private final PublishVideoDao publishVideoDao;
    private final TypesBeanDao2 typesBeanDao;
    private final UserDataDao userDataDao;
    private final UserLoginDao userLoginDao;
    private final ViewHistoryItemDao viewHistoryDao;
    private final ColumnEditDao columnEditDao;
    private final SearchHistoryItemDao searchHistoryDao;

    /**
     * Private: instances come only from getInstance.
     */
    private DaoManager() {
        // DevOpenHelper drops and recreates all tables when the schema version changes, so stored
        // rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getInstance(), DB_NAME);
        // getWritableDb opens or creates the file on the calling thread, so the first getInstance
        // call does disk work there.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Each wrapper looks up its generated DAO from the same session, so the order of these
        // lines does not matter.
        addImgTextDao = new AddImgTextDao(daoSession);
        cityInfoDao = new CityInfoDao(daoSession);
        forumImagePathDao = new ForumImagePathDao(daoSession);
        forumPublishDao = new ForumPublishDao(daoSession);
        forumQiNiuKeyDao = new ForumQiNiuKeyDao(daoSession);
        forumViewStateDao = new ForumViewStateDao(daoSession);
        imageDao = new ImageDao(daoSession);
        imagePathDao = new ImagePathDao(daoSession);
        myDraftDao = new MyDraftDao(daoSession);
        paiPublishDao = new PaiPublishDao(daoSession);
        publishVideoDao = new PublishVideoDao(daoSession);
        typesBeanDao = new TypesBeanDao2(daoSession);
        userDataDao = new UserDataDao(daoSession);
        userLoginDao = new UserLoginDao(daoSession);
        viewHistoryDao = new ViewHistoryItemDao(daoSession);
        columnEditDao = new ColumnEditDao(daoSession);
        searchHistoryDao = new SearchHistoryItemDao(daoSession);
    }

    /**
     * Synchronized so two threads calling it first cannot open the database twice; every later
     * call only returns the stored instance.
     */
    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    // Pai (local circle) publish queue.

    public static PaiPublishDao getPaiPublishDao() {
        return getInstance().paiPublishDao;
    }

    /**
     * Returns the same PaiPublishDao as getPaiPublishDao.
     */
    public static PaiPublishDao getPaiPublishEntityDao() {
        return getInstance().paiPublishDao;
    }

    /**
     * Returns the PaiPublishDao, the same object as getPaiPublishDao, not the DaoSession.
     */
    public static PaiPublishDao getSession() {
        return getInstance().paiPublishDao;
    }

    public static ImagePathDao getImagePathDao() {
        return getInstance().imagePathDao;
    }

    public static PublishVideoDao getPublishVideoDao() {
        return getInstance().publishVideoDao;
    }

    // Forum publish queue and drafts.

    public static ForumPublishDao getForumPublishDao() {
        return getInstance().forumPublishDao;
    }

    /**
     * Same ForumPublishDao as getForumPublishDao.
     */
    public static ForumPublishDao getPublishDao() {
        return getInstance().forumPublishDao;
    }

    public static ForumImagePathDao getForumImagePathDao() {
        return getInstance().forumImagePathDao;
    }

    public static AddImgTextDao getAddImgTextDao() {
        return getInstance().addImgTextDao;
    }

    /**
     * Same AddImgTextDao as getAddImgTextDao.
     */
    public static AddImgTextDao getImgTextDao() {
        return getInstance().addImgTextDao;
    }

    public static ForumQiNiuKeyDao getForumQiNiuKeyDao() {
        return getInstance().forumQiNiuKeyDao;
    }

    /**
     * Same ForumQiNiuKeyDao as getForumQiNiuKeyDao.
     */
    public static ForumQiNiuKeyDao getQiNiuKeyDao() {
        return getInstance().forumQiNiuKeyDao;
    }

    public static TypesBeanDao2 getTypesBeanDao() {
        return getInstance().typesBeanDao;
    }

    public static MyDraftDao getMyDraftDao() {
        return getInstance().myDraftDao;
    }

    public static ImageDao getImageDao() {
        return getInstance().imageDao;
    }

    // Viewing state, history and cities.

    public static ForumViewStateDao getForumViewStateDao() {
        return getInstance().forumViewStateDao;
    }

    public static ViewHistoryItemDao getViewHistoryDao() {
        return getInstance().viewHistoryDao;
    }

    /** The home columns the user keeps, in their order. */
    public static ColumnEditDao getColumnEditDao() {
        return getInstance().columnEditDao;
    }

    /** The keywords searched in the forum search. */
    public static SearchHistoryItemDao getSearchHistoryDao() {
        return getInstance().searchHistoryDao;
    }

    /** The saved weather cities. */
    public static CityInfoDao getDao() {
        return getInstance().cityInfoDao;
    }

    // Accounts and the signed-in user.

    public static UserLoginDao getLoginAccountDb() {
        // Same UserLoginDao as getUserLoginDao.
        return getInstance().userLoginDao;
    }

    public static UserLoginDao getUserLoginDao() {
        return getInstance().userLoginDao;
    }

    /**
     * getUserDao, getUserDataDao and getUserDataDb all return the one UserDataDao.
     */
    public static UserDataDao getUserDao() {
        return getInstance().userDataDao;
    }

    public static UserDataDao getUserDataDao() {
        return getInstance().userDataDao;
    }

    public static UserDataDao getUserDataDb() {
        return getInstance().userDataDao;
    }

    /** Query over the accounts signed in on this device. */
    public QueryBuilder<UserLoginEntity> queryBuilder() {
        return userLoginDao.queryBuilder();
    }

    public void updateUser(UserLoginEntity entity) {
        // The session picks the DAO from the entity's class and updates the row with the entity's
        // key.
        daoSession.update(entity);
    }

    public QueryBuilder<UserDataEntity> getUserQueryBuilder() {
        return userDataDao.queryBuilder();
    }

    /**
     * Every stored UserDataEntity row; empty after deleteUserData.
     */
    public List<UserDataEntity> loadAll() {
        return userDataDao.loadAll();
    }

    public void saveUser(UserDataEntity entity) {
        // insertOrReplace keeps at most one row per key: saving the same user again overwrites
        // that row.
        userDataDao.insertOrReplace(entity);
    }

    /**
     * Same as saveUser.
     */
    public void saveUserData(UserDataEntity entity) {
        userDataDao.insertOrReplace(entity);
    }

    public void updateUserData(UserDataEntity entity) {
        // Same session update as updateUser, here for a UserDataEntity.
        daoSession.update(entity);
    }

    /** Removes the stored user: after this nobody is signed in. */
    public void deleteUserData() {
        // Clears the whole user-data table, not just one user.
        userDataDao.deleteAll();
    }

    public QueryBuilder<CityInfoEntity> getCityQueryBuilder() {
        return cityInfoDao.queryBuilder();
    }

    /** Updates the row of any stored entity (its DAO is found by its class). */
    public <T> void update(T entity) {
        daoSession.update(entity);
    }

    /** Deletes the row of any stored entity (its DAO is found by its class). */
    public <T> void delete(T entity) {
        // The entity's class must have a DAO in this session; the row is found by the entity's
        // key.
        daoSession.delete(entity);
    }
}
