package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for ColumnEditEntity with Long keys; behaviour comes from AbstractDao.
 */
public class ColumnEditDao extends AbstractDao<ColumnEditEntity, Long> {
    public ColumnEditDao(a_2 aSession) {
	super(aSession);
    }
}
