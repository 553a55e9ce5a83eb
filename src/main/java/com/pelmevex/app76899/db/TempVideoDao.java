package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.pai.TempVideoEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for TempVideoEntity with Long keys; behaviour comes from AbstractDao.
 */
public class TempVideoDao extends AbstractDao<TempVideoEntity, Long> {
    public TempVideoDao(a_2 aSession) {
	super(aSession);
    }
}
