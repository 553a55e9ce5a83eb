/*
 * Binds ForumImagePathEntity with Long keys to the project's AbstractDao, handing the session
 * unchanged to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.ForumImagePathEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ForumImagePathDao extends AbstractDao<ForumImagePathEntity, Long> {
    public ForumImagePathDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
