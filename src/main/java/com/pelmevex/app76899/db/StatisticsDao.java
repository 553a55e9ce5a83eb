/*
 * Binds StatisticsEntity with Long keys to the project's AbstractDao, passing the session to its
 * constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.StatisticsEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class StatisticsDao extends AbstractDao<StatisticsEntity, Long> {
	public StatisticsDao(AbstractDaoSession aSession) {
		super(aSession);
	}
}
