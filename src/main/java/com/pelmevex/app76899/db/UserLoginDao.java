/*
 * Binds UserLoginEntity with Long keys to the project's AbstractDao, passing the session straight
 * to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.login.UserLoginEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class UserLoginDao extends AbstractDao<UserLoginEntity, Long> {
    public UserLoginDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
