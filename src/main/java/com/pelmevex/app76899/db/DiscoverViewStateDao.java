/*
 * Binds DiscoverViewStateEntity with Long keys to the project's AbstractDao, handing the session
 * unchanged to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.DiscoverViewStateEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class DiscoverViewStateDao extends AbstractDao<DiscoverViewStateEntity, Long> {
	public DiscoverViewStateDao(AbstractDaoSession aSession) {
		super(aSession);
	}
}
