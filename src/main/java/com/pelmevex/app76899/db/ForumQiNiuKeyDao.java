/*
 * Binds ForumQiNiuKeyEntity with Long keys to the project's AbstractDao, passing the session
 * straight to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ForumQiNiuKeyDao extends AbstractDao<ForumQiNiuKeyEntity, Long> {
    public ForumQiNiuKeyDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
