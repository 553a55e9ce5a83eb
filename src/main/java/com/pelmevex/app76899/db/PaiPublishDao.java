/*
 * Binds Pai_PublishEntity with Long keys to the project's AbstractDao, passing the session
 * straight to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class PaiPublishDao extends AbstractDao<Pai_PublishEntity, Long> {
    public PaiPublishDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
