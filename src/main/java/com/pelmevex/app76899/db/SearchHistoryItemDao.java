package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.SearchHistoryItemEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for SearchHistoryItemEntity with Long keys; behaviour comes from AbstractDao.
 */
public class SearchHistoryItemDao extends AbstractDao<SearchHistoryItemEntity, Long> {
    public SearchHistoryItemDao(a_2 aSession) {
	super(aSession);
    }
}
