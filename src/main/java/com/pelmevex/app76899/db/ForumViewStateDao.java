/*
 * Binds ForumViewStateEntity with Long keys to the project's AbstractDao, passing the session
 * straight to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.ForumViewStateEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ForumViewStateDao extends AbstractDao<ForumViewStateEntity, Long> {
	public ForumViewStateDao(AbstractDaoSession aSession) {
		super(aSession);
	}
}
