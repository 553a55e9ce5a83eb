package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.Forum_PublishEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for Forum_PublishEntity with Long keys; behaviour comes from AbstractDao.
 */
public class ForumPublishDao extends AbstractDao<Forum_PublishEntity, Long> {
    public ForumPublishDao(a_2 aSession) {
	super(aSession);
    }
}
