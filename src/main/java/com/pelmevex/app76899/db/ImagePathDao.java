/*
 * Binds ImagePathEntity with Long keys to the project's AbstractDao, passing the session straight
 * to its constructor.
 */
package com.pelmevex.app76899.db;

import com.pelmevex.app76899.db.dao.AbstractDao;
import com.pelmevex.app76899.entity.pai.ImagePathEntity;

import org.greenrobot.greendao.AbstractDaoSession;

public class ImagePathDao extends AbstractDao<ImagePathEntity, Long> {
    public ImagePathDao(AbstractDaoSession aSession) {
	super(aSession);
    }
}
