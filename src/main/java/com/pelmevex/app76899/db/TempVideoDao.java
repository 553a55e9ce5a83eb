/*
 * Binds TempVideoEntity with Long keys to the project's AbstractDao, passing the session straight
 * to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.pai.TempVideoEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class TempVideoDao extends AbstractDao<TempVideoEntity, Long> {
    public TempVideoDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
