/*
 * Binds ImageEntity with Long keys to the project's AbstractDao, passing the session to its
 * constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.my.ImageEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ImageDao extends AbstractDao<ImageEntity, Long> {
    public ImageDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
