package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.UserDataEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for UserDataEntity with Long keys; behaviour comes from AbstractDao.
 */
public class UserDataDao extends AbstractDao<UserDataEntity, Long> {
    public UserDataDao(a_2 aSession) {
	super(aSession);
    }
}
