/*
 * Binds AddImgTextEntity with Long keys to the project's AbstractDao, passing the session straight
 * to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class AddImgTextDao extends AbstractDao<AddImgTextEntity, Long> {
    public AddImgTextDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
