/*
 * Binds ViewHistoryItemEntity with Long keys to the project's AbstractDao, handing the session
 * unchanged to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.ViewHistoryItemEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ViewHistoryItemDao extends AbstractDao<ViewHistoryItemEntity, Long> {
    public ViewHistoryItemDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
