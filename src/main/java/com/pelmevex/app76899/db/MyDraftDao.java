/*
 * Binds MyDraftEntity with Long keys to the project's AbstractDao, passing the session to its
 * constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.my.MyDraftEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class MyDraftDao extends AbstractDao<MyDraftEntity, Long> {
    public MyDraftDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
