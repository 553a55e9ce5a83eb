package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for Pai_PublishEntity with Long keys; behaviour comes from AbstractDao.
 */
public class PaiPublishDao extends AbstractDao<Pai_PublishEntity, Long> {
    public PaiPublishDao(a_2 aSession) {
	super(aSession);
    }
}
