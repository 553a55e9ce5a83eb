package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.ForumImagePathEntity;

import org.greenrobot.greendao.a_2;

/**
 * DAO for ForumImagePathEntity with Long keys; behaviour comes from AbstractDao.
 */
public class ForumImagePathDao extends AbstractDao<ForumImagePathEntity, Long> {
    public ForumImagePathDao(a_2 aSession) {
	super(aSession);
    }
}
