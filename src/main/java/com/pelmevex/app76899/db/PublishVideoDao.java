/*
 * Binds PublishVideoEntity with Long keys to the project's AbstractDao, passing the session
 * straight to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.pai.PublishVideoEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class PublishVideoDao extends AbstractDao<PublishVideoEntity, Long> {
    public PublishVideoDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
