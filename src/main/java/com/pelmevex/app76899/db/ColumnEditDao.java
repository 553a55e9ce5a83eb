/*
 * Binds ColumnEditEntity with Long keys to the project's AbstractDao, passing the session straight
 * to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ColumnEditDao extends AbstractDao<ColumnEditEntity, Long> {
    public ColumnEditDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
