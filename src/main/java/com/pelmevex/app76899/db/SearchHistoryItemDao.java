/*
 * Binds SearchHistoryItemEntity with Long keys to the project's AbstractDao, handing the session
 * unchanged to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.SearchHistoryItemEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class SearchHistoryItemDao extends AbstractDao<SearchHistoryItemEntity, Long> {
    public SearchHistoryItemDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
