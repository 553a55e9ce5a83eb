/*
 * Binds UserDataEntity with Long keys to the project's AbstractDao, passing the session to its
 * constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.UserDataEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class UserDataDao extends AbstractDao<UserDataEntity, Long> {
    public UserDataDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
