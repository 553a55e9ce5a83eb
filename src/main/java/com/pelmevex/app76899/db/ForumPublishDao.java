/*
 * Binds Forum_PublishEntity with Long keys to the project's AbstractDao, passing the session
 * straight to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.Forum_PublishEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ForumPublishDao extends AbstractDao<Forum_PublishEntity, Long> {
    public ForumPublishDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
